/*
 * Pairs an openId with a password as plain strings, each readable and writable through its own
 * getter and setter, with no validation.
 */
package com.midanor.dtdataengine.bean;

public class SetThirdRegisterPwd {

    private String openId;
    private String password;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
