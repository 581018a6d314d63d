// Stand-in for the Alipay identity (face) verification SDK. Alipay is not installed here: each
// verification ends, on the main thread, with resultStatus "4000" (verification could not run).
package com.alipay.mobile.android.verify.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new HashMap<>();
                result.put("resultStatus", "4000");
                result.put("memo", "Alipay is not installed");
                callback.onResponse(result);
            }
        });
    }
}
