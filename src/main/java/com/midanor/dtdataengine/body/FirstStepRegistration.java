/*
 * Pairs a mobile and a captcha fixed by the constructor; only the mobile can be read back.
 */
package com.midanor.dtdataengine.body;

public class FirstStepRegistration {

    private String mobile;
    private String captcha;

    public FirstStepRegistration(String mobile, String captcha) {
        this.mobile = mobile;
        this.captcha = captcha;
    }

    public String getMobile() {
        return mobile;
    }
}
