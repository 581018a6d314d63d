/*
 * Request body holding a label, a mobile number and a password, set through setters and never read
 * back here.
 */
package com.midanor.dtdataengine.body;

public class ThirdAccountBinding {

    private String label;
    private String mobile;
    private String password;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
