package com.midanor.dthybridlib.internal.jsbridge;

/**
 * Native side of a handler the page calls by name. function answers the page's callback; it is null
 * when the page asked for no answer.
 */
public interface BridgeHandler {

    void handle(String data, CallBackFunction function);
}
