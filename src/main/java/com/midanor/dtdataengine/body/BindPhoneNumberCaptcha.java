/*
 * Pairs a mobile number and a token, both fixed by the only constructor.
 */
package com.midanor.dtdataengine.body;

public class BindPhoneNumberCaptcha {

    private String mobile;
    private String token;

    public BindPhoneNumberCaptcha(String mobile, String token) {
        this.mobile = mobile;
        this.token = token;
    }
}
