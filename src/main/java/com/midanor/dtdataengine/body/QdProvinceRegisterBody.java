/*
 * Collects two device identifiers, a mobile, a password with its confirmation and a key, all as
 * strings set through setters.
 */
package com.midanor.dtdataengine.body;

public class QdProvinceRegisterBody {

    private String aliDeviceId;
    private String phoneDeviceId;
    private String mobile;
    private String password;
    /**
     * Stored independently of password; this class never compares the two.
     */
    private String passwordConfirm;
    private String key;

    public void setAliDeviceId(String aliDeviceId) {
        this.aliDeviceId = aliDeviceId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordConfirm(String passwordConfirm) {
        this.passwordConfirm = passwordConfirm;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPhoneDeviceId(String phoneDeviceId) {
        this.phoneDeviceId = phoneDeviceId;
    }
}
