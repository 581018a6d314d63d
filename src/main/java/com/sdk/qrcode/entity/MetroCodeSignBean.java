/*
 * Holds the result code and message of a metro service answer, either written by a parser or given
 * to the constructor; isSuccess tests the code against "0000".
 */
package com.sdk.qrcode.entity;

import lorlelin.StringCompareUtils;

public class MetroCodeSignBean extends BaseMetaBean {

    private String code;//错误码，成功为0000
    private String msg;//错误描述

    public MetroCodeSignBean() {
    }

    public MetroCodeSignBean(String code, String msg) {
        this.code = code;
        this.msg = msg;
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
}
