/*
 * Declares the account operations of the data engine: password, SMS and third-party login,
 * registration and password recovery, addresses, profile edits, identity and credit checks, phone
 * and email binding, collections and security questions, most with a separate "legal" variant.
 * Every method returns void and passes its outcome to the callback argument, typed by the bean it
 * carries, so callers read results only there. Request data goes in as typed body objects, or as a
 * raw OkHttp RequestBody or MultipartBody, a string Map, or plain strings. Many body types are
 * shared by several methods, so a field added for one call is carried by all of them.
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
import com.midanor.dtdataengine.info.ParamInfo;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Callers depend only on these signatures; the callback's type argument fixes which bean class the
 * result is delivered as, so changing it breaks every implementation and caller of that method.
 */
public interface UserData {

    /**
     * Takes the same UserLogin body as legalPersonLogin but delivers LoginInfo instead of
     * LegalLoginInfo, so which account kind is logged in depends on which method is called, not on
     * the body.
     */
    void login(UserLogin userLogin, IRequestCallback<LoginInfo> callback);

    /**
     * Identifies the account only through the Token, and is the only method here whose result
     * arrives as AccountCancellationInfo.
     */
    void cancellateAccount(Token token, IRequestCallback<AccountCancellationInfo> callback);

    /**
     * Both loginByThird and registerByThird deliver a full LoginInfo, whereas
     * registerByThirdAccount, registerByThirdSetPwd and bindingThirdAccount deliver only a
     * CommonInfo.
     */
    void loginByThird(ThirdLogin thirdLogin, IRequestCallback<LoginInfo> callback);

    void registerByThird(ThirdRegister thirdRegister, IRequestCallback<LoginInfo> callback);

    void checkUserState(Token token, IRequestCallback<CommonInfo> callback);

    void registerByThirdAccount(ThirdAccountRegister thirdAccountRegister, IRequestCallback<CommonInfo> callback);

    void registerByThirdSetPwd(SetThirdRegisterPwd setThirdRegisterPwd, IRequestCallback<CommonInfo> callback);

    void bindingThirdAccount(ThirdAccountBinding thirdAccountBinding, IRequestCallback<CommonInfo> callback);

    /**
     * One SmsLoginBody type feeds sendSmsLoginCaptcha, smsLogin and legalSmsLogin; sending the
     * captcha yields only a CommonInfo, while the two logins yield login beans.
     */
    void sendSmsLoginCaptcha(SmsLoginBody smsLoginBody, IRequestCallback<CommonInfo> callback);

    void smsLogin(SmsLoginBody smsLoginBody, IRequestCallback<LoginInfo> callback);

    /**
     * Same body as smsLogin; only the callback type differs, delivering LegalLoginInfo.
     */
    void legalSmsLogin(SmsLoginBody smsLoginBody, IRequestCallback<LegalLoginInfo> callback);

    /**
     * qdLoginBindAccount and qdLegalLoginBindAccount share QdProvinceBindBody and differ only in
     * the login bean delivered; qdLoginRegisterAccount has its own body type.
     */
    void qdLoginBindAccount(QdProvinceBindBody bindBody, IRequestCallback<LoginInfo> callback);

    void qdLoginRegisterAccount(QdProvinceRegisterBody registerBody, IRequestCallback<LoginInfo> callback);

    void qdLegalLoginBindAccount(QdProvinceBindBody bindBody, IRequestCallback<LegalLoginInfo> callback);

    /**
     * No request data is passed at all; the callback is the only argument.
     */
    void fetchImgCaptcha(IRequestCallback<ImgCaptchaInfo> callback);

    //获取注册验证码
    void getRegistrationVerificationCode(VerificationCode verificationCode, IRequestCallback<CommonInfo> callback);

    //校验图形验证码接口
    void checkImgCaptcha(CheckImgCaptchaBody checkImgCaptchaBody, IRequestCallback<CommonInfo> callback);

    //第一步注册
    void verifyOfFirstStepRegistration(FirstStepRegistration firstStepRegistration, IRequestCallback<CommonInfo> callback);

    /**
     * Reuses the FirstStepRegistration body of verifyOfFirstStepRegistration, so both flows send
     * the same fields.
     */
    void verifyOfFirstStepForget(FirstStepRegistration firstStepRegistration, IRequestCallback<CommonInfo> callback);

    //第二步注册
    void verifyOfSecondStepRegistration(SecondStepRegistration secondStepRegistration, IRequestCallback<CommonInfo> callback);

    //忘记密码图形验证
    void authForgotPwdCaptcha(AuthForgotPwdCaptcha authForgotPwdCaptcha, IRequestCallback<CommonInfo> callback);

    //获取忘记密码验证码
    void getForgotVerificationCode(ForgotVerificationCode forgotVerificationCode, IRequestCallback<CommonInfo> callback);

    //重置密码接口
    void resetPassword(ResetPwd mResetPwd, IRequestCallback<CommonInfo> callback);

    //修改密码
    void editPwd(EditPwd editPwd, IRequestCallback<CommonInfo> callback);

    /**
     * Shares the EditPwd body with editPwd; the two differ only in name.
     */
    void editLegalPersonPwd(EditPwd editPwd, IRequestCallback<CommonInfo> callback);

    //退出登录
    void loginOut(Token token, IRequestCallback<CommonInfo> callback);

    /**
     * Same Token-only signature as loginOut.
     */
    void legalLoginOut(Token token, IRequestCallback<CommonInfo> callback);

    //添加地址
    void addAddress(AddAddress addAddress, IRequestCallback<CommonInfo> callback);

    //修改地址
    void editAddress(AddAddress addAddress, IRequestCallback<CommonInfo> callback);

    //设置默认地址
    void setDefaultAddress(SetDefaultAddress defaultAddress, IRequestCallback<CommonInfo> callback);

    //删除地址
    void deleteAddress(DeleteAddress deleteAddress, IRequestCallback<CommonInfo> callback);

    //查询收货地址
    void getAddress(Token token, IRequestCallback<AddressInfo> callback);

    //获取默认地址
    void getDefaultAddress(Token token, IRequestCallback<DefaultAddressInfo> callback);

    /**
     * LegalForgetPwdBody is used by this method alone.
     */
    void getLegalForgetPwdCaptcha(LegalForgetPwdBody legalForgetPwdBody, IRequestCallback<CommonInfo> callback);

    void legalAuth(LegalAuthBody legalAuthBody, IRequestCallback<CommonInfo> callback);

    /**
     * Takes the same VerificationCode body as getRegistrationVerificationCode.
     */
    void getLegalRegisterCaptcha(VerificationCode verificationCode, IRequestCallback<CommonInfo> callback);

    /**
     * LegalRegisterBody is shared by seven methods: this one, getSmsCaptcha, verifySmsCaptcha,
     * upgradeNormalToLegal, saveLegalInfo, legalRegister and legalSetForgetPwd, so its fields must
     * serve each of them.
     */
    void verifyLegalRegisterCaptcha(LegalRegisterBody body, IRequestCallback<CommonInfo> callback);

    void getSmsCaptcha(LegalRegisterBody body, IRequestCallback<CommonInfo> callback);

    void verifySmsCaptcha(LegalRegisterBody body, IRequestCallback<CommonInfo> callback);

    void upgradeNormalToLegal(LegalRegisterBody body, IRequestCallback<CommonInfo> callback);

    /**
     * Takes a raw OkHttp RequestBody, so the caller must build the content and its media type
     * itself; nothing here checks the fields.
     */
    void getMyDetailOffice(RequestBody id, IRequestCallback<OfficeInfo> callback);

    /**
     * The only method delivering BridgeAliAuthInfo.
     */
    void getVerifyToken(BridgeAliAuth bridgeAliAuth, IRequestCallback<BridgeAliAuthInfo> callback);

    /**
     * Shares the BridgeCertifyResult body with getCertifyResult.
     */
    void getZmCertifyResult(BridgeCertifyResult bridgeCertifyResult, IRequestCallback<CommonInfo> callback);

    /**
     * Takes a string map instead of a body type, so key names and values are not checked at
     * compile time.
     */
    void fetchRegisterByThirdCaptcha(Map<String, String> pick, IRequestCallback<CommonInfo> callback);

    void saveLegalInfo(LegalRegisterBody body, IRequestCallback<CommonInfo> callback);

    void bindLegalUserEmail(BindEmail bindEmail, IRequestCallback<CommonInfo> callback);

    /**
     * Like getBindEmailCaptcha, delivers EmailVerificationCodeInfo instead of CommonInfo, and
     * takes the same BindEmailCaptcha body.
     */
    void getBindLegalUserEmailCaptcha(BindEmailCaptcha bindEmailCaptcha, IRequestCallback<EmailVerificationCodeInfo> callback);

    /**
     * Uses ChangeMobileBody, the same type as changeMobile, not the BindPhoneNumber body that
     * bindPhoneNumber takes.
     */
    void bindLegalUserPhoneNumber(ChangeMobileBody changeMobileBody, IRequestCallback<CommonInfo> callback);

    /**
     * BindPhoneNumberCaptcha is shared with getBindPhoneNumberCaptcha and sendVerifyChangeMobile.
     */
    void getBindLegalUserPhoneNumberCaptcha(BindPhoneNumberCaptcha bindPhoneNumberCaptcha, IRequestCallback<CommonInfo> callback);

    void getUnbindLegalUserPhoneNumberCaptcha(UnbindPhoneNumberCaptcha unbindPhoneNumberCaptcha, IRequestCallback<CommonInfo> callback);

    /**
     * The UnbindPhoneNumber body is shared with unbindPhoneNumber, just as
     * UnbindPhoneNumberCaptcha is shared by the two captcha requests.
     */
    void unbindLegalUserPhoneNumber(UnbindPhoneNumber unbindPhoneNumber, IRequestCallback<CommonInfo> callback);

    void unbindPhoneNumber(UnbindPhoneNumber unbindPhoneNumber, IRequestCallback<CommonInfo> callback);

    void getUnbindPhoneNumberCaptcha(UnbindPhoneNumberCaptcha unbindPhoneNumberCaptcha, IRequestCallback<CommonInfo> callback);

    /**
     * Same UserLogin body as login, delivering LegalLoginInfo.
     */
    void legalPersonLogin(UserLogin userLogin, IRequestCallback<LegalLoginInfo> callback);

    /**
     * getCertifyUrl and initAliAuth take the same AliAuth body and both deliver AliAuthInfo.
     */
    void getCertifyUrl(AliAuth aliAuth, IRequestCallback<AliAuthInfo> callback);

    void initAliAuth(AliAuth aliAuth, IRequestCallback<AliAuthInfo> callback);

    void getCertifyResult(BridgeCertifyResult bridgeCertifyResult, IRequestCallback<CommonInfo> callback);

    /**
     * Takes an AuthUnbindBody, while unbindAllAuth below needs only the Token.
     */
    void authUnbind(AuthUnbindBody authUnbindBody, IRequestCallback<CommonInfo> callback);

    void unbindAllAuth(Token token, IRequestCallback<CommonInfo> callback);

    void cancelUserWriteOff(CancelUserWriteOffBody cancelUserWriteOffBody, IRequestCallback<CommonInfo> callback);

    /**
     * Takes a ParamInfo instead of an IRequestCallback. So do getUserSecurityLevel,
     * getLegalPersonInfo, getLegalAuthResult, getUserInfo, fetchCollection and
     * checkAuthResultWithCache, so a callback written for the other methods does not fit here as
     * declared.
     */
    void getPersonInfo(Token token, ParamInfo<PersonalSettingInfo> callback);

    void getUserSecurityLevel(Token token, ParamInfo<SecurityLevelInfo> callback);

    void getLegalPersonInfo(Token token, ParamInfo<LegalPersonalInfo> callback);

    void getLegalAuthResult(Token token, ParamInfo<LegalAuthResultInfo> callback);

    void getUserInfo(Token token, ParamInfo<UserInfo> callback);

    /**
     * The caller assembles the OkHttp MultipartBody, parts and all; only a CommonInfo comes back.
     */
    void uploadImg(MultipartBody multipartBody, IRequestCallback<CommonInfo> callback);

    void drivingIdentity(DrivingAuth drivingAuth, IRequestCallback<CommonInfo> callback);

    /**
     * updateAvatar and updateLegalAvatar share the SetAvatar body.
     */
    void updateAvatar(SetAvatar setAvatar, IRequestCallback<CommonInfo> callback);

    void updateLegalAvatar(SetAvatar setAvatar, IRequestCallback<CommonInfo> callback);

    void setName(SetName setName, IRequestCallback<CommonInfo> callback);

    /**
     * Shares the EditUserInfo body with editUserInfo.
     */
    void setNickname(EditUserInfo editNickname, IRequestCallback<CommonInfo> callback);

    void uploadGenderNationInfo(GenderNationInfo genderNationInfo, IRequestCallback<CommonInfo> callback);

    void editUserInfo(EditUserInfo editUserInfo, IRequestCallback<CommonInfo> callback);

    /**
     * The credit methods take plain strings instead of a body; most take idcard, name, authorAppId
     * in that order, and since all are String, a swapped argument still compiles.
     */
    void isGovAuthorized(String idcard, String name, String authorAppId, IRequestCallback<CreditInfo> callback);

    void isSesameAuthorized(String idcard, String name, String authorAppId, IRequestCallback<CreditInfo> callback);

    void agreeGovAuthor(String idcard, String name, String authorAppId, IRequestCallback<CreditInfo> callback);

    /**
     * Takes a fourth string, status, after authorAppId.
     */
    void agreeSesameAuthor(String idcard, String name, String authorAppId, String status, IRequestCallback<CreditInfo> callback);

    /**
     * Order here is idcard, authorAppId, name, unlike the other credit methods, so positional
     * arguments must follow this order.
     */
    void getGovAuthorScore(String idcard, String authorAppId, String name, IRequestCallback<CreditScoreInfo> callback);

    /**
     * Takes no authorAppId, only idcard and name.
     */
    void getSesameAuthorScore(String idcard, String name, IRequestCallback<CreditScoreInfo> callback);

    void getMixAuthorScore(String idcard, String name, String authorAppId, IRequestCallback<CreditScoreInfo> callback);

    void uploadDeviceId(UploadDeviceId uploadDeviceId, IRequestCallback<CommonInfo> callback);

    void sinIdentity(SinAuth sinAuth, IRequestCallback<CommonInfo> callback);

    void authByMohrss(MohrssAuth mohrssAuth, IRequestCallback<CommonInfo> callback);

    /**
     * Uses the BindPhoneNumber body, while the legal counterpart bindLegalUserPhoneNumber uses
     * ChangeMobileBody.
     */
    void bindPhoneNumber(BindPhoneNumber bindPhoneNumber, IRequestCallback<CommonInfo> callback);

    void getBindPhoneNumberCaptcha(BindPhoneNumberCaptcha bindPhoneNumberCaptcha, IRequestCallback<CommonInfo> callback);

    void fundIdentity(FundAuth fundAuth, IRequestCallback<CommonInfo> callback);

    void policeAuthResult(PoliceAuthResult policeAuthResult, IRequestCallback<CommonInfo> callback);

    void getBindEmailCaptcha(BindEmailCaptcha bindEmailCaptcha, IRequestCallback<EmailVerificationCodeInfo> callback);

    void bindEmail(BindEmail bindEmail, IRequestCallback<CommonInfo> callback);

    /**
     * The token string is passed beside the item, and its type puts no limit on its values.
     */
    void addCollection(CollectionItem collectionItem, String token, IRequestCallback<CommonInfo> callback);

    /**
     * The caller builds the RequestBody here too, and the token string travels beside it.
     */
    void deleteCollection(RequestBody body, String token, IRequestCallback<CommonInfo> callback);
    //查询账号是否存在
    void isAccountExist(AccountExistInfo accountExistInfo, IRequestCallback<CommonInfo> callback);
    //验证实名信息
    void aliPayNameAuth(AliPayNameAuth aliPayNameAuth, IRequestCallback<CommonInfo> callback);

    //刷新TokenByRefreshToken
    void checkRefreshToken(RefreshToken refreshToken, IRequestCallback<CommonInfo> callback);

    void legalRegister(LegalRegisterBody legalRegisterBody, IRequestCallback<CommonInfo> callback);

    /**
     * Same LegalRegisterBody as legalRegister; only the method chosen tells the two requests
     * apart.
     */
    void legalSetForgetPwd(LegalRegisterBody legalRegisterBody, IRequestCallback<CommonInfo> callback);

    /**
     * normalAuth and authIdentity take the same AuthIdentity body and deliver CommonInfo.
     */
    void normalAuth(AuthIdentity authIdentity, IRequestCallback<CommonInfo> callback);

    void authIdentity(AuthIdentity authIdentity, IRequestCallback<CommonInfo> callback);

    void authCodeAndIdNumber(AuthForPwdIdentity authForPwdIdentity, IRequestCallback<CommonInfo> callback);

    /**
     * Setting and checking security questions use different body types, SetSecurityQuestion and
     * CheckSecruityQuestionBody.
     */
    void setSecurityQuestion(SetSecurityQuestion setSecurityQuestion, IRequestCallback<CommonInfo> callback);

    void checkSecurityQuestion(CheckSecruityQuestionBody checkSecruityQuestionBody, IRequestCallback<CommonInfo> callback);

    void changeMobile(ChangeMobileBody changeMobileBody, IRequestCallback<CommonInfo> callback);

    void getAuthInfo(Token token, IRequestCallback<CommonInfo> callback);

    /**
     * Takes a raw RequestBody, yet delivers the same AllSecurityQuestions bean as
     * getSecurityQuestion, which takes a typed GetSecurityQuestion body.
     */
    void getAllSecurityQuestions(RequestBody body, IRequestCallback<AllSecurityQuestions> callback);

    /**
     * The token goes as a separate string, not inside the MyAsk body.
     */
    void getMyAskList(MyAsk body, String token, IRequestCallback<AskInfo> callback);

    /**
     * The token goes as a separate string, and the callback is a ParamInfo.
     */
    void fetchCollection(CollectionList collectionList, String token, ParamInfo<NewsCollectionInfo> callback);

    /**
     * The token goes separately.
     */
    void getMyOfficeList(Apas apas, String token, IRequestCallback<OfficeListInfo> callback);

    void getSecurityQuestion(GetSecurityQuestion getSecurityQuestion, IRequestCallback<AllSecurityQuestions> callback);

    /**
     * checkPersonAuthResult and sendCertifyResult share the Param body type.
     */
    void checkPersonAuthResult(Param params, IRequestCallback<CommonInfo> callback);

    void sendCertifyResult(Param params, IRequestCallback<CommonInfo> callback);

    void loginAuthByAlipay(Token token, IRequestCallback<CommonInfo> callback);

    void synAliAuthResult(AliAuthResultBody body, IRequestCallback<CommonInfo> callback);

    /**
     * Same Token argument as checkAuthResultWithCache; the two differ in callback type,
     * IRequestCallback here and ParamInfo there, both carrying AuthResultInfo.
     */
    void checkAuthResult(Token token, IRequestCallback<AuthResultInfo> callback);

    void checkAuthResultWithCache(Token token, ParamInfo<AuthResultInfo> callback);

    /**
     * The only method delivering ConnectedAccountResult.
     */
    void getConnectedResult(ConnectedAccountInfo accountInfo, IRequestCallback<ConnectedAccountResult> callback);

    /**
     * The only method delivering SecurityQuestionByAccountInfo.
     */
    void getSecurityQuestionByAccount(SecurityQuestionByAccoutnBody body, IRequestCallback<SecurityQuestionByAccountInfo> callback);

    void confirmPasswordByQuestion(ConfirmPasswordByQuestionBody body, IRequestCallback<CommonInfo> callback);

    void checkOldMobile(CheckOldMobileBody checkOldMobileBody, IRequestCallback<CommonInfo> callback);

    /**
     * Reuses the BindPhoneNumberCaptcha body of the phone-binding captcha requests.
     */
    void sendVerifyChangeMobile(BindPhoneNumberCaptcha bindPhoneNumberCaptcha, IRequestCallback<CommonInfo> callback);
}
