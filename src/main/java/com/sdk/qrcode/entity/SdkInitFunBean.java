/*
 * Holds the initialisation reply: a status code, a message and three URL strings, codeUrl, payUrl
 * and stationUrl. isSuccess compares code with "0000"; the URLs are stored as given, and nothing
 * here checks that they are present or well formed.
 */
package com.sdk.qrcode.entity;

import lorlelin.StringCompareUtils;

public class SdkInitFunBean extends BaseMetaBean {

    private String code;//0000成功
    private String codeUrl;
    private String msg;//提示信息
    private String payUrl;
    private String stationUrl;

    public SdkInitFunBean() {
    }

    public String getCode() {
        return code;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public String getMsg() {
        return msg;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getStationUrl() {
        return stationUrl;
    }

    public boolean isSuccess() {
        return StringCompareUtils.isEqual(code, "0000");
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setStationUrl(String stationUrl) {
        this.stationUrl = stationUrl;
    }
}
