/*
 * Write-only pair of strings, a bizNo and a token, each with its own setter.
 */
package com.midanor.dtdataengine.body;

public class Param {

    private String bizNo;
    private String token;

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
