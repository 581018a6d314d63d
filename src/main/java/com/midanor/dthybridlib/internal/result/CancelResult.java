/*
 * Callback result for a cancelled operation. Gson serializes it with code "1", the message
 * (default "failed") and an empty result, the same shape FailResult produces.
 */
package com.midanor.dthybridlib.internal.result;

import com.midanor.dthybridlib.internal.bean.CallbackResultBean;
import com.google.gson.Gson;

public final class CancelResult implements CallbackResult {

    private String errorMessage;

    public CancelResult() {
        this.errorMessage = "failed";
    }

    public CancelResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toJson() {
        // 取消为操作失败 errCode为1
        CallbackResultBean callbackResultBean = new CallbackResultBean("1", this.errorMessage, "");
        return new Gson().toJson(callbackResultBean);
    }
}
