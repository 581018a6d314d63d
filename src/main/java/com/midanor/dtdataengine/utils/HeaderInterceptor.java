package com.midanor.dtdataengine.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks every service for JSON, the only form the converters read. A header a service interface
 * sets itself is left as it is.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("Accept") == null) {
            request = request.newBuilder().header("Accept", "application/json").build();
        }
        return chain.proceed(request);
    }
}
