package com.midanor.dtdataengine.info;

/**
 * The common frame of every backend answer as the interceptors read and rewrite it. The keys are
 * those of BaseResp, so a body rewritten here still parses as the service's own response class;
 * code is the key the token check reads.
 */
public class HttpStatus {

    private int code;
    private int resultCode;
    private boolean success;
    private String errorDetail;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
