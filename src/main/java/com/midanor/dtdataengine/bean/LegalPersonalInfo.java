/*
 * Declares the BaseResp payload as a DataBean of read-only profile fields: mostly strings, plus an
 * int legalType and a boolean operator. No setter or constructor exists, so each field keeps its
 * Java default until it is filled reflectively.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class LegalPersonalInfo extends BaseResp<LegalPersonalInfo.DataBean> {

    public static class DataBean {

        private String authlevel;
        private String originalName;
        private String originalIdnum;
        private String headpicture;
        private String loginname;
        private String mobilephone;
        private String originalPhone;
        private String creditCode;
        /**
         * legalType is a primitive int, so an absent value reads 0.
         */
        private int legalType;
        private String enterpriseName;
        private String legalRepresentative;
        private String legalIdCode;
        /**
         * operator is a primitive boolean read through isOperator rather than getOperator,
         * following the bean convention for booleans; it reads false when absent.
         */
        private boolean operator;
        /**
         * authStart and authEnd stay as raw strings with no parsing into dates here, so callers
         * must interpret their format themselves.
         */
        private String authStart;
        private String authEnd;

        public String getAuthlevel() {
            return authlevel;
        }

        public String getOriginalName() {
            return originalName;
        }

        public String getOriginalIdnum() {
            return originalIdnum;
        }

        public String getHeadpicture() {
            return headpicture;
        }

        public String getLoginname() {
            return loginname;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public String getOriginalPhone() {
            return originalPhone;
        }

        public String getCreditCode() {
            return creditCode;
        }

        public int getLegalType() {
            return legalType;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getLegalRepresentative() {
            return legalRepresentative;
        }

        public String getLegalIdCode() {
            return legalIdCode;
        }

        public boolean isOperator() {
            return operator;
        }

        public String getAuthStart() {
            return authStart;
        }

        public String getAuthEnd() {
            return authEnd;
        }
    }
}
