/*
 * Turns any response outside the 2xx range into an HTTP 200 whose body is a Gson-serialized
 * HttpStatus holding the real code, success false, null data and a message. Callers therefore
 * receive failures as ordinary parsed bodies rather than HTTP errors.
 */
package com.midanor.dtdataengine.utils;

import com.midanor.dtdataengine.info.HttpStatus;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpStatusInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Response response = chain.proceed(request);
        int code = response.code();
        ResponseBody responseBody = response.body();

        // 非成功状态统一改写为 200 + JSON 格式的错误信息；503 提示当前用户过多，请稍后再试
        if (!response.isSuccessful()){
            HttpStatus status = new HttpStatus();
            status.setResultCode(code);
            status.setSuccess(false);
            status.setData(null);
            // Example: a 503 gets the busy message, while a 404 or 500 gets the generic network
            // message; resultCode keeps the real code either way.
            if(HttpURLConnection.HTTP_UNAVAILABLE == code){
                status.setErrorDetail("当前用户过多，请稍后再试");
            }else{
                status.setErrorDetail("网络或服务器错误，请稍后重试");
            }

            String json = new Gson().toJson(status);
            ResponseBody body = ResponseBody.create(responseBody.contentType(), json);
            // The content type is read before the close, and the replacement is a new in-memory
            // body.
            responseBody.close();
            response = response.newBuilder().code(200).body(body).build();
        }
        return response;
    }
}
