/*
 * Request lifecycle callback: start, success or coded failure, finish, and access to the OkHttp
 * Response.
 */
package lorlelin;

import okhttp3.Response;

public interface HttpCallback<T> {

    void onStart();

    void onSuccess(String httpResult, String message);

    void onFailure(String errCode, String errMessage);

    void onFinish();

    //拿回  OkHttp  Response
    Response getResponse();
}
