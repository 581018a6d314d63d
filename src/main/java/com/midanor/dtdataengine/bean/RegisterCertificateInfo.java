/*
 * Types the BaseResp payload as a DataBean with a single userQrCode string, read through its
 * getter.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class RegisterCertificateInfo extends BaseResp<RegisterCertificateInfo.DataBean> {

    public static class DataBean {

        private String userQrCode;

        public String getUserQrCode() {
            return userQrCode;
        }
    }
}
