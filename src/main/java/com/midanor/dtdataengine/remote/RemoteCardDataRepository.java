/*
 * Wraps each card, health code, static code and one-code endpoint of the service from
 * RetrofitUtil.getCardService() in an asynchronous call, and turns its outcome into exactly one
 * callback on the caller's IRequestCallback. Every method follows the same path. It builds the
 * request from the given body or from a small HashMap of fields, enqueues it, and passes the whole
 * body to onFetchSuccess when the response has a non-null body whose isSuccess() is true.
 * Otherwise it passes an ErrorMessage to onFetchFail, with text from the body's getErrorDetail(),
 * a fixed busy-try-later message when no body exists, or the inherited getHttpExceptionErrorDetail
 * text when the transport fails. The first six methods also require getData() to be non-null
 * before they report success. Only fetchCardInfo touches shared state: it writes the successful
 * response as JSON to the inherited cache under the caller's id.
 */
package com.midanor.dtdataengine.remote;

import android.util.Log;

import com.midanor.dtdataengine.bean.AvailableCardInfo;
import com.midanor.dtdataengine.bean.AvailableCardListInfo;
import com.midanor.dtdataengine.bean.CardBanner;
import com.midanor.dtdataengine.bean.CardDetailInfo;
import com.midanor.dtdataengine.bean.CardInfo;
import com.midanor.dtdataengine.bean.CardSignInfo;
import com.midanor.dtdataengine.bean.CardStatusInfo;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.HealthCodeVaccineModel;
import com.midanor.dtdataengine.bean.QrInfo;
import com.midanor.dtdataengine.body.ApplyStaticCodeBody;
import com.midanor.dtdataengine.body.ApplyStaticCodeListBody;
import com.midanor.dtdataengine.body.ApplyStaticCodeShowBody;
import com.midanor.dtdataengine.body.CardQrBody;
import com.midanor.dtdataengine.body.CardSignBody;
import com.midanor.dtdataengine.body.CardStatus;
import com.midanor.dtdataengine.body.QrCode;
import com.midanor.dtdataengine.body.StaticCodeLogOffBody;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.CardData;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.AccountingTestResp;
import com.midanor.dtdataengine.resp.ApplyStaticCodeListResp;
import com.midanor.dtdataengine.resp.ApplyStaticCodeResp;
import com.midanor.dtdataengine.resp.ApplyStaticCodeShowResp;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtdataengine.resp.CredentialsResp;
import com.midanor.dtdataengine.resp.OneCodeFieldItemDetailResp;
import com.midanor.dtdataengine.resp.OneCodeFieldItemsResp;
import com.midanor.dtdataengine.resp.OneCodeFieldResp;
import com.midanor.dtdataengine.resp.StaticCodeLogOffResp;
import com.midanor.dtdataengine.utils.RetrofitUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * desc   : 远程获取卡片数据
 */
public class RemoteCardDataRepository extends BaseDataRepository implements CardData {
    /**
     * Sends the QrCode body and reports back later; the method returns before any callback runs
     * and keeps no reference to the Call, so the request cannot be cancelled through this class.
     * iRequestCallback must be non-null, since both Retrofit callbacks dereference it.
     */
    @Override
    public void fetchQrCode(QrCode qrCode, IRequestCallback<QrInfo> iRequestCallback) {
        RetrofitUtil.getCardService().fetchQrCode(qrCode).enqueue(new Callback<QrInfo>() {
            @Override
            public void onResponse(Call<QrInfo> call, Response<QrInfo> response) {
                // Success needs three things: a parsed body (Retrofit gives null for non-2xx
                // statuses or an empty body), isSuccess() true, and non-null getData(). A body
                // that reports success but carries null data falls to the else branch, so the
                // caller gets onFetchFail with whatever getErrorDetail() holds for that body.
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    // When body() is null, for example on an HTTP 500, neither the status code nor
                    // the error body is inspected; the caller only sees the fixed busy-try-later
                    // message, so different HTTP errors look the same downstream.
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<QrInfo> call, Throwable t) {
                // onFailure covers transport problems such as no connection or a timeout, and also
                // failures to convert the response; the Throwable becomes text through the
                // inherited getHttpExceptionErrorDetail rather than being handed to the caller.
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Unlike the other methods, this one receives its callback inside a ParamInfo and uses that
     * object's id as the cache key, so paramInfo and its getRequestCallback() must both be
     * non-null when either Retrofit callback fires.
     */
    @Override
    public void fetchCardInfo(Token token, ParamInfo<CardInfo> paramInfo) {
        RetrofitUtil.getCardService().fetchBindCard(token).enqueue(new Callback<CardInfo>() {
            @Override
            public void onResponse(Call<CardInfo> call, Response<CardInfo> response) {
                // Uses the same three-part success test as fetchQrCode, so a bound-card reply
                // without data is reported as a failure and is not cached.
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    // The cache is written only after the success callback returns. A callback
                    // that reads the cache for the same id synchronously still sees the earlier
                    // entry, and an exception thrown from the callback skips the write. A new Gson
                    // serialises the whole body, not just getData(), so a reader of the cache must
                    // parse it back as a CardInfo.
                    setCacheData(paramInfo.getId(),new Gson().toJson(response.body()));
                } else {
                    // The failure path leaves the cache untouched, so a previously stored entry
                    // for this id stays available after a failed refresh.
                    paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CardInfo> call, Throwable t) {
                // Transport failures report the error text and likewise leave any cached entry in
                // place.
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Follows the same flow as fetchQrCode for the CardStatus body, including the non-null
     * getData() requirement; a status reply with isSuccess() true but no data reaches onFetchFail.
     */
    @Override
    public void fetchCardStatus(CardStatus cardStatus, IRequestCallback<CardStatusInfo> iRequestCallback) {
        RetrofitUtil.getCardService().fetchCardStatus(cardStatus).enqueue(new Callback<CardStatusInfo>() {
            @Override
            public void onResponse(Call<CardStatusInfo> call, Response<CardStatusInfo> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CardStatusInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * grantType and accessToken are forwarded unchanged, next to the CardBanner body; where they
     * go in the HTTP request is decided by the service interface, not here.
     */
    @Override
    public void fetchZJCardBannerList(String grantType, String accessToken, CardBanner cardBanner, IRequestCallback<CredentialsResp> iRequestCallback) {
        RetrofitUtil.getCardService().fetchZJCardBannerList(grantType, accessToken, cardBanner).enqueue(new Callback<CredentialsResp>() {
            @Override
            public void onResponse(Call<CredentialsResp> call, Response<CredentialsResp> response) {
                // As with the earlier methods, a reply without data counts as a failure, so an
                // empty banner result arrives at onFetchFail rather than as an empty success.
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CredentialsResp> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Works like fetchZJCardBannerList but sends no access token, only grantType and the
     * CardBanner body; the same non-null getData() rule applies.
     */
    @Override
    public void fetchZJCardBannerPromotionList(String grantType, CardBanner cardBanner, IRequestCallback<CredentialsResp> iRequestCallback) {
        RetrofitUtil.getCardService().fetchZJCardBannerPromotionList(grantType, cardBanner).enqueue(new Callback<CredentialsResp>() {
            @Override
            public void onResponse(Call<CredentialsResp> call, Response<CredentialsResp> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CredentialsResp> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * healthCode is forwarded as the first service argument. The reply is the same CredentialsResp
     * as the two banner calls, so one callback implementation can serve all three.
     */
    @Override
    public void fetchHealthCodeCardListWithGroupId(String healthCode, CardBanner cardBanner, IRequestCallback<CredentialsResp> iRequestCallback) {
        RetrofitUtil.getCardService().fetchHealthCodeCardListWithGroupId(healthCode, cardBanner).enqueue(new Callback<CredentialsResp>() {
            @Override
            public void onResponse(Call<CredentialsResp> call, Response<CredentialsResp> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CredentialsResp> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Sends the access token and CardSignBody to the available-card endpoint and reports the
     * AvailableCardInfo body through the callback.
     */
    @Override
    public void getAvailableCardData(String accessToken, CardSignBody cardSignBody, IRequestCallback<AvailableCardInfo> iRequestCallback) {
        RetrofitUtil.getCardService().getAvailableCardData(accessToken, cardSignBody).enqueue(new Callback<AvailableCardInfo>() {
            @Override
            public void onResponse(Call<AvailableCardInfo> call, Response<AvailableCardInfo> response) {
                // From here to the end of the class, success needs only a non-null body with
                // isSuccess() true; getData() is not checked. Callers must therefore handle a
                // successful AvailableCardInfo whose data is null.
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<AvailableCardInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Posts the CardSignBody with the access token to the bind endpoint. Beyond isSuccess(), the
     * CommonInfo body is passed through uninspected, so any result fields are for the caller to
     * read.
     */
    @Override
    public void bindCard(String accessToken, CardSignBody cardSignBody, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getCardService().bindCard(accessToken, cardSignBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Uses the same request shape and result rules as bindCard, against the unbind endpoint. Each
     * call is enqueued independently, so bind and unbind issued together have no ordering
     * guarantee between their callbacks.
     */
    @Override
    public void unbindCard(String accessToken, CardSignBody cardSignBody, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getCardService().unbindCard(accessToken, cardSignBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Takes a CardQrBody rather than a CardSignBody; the CommonInfo reply reaches onFetchSuccess
     * as is, and any QR content inside it is left for the caller to extract.
     */
    @Override
    public void getQrCode(String accessToken, CardQrBody cardQrBody, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getCardService().getQrCode(accessToken, cardQrBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Fetches card details for the CardSignBody. A reply with isSuccess() true is delivered even
     * when its detail data is absent, because no data check is made here.
     */
    @Override
    public void getCardDetail(String accessToken, CardSignBody cardSignBody, IRequestCallback<CardDetailInfo> iRequestCallback) {
        RetrofitUtil.getCardService().getCardDetail(accessToken, cardSignBody).enqueue(new Callback<CardDetailInfo>() {
            @Override
            public void onResponse(Call<CardDetailInfo> call, Response<CardDetailInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CardDetailInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Forwards a check request. A negative outcome that the server marks with isSuccess() false
     * reaches onFetchFail with its getErrorDetail() text, not onFetchSuccess, so callers see it as
     * an error.
     */
    @Override
    public void checkAuthBefore(String accessToken, CardSignBody cardSignBody, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getCardService().checkAuthBefore(accessToken, cardSignBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Takes the same inputs and branches as checkAuthBefore, against the addCheckAuth endpoint.
     */
    @Override
    public void addCheckAuth(String accessToken, CardSignBody cardSignBody, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getCardService().addCheckAuth(accessToken, cardSignBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Sends the list request with the CardSignBody. An empty or null list inside a successful
     * AvailableCardListInfo is still a success here, so the caller decides how to show no cards.
     */
    @Override
    public void getAvailableCardListData(String accessToken, CardSignBody cardSignBody, IRequestCallback<AvailableCardListInfo> iRequestCallback) {
        RetrofitUtil.getCardService().getAvailableCardListData(accessToken, cardSignBody).enqueue(new Callback<AvailableCardListInfo>() {
            @Override
            public void onResponse(Call<AvailableCardListInfo> call, Response<AvailableCardListInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<AvailableCardListInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Sends the sign request and hands back the CardSignInfo body. Failure text comes from the
     * body when one exists, so server-side rejections keep their own message.
     */
    @Override
    public void proSocialSign(String accessToken, CardSignBody cardSignBody, IRequestCallback<CardSignInfo> iRequestCallback) {
        RetrofitUtil.getCardService().proSocialSign(accessToken, cardSignBody).enqueue(new Callback<CardSignInfo>() {
            @Override
            public void onResponse(Call<CardSignInfo> call, Response<CardSignInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CardSignInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Follows the same rules as getQrCode but uses a CardSignBody against the health QR endpoint.
     * The success branch writes the body's toString() to Logcat before invoking the callback.
     */
    @Override
    public void getHealthQrCode(String accessToken, CardSignBody cardSignBody, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getCardService().getHealthQrCode(accessToken, cardSignBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    Log.e("TAG", "健康码原始信息: " + response.body());
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Needs only the access token, with no request body. On success the reply is logged and then
     * passed on whole as an AccountingTestResp.
     */
    public void getAccountingTest(String accessToken, IRequestCallback<AccountingTestResp> iRequestCallback){
        RetrofitUtil.getCardService().getAccountingTest(accessToken).enqueue(new Callback<AccountingTestResp>() {
            @Override
            public void onResponse(Call<AccountingTestResp> call, Response<AccountingTestResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    Log.e("TAG", "核酸检测状态查询: " + response.body());
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<AccountingTestResp> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Uses the same flow and reply type as getAccountingTest but calls the province-level service
     * method, so one callback type serves both queries.
     */
    public void getAccountingTestProvince(String accessToken, IRequestCallback<AccountingTestResp> iRequestCallback){
        RetrofitUtil.getCardService().getAccountingTestProvince(accessToken).enqueue(new Callback<AccountingTestResp>() {
            @Override
            public void onResponse(Call<AccountingTestResp> call, Response<AccountingTestResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    Log.e("TAG", "核酸检测状态查询: " + response.body());
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<AccountingTestResp> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Sends only the access token and returns the HealthCodeVaccineModel body. Missing data in a
     * successful reply is not treated as an error.
     */
    public void getInoculationByCard(String accessToken, IRequestCallback<HealthCodeVaccineModel> iRequestCallback){
        RetrofitUtil.getCardService().getInoculationByCard(accessToken).enqueue(new Callback<HealthCodeVaccineModel>() {
            @Override
            public void onResponse(Call<HealthCodeVaccineModel> call, Response<HealthCodeVaccineModel> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    Log.e("TAG", "获取用户疫苗接种信息: " + response.body());
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<HealthCodeVaccineModel> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Asks the service to send a code using only the access token. Each call is a fresh request
     * with no de-duplication here, so repeated taps send repeated requests.
     */
    public void sendSms(String accessToken, IRequestCallback<BaseResp> iRequestCallback){
        RetrofitUtil.getCardService().sendSms(accessToken).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    Log.e("TAG", "发送验证码: " + response.body());
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Sends the user-entered verification value with the access token; the BaseResp reply is
     * delivered as is, so success means only that isSuccess() was true.
     */
    public void checkVerificationResult(String accessToken, String verification, IRequestCallback<BaseResp> iRequestCallback){
        // The value is wrapped in a one-entry map under the key verification. A null argument is
        // stored as a null value because HashMap permits it, and how the service serialises that
        // entry is decided by the service interface.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("verification",verification);

        RetrofitUtil.getCardService().checkVerificationResult(accessToken, paramMap).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    Log.e("TAG", "查询途经点记录: " + response.body());
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Submits an ApplyStaticCodeBody. The reply goes to the caller unchanged, so any identifier
     * needed by fetchStaticCodeAndShow or staticCodeLogOff must be read from it by the caller.
     */
    public void fetchApplyStaticCode(String accessToken, ApplyStaticCodeBody applyStaticCodeBody, IRequestCallback<ApplyStaticCodeResp> iRequestCallback) {
        RetrofitUtil.getCardService().fetchApplyStaticCode(accessToken,applyStaticCodeBody).enqueue(new Callback<ApplyStaticCodeResp>() {
            @Override
            public void onResponse(Call<ApplyStaticCodeResp> call, Response<ApplyStaticCodeResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<ApplyStaticCodeResp> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Calls the service's fetchApplyStaticCodeListData. Paging values travel inside
     * ApplyStaticCodeListBody, and each page is a separate request whose callbacks may arrive in
     * any order relative to other pages.
     */
    public void fetchStaticCodeListByPage(String accessToken, ApplyStaticCodeListBody applyStaticCodeListBody, IRequestCallback<ApplyStaticCodeListResp> iRequestCallback) {
        RetrofitUtil.getCardService().fetchApplyStaticCodeListData(accessToken,applyStaticCodeListBody).enqueue(new Callback<ApplyStaticCodeListResp>() {
            @Override
            public void onResponse(Call<ApplyStaticCodeListResp> call, Response<ApplyStaticCodeListResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<ApplyStaticCodeListResp> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Calls fetchApplyStaticCodeShowData with the given body and delivers the
     * ApplyStaticCodeShowResp reply under the same rules as the other static-code calls.
     */
    public void fetchStaticCodeAndShow(String accessToken, ApplyStaticCodeShowBody applyStaticCodeShowBody, IRequestCallback<ApplyStaticCodeShowResp> iRequestCallback) {
        RetrofitUtil.getCardService().fetchApplyStaticCodeShowData(accessToken,applyStaticCodeShowBody).enqueue(new Callback<ApplyStaticCodeShowResp>() {
            @Override
            public void onResponse(Call<ApplyStaticCodeShowResp> call, Response<ApplyStaticCodeShowResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<ApplyStaticCodeShowResp> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Sends the log-off body. A log-off the server rejects arrives at onFetchFail with the body's
     * error detail, and a dropped connection arrives with the transport error text.
     */
    public void staticCodeLogOff(String accessToken, StaticCodeLogOffBody staticCodeLogOffBody, IRequestCallback<StaticCodeLogOffResp> iRequestCallback) {
        RetrofitUtil.getCardService().staticCodeLogOff(accessToken, staticCodeLogOffBody).enqueue(new Callback<StaticCodeLogOffResp>() {
            @Override
            public void onResponse(Call<StaticCodeLogOffResp> call, Response<StaticCodeLogOffResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<StaticCodeLogOffResp> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /** one code **/
    public void fetchFieldMenu(String token, String traderId, IRequestCallback<OneCodeFieldResp> iRequestCallback) {
        // The traderId argument is sent under the key county, and no other field is added; a new
        // map is built per call, so concurrent calls do not share parameters.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("county",traderId);
        RetrofitUtil.getCardService().getFields(token,paramMap).enqueue(new Callback<OneCodeFieldResp>() {
            @Override
            public void onResponse(Call<OneCodeFieldResp> call, Response<OneCodeFieldResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<OneCodeFieldResp> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Sends two entries, traderId under county and oneId under oneId, so the items are fetched for
     * one parent entry within the given county value.
     */
    public void fetchFieldItem(String token, String traderId, String oneId, IRequestCallback<OneCodeFieldItemsResp> iRequestCallback) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("county",traderId);
        paramMap.put("oneId",oneId);
        RetrofitUtil.getCardService().getFieldItems(token,paramMap).enqueue(new Callback<OneCodeFieldItemsResp>() {
            @Override
            public void onResponse(Call<OneCodeFieldItemsResp> call, Response<OneCodeFieldItemsResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<OneCodeFieldItemsResp> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * The parameter order here is threeId first and token second, the reverse of the methods
     * above, so swapping them still compiles but sends the token as the threeId.
     */
    public void fetchFieldItemDetail(String threeId, String token, IRequestCallback<OneCodeFieldItemDetailResp> iRequestCallback) {
        HashMap<String, String> paramMap = new HashMap<>();
        // Only threeId is placed in the map; no county value is sent for the detail lookup.
        paramMap.put("threeId",threeId);

        RetrofitUtil.getCardService().getFieldItemDetail(token, paramMap).enqueue(new Callback<OneCodeFieldItemDetailResp>() {
            @Override
            public void onResponse(Call<OneCodeFieldItemDetailResp> call, Response<OneCodeFieldItemDetailResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<OneCodeFieldItemDetailResp> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * The orgName argument is sent under the key menuName. Token is again the second parameter,
     * and results come back as the same OneCodeFieldItemsResp used by fetchFieldItem.
     */
    public void searchField(String orgName, String token, IRequestCallback<OneCodeFieldItemsResp> iRequestCallback) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("menuName",orgName);
        RetrofitUtil.getCardService().searchField(token, paramMap).enqueue(new Callback<OneCodeFieldItemsResp>() {
            @Override
            public void onResponse(Call<OneCodeFieldItemsResp> call, Response<OneCodeFieldItemsResp> response) {
                // A search that finds nothing but reports isSuccess() true is still a success
                // here; the caller must check the item list itself.
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<OneCodeFieldItemsResp> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }
}
