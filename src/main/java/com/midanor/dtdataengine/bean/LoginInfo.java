/*
 * Models a BaseResp whose DataBean holds seven read-only strings, covering token, userid, tid, the
 * mobile values, openId and authlevel; nothing here assigns them, so each is null unless it is set
 * reflectively.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class LoginInfo extends BaseResp<LoginInfo.DataBean> {

    public static class DataBean {

        private String token;
        private String userid;
        private String tid;
        private String mobile;
        private String disMobile;
        private String openId;
        /**
         * authlevel is a String here as well, not a numeric level.
         */
        private String authlevel;

        public String getToken() {
            return token;
        }

        public String getUserid() {
            return userid;
        }

        public String getTid() {
            return tid;
        }

        public String getMobile() {
            return mobile;
        }

        public String getDisMobile() {
            return disMobile;
        }

        public String getOpenId() {
            return openId;
        }

        public String getAuthlevel() {
            return authlevel;
        }
    }
}
