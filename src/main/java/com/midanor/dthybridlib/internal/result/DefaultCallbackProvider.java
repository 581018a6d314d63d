/*
 * Turns results into JSON through CallbackResult.toJson and passes each string to the one
 * CallBackFunction given to newInstance. The no-argument emitters use the result defaults:
 * "success" as the data, or "failed" as the message.
 */
package com.midanor.dthybridlib.internal.result;

import com.midanor.dthybridlib.internal.jsbridge.CallBackFunction;

public class DefaultCallbackProvider implements CallbackProvider {

    /**
     * Set once by the factory. emit calls it directly, so a null callback throws
     * NullPointerException on the first emit.
     */
    private CallBackFunction mCallback;

    private DefaultCallbackProvider(CallBackFunction callback) {
        this.mCallback = callback;
    }

    public static DefaultCallbackProvider newInstance(CallBackFunction callback) {
        return new DefaultCallbackProvider(callback);
    }

    @Override
    public void emit(CallbackResult result) {
        mCallback.onCallBack(result.toJson());
    }

    @Override
    public void emitSuccessResult() {
        SuccessResult result = new SuccessResult();
        emit(result);
    }

    @Override
    public void emitSuccessResult(Object data) {
        SuccessResult result = new SuccessResult(data);
        emit(result);
    }


    @Override
    public void emitFailResult() {
        FailResult failResult = new FailResult();
        emit(failResult);
    }

    @Override
    public void emitFailResult(String msg) {
        FailResult failResult = new FailResult(msg);
        emit(failResult);
    }
}
