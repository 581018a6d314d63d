package com.midanor.dthybridlib.internal.jsbridge;

import com.midanor.dthybridlib.internal.result.FailResult;

/**
 * Takes the page's messages that name no handler, or one that is not registered: the page is told
 * that nothing here handles them.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handle(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(new FailResult("no native handler").toJson());
        }
    }
}
