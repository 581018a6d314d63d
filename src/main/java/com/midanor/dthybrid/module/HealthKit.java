/*
 * Answers the web page's step-count request by reading the count kept on the App instance and
 * returning it as {"stepCount": n} through the callback given at construction.
 */
package com.midanor.dthybrid.module;

import android.content.Context;
import android.util.Log;

import com.midanor.dtbase.app.App;
import com.midanor.dthybridlib.internal.result.CallbackProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthKit {

    public static final String DEVICE_HEALTH = "device.health.getStepCount";

    private Context mContext;
    private CallbackProvider mCallbackProvider;

    public HealthKit(Context context, CallbackProvider callbackProvider) {
        mContext = context;
        mCallbackProvider = callbackProvider;
    }

    public void getStepCount() {
        // Requires the application object to be App; this class reads no sensor itself and only
        // reports the value App holds.
        App app = (App) mContext.getApplicationContext();
        int stepCount = app.getStepCount();
        Log.e("TAG", "getStepCount: " + stepCount);
        try {
            JSONObject jsonObject = new JSONObject();
            // For example, a count of 5230 is sent as {"stepCount":5230}.
            jsonObject.put("stepCount", stepCount);
            mCallbackProvider.emitSuccessResult(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            mCallbackProvider.emitFailResult();
        }
    }
}
