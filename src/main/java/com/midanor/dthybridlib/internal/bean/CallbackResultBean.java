package com.midanor.dthybridlib.internal.bean;

/**
 * What the page's callback receives: errCode "0" with the result on success, "1" with errMsg on
 * failure.
 */
public class CallbackResultBean {

    private String errCode;
    private String errMsg;
    private Object result;

    public CallbackResultBean(String errCode, String errMsg, Object result) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.result = result;
    }

}
