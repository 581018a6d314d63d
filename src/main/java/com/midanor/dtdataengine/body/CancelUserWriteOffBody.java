/*
 * Holds a loginname, a password and a type, all strings set individually; no method exposes them
 * again.
 */
package com.midanor.dtdataengine.body;

public class CancelUserWriteOffBody {

    private String loginname;
    private String password;
    private String type;

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(String type) {
        this.type = type;
    }
}
