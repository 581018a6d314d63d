/*
 * Declares the HTTP endpoints the app calls for account work: password, SMS, ticket and
 * third-party logins for ordinary and legal-person users, registration, verification codes,
 * identity certifications, profile, address, avatar, email and phone binding, security questions,
 * account write-off, collections and credit-center queries. Retrofit builds an implementation of
 * the interface, and each method returns an unsent Call that does nothing until the caller
 * executes or enqueues it. The response JSON is then mapped into the bean type named in that Call.
 * Request bodies are bean objects, a raw Map, or prebuilt OkHttp bodies, and the session travels
 * either inside a Token body or as a token query parameter. Nothing here links one call to the
 * next, so any ordering of multi-step flows rests with the callers.
 */
package com.midanor.dtdataengine.inter;

import com.midanor.dtdataengine.bean.AccountCancellationInfo;
import com.midanor.dtdataengine.bean.AddressInfo;
import com.midanor.dtdataengine.bean.AliAuthInfo;
import com.midanor.dtdataengine.bean.AllSecurityQuestions;
import com.midanor.dtdataengine.bean.AskInfo;
import com.midanor.dtdataengine.bean.AuthResultInfo;
import com.midanor.dtdataengine.bean.BridgeAliAuthInfo;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.ConnectedAccountResult;
import com.midanor.dtdataengine.bean.CreditInfo;
import com.midanor.dtdataengine.bean.CreditScoreInfo;
import com.midanor.dtdataengine.bean.DefaultAddressInfo;
import com.midanor.dtdataengine.bean.EmailVerificationCodeInfo;
import com.midanor.dtdataengine.bean.ImgCaptchaInfo;
import com.midanor.dtdataengine.bean.LegalAuthResultInfo;
import com.midanor.dtdataengine.bean.LegalLoginInfo;
import com.midanor.dtdataengine.bean.LegalPersonalInfo;
import com.midanor.dtdataengine.bean.LoginInfo;
import com.midanor.dtdataengine.bean.NewsCollectionInfo;
import com.midanor.dtdataengine.bean.OfficeInfo;
import com.midanor.dtdataengine.bean.OfficeListInfo;
import com.midanor.dtdataengine.bean.PersonalSettingInfo;
import com.midanor.dtdataengine.bean.SecurityLevelInfo;
import com.midanor.dtdataengine.bean.SecurityQuestionByAccountInfo;
import com.midanor.dtdataengine.bean.SetThirdRegisterPwd;
import com.midanor.dtdataengine.bean.ThirdLogin;
import com.midanor.dtdataengine.bean.ThirdRegister;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtdataengine.body.AccountExistInfo;
import com.midanor.dtdataengine.body.AddAddress;
import com.midanor.dtdataengine.body.AliAuth;
import com.midanor.dtdataengine.body.AliAuthResultBody;
import com.midanor.dtdataengine.body.AliPayNameAuth;
import com.midanor.dtdataengine.body.Apas;
import com.midanor.dtdataengine.body.AuthForPwdIdentity;
import com.midanor.dtdataengine.body.AuthForgotPwdCaptcha;
import com.midanor.dtdataengine.body.AuthIdentity;
import com.midanor.dtdataengine.body.AuthUnbindBody;
import com.midanor.dtdataengine.body.BindEmail;
import com.midanor.dtdataengine.body.BindEmailCaptcha;
import com.midanor.dtdataengine.body.BindPhoneNumber;
import com.midanor.dtdataengine.body.BindPhoneNumberCaptcha;
import com.midanor.dtdataengine.body.BridgeAliAuth;
import com.midanor.dtdataengine.body.BridgeCertifyResult;
import com.midanor.dtdataengine.body.CancelUserWriteOffBody;
import com.midanor.dtdataengine.body.ChangeMobileBody;
import com.midanor.dtdataengine.body.CheckImgCaptchaBody;
import com.midanor.dtdataengine.body.CheckOldMobileBody;
import com.midanor.dtdataengine.body.CheckSecruityQuestionBody;
import com.midanor.dtdataengine.body.CollectionItem;
import com.midanor.dtdataengine.body.CollectionList;
import com.midanor.dtdataengine.body.ConfirmPasswordByQuestionBody;
import com.midanor.dtdataengine.body.ConnectedAccountInfo;
import com.midanor.dtdataengine.body.DeleteAddress;
import com.midanor.dtdataengine.body.DrivingAuth;
import com.midanor.dtdataengine.body.EditPwd;
import com.midanor.dtdataengine.body.EditUserInfo;
import com.midanor.dtdataengine.body.FirstStepRegistration;
import com.midanor.dtdataengine.body.ForgotVerificationCode;
import com.midanor.dtdataengine.body.FundAuth;
import com.midanor.dtdataengine.body.GenderNationInfo;
import com.midanor.dtdataengine.body.GetSecurityQuestion;
import com.midanor.dtdataengine.body.LegalAuthBody;
import com.midanor.dtdataengine.body.LegalForgetPwdBody;
import com.midanor.dtdataengine.body.LegalRegisterBody;
import com.midanor.dtdataengine.body.MohrssAuth;
import com.midanor.dtdataengine.body.MyAsk;
import com.midanor.dtdataengine.body.Param;
import com.midanor.dtdataengine.body.PoliceAuthResult;
import com.midanor.dtdataengine.body.QdProvinceBindBody;
import com.midanor.dtdataengine.body.QdProvinceRegisterBody;
import com.midanor.dtdataengine.body.RefreshToken;
import com.midanor.dtdataengine.body.ResetPwd;
import com.midanor.dtdataengine.body.SecondStepRegistration;
import com.midanor.dtdataengine.body.SecurityQuestionByAccoutnBody;
import com.midanor.dtdataengine.body.SetAvatar;
import com.midanor.dtdataengine.body.SetDefaultAddress;
import com.midanor.dtdataengine.body.SetName;
import com.midanor.dtdataengine.body.SetSecurityQuestion;
import com.midanor.dtdataengine.body.SinAuth;
import com.midanor.dtdataengine.body.SmsLoginBody;
import com.midanor.dtdataengine.body.ThirdAccountBinding;
import com.midanor.dtdataengine.body.ThirdAccountRegister;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.body.UnbindPhoneNumber;
import com.midanor.dtdataengine.body.UnbindPhoneNumberCaptcha;
import com.midanor.dtdataengine.body.UploadDeviceId;
import com.midanor.dtdataengine.body.UserLogin;
import com.midanor.dtdataengine.body.VerificationCode;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit turns this interface into a proxy and checks each method when it is first invoked;
 * every method must keep one HTTP-method annotation and a Call return type, or that invocation
 * fails with an IllegalArgumentException.
 */
public interface UserService {
    /**
     * This Content-Type header replaces whatever media type the body converter would set, so the
     * body is labelled application/json whatever converter is registered; methods without the
     * annotation keep the converter's own media type.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/login")
    Call<LoginInfo> login(@Body UserLogin loginBody);

    /**
     * Posts the same UserLogin shape and parses the same LoginInfo as login; only the path
     * differs, so a caller picks the login flavour solely by which method it invokes.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/loginTicket")
    Call<LoginInfo> loginTicket(@Body UserLogin loginBody);

    /**
     * Legal-person logins parse into LegalLoginInfo rather than LoginInfo, so calling the wrong
     * method maps the reply into a bean whose fields may not match.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/loginLegal")
    Call<LegalLoginInfo> legalPersonLogin(@Body UserLogin loginBody);

    @Headers("Content-Type: application/json")
    @POST("/app_api/user/loginLegalTicket")
    Call<LegalLoginInfo> legalPersonLoginTicket(@Body UserLogin loginBody);

    /**
     * The getUser path is also declared by getPersonInfo without a leading slash and parsed into
     * PersonalSettingInfo; a leading slash resolves from the base URL's host root, so the two URLs
     * match only when the base URL has no path segment.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/getUser")
    Call<UserInfo> getUserInfo(@Body Token body);

    @Headers("Content-Type: application/json")
    @POST("/app_api/user/getTotalAddressList")
    Call<AddressInfo> getAddressList(@Body Token body);

    /**
     * Sends the same VerificationCode body type as getLegalRegisterCaptcha, which posts to a
     * legal-person path and has no JSON Content-Type override.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/regSendsmscode")
    Call<CommonInfo> getRegistrationVerificationCode(@Body VerificationCode body);

    /**
     * The path has no leading slash, so it resolves under the base URL's path; the raw Map is
     * serialized as is, so the keys the caller puts in become the JSON field names unchanged.
     */
    @Headers("Content-Type: application/json")
    @POST("app_api/user/smsNotVerifyExist")
    Call<CommonInfo> fetchRegisterByThirdCaptcha(@Body Map body);

    /**
     * authForgotPwdCaptcha posts to this same checkCodeForPassword path with a different body
     * class and no Content-Type override, so the two can send different fields and media types to
     * one endpoint.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/checkCodeForPassword")
    Call<CommonInfo> verifyOfFirstStepForget(@Body FirstStepRegistration body);

    /**
     * First of two registration checks; no state here links it to verifyOfSecondStepRegistration,
     * so their ordering is kept only by the code that calls them.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/regCheckFirstHeNan")
    Call<CommonInfo> verifyOfFirstStepRegistration(@Body FirstStepRegistration body);

    @Headers("Content-Type: application/json")
    @POST("/app_api/user/regCheckSecondHeNan")
    Call<CommonInfo> verifyOfSecondStepRegistration(@Body SecondStepRegistration body);

    @Headers("Content-Type: application/json")
    @POST("/app_api/user/mobileRestPassword")
    Call<CommonInfo> resetPwd(@Body ResetPwd body);

    @Headers("Content-Type: application/json")
    @POST("/app_api/user/logout")
    Call<CommonInfo> loginOut(@Body Token body);

    /**
     * Mirrors loginOut with the same Token body; which session ends depends only on the path
     * chosen.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/logoutLegal")
    Call<CommonInfo> legalLoginOut(@Body Token body);

    /**
     * Shares the BridgeCertifyResult body class with getZmCertifyResult, so changes to that class
     * reach both certification-result paths.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/userCertification/certifyResult")
    Call<CommonInfo> getCertifyResult(@Body BridgeCertifyResult param);

    /**
     * Posts a Param body to the user prefix, while getCertifyResult above reaches a same-named
     * endpoint under the userCertification prefix.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/certifyResult")
    Call<CommonInfo> sendCertifyResult(@Body Param param);

    /**
     * This path sits outside the app_api prefix, like the image upload and the credit-center
     * queries; with a leading slash each resolves from the base URL's host root.
     */
    @Headers("Content-Type: application/json")
    @POST("/Authentication/certifyResultOnly/v1")
    Call<CommonInfo> checkPersonAuthResult(@Body Param param);


    @Headers("Content-Type: application/json")
    @POST("/app_api/user/changePassword")
    Call<CommonInfo> changePwd(@Body EditPwd body);

    /**
     * Uses the same EditPwd body as changePwd, so one class must carry the fields both password
     * endpoints read.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/legalModifyPassword")
    Call<CommonInfo> changeLegalPersonPwd(@Body EditPwd body);


    /**
     * The method name and the changeDisplayName path differ; the path decides the endpoint
     * reached, the name only matters to callers.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/changeDisplayName")
    Call<CommonInfo> uploadNationGender(@Body GenderNationInfo body);


    @Headers("Content-Type: application/json")
    @POST("/app_api/user/certificationByIdCode")
    Call<CommonInfo> authIdentity(@Body AuthIdentity body);

    /**
     * Shares AuthIdentity with authIdentity but has no Content-Type override, so its media type
     * comes from the registered converter.
     */
    @POST("/app_api/user/normalUserCert")
    Call<CommonInfo> normalAuth(@Body AuthIdentity body);

    @Headers("Content-Type: application/json")
    @POST("/app_api/user/legalCertification")
    Call<CommonInfo> legalAuth(@Body LegalAuthBody body);

    /**
     * No Content-Type override here or on several legal-person calls below, so each body's media
     * type is whatever the Retrofit instance's converter produces for that class.
     */
    @POST("/app_api/user/nnCheckMobileAndIdCode")
    Call<CommonInfo> authCaptchaAndIdNumber(@Body AuthForPwdIdentity body);

    /**
     * Same path as verifyOfFirstStepForget but with an AuthForgotPwdCaptcha body.
     */
    @POST("/app_api/user/checkCodeForPassword")
    Call<CommonInfo> authForgotPwdCaptcha(@Body AuthForgotPwdCaptcha body);

    @Headers("Content-Type: application/json")
    @POST("/app_api/user/aliPayAuthtication")
    Call<CommonInfo> aliPayNameIdentity(@Body AliPayNameAuth body);


    @Headers("Content-Type: application/json")
    @POST("/app_api/user/driverLicenseCertification")
    Call<CommonInfo> drivingIdentity(@Body DrivingAuth body);

    @Headers("Content-Type: application/json")
    @POST("/app_api/user/accumulationFundAuthentication")
    Call<CommonInfo> fundIdentity(@Body FundAuth body);

    /**
     * Both this and sinIdentity target SinCard certification paths, using different body classes
     * and only the latter forcing JSON.
     */
    @POST("/app_api/user/certificationBySinCard")
    Call<CommonInfo> mohrssAuth(@Body MohrssAuth body);


    @Headers("Content-Type: application/json")
    @POST("/app_api/user/qdCertificationBySinCard")
    Call<CommonInfo> sinIdentity(@Body SinAuth body);

    /**
     * LegalRegisterBody is posted by seven methods here, from captcha send and check through
     * forgot-password, parameter check, register and upgrade, so any field change to it affects
     * every one of those requests.
     */
    @POST("/app_api/user/smsCaptcha")
    Call<CommonInfo> getSmsCaptcha(@Body LegalRegisterBody body);

    @POST("/app_api/user/verifySmsCaptcha")
    Call<CommonInfo> verifySmsCaptcha(@Body LegalRegisterBody body);

    @POST("/app_api/user/legalForgetPassword")
    Call<CommonInfo> legalSetForgetPwd(@Body LegalRegisterBody body);

    @POST("/app_api/user/regParamVerify")
    Call<CommonInfo> saveLegalInfo(@Body LegalRegisterBody body);

    @POST("/app_api/user/verifyLegalSms")
    Call<CommonInfo> verifyLegalRegisterCaptcha(@Body LegalRegisterBody body);

    /**
     * Legal-person registration codes reuse the VerificationCode body of the ordinary registration
     * call, differing only in path and header.
     */
    @POST("/app_api/user/regLegalSendSmsCode")
    Call<CommonInfo> getLegalRegisterCaptcha(@Body VerificationCode body);


    @POST("/app_api/user/legalRegister")
    Call<CommonInfo> legalRegister(@Body LegalRegisterBody body);

    @POST("/app_api/user/upgradeNormalToLegal")
    Call<CommonInfo> upgradeNormalToLegal(@Body LegalRegisterBody body);

    /**
     * Relative path, resolved under the base URL's path rather than its host root.
     */
    @POST("app_api/user/getUserLegal")
    Call<LegalPersonalInfo> getLegalPersonInfo(@Body Token body);

    @POST("app_api/user/getUser")
    Call<PersonalSettingInfo> getPersonInfo(@Body Token body);

    /**
     * Retrofit passes a MultipartBody through its built-in RequestBody handling without a
     * converter, and with no Content-Type override the body keeps its own multipart type and
     * boundary; the JSON header used elsewhere would replace that type.
     */
    @POST("/img/add")
    Call<CommonInfo> uploadImg(@Body MultipartBody imgBase64);

    /**
     * Posts to changeAccount, so the Java name and endpoint differ; the path is what the server
     * sees.
     */
    @POST("/app_api/user/changeAccount")
    Call<CommonInfo> setName(@Body SetName body);

    @Headers("Content-Type: application/json")
    @POST("/app_api/user/changeEmail")
    Call<CommonInfo> bindEmail(@Body BindEmail body);

    /**
     * Same path, header and BindEmail body as bindEmail, so the two methods send identical
     * requests.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/changeEmail")
    Call<CommonInfo> bindLegalPersonEmail(@Body BindEmail body);

    @Headers("Content-Type: application/json")
    @POST("/app_api/user/sendVerifyChangeEmail")
    Call<EmailVerificationCodeInfo> getBindEmailCaptcha(@Body BindEmailCaptcha body);

    /**
     * Returns EmailVerificationCodeInfo like the ordinary variant, but without the JSON
     * Content-Type override.
     */
    @POST("/app_api/user/sendVerifyChangeEmailLegal")
    Call<EmailVerificationCodeInfo> getLegalUserBindMailCaptcha(@Body BindEmailCaptcha body);

    @POST("/app_api/user/smsLogin")
    Call<LoginInfo> smsLogin(@Body SmsLoginBody body);

    /**
     * Same smsLogin path as smsLogin, parsed into LegalLoginInfo instead of LoginInfo; only the
     * chosen return type separates the two.
     */
    @POST("/app_api/user/smsLogin")
    Call<LegalLoginInfo> legalSmsLogin(@Body SmsLoginBody body);

    /**
     * Uses the SmsLoginBody class that the login calls also send, so one object shape serves both
     * requesting the code and logging in.
     */
    @POST("/app_api/user/sendLoginSms")
    Call<CommonInfo> sendSmsLoginCaptcha(@Body SmsLoginBody body);

    @Headers("Content-Type: application/json")
    @POST("/app_api/user/sendVerifyChangeMobile")
    Call<CommonInfo> getBindPhoneNumberCaptcha(@Body BindPhoneNumberCaptcha body);

    /**
     * Identical path, header and body to getBindPhoneNumberCaptcha, so either method produces the
     * same request.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/sendVerifyChangeMobile")
    Call<CommonInfo> sendVerifyChangeMobile(@Body BindPhoneNumberCaptcha body);

    /**
     * 法人用户绑定手机号
     **/
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/sendVerifyChangeMobileLegal")
    Call<CommonInfo> getBindLegalUserPhoneNumberCaptcha(@Body BindPhoneNumberCaptcha body);

    /**
     * Same changeMobile path as changeMobile below, posting a BindPhoneNumber body where
     * changeMobile posts ChangeMobileBody.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/changeMobile")
    Call<CommonInfo> bindPhoneNumber(@Body BindPhoneNumber body);

    /**
     * The legal-person variant posts ChangeMobileBody, the class changeMobile uses, not the
     * BindPhoneNumber of its ordinary counterpart.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/changeMobileLegal")
    Call<CommonInfo> bindLegalUserPhoneNumber(@Body ChangeMobileBody body);

    @Headers("Content-Type: application/json")
    @POST("/app_api/user/changeMobile")
    Call<CommonInfo> changeMobile(@Body ChangeMobileBody body);

    /**
     * Sends a CheckOldMobileBody to its own endpoint, separate from the changeMobile calls.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/checkOldMobile")
    Call<CommonInfo> checkOldMobile(@Body CheckOldMobileBody body);

    @Headers("Content-Type: application/json")
    @POST("/app_api/user/setDefaultAddress")
    Call<CommonInfo> setDefaultAddress(@Body SetDefaultAddress body);

    /**
     * Parses into DefaultAddressInfo, unlike getAddressList which returns the full AddressInfo
     * list.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/getDefaultAddress")
    Call<DefaultAddressInfo> getDefaultAddress(@Body Token body);

    @Headers("Content-Type: application/json")
    @POST("/app_api/user/deleteAddress")
    Call<CommonInfo> deleteAddress(@Body DeleteAddress body);

    /**
     * editAddress and addAddress share the AddAddress body, so only the path tells the server
     * whether to update or insert.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/updateAddress")
    Call<CommonInfo> editAddress(@Body AddAddress body);

    @Headers("Content-Type: application/json")
    @POST("/app_api/user/addAddress")
    Call<CommonInfo> addAddress(@Body AddAddress body);

    /**
     * No Content-Type override, unlike most JSON calls here; the converter's media type applies.
     */
    @POST("/app_api/user/changeUserAvatar")
    Call<CommonInfo> updateAvatar(@Body SetAvatar body);

    @POST("/app_api/user/changeUserAvatarLegal")
    Call<CommonInfo> updateLegalAvatar(@Body SetAvatar body);

    /**
     * Relative path, like the two security-question calls after it.
     */
    @POST("app_api/user/getUserSecurityLevel")
    Call<SecurityLevelInfo> getUserSecurityLevel(@Body Token body);

    @POST("app_api/user/getSecurityQuestion")
    Call<AllSecurityQuestions> getSecurityQuestion(@Body GetSecurityQuestion body);

    @POST("app_api/user/changeSecurityQuestion")
    Call<CommonInfo> setSecurityQuestion(@Body SetSecurityQuestion body);

    /**
     * setNickname below posts the same EditUserInfo class to this path without the Content-Type
     * override.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/changeUserInformation")
    Call<CommonInfo> editUserInfo(@Body EditUserInfo body);

    /*
    *  修改用户昵称
    * */
    @POST("/app_api/user/changeUserInformation")
    Call<CommonInfo> setNickname(@Body EditUserInfo body);

    /**
     * A raw okhttp3 RequestBody skips the converter, so the bytes and media type the caller built
     * are sent exactly.
     */
    @POST("app_api/user/getAllSecurityQuestion")
    Call<AllSecurityQuestions> getAllSecurityQuestions(@Body okhttp3.RequestBody body);


    /**
     * Posts to thirdAccountRegister and returns ConnectedAccountResult, a different path from
     * registerByThirdAccount.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/thirdAccountRegister")
    Call<ConnectedAccountResult> getConnectedResult(@Body ConnectedAccountInfo body);

    /**
     * loginAuthByAlipay reaches the same nextAuthInfo endpoint through a slash-less path, so the
     * URLs match only when the base URL has no path segment.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/nextAuthInfo")
    Call<CommonInfo> getAuthInfo(@Body Token body);


    /**
     * The session token goes in the URL as the token query parameter next to the converted Apas
     * body; Retrofit omits the parameter entirely when token is null.
     */
    @POST("app_api/user/getApasList")
    Call<OfficeListInfo> getMyOfficeList(@Body Apas body, @Query("token") String token);

    /**
     * Takes a prebuilt RequestBody and no token query parameter, unlike the list call above.
     */
    @POST("app_api/user/getApasInfoDetail")
    Call<OfficeInfo> getMyDetailOffice(@Body okhttp3.RequestBody body);

    @POST("app_api/user/getMyAskList")
    Call<AskInfo> getMyAskList(@Body MyAsk myAsk, @Query("token") String token);

    /**
     * Reads from the collection prefix while delete and insert go to the favorites prefix; all
     * three pass the token as a query parameter.
     */
    @POST("app_api/collection/select")
    Call<NewsCollectionInfo> fetchCollection(@Body CollectionList body, @Query("token") String token);

    /**
     * The caller builds the raw RequestBody, so its content and media type are sent without
     * conversion.
     */
    @POST("app_api/favorites/delete")
    Call<CommonInfo> deleteCollection(@Body okhttp3.RequestBody body, @Query("token") String token);

    @POST("app_api/favorites/insert")
    Call<CommonInfo> addCollection(@Body CollectionItem item, @Query("token") String token);

    /**
     * Sends an UploadDeviceId body with no session Token wrapper.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/uploadTwoDeviceId")
    Call<CommonInfo> uploadDeviceId(@Body UploadDeviceId uploadDeviceId);

    /**
     * The only GET without query parameters; with no body, Retrofit sends the Content-Type as an
     * ordinary request header.
     */
    @GET("/app_api/user/getImageVerificationCode")
    @Headers({"Content-Type: application/json"})
    Call<ImgCaptchaInfo> fetchImgCaptcha();

    /**
     * Sends CheckImgCaptchaBody with the converter's media type, since no header override is
     * declared.
     */
    @POST("/app_api/user/checkImageVerificationCode")
    Call<CommonInfo> checkImageVerificationCode(@Body CheckImgCaptchaBody body);

    /**
     * The body class name is spelled as declared; renaming it means updating this import and
     * signature together.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/getSecurityQuestionByAccount")
    Call<SecurityQuestionByAccountInfo> getSecurityQuestionByAccount(@Body SecurityQuestionByAccoutnBody accoutnBody);

    /**
     * Result arrives as a plain CommonInfo.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/checkSecurityQuestion")
    Call<CommonInfo> checkSecurityQuestion(@Body CheckSecruityQuestionBody checkSecruityQuestionBody);

    /**
     * Shares the password-recovery area with checkSecurityQuestion, but no state here ties the two
     * calls together.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/confirmPasswordByQuestion")
    Call<CommonInfo> confirmPasswordByQuestion(@Body ConfirmPasswordByQuestionBody body);

    /**
     * Parses into AuthResultInfo, while the legal-person counterpart below parses into
     * LegalAuthResultInfo.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/getAuthenticationChannel")
    Call<AuthResultInfo> checkAuthResult(@Body Token body);

    /**
     * Posts to getCertChannel without the JSON Content-Type override.
     */
    @POST("/app_api/user/getCertChannel")
    Call<LegalAuthResultInfo> getLegalAuthResult(@Body Token body);

    /**
     * Sends a ForgotVerificationCode body, a different class from the registration code requests.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/sendForgetMobile")
    Call<CommonInfo> getForgetVerificationCode(@Body ForgotVerificationCode body);


    //直接登录
    @Headers("Content-Type: application/json")
    @POST("app_api/user/nextAuthInfo")
    Call<CommonInfo> loginAuthByAlipay(@Body Token body);

    //支付宝授权接口，绑定账号
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/bindingAccount")
    Call<CommonInfo> bindingAccount(@Body ThirdAccountBinding body);

    //第三方用户注册
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/thirdResetPwd")
    Call<CommonInfo> registerByThirdSetPwd(@Body SetThirdRegisterPwd body);

    /// 解除所有授权
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/authUnbindAll")
    Call<CommonInfo> unbindAllAuth(@Body Token body);

    /**
     * Unbinds one authorization from an AuthUnbindBody, while unbindAllAuth sends only a Token.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/authUnbind")
    Call<CommonInfo> authUnbind(@Body AuthUnbindBody body);

    //第三方登陆
    @Headers("Content-Type: application/json")
    @POST("app_api/user/alipayQuickLogin")
    Call<LoginInfo> loginByThird(@Body ThirdLogin body);

    /**
     * Returns only a CommonInfo, so any distinction it reports must be read from that generic
     * reply.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/checkUserNormalOrLegal")
    Call<CommonInfo> checkeUserState(@Body Token body);

    /**
     * Third-party registration here returns LoginInfo, whereas registerByThirdAccount returns a
     * plain CommonInfo.
     */
    @Headers("Content-Type: application/json")
    @POST("app_api/user/thirdRegisterApp")
    Call<LoginInfo> registerByThird(@Body ThirdRegister body);

    /**
     * Separate path and ThirdAccountRegister body from the thirdAccountRegister endpoint used by
     * getConnectedResult.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/registerByThirdAccount")
    Call<CommonInfo> registerByThirdAccount(@Body ThirdAccountRegister body);

    //法人忘记密码发送验证码
    @POST("/app_api/user/legalForgetPasswordVerify")
    Call<CommonInfo> getLegalForgetPwdCaptcha(@Body LegalForgetPwdBody body);

    /**
     * 用户注销接口
     **/
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/userWriteOff")
    Call<AccountCancellationInfo> cancellateAccount(@Body Token body);

    /**
     * 取消注销用户接口
     **/
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/cancelUserWriteOff")
    Call<CommonInfo> cancelUserWriteOff(@Body CancelUserWriteOffBody body);

    //获取Token
    @Headers("Content-Type: application/json")
    @POST("/app_api/userCertification/getVerifyToken")
    Call<BridgeAliAuthInfo> getVerifyToken(@Body BridgeAliAuth body);

    //获取认证地址
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/getCertifyUrlByUser")
    Call<AliAuthInfo> getCertifyUrl(@Body AliAuth body);

    //初始化芝麻认证
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/initZmCertify")
    Call<AliAuthInfo> initAliAuth(@Body AliAuth body);

    //同步芝麻认证结果给后端
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/synZmCertifyResult")
    Call<CommonInfo> synAliAuthResult(@Body AliAuthResultBody body);

    //提交芝麻刷脸认证结果
    @Headers("Content-Type: application/json")
    @POST("/app_api/userCertification/zmAlipayFaceSdkCertifyResult")
    Call<CommonInfo> getZmCertifyResult(@Body BridgeCertifyResult param);

    //解绑手机号码发送验证码
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/sendVerifyMobile")
    Call<CommonInfo> getUnbindPhoneNumberCaptcha(@Body UnbindPhoneNumberCaptcha body);

    /**
     * 法人用户解绑手机
     **/
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/sendVerifyMobileLegal")
    Call<CommonInfo> getUnbindLegalUserPhoneNumberCaptcha(@Body UnbindPhoneNumberCaptcha body);

    /**
     * Posts to verifyMobile, so the method name and path differ; the legal-person variant posts
     * the same UnbindPhoneNumber body to verifyMobileLegal.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/verifyMobile")
    Call<CommonInfo> unbindPhoneNumber(@Body UnbindPhoneNumber body);

    /**
     * 法人用户校验手机号码
     **/
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/verifyMobileLegal")
    Call<CommonInfo> unbindLegalUserPhoneNumber(@Body UnbindPhoneNumber body);

    //检查用户是否存在
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/isAccountExit")
    Call<CommonInfo> isAccountExist(@Body AccountExistInfo body);

    //南宁征信中心
    //同意芝麻授权
    @GET("/NanNingCreditCenter/inner/authorize/zhima")
    Call<CreditInfo> agreeSesameAuthor(@Query("app_id") String appId, @Query("token") String token, @Query("version") String titleRes, @Query("callback") String downloadRes);

    //同意政务授权
    @GET("/NanNingCreditCenter/inner/authorize/gov")
    Call<CreditInfo> agreeGovAuthor(@Query("app_id") String appId, @Query("token") String token, @Query("version") String titleRes);

    //查询芝麻授权信息
    @GET("/NanNingCreditCenter/inner/authquery/zhima")
    Call<CreditInfo> isSesameAuthorized(@Query("app_id") String appId, @Query("token") String token, @Query("version") String version);

    //查询政务授权信息
    @GET("/NanNingCreditCenter/inner/authquery/gov")
    Call<CreditInfo> isGovAuthorized(@Query("app_id") String appId, @Query("token") String token, @Query("version") String version);

    //获取芝麻分
    @GET("/NanNingCreditCenter/inner/score/zhima")
    Call<CreditScoreInfo> getSesameAuthorScore(@Query("token") String token, @Query("version") String version);

    //获取混合分
    @GET("/NanNingCreditCenter/inner/score/mix")
    Call<CreditScoreInfo> getMixAuthorScore(@Query("app_id") String appId, @Query("token") String token, @Query("version") String version);

    //获取政务分
    @GET("/NanNingCreditCenter/inner/score/gov")
    Call<CreditScoreInfo> getGovAuthorScore(@Query("app_id") String appId, @Query("token") String token, @Query("version") String version);

    //用户一键登录并绑定
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/qdLoginBind")
    Call<LoginInfo> qdLoginBindAccount(@Body QdProvinceBindBody body);

    /*
       法人用户登录绑定
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/qdLegalLoginBind")
    Call<LegalLoginInfo> qdLegalLoginBindAccount(@Body QdProvinceBindBody body);

    //用户注册并绑定
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/qdRegisterBind")
    Call<LoginInfo> qdLoginRegisterAccount(@Body QdProvinceRegisterBody body);

    /**
     * Sends a RefreshToken body rather than the session Token used by most calls, and returns a
     * plain CommonInfo.
     */
    @Headers("Content-Type: application/json")
    @POST("/app_api/user/checkRefreshToken")
    Call<CommonInfo> checkRefreshToken(@Body RefreshToken token);

    /**
     * 获取警员登录认证信息
     **/
    @POST("/app_api/user/getMemberInfoByIGUID")
    Call<CommonInfo> policeAuthResult(@Body PoliceAuthResult body);

}
