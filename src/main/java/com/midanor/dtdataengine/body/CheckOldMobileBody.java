/*
 * Holds an old mobile number and a token, each with a plain getter and setter; both stay null
 * until set.
 */
package com.midanor.dtdataengine.body;

public class CheckOldMobileBody {
    private String oldMobile;
    private String token;

    public String getOldMobile() {
        return oldMobile;
    }

    public void setOldMobile(String oldMobile) {
        this.oldMobile = oldMobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
