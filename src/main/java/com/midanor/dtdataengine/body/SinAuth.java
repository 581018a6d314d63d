/*
 * Request body with a token and three identity strings (idCode, realName, sinCode), each set by
 * its own setter and not read back here.
 */
package com.midanor.dtdataengine.body;

public class SinAuth {

    private String token;
    private String idCode;
    private String realName;
    private String sinCode;

    public void setToken(String token) {
        this.token = token;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSinCode(String sinCode) {
        this.sinCode = sinCode;
    }
}
