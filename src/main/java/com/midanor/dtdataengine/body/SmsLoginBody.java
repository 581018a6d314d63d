/*
 * Request body for an SMS login: the mobile number, an int type, the captcha and two device ids
 * (aliDeviceId and phoneDeviceId), each set separately. Strings left unset stay null, and type
 * stays 0.
 */
package com.midanor.dtdataengine.body;

public class SmsLoginBody {

    private String mobile;
    private int type;
    private String aliDeviceId;
    private String phoneDeviceId;
    private String captcha;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAliDeviceId(String aliDeviceId) {
        this.aliDeviceId = aliDeviceId;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setPhoneDeviceId(String phoneDeviceId) {
        this.phoneDeviceId = phoneDeviceId;
    }
}
