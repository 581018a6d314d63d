/*
 * Callback result for a failed operation. Gson serializes it with code "1", the message (default
 * "failed") and an empty result.
 */
package com.midanor.dthybridlib.internal.result;

import com.midanor.dthybridlib.internal.bean.CallbackResultBean;
import com.google.gson.Gson;

public final class FailResult implements CallbackResult {

    private String errorMessage;

    public FailResult() {
        this.errorMessage = "failed";
    }

    public FailResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toJson() {
        // 操作失败 errCode为1
        CallbackResultBean callbackResultBean = new CallbackResultBean("1", this.errorMessage, "");
        return new Gson().toJson(callbackResultBean);
    }
}
