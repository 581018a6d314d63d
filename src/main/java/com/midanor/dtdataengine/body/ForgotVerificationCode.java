/*
 * Takes a mobile and an int type at construction, then accepts a code and a codeId through
 * setters, which stay null until set.
 */
package com.midanor.dtdataengine.body;

public class ForgotVerificationCode {

    private String code;
    private String codeId;
    private String mobile;
    private int type;

    public ForgotVerificationCode(String mobile, int type) {
        this.mobile = mobile;
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getMobile() {
        return mobile;
    }
}
