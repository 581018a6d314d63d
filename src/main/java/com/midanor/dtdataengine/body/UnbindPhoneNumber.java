/*
 * Request body of mobile, token and captcha, all fixed by the constructor, with no setters or
 * getters.
 */
package com.midanor.dtdataengine.body;

public class UnbindPhoneNumber {

    private String mobile;
    private String token;
    private String captcha;

    public UnbindPhoneNumber(String mobile, String token, String captcha) {
        this.mobile = mobile;
        this.token = token;
        this.captcha = captcha;
    }
}
