/*
 * Reads each response body without consuming it, and when the body parses as an HttpStatus with
 * code 3, it swaps in the re-serialized status with an error detail and broadcasts an Intent
 * through the application. The body is buffered in full and decoded from a copy, using the
 * response charset or UTF-8. An empty body is returned untouched, and a body that does not parse
 * is logged and passed through unchanged.
 */
package com.midanor.dtdataengine.utils;

import android.content.Intent;
import android.util.Log;

import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.info.HttpStatus;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class TokenInterceptor implements Interceptor {
    private static final String TOKEN_ACTION = "com.dtdtream.qdgovernment.action.token";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody body = response.body();

        // 读取响应体的副本，不消耗原始数据
        BufferedSource source = body.source();
        // Loads the whole body into the source buffer. Reading a clone leaves that buffer intact,
        // so the original response can still be parsed downstream.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = body.contentType();
        if (contentType != null) {
            // charset(UTF8) falls back to UTF-8 when the header names no charset.
            charset = contentType.charset(UTF8);
        }
        String content = buffer.clone().readString(charset);
        if (content.isEmpty()) {
            return response;
        }
        try {
            Gson gson = new Gson();
            HttpStatus httpStatus = gson.fromJson(content, HttpStatus.class);
            // Only code 3 triggers the rewrite and the broadcast; every other code passes through
            // as received.
            if (httpStatus.getCode() == 3) {
                httpStatus.setErrorDetail("帐号已在其他设备登录!");
                content = gson.toJson(httpStatus);
                // The new body is re-serialized from HttpStatus, so any JSON fields that
                // HttpStatus does not declare are dropped.
                body = ResponseBody.create(body.contentType(), content);
                response = response.newBuilder().body(body).build();
                Intent intent = new Intent(TOKEN_ACTION);
                intent.putExtra("tokenExpired", "Token过期了");
                // The broadcast is sent from the thread running the call, not from the main
                // thread.
                DataRepository.sApplication.sendBroadcast(intent);
            }
        }catch (IllegalStateException | JsonSyntaxException e){
            Log.e("TTT","TTT-------->"+e);
        }


        return response;
    }
}
