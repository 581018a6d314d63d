// Stand-in for OkGo's request (com.lzy.net:okgo): a GET of the URL with its parameters added to
// the query, under a tag and with its own timeouts, run by OkHttp off the main thread. The
// callback hears onBefore at once and then, on the main thread, onSuccess or onError.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Always sends a GET with the parameters added to the URL's query, and keeps no cache, unlike
 * OkGo, where BaseRequest is the abstract base that each HTTP method's request extends and
 * responses can be cached.
 */
public class BaseRequest {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private Object mTag;
    private long mConnectTimeout;
    private long mReadTimeout;

    public BaseRequest(String url) {
        mUrl = url;
    }

    public BaseRequest tag(Object tag) {
        mTag = tag;
        return this;
    }

    public BaseRequest connTimeOut(long millis) {
        mConnectTimeout = millis;
        return this;
    }

    public BaseRequest readTimeOut(long millis) {
        mReadTimeout = millis;
        return this;
    }

    public BaseRequest params(Map<String, String> params) {
        mParams.putAll(params);
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public void execute(FileCallback callback) {
        callback.onBefore(this);
        HttpUrl url = HttpUrl.parse(mUrl);
        if (url == null) {
            MAIN.post(() -> callback.onError(null, null, new IllegalArgumentException("Not an http(s) URL: " + mUrl)));
            return;
        }
        HttpUrl.Builder withParams = url.newBuilder();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            withParams.addQueryParameter(param.getKey(), param.getValue());
        }
        OkHttpClient.Builder client = OkGo.getInstance().getOkHttpClient().newBuilder();
        if (mConnectTimeout > 0) {
            client.connectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS);
        }
        if (mReadTimeout > 0) {
            client.readTimeout(mReadTimeout, TimeUnit.MILLISECONDS);
        }
        Request request = new Request.Builder().url(withParams.build()).tag(mTag).get().build();
        client.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                    }
                    File file = callback.convertSuccess(response);
                    MAIN.post(() -> callback.onSuccess(file, call, response));
                } catch (IOException e) {
                    MAIN.post(() -> callback.onError(call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
