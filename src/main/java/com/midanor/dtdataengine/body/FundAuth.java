/*
 * Write-only holder for a token, an idCode, a realName and a providentFundNumber, the last set
 * through setprovidentFundNumber; all four strings are stored as given.
 */
package com.midanor.dtdataengine.body;

public class FundAuth {

    private String token;
    private String idCode;
    private String realName;
    private String providentFundNumber;

    public void setToken(String token) {
        this.token = token;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setprovidentFundNumber(String providentFundNumber) {
        this.providentFundNumber = providentFundNumber;
    }
}
