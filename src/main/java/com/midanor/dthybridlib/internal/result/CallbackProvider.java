package com.midanor.dthybridlib.internal.result;

/**
 * Answers one call of the page: a success with or without data, or a failure with or without a
 * message.
 */
public interface CallbackProvider {

    void emit(CallbackResult result);

    void emitSuccessResult();

    void emitSuccessResult(Object data);

    void emitFailResult();

    void emitFailResult(String msg);
}
