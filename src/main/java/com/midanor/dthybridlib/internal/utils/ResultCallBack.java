package com.midanor.dthybridlib.internal.utils;

import com.midanor.dthybridlib.internal.result.FailResult;
import com.midanor.dthybridlib.internal.result.SuccessResult;

/**
 * The JSON of a success or failure answer, for code that answers a CallBackFunction directly.
 */
public class ResultCallBack {

    public String onSuccessResult(Object result) {
        return new SuccessResult(result).toJson();
    }

    public String onFailResult(String message) {
        return new FailResult(message).toJson();
    }
}
