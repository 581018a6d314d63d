/*
 * Describes one category inside a BaseResp: a part holding the category's code and name, and a
 * list of the exhibitions in it. Each exhibition has image, name, id, intro, h5Url, isH5Status and
 * applyDown strings, plus a list of services typed as AppInfo.DataBean, so it shares that shape
 * with AppInfo's list. Every class here can only be read through getters.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class ExhibitionCategoryInfo extends BaseResp<ExhibitionCategoryInfo.DataBean> {

    public static class DataBean {

        private List<ExhibitionInfoByCategoryBosBean> exhibitionInfoByCategoryBos;
        private ExhibitionCategoryInfoDoBean exhibitionCategoryInfoDo;

        public List<ExhibitionInfoByCategoryBosBean> getExhibitionInfoByCategoryBos() {
            return exhibitionInfoByCategoryBos;
        }

        public ExhibitionCategoryInfoDoBean getExhibitionCategoryInfoDo() {
            return exhibitionCategoryInfoDo;
        }

        public static class ExhibitionCategoryInfoDoBean {

            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }

        public static class ExhibitionInfoByCategoryBosBean {

            private String exhibitionImg;
            /**
             * A String, not a boolean. This class neither parses nor checks it, so callers compare
             * its text themselves.
             */
            private String isH5Status;
            private String h5Url;
            private String exhibitionName;
            private String exhibitionId;
            private String applyDown;
            private String exhibitionIntro;
            /**
             * Reuses AppInfo.DataBean, so a field added or renamed there changes what each service
             * entry here holds.
             */
            private List<AppInfo.DataBean> exhibitionService;

            public String getExhibitionImg() {
                return exhibitionImg;
            }

            public String getIsH5Status() {
                return isH5Status;
            }

            public String getH5Url() {
                return h5Url;
            }

            public String getExhibitionName() {
                return exhibitionName;
            }

            public String getExhibitionId() {
                return exhibitionId;
            }

            public String getApplyDown() {
                return applyDown;
            }

            public String getExhibitionIntro() {
                return exhibitionIntro;
            }

            public List<AppInfo.DataBean> getExhibitionService() {
                return exhibitionService;
            }
        }
    }
}
