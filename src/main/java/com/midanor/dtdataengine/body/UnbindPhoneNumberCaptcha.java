/*
 * Request body of a mobile number and a token, set once in the constructor.
 */
package com.midanor.dtdataengine.body;

public class UnbindPhoneNumberCaptcha {

    private String mobile;
    private String token;

    public UnbindPhoneNumberCaptcha(String mobile, String token) {
        this.mobile = mobile;
        this.token = token;
    }
}
