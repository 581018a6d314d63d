/*
 * Generic response frame made of a success flag, a result code, error text and a payload of type
 * T. Subclasses fix T, so each service method gets its payload typed without casting.
 */
package com.midanor.dtdataengine.resp;

/**
 * Common frame of the backend's answers: success flag, result code, error text and the payload.
 */
public class BaseResp<T> {

    private boolean success;
    private int resultCode;
    private String errorDetail;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Returns the same field as isSuccess.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
