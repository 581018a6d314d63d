/*
 * Holds one mobile string with a matching getter and setter.
 */
package com.midanor.dtdataengine.body;

public class LegalForgetPwdBody {

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
