/*
 * Code and message have no setter or constructor argument here, so they stay null unless a parser
 * such as Gson writes the fields.
 */
package com.sdk.qrcode.entity;

import lorlelin.StringCompareUtils;

/**
 * 切换二维码码制的结果
 */
public class SwitchGvmMethodBean extends BaseMetaBean {

    private String code;//错误码，成功为0000
    private String msg;//提示信息

    public SwitchGvmMethodBean() {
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
