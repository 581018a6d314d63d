/*
 * Request body with two separate phone fields, mobilephone and mobile, each set by its own setter.
 */
package com.midanor.dtdataengine.body;

public class VerificationCode {

    private String mobilephone;
    private String mobile;

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
