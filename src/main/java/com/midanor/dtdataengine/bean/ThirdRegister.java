/*
 * Collects two device identifiers, a captcha, a mobile number and an openId through setters only;
 * no getter exists, so nothing in this class reads the values back.
 */
package com.midanor.dtdataengine.bean;

public class ThirdRegister {

    private String phoneDeviceId;
    private String aliDeviceId;
    private String captcha;
    private String mobile;
    private String openId;

    public void setPhoneDeviceId(String phoneDeviceId) {
        this.phoneDeviceId = phoneDeviceId;
    }

    public void setAliDeviceId(String aliDeviceId) {
        this.aliDeviceId = aliDeviceId;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
