/*
 * Specializes BaseResp with a list of DataBean entries, each describing one service by name, image
 * string and numeric ids.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class SubscribeExhibitionInfo extends BaseResp<List<SubscribeExhibitionInfo.DataBean>> {

    public static class DataBean {

        private String serviceName;
        private String serviceImg;
        private int serviceId;
        /**
         * Read through getSocked; it stays 0 unless written, since no setter or constructor here
         * assigns it.
         */
        private int socked;

        public String getServiceName() {
            return serviceName;
        }

        public String getServiceImg() {
            return serviceImg;
        }

        public int getServiceId() {
            return serviceId;
        }

        public int getSocked() {
            return socked;
        }
    }
}
