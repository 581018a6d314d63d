/*
 * Sets the BaseResp payload to a List of Exhibition records, each with strings for url,
 * serviceName, serviceImg and operateCode and ints for level, type, status and serviceId, all
 * exposed through getters only.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class HomeTopImgInfo extends BaseResp<List<HomeTopImgInfo.Exhibition>> {

    public static class Exhibition {

        private String url;
        private String serviceName;
        /**
         * These int fields default to 0, so a missing level, type, status or serviceId cannot be
         * told apart from an explicit 0.
         */
        private int level;
        private int type;
        private int status;
        private int serviceId;
        private String serviceImg;
        private String operateCode;

        public String getUrl() {
            return url;
        }

        public String getServiceName() {
            return serviceName;
        }

        public int getLevel() {
            return level;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getServiceId() {
            return serviceId;
        }

        public String getServiceImg() {
            return serviceImg;
        }

        public String getOperateCode() {
            return operateCode;
        }
    }
}
