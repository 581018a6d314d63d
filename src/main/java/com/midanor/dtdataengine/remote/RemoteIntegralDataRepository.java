/*
 * Sends point and sign-in requests to the integral service from RetrofitUtil as asynchronous
 * Retrofit calls, forwarding the token unchanged. Each reply is mapped the same way. A body that
 * passes the success test goes to onFetchSuccess, and a body that fails gives its
 * getErrorDetail(). A missing body gives NET_ERROR, and a transport failure gives
 * getHttpExceptionErrorDetail(t), which is also NET_ERROR. checkIfSign alone judges success by
 * getResultCode() == 0 rather than isSuccess(). No state is kept between calls.
 */
package com.midanor.dtdataengine.remote;

import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.inter.IntegralData;
import com.midanor.dtdataengine.resp.PointResp;
import com.midanor.dtdataengine.utils.RetrofitUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Point operations keyed by a token string. Every method reports exactly one callback per
 * request.
 */
public class RemoteIntegralDataRepository extends BaseDataRepository implements IntegralData {

    @Override
    public void checkIfSign(String token, final IRequestCallback<PointResp> callback) {
        RetrofitUtil.getIntegralService().checkIfSign(token).enqueue(new Callback<PointResp>() {
            @Override
            public void onResponse(Call<PointResp> call, Response<PointResp> response) {
                // Success here is resultCode 0, not isSuccess(), so a body with resultCode 0
                // succeeds in this method whatever isSuccess() returns.
                if (response.body() != null && response.body().getResultCode() == 0) {
                    callback.onFetchSuccess(response.body());
                } else {
                    // Example: a body with resultCode 1 gives that body's error detail; a reply
                    // with no body gives NET_ERROR.
                    callback.onFetchFail(new ErrorMessage(response.body() != null
                            ? response.body().getErrorDetail() : NET_ERROR));
                }
            }

            @Override
            public void onFailure(Call<PointResp> call, Throwable t) {
                // The throwable's detail is dropped, so the caller sees only the NET_ERROR text.
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void addPointSign(String token, final IRequestCallback<PointResp> callback) {
        RetrofitUtil.getIntegralService().addPointSign(token).enqueue(new Callback<PointResp>() {
            @Override
            public void onResponse(Call<PointResp> call, Response<PointResp> response) {
                // Unlike checkIfSign, success here is decided by isSuccess() on the body.
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() != null
                            ? response.body().getErrorDetail() : NET_ERROR));
                }
            }

            @Override
            public void onFailure(Call<PointResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void addPointAPP(String token, String appId, final IRequestCallback<PointResp> callback) {
        // appId is forwarded unchanged alongside token.
        RetrofitUtil.getIntegralService().addPointAPP(token, appId).enqueue(new Callback<PointResp>() {
            @Override
            public void onResponse(Call<PointResp> call, Response<PointResp> response) {
                // Same success test as addPointSign; the extra appId does not change how the reply
                // is judged.
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() != null
                            ? response.body().getErrorDetail() : NET_ERROR));
                }
            }

            @Override
            public void onFailure(Call<PointResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void addEntrySign(String token, final IRequestCallback<PointResp> callback) {
        // Same request and reply mapping as addPointSign, sent to the addEntrySign call.
        RetrofitUtil.getIntegralService().addEntrySign(token).enqueue(new Callback<PointResp>() {
            @Override
            public void onResponse(Call<PointResp> call, Response<PointResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() != null
                            ? response.body().getErrorDetail() : NET_ERROR));
                }
            }

            @Override
            public void onFailure(Call<PointResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void addPointForReadAndShare(String token, String pointTaskId, String url, final IRequestCallback<PointResp> callback) {
        // pointTaskId and url are passed through unchanged. This class does not check them.
        RetrofitUtil.getIntegralService().addPointForReadAndShare(token, pointTaskId, url).enqueue(new Callback<PointResp>() {
            @Override
            public void onResponse(Call<PointResp> call, Response<PointResp> response) {
                // The success test is isSuccess(), as in addPointSign; the task id and url play no
                // part in judging the reply.
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() != null
                            ? response.body().getErrorDetail() : NET_ERROR));
                }
            }

            @Override
            public void onFailure(Call<PointResp> call, Throwable t) {
                // Last failure path: a failed request gets one onFetchFail and no onFetchSuccess.
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }
}
