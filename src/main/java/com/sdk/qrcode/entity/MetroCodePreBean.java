/*
 * Holds a card number with a status code and message, all plain strings. isSuccess compares code
 * with "0000", the success value used by the other reply beans; cardNum is stored whether or not
 * the reply succeeded.
 */
package com.sdk.qrcode.entity;

import lorlelin.StringCompareUtils;

public class MetroCodePreBean extends BaseMetaBean {
    private String cardNum;
    private String code;
    private String msg;

    public MetroCodePreBean() {
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return StringCompareUtils.isEqual(code, "0000");
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
