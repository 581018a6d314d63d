/*
 * Carries one DataBean inside a BaseResp with an Integer code and six strings that can only be
 * read: username, realNamePrivy, idCodePrivy, label, mobile and mobilePrivy.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class ConnectedAccountResult extends BaseResp<ConnectedAccountResult.DataBean> {

    public static class DataBean {

        /**
         * A boxed Integer, so it is null when unset, and unboxing it to int without a null check
         * throws NullPointerException.
         */
        private Integer code;
        private String username;
        private String realNamePrivy;
        private String idCodePrivy;
        private String label;
        private String mobile;
        private String mobilePrivy;

        public Integer getCode() {
            return code;
        }

        public String getUsername() {
            return username;
        }

        public String getRealNamePrivy() {
            return realNamePrivy;
        }

        public String getIdCodePrivy() {
            return idCodePrivy;
        }

        public String getLabel() {
            return label;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMobilePrivy() {
            return mobilePrivy;
        }
    }
}
