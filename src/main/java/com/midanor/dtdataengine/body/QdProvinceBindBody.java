/*
 * Collects a tid, a captcha, a mobile and two device identifiers as strings; each has only a
 * setter, and any field left unset stays null.
 */
package com.midanor.dtdataengine.body;

public class QdProvinceBindBody {

    private String tid;
    private String captcha;
    private String mobile;
    private String aliDeviceId;
    private String phoneDeviceId;

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAliDeviceId(String aliDeviceId) {
        this.aliDeviceId = aliDeviceId;
    }

    public void setPhoneDeviceId(String phoneDeviceId) {
        this.phoneDeviceId = phoneDeviceId;
    }
}
