/*
 * Both bridge methods resolve the hosting activity and hand the call on. watchShake stores the
 * callback under Hybrid.CALLBACK_SHAKE and starts watching, leaving the activity to answer later;
 * clearShake stops watching and answers success at once.
 */
package com.midanor.dthybridlib.device;

import android.content.Context;

import com.midanor.dthybridlib.HybridActivity;
import com.midanor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.midanor.dthybridlib.internal.jsbridge.CallBackFunction;
import com.midanor.dthybridlib.internal.module.HybridModule;
import com.midanor.dthybridlib.internal.utils.Hybrid;

/**
 * The page's calls device.accelerometer.*: shakes of the device.
 */
public class Accelerometer extends HybridModule {

    public Accelerometer(BridgeWebView webView, Context context) {
        super(webView, context);
    }

    /**
     * device.accelerometer.watchShake: answers at the next shake.
     */
    public void watchShake(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            // The callback is stored before watching starts, so it is already in place when the
            // activity begins watching for a shake.
            host.putCallback(Hybrid.CALLBACK_SHAKE, function);
            host.watchShake();
        }
    }

    /**
     * device.accelerometer.clearShake: stops watching.
     */
    public void clearShake(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            host.clearShake();
            succeed(function);
        }
    }
}
