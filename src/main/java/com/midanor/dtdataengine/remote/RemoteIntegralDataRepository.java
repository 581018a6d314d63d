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
 * Point operations keyed by a business string. Every method reports exactly one callback per
 * request.
 */
public class RemoteIntegralDataRepository extends BaseDataRepository implements IntegralData {

    @Override
    public void checkIfSign(String business, final IRequestCallback<PointResp> callback) {
        RetrofitUtil.getIntegralService().checkIfSign(business).enqueue(new Callback<PointResp>() {
            @Override
            public void onResponse(Call<PointResp> call, Response<PointResp> response) {
                // Unlike the other methods, success here is resultCode == 0 rather than
                // isSuccess(). Changing it changes which responses count as signed.
                if (response.body() != null && response.body().getResultCode() == 0) {
                    callback.onFetchSuccess(response.body());
                } else {
                    // A body that fails the check forwards its error detail. Only a null body
                    // falls back to NET_ERROR.
                    callback.onFetchFail(new ErrorMessage(response.body() != null
                            ? response.body().getErrorDetail() : NET_ERROR));
                }
            }

            @Override
            public void onFailure(Call<PointResp> call, Throwable t) {
                // Transport failures are always reported as NET_ERROR.
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void addPointSign(String business, final IRequestCallback<PointResp> callback) {
        // Success requires isSuccess() on a non-null body. A non-2xx reply has no body and reports
        // NET_ERROR.
        RetrofitUtil.getIntegralService().addPointSign(business).enqueue(new Callback<PointResp>() {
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
    public void addPointAPP(String business, String appId, final IRequestCallback<PointResp> callback) {
        // appId is forwarded unchanged alongside business.
        RetrofitUtil.getIntegralService().addPointAPP(business, appId).enqueue(new Callback<PointResp>() {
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
    public void addEntrySign(String business, final IRequestCallback<PointResp> callback) {
        // Same success rule as addPointSign.
        RetrofitUtil.getIntegralService().addEntrySign(business).enqueue(new Callback<PointResp>() {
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
    public void addPointForReadAndShare(String business, String accessToken, String status, final IRequestCallback<PointResp> callback) {
        // accessToken and status are passed through unchanged. This class does not check them.
        RetrofitUtil.getIntegralService().addPointForReadAndShare(business, accessToken, status).enqueue(new Callback<PointResp>() {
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
}
