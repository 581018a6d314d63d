/*
 * Describes a list of service entries inside a BaseResp typed as a List of DataBean. Each entry
 * holds name, image, url and operateCode strings plus int status, level, type and serviceId, read
 * only through getters.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class AppInfo extends BaseResp<List<AppInfo.DataBean>> {

    /**
     * ExhibitionCategoryInfo also uses this class as the element type of its exhibitionService
     * list, so a change here changes that shape too.
     */
    public static class DataBean {

        private String serviceName;
        private int status;
        private String serviceImg;
        private String url;
        private int level;
        private int type;
        private int serviceId;
        private String operateCode;

        public String getServiceName() {
            return serviceName;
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
    }
}
