/*
 * Holds an int type, a passwd, a mobile, an smsTransactionId and a phoneDeviceId; passwd and
 * mobile have getters, and the rest are write-only.
 */
package com.midanor.dtdataengine.body;

public class SecondStepRegistration {

    /**
     * Reads 0 unless setType is called, since int fields default to zero.
     */
    private int type;
    private String passwd;
    private String mobile;
    private String smsTransactionId;
    private String phoneDeviceId;

    public void setType(int type) {
        this.type = type;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsTransactionId(String smsTransactionId) {
        this.smsTransactionId = smsTransactionId;
    }

    public void setPhoneDeviceId(String phoneDeviceId) {
        this.phoneDeviceId = phoneDeviceId;
    }
}
