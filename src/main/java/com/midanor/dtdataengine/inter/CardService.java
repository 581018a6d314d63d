/*
 * Describes, for Retrofit, the requests for bound cards and certificates, QR and health codes,
 * field menus, static codes and SMS verification. Unlike the business endpoints, the token is sent
 * as a token HTTP header, and Retrofit omits that header when its value is null. Some methods fix
 * Content-Type to application/json; the others take the media type the converter gives their body.
 * Some paths repeat across methods so that one request can be parsed into different response
 * classes.
 */
package com.midanor.dtdataengine.inter;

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

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 处理和卡券/卡包相关的接口
 */
public interface CardService {

    /**
     * Content-Type is fixed to JSON and no token header is sent, so only the CardStatus body goes
     * out.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/card/getCardhdInfoByUserIdCc")
    Call<CardStatusInfo> fetchCardStatus(@Body CardStatus cardStatus);

    /**
     * Sends exactly the same request as getAvailableCardData; only the response class it is parsed
     * into differs.
     */
    @POST("/app_api/card/getAvailableData")
    Call<AvailableCardListInfo> getAvailableCardListData(@Header("token") String token, @Body CardSignBody body);

    @POST("/app_api/card/getAvailableData")
    Call<AvailableCardInfo> getAvailableCardData(@Header("token") String token, @Body CardSignBody body);

    /**
     * Takes a CardSignBody and returns CommonInfo, the same as bindCard; only the path tells the
     * two apart.
     */
    @POST("/app_api/card/cancelCard")
    Call<CommonInfo> unbindCard(@Header("token") String token, @Body CardSignBody body);

    @POST("/app_api/card/bindCardInfo")
    Call<CommonInfo> bindCard(@Header("token") String token, @Body CardSignBody body);

    @POST("/app_api/card/cardDetail")
    Call<CardDetailInfo> getCardDetail(@Header("token") String token, @Body CardSignBody body);

    /**
     * Uses CardQrBody under the versioned qrCode/v1 prefix, while getHealthQrCode posts a
     * CardSignBody to commonData under the same prefix.
     */
    @POST("/app_api/qrCode/v1/data")
    Call<CommonInfo> getQrCode(@Header("token") String token, @Body CardQrBody body);

    @POST("/app_api/card/checkAuthBefore")
    Call<CommonInfo> checkAuthBefore(@Header("token") String token, @Body CardSignBody body);

    @POST("/app_api/card/addCheckAuth")
    Call<CommonInfo> addCheckAuth(@Header("token") String token, @Body CardSignBody body);

    @POST("/app_api/qrCode/v1/commonData")
    Call<CommonInfo> getHealthQrCode(@Header("token") String token, @Body CardSignBody body);

    @POST("/app_api/card/proSocialSign")
    Call<CardSignInfo> proSocialSign(@Header("token") String token, @Body CardSignBody body);

    @POST
    Call<CredentialsResp> fetchZJCardBannerList(@Url String url,@Header("token") String token, @Body CardBanner cardBanner);

    /**
     * Sends the same CardBanner body and returns the same CredentialsResp as
     * fetchZJCardBannerList, but at a fixed path.
     */
    @POST("/app_api/user/homePromotionApp")
    Call<CredentialsResp> fetchZJCardBannerPromotionList(@Header("token") String token, @Body CardBanner banner);

    @POST("/app_api/card/cardComListByGroupId")
    Call<CredentialsResp> fetchHealthCodeCardListWithGroupId(@Header("token") String token, @Body CardBanner cardBanner);

    /**
     * Content-Type is fixed to JSON, and the QrCode body is the only input, with no token header.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/card/buildEidQrForInfo")
    Call<QrInfo> fetchQrCode(@Body QrCode qrCode);

    /**
     * 查询绑定的证件
     *
     * @param body header token
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/card/getBindCardhds")
    Call<CardInfo> fetchBindCard(@Body Token body);

    /**
     * Sends no body, so Retrofit posts an empty body with just the token header.
     * getAccountingTestProvince has the same shape and parses into the same AccountingTestResp.
     */
    @POST("app_api/qrCode/v1/getLocalNucleicAcid")
    Call<AccountingTestResp> getAccountingTest(@Header("token") String token);

    @POST("app_api/qrCode/v1/getAccountingTest")
    Call<AccountingTestResp> getAccountingTestProvince(@Header("token") String token);

    /**
     * The converter serializes the HashMap as the body. getFieldItems, searchField, getFields and
     * getFieldItemDetail all use this token-header-plus-map form on relative paths.
     */
    @POST("app_api/qrCode/v1/getCategory")
    Call<OneCodeFieldItemsResp> getFieldItems(@Header("token") String token, @Body HashMap<String, String> params);

    @POST("app_api/qrCode/v1/searchMenu")
    Call<OneCodeFieldItemsResp> searchField(@Header("token") String token, @Body HashMap<String, String> params);

    @POST("app_api/qrCode/v1/getField")
    Call<OneCodeFieldResp> getFields(@Header("token") String token, @Body HashMap<String, String> params);

    @POST("app_api/qrCode/v1/menuDetails")
    Call<OneCodeFieldItemDetailResp> getFieldItemDetail(@Header("token") String token, @Body HashMap<String, String> params);

    @Headers("Content-Type: application/json")
    @POST("/app_api/qrCode/v1/registerQrCode")
    Call<BaseResp> getStaticApi(@Header("token") String token);

    /**
     * Applying, paging, showing by uid and cancelling static codes each take their own body class.
     * Only the paging path starts with a slash.
     */
    @POST("app_api/qrCode/v1/applyCode")
    Call<ApplyStaticCodeResp> fetchApplyStaticCode(@Header("token") String token, @Body ApplyStaticCodeBody body);

    @POST("/app_api/qrCode/v1/getStaticCodeByPage")
    Call<ApplyStaticCodeListResp> fetchApplyStaticCodeListData(@Header("token") String token, @Body ApplyStaticCodeListBody body);

    @POST("app_api/qrCode/v1/getStaticByUid")
    Call<ApplyStaticCodeShowResp> fetchApplyStaticCodeShowData(@Header("token") String token, @Body ApplyStaticCodeShowBody body);

    @POST("app_api/qrCode/v1/cancelCode")
    Call<StaticCodeLogOffResp> staticCodeLogOff(@Header("token") String token, @Body StaticCodeLogOffBody body);

    /**
     * The map carries the verification fields, and sendSms sits beside it as a POST that sends
     * only the token header.
     */
    @POST("app_api/qrCode/v1/checkVerificationResult")
    Call<BaseResp> checkVerificationResult(@Header("token") String token, @Body Map<String, String> param);

    @POST("app_api/qrCode/v1/sendVerificationCode")
    Call<BaseResp> sendSms(@Header("token") String token);

    @POST("app_api/qrCode/v1/getInoculationByCard")
    Call<HealthCodeVaccineModel> getInoculationByCard(@Header("token") String token);
}
