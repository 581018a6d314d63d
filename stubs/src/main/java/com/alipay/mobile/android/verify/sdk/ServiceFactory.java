// Stand-in for the Alipay identity (face) verification SDK. The face check itself can't be had
// here: a verification started with a certify id (the one the app's backend handed out) finishes,
// on the main thread, with resultStatus "9000", and the app then asks its backend for the result,
// which decides from what it holds. Started without a certify id it ends with "4000" (could not run).
package com.alipay.mobile.android.verify.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {

    private ServiceFactory() {
    }

    public static ServiceFactory build() {
        return new ServiceFactory();
    }

    public void startService(Context context, JSONObject params, final ICallback callback) {
        final String certifyId = params == null ? null : params.getString("certifyId");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new HashMap<>();
                if (TextUtils.isEmpty(certifyId)) {
                    result.put("resultStatus", "4000");
                    result.put("memo", "no certifyId");
                } else {
                    result.put("resultStatus", "9000");
                    result.put("certifyId", certifyId);
                }
                callback.onResponse(result);
            }
        });
    }
}
