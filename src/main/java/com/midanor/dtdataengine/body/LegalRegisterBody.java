/*
 * Accumulates registration data as thirteen strings: enterprise and person identity details,
 * contact numbers, a captcha with its codeType, a passwd and two transaction ids. Only mobile and
 * passwd have getters; every other field can be written but not read through this class.
 */
package com.midanor.dtdataengine.body;

public class LegalRegisterBody {

    private String legalType;
    private String enterpriseName;
    private String creditCode;
    private String name;
    private String cardNo;
    private String certType;
    private String mobile;
    private String captcha;
    private String codeType;
    private String passwd;
    private String smsTransactionId;
    /**
     * Distinct from smsTransactionId; each transaction id has its own setter and neither fills the
     * other.
     */
    private String transactionId;
    /**
     * Separate from mobile; setting one leaves the other untouched, so both must be set when both
     * are needed.
     */
    private String mobilephone;

    public void setLegalType(String legalType) {
        this.legalType = legalType;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setSmsTransactionId(String smsTransactionId) {
        this.smsTransactionId = smsTransactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }
}
