/*
 * Wraps each licence and blockchain-data endpoint of the licence service in a method that builds
 * its request, enqueues the Retrofit call and reports the outcome through an IRequestCallback.
 * Every method handles the reply the same way: a non-null body whose isSuccess() is true goes to
 * onFetchSuccess, and a null or unsuccessful body goes to onFetchFail with either that body's
 * getErrorDetail() or a fixed fallback message. A transport failure goes to onFetchFail with text
 * from the inherited getHttpExceptionErrorDetail. The class declares no fields and each call
 * builds its own map and anonymous Callback, so calls may be issued in any order, and replies to
 * calls made together can arrive in any order.
 */
package com.midanor.dtdataengine.remote;

import com.midanor.dtdataengine.bean.MineApplyLicenceListData;
import com.midanor.dtdataengine.bean.MineAuthDataDetailsInfo;
import com.midanor.dtdataengine.bean.MineBlockChainDataInfo;
import com.midanor.dtdataengine.bean.MineLicenceListData;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtdataengine.utils.RetrofitUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each public method returns as soon as the call is enqueued; the caller learns the result only
 * through the callback. Because Retrofit invokes exactly one of onResponse or onFailure per call,
 * and each branch below calls exactly one callback method, every request made here produces
 * exactly one onFetchSuccess or onFetchFail.
 */
public class RemoteMineDataRepository extends BaseDataRepository {
    /**
     * 获取授权给我的证照列表数据
     */
    public void getMyLicenceListData(String idCode, String status, String licenseName, IRequestCallback<MineLicenceListData> requestCallback) {
        // No argument is checked here; HashMap accepts null values, so a null idCode, status or
        // licenseName is stored in the map as it is.
        Map<String, String> params = new HashMap<>();
        params.put("idCode", idCode);
        params.put("status", status);
        params.put("licenseName", licenseName);
        // enqueue runs the request asynchronously, so this method returns before the server
        // replies and any work that needs the list must happen inside the callback.
        RetrofitUtil.getLicenceService().fetchLicenceListData(params).enqueue(new Callback<MineLicenceListData>() {
            @Override
            public void onResponse(Call<MineLicenceListData> call, Response<MineLicenceListData> response) {
                // Retrofit leaves body() null for a non-2xx HTTP status, so an HTTP 500 reply
                // takes the else branch; a 200 reply whose isSuccess() is false also lands there.
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    // With a body, its own getErrorDetail() is passed on; with no body, as in the
                    // HTTP 500 case, the fixed fallback message is used, so onFetchFail receives
                    // an ErrorMessage in both cases.
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<MineLicenceListData> call, Throwable t) {
                // onFailure covers calls that produced no usable HTTP response, such as a
                // connection error, a timeout or a body that could not be converted.
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * 获取授权给我的区块链数据列表
     */
    public void getMineBlockChainDataList(IRequestCallback<MineBlockChainDataInfo> requestCallback) {
        // No parameter map is built and no user identifier is sent, so the same request is issued
        // for every caller; reply handling is the same as in getMyLicenceListData.
        RetrofitUtil.getLicenceService().fetchMineBlockChainDataList().enqueue(new Callback<MineBlockChainDataInfo>() {

            @Override
            public void onResponse(Call<MineBlockChainDataInfo> call, Response<MineBlockChainDataInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<MineBlockChainDataInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * 我的证照添加证照
     */
    public void addLicenceEvent(String idCode, String certTypeCode, String id, String isH5, IRequestCallback<BaseResp> requestCallback) {
        // isH5 travels as a string like every other value, because all parameter maps in this
        // class are Map<String, String>; HashMap keeps no key order, so the order of the puts has
        // no effect.
        Map<String, String> params = new HashMap<>();
        params.put("idCode", idCode);
        params.put("id", id);
        params.put("certTypeCode", certTypeCode);
        params.put("isH5", isH5);
        // A successful add yields only the BaseResp status envelope, not the added licence, so a
        // caller that wants to show the new entry has to fetch the list again.
        RetrofitUtil.getLicenceService().addLicence(params).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * 我的证照解绑授权证照
     */
    public void unboundLicenceEvent(String idCode, String id, IRequestCallback<BaseResp> requestCallback) {
        // Only idCode and id are sent to identify the licence to unbind; unlike addLicenceEvent,
        // no certTypeCode or isH5 is included.
        Map<String, String> params = new HashMap<>();
        params.put("idCode", idCode);
        params.put("id", id);
        RetrofitUtil.getLicenceService().unboundLicence(params).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * 获取当前登录人证照详情基本信息
     */
    public void getLicenceDetailsData(String idCode, String certTypeCode, IRequestCallback<BaseResp> requestCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("idCode", idCode);
        params.put("certTypeCode", certTypeCode);
        // The reply is parsed as BaseResp, the same type used by the add and unbind calls, so the
        // caller sees the details only through the members BaseResp exposes.
        RetrofitUtil.getLicenceService().fetchLicenceDetailsData(params).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Fetches one blockchain-data authorization detail keyed by idCard and name and delivers it as
     * MineAuthDataDetailsInfo, using the same success and failure split as the other methods.
     */
    public void getBlockChainDataAuthDetails(String idCode, String idCard, String name, IRequestCallback<MineAuthDataDetailsInfo> requestCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("idCard", idCard);
        params.put("name", name);
        RetrofitUtil.getLicenceService().fetchBlockChainDataDetails(params).enqueue(new Callback<MineAuthDataDetailsInfo>() {
            @Override
            public void onResponse(Call<MineAuthDataDetailsInfo> call, Response<MineAuthDataDetailsInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<MineAuthDataDetailsInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * 我申请的证照明细授权
     */
    public void sendLicenseAuthorization(Map<String, String> params, IRequestCallback<BaseResp> requestCallback) {
        // The caller builds this map, so which keys are present and their values are the caller's
        // responsibility; this method passes the map to the service without adding or checking
        // anything.
        RetrofitUtil.getLicenceService().sendLicenseAuthorization(params).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * 我申请的区块链数据明细授权
     */
    public void sendBlockChainAuthorization(Map<String, String> params, IRequestCallback<BaseResp> requestCallback) {
        // Same contract as sendLicenseAuthorization, including the caller-built map, but sent
        // through the blockchain-data authorization endpoint.
        RetrofitUtil.getLicenceService().sendBlockChainAuthorization(params).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * 我的点击查看当前用户申请的证照列表信息
     */
    public void getUserApplyLicenceList(String responsibleUserId, IRequestCallback<MineApplyLicenceListData> requestCallback) {
        // The list is requested by responsibleUserId alone; the reply type
        // MineApplyLicenceListData is shared with the blockchain-data apply list and the authorize
        // lists below.
        Map<String, String> params = new HashMap<>();
        params.put("responsibleUserId", responsibleUserId);
        RetrofitUtil.getLicenceService().getUserApplyLicenceData(params).enqueue(new Callback<MineApplyLicenceListData>() {
            @Override
            public void onResponse(Call<MineApplyLicenceListData> call, Response<MineApplyLicenceListData> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<MineApplyLicenceListData> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * 我的点击查看当前用户申请的区块链数据列表信息
     */
    public void getUserApplyBlockChainDataList(String responsibleUserId, IRequestCallback<MineApplyLicenceListData> requestCallback) {
        // Parses its reply as MineApplyLicenceListData, the type also used for the licence apply
        // list, so both kinds of application can be shown with one item model.
        Map<String, String> params = new HashMap<>();
        params.put("responsibleUserId", responsibleUserId);
        RetrofitUtil.getLicenceService().getUserApplyBlockChainData(params).enqueue(new Callback<MineApplyLicenceListData>() {
            @Override
            public void onResponse(Call<MineApplyLicenceListData> call, Response<MineApplyLicenceListData> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<MineApplyLicenceListData> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * 按状态获取我的授权证照列表
     */
    public void getMyAuthorizeDataList(String userId, String status, IRequestCallback<MineApplyLicenceListData> requestCallback) {
        // status is sent exactly as given; which status values are accepted is not checked on this
        // side, so an unknown value shows up only through the server's reply.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("status", status);
        RetrofitUtil.getLicenceService().getMyAuthorizeData(params).enqueue(new Callback<MineApplyLicenceListData>() {
            @Override
            public void onResponse(Call<MineApplyLicenceListData> call, Response<MineApplyLicenceListData> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<MineApplyLicenceListData> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * 按状态获取我的授权区块链数据列表
     */
    public void getBlockChainDataList(String userId, String status, String idCard, IRequestCallback<MineApplyLicenceListData> requestCallback) {
        // Adds idCard to the userId and status filters used by getMyAuthorizeDataList; all three
        // are sent as given, nulls included.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("status", status);
        params.put("idCard", idCard);
        RetrofitUtil.getLicenceService().getBlockChainDataList(params).enqueue(new Callback<MineApplyLicenceListData>() {
            @Override
            public void onResponse(Call<MineApplyLicenceListData> call, Response<MineApplyLicenceListData> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<MineApplyLicenceListData> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * 修改当前用户授权状态（取消授权、再次授权）
     */
    public void updateLicenseAuthorizationState(MineApplyLicenceListData.ApplyLicenceItemModel model, String authorizationUserId, IRequestCallback<BaseResp> requestCallback) {
        // The request is rebuilt from the list item's current getters, so whatever
        // authorizationState, times and count the model holds are what the server receives; only
        // authorizationUserId comes from the separate argument.
        Map<String, String> params = new HashMap<>();
        // A null model throws NullPointerException here, before any map entry is used or any
        // request is sent, so neither callback method is called in that case.
        params.put("authorizationId", model.getAuthorizationId());
        params.put("authorizationUserId", authorizationUserId);
        params.put("authorizationUserName", model.getAuthorizationUserName());
        params.put("authorizationUserPhone", model.getResponsibleUserPhone());
        params.put("authorizationUserIdCode", model.getAuthorizationUserIdCode());
        params.put("authorizationState", model.getAuthorizationState());
        params.put("authorizationStartTime", model.getAuthorizationStartTime());
        params.put("authorizationEndTime", model.getAuthorizationEndTime());
        params.put("authorizationCount", model.getAuthorizationCount());
        // Every getter used above has to return String for the puts to compile, since the map is
        // Map<String, String>; a null from a getter is stored as a null value.
        RetrofitUtil.getLicenceService().updLicenseAuthorizationState(params).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * 修改当前用户授权状态（取消授权、再次授权）
     */
    public void updateBlockChaniAuthorizationState(MineApplyLicenceListData.ApplyLicenceItemModel model, String authorizationUserId, IRequestCallback<BaseResp> requestCallback) {
        // Builds the same nine keys from the model as updateLicenseAuthorizationState; the two
        // methods differ only in which service method is called.
        Map<String, String> params = new HashMap<>();
        params.put("authorizationId", model.getAuthorizationId());
        params.put("authorizationUserId", authorizationUserId);
        params.put("authorizationUserName", model.getAuthorizationUserName());
        params.put("authorizationUserPhone", model.getResponsibleUserPhone());
        params.put("authorizationUserIdCode", model.getAuthorizationUserIdCode());
        params.put("authorizationState", model.getAuthorizationState());
        params.put("authorizationStartTime", model.getAuthorizationStartTime());
        params.put("authorizationEndTime", model.getAuthorizationEndTime());
        params.put("authorizationCount", model.getAuthorizationCount());
        // Reply handling matches the licence version: success body to onFetchSuccess, null or
        // unsuccessful body to onFetchFail with detail or fallback text.
        RetrofitUtil.getLicenceService().updBlockChaniDataAuthorizationState(params).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

}
