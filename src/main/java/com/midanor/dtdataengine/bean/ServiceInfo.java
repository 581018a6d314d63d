/*
 * Types the BaseResp payload as a List of DataBean exhibitions. Each exhibition carries a
 * layoutType, display strings (image, name, intro, id, color), the pair isH5Status and h5Url, a
 * group of isShowMore, moreName and moreUrl, an int showWork, and a list of ExhibitionServiceBean
 * services. Each service is read-only except tagImg, which has a setter.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class ServiceInfo extends BaseResp<List<ServiceInfo.DataBean>> {

    public static class DataBean {

        /**
         * layoutType is a primitive int that reads 0 when absent; nothing here maps its values to
         * layouts.
         */
        private int layoutType;
        private String exhibitionImg;
        private String exhibitionName;
        private String exhibitionIntro;
        private String exhibitionId;
        /**
         * isH5Status is a String, not a boolean, and is stored apart from h5Url, so nothing in
         * this class ties one to the other.
         */
        private String isH5Status;
        private String h5Url;
        private String color;
        /**
         * exhibitionService is null when never set, so check for null before iterating it.
         */
        private List<ExhibitionServiceBean> exhibitionService;
        /**
         * isShowMore is an int rather than a boolean, and as far as this class goes, moreName and
         * moreUrl are stored whatever its value.
         */
        private int isShowMore;
        private String moreName;
        private int showWork;
        private String moreUrl;

        public int getLayoutType() {
            return layoutType;
        }

        public String getExhibitionImg() {
            return exhibitionImg;
        }

        public String getExhibitionName() {
            return exhibitionName;
        }

        public String getExhibitionIntro() {
            return exhibitionIntro;
        }

        public String getExhibitionId() {
            return exhibitionId;
        }

        public String getIsH5Status() {
            return isH5Status;
        }

        public String getH5Url() {
            return h5Url;
        }

        public String getColor() {
            return color;
        }

        public List<ExhibitionServiceBean> getExhibitionService() {
            return exhibitionService;
        }

        public int getIsShowMore() {
            return isShowMore;
        }

        public String getMoreName() {
            return moreName;
        }

        public int getShowWork() {
            return showWork;
        }

        public String getMoreUrl() {
            return moreUrl;
        }

        public static class ExhibitionServiceBean {

            private String serviceName;
            private String intro;
            private int status;
            private String serviceImg;
            private String url;
            private int level;
            private int type;
            private int serviceId;
            private String operateCode;
            /**
             * id is a long and serviceId an int, kept as separate identifiers.
             */
            private long id;
            private String tagVersion;
            private String tagImg;
            private int isFlash;

            public String getServiceName() {
                return serviceName;
            }

            public String getIntro() {
                return intro;
            }

            public int getStatus() {
                return status;
            }

            public String getServiceImg() {
                return serviceImg;
            }

            public String getUrl() {
                return url;
            }

            public int getLevel() {
                return level;
            }

            public int getType() {
                return type;
            }

            public int getServiceId() {
                return serviceId;
            }

            public String getOperateCode() {
                return operateCode;
            }

            public long getId() {
                return id;
            }

            public String getTagVersion() {
                return tagVersion;
            }

            public String getTagImg() {
                return tagImg;
            }

            /**
             * tagImg is the only ExhibitionServiceBean field with a setter, so it alone can be
             * replaced after the object exists.
             */
            public void setTagImg(String tagImg) {
                this.tagImg = tagImg;
            }

            public int getIsFlash() {
                return isFlash;
            }
        }
    }
}
