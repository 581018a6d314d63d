/*
 * Gathers a token, an enterprise's creditCode and name, a legalRepresentative with an idCode, and
 * legalType and certType codes, all as strings.
 */
package com.midanor.dtdataengine.body;

public class LegalAuthBody {

    /**
     * Every field has a setter and none a getter, so nothing in the class reads the values.
     */
    private String token;
    private String creditCode;
    private String enterpriseName;
    private String legalRepresentative;
    private String idCode;
    /**
     * legalType and certType are free-form strings; no setter restricts them to particular values.
     */
    private String legalType;
    private String certType;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setLegalRepresentative(String legalRepresentative) {
        this.legalRepresentative = legalRepresentative;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setLegalType(String legalType) {
        this.legalType = legalType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }
}
