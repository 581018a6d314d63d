package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class AccountCancellationInfo extends BaseResp<AccountCancellationInfo.DataBean> {

    public static class DataBean {

        private boolean success;
        private List<DataBean.ReasonsBean> reasons;

        public boolean isSuccess() {
            return success;
        }

        public List<DataBean.ReasonsBean> getReasons() {
            return reasons;
        }

        public static class ReasonsBean {

            private List<DataBean.ReasonsBean.SubGroupsBean> subGroups;
            private int groupId;

            public List<DataBean.ReasonsBean.SubGroupsBean> getSubGroups() {
                return subGroups;
            }

            public int getGroupId() {
                return groupId;
            }

            public static class SubGroupsBean {

                private int userCenterGroupId;
                private List<Integer> reasonIdList;

                public int getUserCenterGroupId() {
                    return userCenterGroupId;
                }

                public List<Integer> getReasonIdList() {
                    return reasonIdList;
                }
            }
        }
    }
}
