/*
 * Sends the comment requests to the comment service from RetrofitUtil, each as an asynchronous
 * Retrofit call, and turns every outcome into one callback on the given IRequestCallback. All five
 * methods share one rule. A reply counts as success only when it has a body whose isSuccess() is
 * true. A body that reports failure gives its own error detail, and a missing body, as on a
 * non-2xx reply, gives NET_ERROR. A transport failure goes through getHttpExceptionErrorDetail.
 * The methods keep no state between calls, so they can run in any order.
 */
package com.midanor.dtdataengine.remote;

import com.midanor.dtdataengine.body.AddComment;
import com.midanor.dtdataengine.body.ServiceCommentListBody;
import com.midanor.dtdataengine.body.ServiceCommentScoreBody;
import com.midanor.dtdataengine.body.ServiceTags;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.inter.ServiceCommentData;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtdataengine.resp.ServiceCommentListResp;
import com.midanor.dtdataengine.resp.ServiceCommentScoreResp;
import com.midanor.dtdataengine.resp.ServiceCommentStatusResp;
import com.midanor.dtdataengine.resp.ServiceTagsResp;
import com.midanor.dtdataengine.utils.RetrofitUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteCommentDataRepository extends BaseDataRepository implements ServiceCommentData {

    @Override
    public void getEvaluateStatus(String serviceId, int itemId, final IRequestCallback<ServiceCommentStatusResp> callback) {
        RetrofitUtil.getCommentService().getEvaluateStatus(serviceId, itemId).enqueue(new Callback<ServiceCommentStatusResp>() {
            @Override
            public void onResponse(Call<ServiceCommentStatusResp> call, Response<ServiceCommentStatusResp> response) {
                // Both checks are needed: body() is null for non-2xx replies, and a 200 reply can
                // still carry isSuccess() false.
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    // Example: a 500 reply has no body, so the message is NET_ERROR; a 200 body
                    // with isSuccess() false passes its getErrorDetail() instead.
                    callback.onFetchFail(new ErrorMessage(response.body() != null
                            ? response.body().getErrorDetail() : NET_ERROR));
                }
            }

            @Override
            public void onFailure(Call<ServiceCommentStatusResp> call, Throwable t) {
                // Network or conversion errors land here; the throwable's detail is dropped in
                // favour of NET_ERROR.
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void addComment(AddComment bean, final IRequestCallback<BaseResp> callback) {
        // bean is handed to the service call unchanged; nothing is checked before sending.
        RetrofitUtil.getCommentService().addComment(bean).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() != null
                            ? response.body().getErrorDetail() : NET_ERROR));
                }
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void getServiceTags(ServiceTags bean, final IRequestCallback<ServiceTagsResp> callback) {
        RetrofitUtil.getCommentService().getServiceTags(bean).enqueue(new Callback<ServiceTagsResp>() {
            @Override
            public void onResponse(Call<ServiceTagsResp> call, Response<ServiceTagsResp> response) {
                // Same success rule as getEvaluateStatus; only the response type differs.
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() != null
                            ? response.body().getErrorDetail() : NET_ERROR));
                }
            }

            @Override
            public void onFailure(Call<ServiceTagsResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void getServiceCommentScore(ServiceCommentScoreBody bean, final IRequestCallback<ServiceCommentScoreResp> callback) {
        // The score lookup forwards the caller's bean unchanged and maps the reply exactly as the
        // methods above do.
        RetrofitUtil.getCommentService().getServiceCommentScore(bean).enqueue(new Callback<ServiceCommentScoreResp>() {
            @Override
            public void onResponse(Call<ServiceCommentScoreResp> call, Response<ServiceCommentScoreResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() != null
                            ? response.body().getErrorDetail() : NET_ERROR));
                }
            }

            @Override
            public void onFailure(Call<ServiceCommentScoreResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void getServiceCommentList(ServiceCommentListBody bean, final IRequestCallback<ServiceCommentListResp> callback) {
        RetrofitUtil.getCommentService().getServiceCommentList(bean).enqueue(new Callback<ServiceCommentListResp>() {
            @Override
            public void onResponse(Call<ServiceCommentListResp> call, Response<ServiceCommentListResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    // The error detail comes from the list body when one exists, otherwise
                    // NET_ERROR, matching the other comment calls.
                    callback.onFetchFail(new ErrorMessage(response.body() != null
                            ? response.body().getErrorDetail() : NET_ERROR));
                }
            }

            @Override
            public void onFailure(Call<ServiceCommentListResp> call, Throwable t) {
                // As in the other methods, only onFetchFail fires for this call; onFetchSuccess
                // does not.
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

}
