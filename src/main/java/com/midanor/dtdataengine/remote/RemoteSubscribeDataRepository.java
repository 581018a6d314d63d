/*
 * Turns the subscription interface into remote HTTP calls. Each method gets the subscribe service
 * from RetrofitUtil, builds one call from its arguments and enqueues it, so it returns at once and
 * reports back later through the supplied callback. Every outcome ends in exactly one of
 * onFetchSuccess or onFetchFail: a parsed body flagged as successful is passed on unchanged, and
 * anything else becomes an ErrorMessage. The class keeps no state of its own. It shares only the
 * inherited getHttpExceptionErrorDetail, which phrases transport failures.
 */
package com.midanor.dtdataengine.remote;

import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.SubscribeExhibitionInfo;
import com.midanor.dtdataengine.body.AdvanceSortSubscribe;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.inter.SubscribeData;
import com.midanor.dtdataengine.resp.SubscribeExhibitionInfoWithMoreResp;
import com.midanor.dtdataengine.utils.RetrofitUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的订阅
 */

public class RemoteSubscribeDataRepository extends BaseDataRepository implements SubscribeData {

    @Override
    public void getSubscribeService(String user_id,String channelId, final IRequestCallback<SubscribeExhibitionInfo> requestCallback) {
        // The call is enqueued rather than executed, so this method returns before any network
        // work and the callback fires later. requestCallback must be non-null, since both branches
        // use it without a check.
        RetrofitUtil.getSubscribeService().getSubscribeExhibition(user_id,channelId).enqueue(new Callback<SubscribeExhibitionInfo>() {
            @Override
            public void onResponse(Call<SubscribeExhibitionInfo> call, Response<SubscribeExhibitionInfo> response) {
                // A body is required and must report success. Retrofit leaves body() null for
                // non-2xx HTTP statuses, so an error status ends in the else branch too.
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    // With no body, the caller gets the fixed fallback text. With a body whose
                    // success flag is false, the server's own error detail is forwarded. For
                    // example, a 500 status gives the fallback, while a 200 carrying a failure
                    // flag gives its detail.
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : (response.body().getErrorDetail())));
                }
            }
            @Override
            public void onFailure(Call<SubscribeExhibitionInfo> call, Throwable t) {
                // onFailure covers failures where no response could be produced, such as network
                // errors. The throwable is turned into text by the inherited helper rather than
                // passed on to the caller.
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void addSubscribeService(String user_id, String newApplicationCode, String timestamp, final IRequestCallback<CommonInfo> requestCallback) {
        // Follows the same enqueue-and-branch pattern as the fetch above. The timestamp is passed
        // through to the service untouched.
        RetrofitUtil.getSubscribeService().addSubscribeService(user_id,newApplicationCode,timestamp).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body()!=null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : (response.body().getErrorDetail())));
                }
            }
            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void deleteSubscribeService(String user_id,String deleteApplicationCode, final IRequestCallback<CommonInfo> requestCallback) {
        // Removal sends only the user id and the code to remove. On success, the server's
        // CommonInfo comes back unchanged.
        RetrofitUtil.getSubscribeService().deleteSubscribeService(user_id,deleteApplicationCode).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body()!=null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body()==null ? "业务繁忙，请稍后再试！" : (response.body().getErrorDetail())));
                }
            }
            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void sortSubscribeService(String user_id,String applicationIds, final IRequestCallback<CommonInfo> requestCallback) {
        // applicationIds goes out as one string, so any ordering or separator format is left to
        // the caller and the server; nothing is checked here.
        RetrofitUtil.getSubscribeService().sortSubscribeService(user_id,applicationIds).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body()!=null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : (response.body().getErrorDetail())));
                }
            }
            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void advanceSortSubscribeService(String user_id, AdvanceSortSubscribe subscribe, final IRequestCallback<CommonInfo> requestCallback) {
        // The AdvanceSortSubscribe object is handed to the service as-is; how it is encoded is
        // decided by the service interface, not here.
        RetrofitUtil.getSubscribeService().advanceSortSubscribeService(user_id,subscribe).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body()!=null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : (response.body().getErrorDetail())));
                }
            }
            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void getSubscribeServiceWithMore(String user_id, String channelId, final IRequestCallback<SubscribeExhibitionInfoWithMoreResp> requestCallback) {
        // Makes the same user-and-channel query as getSubscribeService, but through the WithMore
        // endpoint. Its response type extends BaseResp, and isSuccess is checked on that wrapper.
        RetrofitUtil.getSubscribeService().getSubscribeExhibitionWithMore(user_id,channelId).enqueue(new Callback<SubscribeExhibitionInfoWithMoreResp>() {
            @Override
            public void onResponse(Call<SubscribeExhibitionInfoWithMoreResp> call, Response<SubscribeExhibitionInfoWithMoreResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : (response.body().getErrorDetail())));
                }
            }
            @Override
            public void onFailure(Call<SubscribeExhibitionInfoWithMoreResp> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

}
