/*
 * Callback result for a successful operation. It is serialized with code "0", an empty message and
 * the data, which is "success" by default.
 */
package com.midanor.dthybridlib.internal.result;

import com.midanor.dthybridlib.internal.bean.CallbackResultBean;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import org.json.JSONObject;

public final class SuccessResult implements CallbackResult {
    private Object result;

    public SuccessResult() {
        this.result = "success";
    }

    public SuccessResult(Object data) {
        // An org.json JSONObject is reparsed into a Gson tree so that Gson writes it as the same
        // JSON object rather than reflecting over its internal fields.
        if (data instanceof JSONObject) {
            this.result = new JsonParser().parse(data.toString());
        } else {
            this.result = data;
        }
    }

    @Override
    public String toJson() {
        CallbackResultBean callbackResultBean = new CallbackResultBean("0", "", this.result);
        return new GsonBuilder().disableHtmlEscaping().create().toJson(callbackResultBean);
    }
}
