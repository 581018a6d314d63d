/*
 * Holds one sign ID, read and written through its getter and setter.
 */
package com.midanor.dtdataengine.body;

public class SignPdfBody {

    private String signId;

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }
}
