/*
 * Holds a three-level tree of code and text pairs inside a BaseResp. The root DataBean lists
 * ChildrenBeanXX nodes, each of those lists ChildrenBeanX nodes, and each of those lists leaf
 * ChildrenBean nodes. Walking the tree takes three nested loops. No level replaces an unset
 * children list with an empty one, so each list can be null.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class CityLocationInfo extends BaseResp<CityLocationInfo.DataBean> {

    public static class DataBean {

        private List<ChildrenBeanXX> children;

        public List<ChildrenBeanXX> getChildren() {
            return children;
        }

        public static class ChildrenBeanXX {

            private String text;
            private String code;
            private List<ChildrenBeanX> children;

            public String getText() {
                return text;
            }

            public String getCode() {
                return code;
            }

            public List<ChildrenBeanX> getChildren() {
                return children;
            }

            public static class ChildrenBeanX {

                private String text;
                private String code;
                private List<ChildrenBean> children;

                public String getText() {
                    return text;
                }

                public String getCode() {
                    return code;
                }

                public List<ChildrenBean> getChildren() {
                    return children;
                }

                /**
                 * The leaf level holds only code and text and has no children list, so the tree
                 * always ends at this depth.
                 */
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
