/*
 * Holds the old and new mobile numbers, a captcha and a token; the setters store each string as
 * given, without comparing the two numbers.
 */
package com.midanor.dtdataengine.body;

public class ChangeMobileBody {

    private String oldMobile;
    private String newMobile;
    private String captcha;
    private String token;

    public void setOldMobile(String oldMobile) {
        this.oldMobile = oldMobile;
    }

    public void setNewMobile(String newMobile) {
        this.newMobile = newMobile;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
