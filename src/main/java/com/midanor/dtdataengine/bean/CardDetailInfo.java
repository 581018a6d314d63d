/*
 * Carries one DataBean inside a BaseResp with userNameDis, dataIdDis, licenseId and thirdId
 * strings and int showQrcode and qrcodeAuth, all read only. It repeats
 * AvailableCardInfo.DataBean's three fields and adds the rest, but the two classes share no type.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class CardDetailInfo extends BaseResp<CardDetailInfo.DataBean> {

    public static class DataBean {

        private String userNameDis;
        private String dataIdDis;
        private String licenseId;
        private int showQrcode;
        private int qrcodeAuth;
        private String thirdId;

        public String getUserNameDis() {
            return userNameDis;
        }

        public String getDataIdDis() {
            return dataIdDis;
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
