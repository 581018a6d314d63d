/*
 * Describes a list of entries inside a BaseResp. Each entry has companyName, legalPerson,
 * socialCreditCode, licenseId and thirdId strings plus two int fields, showQrcode and qrcodeAuth,
 * all read only through getters.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

import java.util.List;

public class AvailableCardListInfo extends BaseResp<List<AvailableCardListInfo.DataBean>> {

    public static class DataBean {

        private String companyName;
        private String legalPerson;
        private String socialCreditCode;
        private String licenseId;
        /**
         * An int, not a boolean, so the meaning of each value is left to the code that reads it.
         * Nothing here checks its range.
         */
        private int showQrcode;
        private int qrcodeAuth;
        private String thirdId;

        public String getCompanyName() {
            return companyName;
        }

        public String getLegalPerson() {
            return legalPerson;
        }

        public String getSocialCreditCode() {
            return socialCreditCode;
        }

        public String getLicenseId() {
            return licenseId;
        }

        public int getShowQrcode() {
            return showQrcode;
        }

        public int getQrcodeAuth() {
            return qrcodeAuth;
        }

        public String getThirdId() {
            return thirdId;
        }
    }
}
