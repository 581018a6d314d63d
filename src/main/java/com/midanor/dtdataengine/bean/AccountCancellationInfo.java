/*
 * Holds a three-level tree that can only be read: one result with a success flag and a list of
 * groups, each group holding a groupId and sub-groups, and each sub-group holding a
 * userCenterGroupId and a list of reason ids. It extends BaseResp with DataBean as its type
 * argument. No class here has setters, so only code that writes the private fields can fill them.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class AccountCancellationInfo extends BaseResp<AccountCancellationInfo.DataBean> {

    public static class DataBean {

        private boolean success;
        private List<ReasonsBean> reasons;

        public boolean isSuccess() {
            return success;
        }

        public List<ReasonsBean> getReasons() {
            return reasons;
        }

        public static class ReasonsBean {

            private List<SubGroupsBean> subGroups;
            private int groupId;

            public List<SubGroupsBean> getSubGroups() {
                return subGroups;
            }

            public int getGroupId() {
                return groupId;
            }

            public static class SubGroupsBean {

                private int userCenterGroupId;
                /**
                 * Boxed Integer elements, so a null entry throws NullPointerException if it is
                 * unboxed to int.
                 */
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
