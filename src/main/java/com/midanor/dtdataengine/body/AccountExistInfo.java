/*
 * Write-only holder for a username and an int type, which stays 0 unless setType is called.
 */
package com.midanor.dtdataengine.body;

public class AccountExistInfo {

    private String username;
    private int type;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setType(int type) {
        this.type = type;
    }
}
