/*
 * Holds one QR-code reply: the code text, a return code and message, a refresh flag and a type.
 * The two-argument constructor fills only the return code and message, leaving qrCode null and
 * refresh false. Success rests on the return code alone; the refresh flag is stored on its own.
 */
package com.sdk.qrcode.entity;

import lorlelin.StringCompareUtils;

public class MetroCodeBean extends BaseMetaBean {

    private String qrCode;
    private String retCode;
    private String retMsg;
    private boolean refresh;
    private String type;

    public MetroCodeBean() {
    }

    public MetroCodeBean(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getType() {
        return type;
    }

    public boolean isRefresh() {
        return refresh;
    }

    /**
     * Compares retCode with "0000", the success value the other reply beans also test.
     */
    public boolean isSuccess() {
        return StringCompareUtils.isEqual(retCode, "0000");
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public void setType(String type) {
        this.type = type;
    }
}
