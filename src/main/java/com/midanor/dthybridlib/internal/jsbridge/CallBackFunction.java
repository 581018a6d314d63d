package com.midanor.dthybridlib.internal.jsbridge;

/**
 * Receives one answer of the bridge: the page's response to a native call, or the answer a native
 * handler sends back to the page.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
