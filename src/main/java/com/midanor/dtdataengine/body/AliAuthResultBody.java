/*
 * Write-only holder for a bizNo, a name, an idCard string and a token, each assigned through its
 * own setter and never validated.
 */
package com.midanor.dtdataengine.body;

public class AliAuthResultBody {

    private String bizNo;
    private String name;
    private String idCard;
    private String token;

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
