/*
 * Holds a QR result reply: code, message, force flag, a result string and a status code. The two
 * checks read different fields, so a reply can succeed and still need a forced refresh, or fail
 * without one. statusCode is separate from code and no method here reads it.
 */
package com.sdk.qrcode.entity;

import lorlelin.StringCompareUtils;

public class MetroCodeResultBean extends BaseMetaBean {

    private String code;//错误码，成功为0000
    private String msg;//错误描述
    private String force;//取值01时二维码需要强制刷新
    private String result;
    private String statusCode;

    public MetroCodeResultBean() {
    }

    public String getCode() {
        return code;
    }

    public String getForce() {
        return force;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public String getStatusCode() {
        return statusCode;
    }

    /**
     * Any force value other than "01" means no forced refresh.
     */
    public boolean isNeedForceRefresh() {
        return StringCompareUtils.isEqual(force, "01");
    }

    public boolean isSuccess() {
        return StringCompareUtils.isEqual(code, "0000");
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
