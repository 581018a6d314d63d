package com.midanor.dtdataengine.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.midanor.dtdataengine.DataRepository;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Fails a request at once when the device has no usable network, so the caller's onFailure runs
 * without waiting for the connect timeout. Before DataRepository knows the application, requests
 * pass unchecked.
 */
public class NetInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (DataRepository.sApplication != null) {
            ConnectivityManager manager = (ConnectivityManager) DataRepository.sApplication
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                throw new IOException("No network available");
            }
        }
        return chain.proceed(chain.request());
    }
}
