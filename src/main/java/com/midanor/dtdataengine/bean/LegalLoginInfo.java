/*
 * Carries a BaseResp whose DataBean holds eleven string fields, among them token, refreshToken,
 * userid, tid, authlevel and several phone and identity values. Every field is private and
 * getter-only and is never assigned in this class, so each stays null unless it is filled
 * reflectively.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class LegalLoginInfo extends BaseResp<LegalLoginInfo.DataBean> {

    public static class DataBean {

        private String token;
        private String userid;
        private String originalPhone;
        private String refreshToken;
        /**
         * authlevel is held as a String, not a number, so any check against it is a string
         * comparison.
         */
        private String authlevel;
        private String idnum;
        private String originalName;
        private String originalIdnum;
        private String tid;
        private String mobile;
        private String disMobile;

        public String getToken() {
            return token;
        }

        public String getUserid() {
            return userid;
        }

        public String getOriginalPhone() {
            return originalPhone;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getAuthlevel() {
            return authlevel;
        }

        public String getIdnum() {
            return idnum;
        }

        public String getOriginalName() {
            return originalName;
        }

        public String getOriginalIdnum() {
            return originalIdnum;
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
    }
}
