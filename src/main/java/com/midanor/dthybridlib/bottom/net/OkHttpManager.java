/*
 * One lazily created instance owns a single client, Gson and main-thread Handler. doGet and doPost
 * only build the request; enqueue runs it off the main thread and parses the body as Response of
 * the callback's data type. Every outcome is then posted through the Handler.
 */
package com.midanor.dthybridlib.bottom.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * HTTP calls of the bottom bar: GET, or POST with a JSON body, to a full URL. The answer is read as
 * a Response and handed to the Callback on the main thread; a network error, an HTTP error status
 * or an unreadable body goes to onFailure.
 */
public class OkHttpManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Every kind of failure gets this same message, so a caller cannot tell a timeout from an
     * unreadable body.
     */
    private static final String NETWORK_ERROR = "网络异常，请稍后重试";

    /**
     * volatile lets the double-checked lock in getSingleton publish a fully built instance to
     * other threads.
     */
    private static volatile OkHttpManager sSingleton;

    private final OkHttpClient mClient;
    private final Gson mGson = new Gson();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private OkHttpManager() {
        // A call that cannot connect within 15 s, or waits 30 s for data, ends in onFailure below.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpManager getSingleton() {
        if (sSingleton == null) {
            synchronized (OkHttpManager.class) {
                // The second check stops two threads that both saw null from each making an
                // instance.
                if (sSingleton == null) {
                    sSingleton = new OkHttpManager();
                }
            }
        }
        return sSingleton;
    }

    public <T> void doGet(String url, Callback<T> callback) {
        enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    public <T> void doPost(String url, Object body, Callback<T> callback) {
        RequestBody requestBody = RequestBody.create(JSON, mGson.toJson(body));
        enqueue(new Request.Builder().url(url).post(requestBody).build(), callback);
    }

    private <T> void enqueue(Request request, final Callback<T> callback) {
        mClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, NETWORK_ERROR);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response httpResponse) {
                try {
                    // A status outside 200-299, such as 404 or 500, fails without the body being
                    // read.
                    if (!httpResponse.isSuccessful() || httpResponse.body() == null) {
                        deliverFailure(callback, NETWORK_ERROR);
                        return;
                    }
                    // For a Callback subclass declared with SubscribeStatusInfo, this builds
                    // Response<SubscribeStatusInfo>; an anonymous Callback without a type argument
                    // gets Object, so data becomes Gson's generic maps and lists.
                    final Response<T> response = mGson.fromJson(httpResponse.body().charStream(),
                            TypeToken.getParameterized(Response.class, callback.getDataType()).getType());
                    // Gson yields null for an empty body.
                    if (response == null) {
                        deliverFailure(callback, NETWORK_ERROR);
                        return;
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response);
                        }
                    });
                } catch (JsonParseException e) {
                    deliverFailure(callback, NETWORK_ERROR);
                } finally {
                    // Closing in finally releases the response on every path, including the early
                    // returns.
                    httpResponse.close();
                }
            }
        });
    }

    private <T> void deliverFailure(final Callback<T> callback, String errorDetail) {
        final Response<T> response = Response.failure(errorDetail);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(response);
            }
        });
    }
}
