package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class CityLocationInfo extends BaseResp<CityLocationInfo.DataBean> {

    public static class DataBean {

        private List<DataBean.ChildrenBeanXX> children;

        public List<DataBean.ChildrenBeanXX> getChildren() {
            return children;
        }

        public static class ChildrenBeanXX {

            private String text;
            private String code;
            private List<DataBean.ChildrenBeanXX.ChildrenBeanX> children;

            public String getText() {
                return text;
            }

            public String getCode() {
                return code;
            }

            public List<DataBean.ChildrenBeanXX.ChildrenBeanX> getChildren() {
                return children;
            }

            public static class ChildrenBeanX {

                private String text;
                private String code;
                private List<DataBean.ChildrenBeanXX.ChildrenBeanX.ChildrenBean> children;

                public String getText() {
                    return text;
                }

                public String getCode() {
                    return code;
                }

                public List<DataBean.ChildrenBeanXX.ChildrenBeanX.ChildrenBean> getChildren() {
                    return children;
                }

                public static class ChildrenBean {

                    private String code;
                    private String text;

                    public String getCode() {
                        return code;
                    }

                    public String getText() {
                        return text;
                    }
                }
            }
        }
    }
}
