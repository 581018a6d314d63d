/*
 * Request body for registering under a label: mobile, captcha, password and its confirmation, each
 * with its own setter. Nothing here compares passwd with passwdConfirm; both go out as set.
 */
package com.midanor.dtdataengine.body;

public class ThirdAccountRegister {

    private String label;
    private String mobile;
    private String captcha;
    private String passwd;
    private String passwdConfirm;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setPasswdConfirm(String passwdConfirm) {
        this.passwdConfirm = passwdConfirm;
    }
}
