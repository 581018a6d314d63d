/*
 * On the first broadcast it receives, registers one app-level front/back listener whose callbacks
 * only log. The static sHelper is shared by every instance and acts as a once-only guard, so later
 * broadcasts return without registering again.
 */
package com.midanor.qdgovernment.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.midanor.dtidentify.AppFrontBackHelper;
import com.midanor.qdgovernment.MainApp;
import com.today.step.lib.BaseClickBroadcast;

public class MyReceiver extends BaseClickBroadcast {

    private static final String TAG = "MyReceiver";

    private static AppFrontBackHelper sHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application must be a MainApp or this cast throws; the cast runs even on calls that
        // then return early.
        MainApp app = (MainApp) context.getApplicationContext();
        if (sHelper != null) {
            return;
        }
        AppFrontBackHelper helper = new AppFrontBackHelper();
        sHelper = helper;
        helper.register(app, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront(Activity activity) {
                Log.d("MainApp", "应用切到前台处理");
            }

            @Override
            public void onBack() {
                Log.d("MainApp", "应用切到后台处理");
            }
        });
    }
}
