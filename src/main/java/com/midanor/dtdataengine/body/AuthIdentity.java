/*
 * Mutable identity record holding a token, gender, nation, certificate type, ID code, real name,
 * accumulationFund, sscard, name and bank card. Every field has a setter, but only the bank card
 * can be read back.
 */
package com.midanor.dtdataengine.body;

public class AuthIdentity {

    private String token;
    /**
     * gender is a primitive int, so it holds 0 until setGender is called, unlike the String
     * fields, which start null.
     */
    private int gender;
    private String nation;
    private String certType;
    private String idCode;
    private String realName;
    private String accumulationFund;
    private String sscard;
    /**
     * name and realName are separate fields with separate setters, and setting one leaves the
     * other unchanged.
     */
    private String name;
    private String bankCard;

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public void setAccumulationFund(String accumulationFund) {
        this.accumulationFund = accumulationFund;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSscard(String sscard) {
        this.sscard = sscard;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }
}
