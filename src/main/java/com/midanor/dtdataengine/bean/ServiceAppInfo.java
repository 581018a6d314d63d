/*
 * Types the BaseResp payload as a List of ServiceAppInfoBean groups. Each group pairs a
 * ServiceCategoryDataBoBean, which carries only a name, with a list of ServiceAppBean entries that
 * describe services by name, images, url, ids and several int codes. ServiceAppBean fields are
 * read-only except tagImg, whose setter lets callers replace it in place.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class ServiceAppInfo extends BaseResp<List<ServiceAppInfo.ServiceAppInfoBean>> {

    public static class ServiceAppInfoBean {

        private ServiceCategoryDataBoBean serviceCategoryDataBo;
        private List<ServiceAppBean> serviceInfoDos;

        public ServiceCategoryDataBoBean getServiceCategoryDataBo() {
            return serviceCategoryDataBo;
        }

        public List<ServiceAppBean> getServiceInfoDos() {
            return serviceInfoDos;
        }

        public static class ServiceAppBean {

            private String serviceName;
            private int status;
            private String img;
            private int serviceId;
            /**
             * socked, status, level, type and isFlash are primitive ints that read 0 when absent;
             * this class interprets none of their values.
             */
            private int socked;
            private String tagImg;
            private String url;
            private int level;
            private int type;
            private String operateCode;
            /**
             * id is a long while serviceId is an int, so the two are separate identifiers held at
             * different widths.
             */
            private long id;
            private String tagVersion;
            private int isFlash;

            public String getServiceName() {
                return serviceName;
            }

            public int getStatus() {
                return status;
            }

            public String getImg() {
                return img;
            }

            public int getServiceId() {
                return serviceId;
            }

            public int getSocked() {
                return socked;
            }

            public String getTagImg() {
                return tagImg;
            }

            /**
             * tagImg is the only ServiceAppBean field with a setter, so it alone can change after
             * the object exists.
             */
            public void setTagImg(String tagImg) {
                this.tagImg = tagImg;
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

            public String getOperateCode() {
                return operateCode;
            }

            public long getId() {
                return id;
            }

            public String getTagVersion() {
                return tagVersion;
            }

            public int getIsFlash() {
                return isFlash;
            }
        }

        public static class ServiceCategoryDataBoBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
