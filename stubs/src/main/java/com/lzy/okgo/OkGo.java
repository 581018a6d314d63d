// Stand-in for OkGo (com.lzy.net:okgo), the OkHttp wrapper: get(url) starts a request on the
// shared OkHttp client; cancelTag / cancelAll cancel the calls under way or waiting.
package com.lzy.okgo;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static OkGo sInstance;
    private final OkHttpClient mClient = new OkHttpClient();

    private OkGo() {
    }

    public static synchronized OkGo getInstance() {
        if (sInstance == null) {
            sInstance = new OkGo();
        }
        return sInstance;
    }

    public static BaseRequest get(String url) {
        return new BaseRequest(url);
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void cancelAll() {
        mClient.dispatcher().cancelAll();
    }
}
