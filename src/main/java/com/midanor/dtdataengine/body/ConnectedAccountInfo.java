/*
 * Write-only holder for a username, a password and a clientId, each string assigned unchanged by
 * its setter.
 */
package com.midanor.dtdataengine.body;

public class ConnectedAccountInfo {

    private String username;
    private String password;
    private String clientId;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
