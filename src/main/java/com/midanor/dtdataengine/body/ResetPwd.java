/*
 * Holds a passwd, a mobile and an smsTransactionId; only passwd can be read back, and the other
 * two are write-only.
 */
package com.midanor.dtdataengine.body;

public class ResetPwd {

    private String passwd;
    private String mobile;
    private String smsTransactionId;

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsTransactionId(String smsTransactionId) {
        this.smsTransactionId = smsTransactionId;
    }
}
