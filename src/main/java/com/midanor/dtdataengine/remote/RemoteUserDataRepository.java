/*
 * Turns user-account operations into asynchronous HTTP calls and maps each reply onto an
 * IRequestCallback, which gets either onFetchSuccess with the parsed body or onFetchFail with an
 * ErrorMessage. Every public method builds a Retrofit Call from a service obtained through
 * RetrofitUtil (user, intend or credit), enqueues it, and decides in onResponse whether the reply
 * counts as success: usually a non-null body whose isSuccess() is true, with some methods also
 * accepting specific result codes. A null body becomes the fixed message "业务繁忙，请稍后再试！" ("busy,
 * please try again later"), and transport failures become text from the inherited
 * getHttpExceptionErrorDetail. Methods taking a ParamInfo may first hand it to
 * DataRepository.sLocalDataRepository when isCache() is true, then still go to the network and
 * write successful bodies through the inherited setCacheData under paramInfo.getId(). The class
 * keeps no fields, so calls share no state here and can be issued in any order.
 */
package com.midanor.dtdataengine.remote;

import com.midanor.dtdataengine.DataRepository;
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
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.inter.UserData;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtdataengine.utils.RetrofitUtil;
import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteUserDataRepository extends BaseDataRepository implements UserData {

    /**
     * Builds a fresh Callback for CommonInfo replies that need no special result codes, capturing
     * the caller's IRequestCallback so each request reports to its own listener. It is used by the
     * phone and email binding shortcuts, the collection methods and setSecurityQuestion, so
     * changing the success test here changes all of them together, while methods with inline
     * callbacks keep their own rules.
     */
    private Callback<CommonInfo> getCommonCallback(IRequestCallback<CommonInfo> callback) {
        return new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                // Retrofit reports every HTTP status to onResponse, but for a non-2xx status
                // body() is null; for example an HTTP 500 fails this test and falls through to the
                // fixed busy message rather than a server-supplied detail.
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    // The null check picks the message source: a parsed but unsuccessful body
                    // contributes its own getErrorDetail(), and only a missing body yields the
                    // fixed text, so no NullPointerException is possible here.
                    callback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                // Reached when no HTTP response was obtained at all, such as a timeout, a lost
                // connection or a body that could not be converted; the inherited helper turns the
                // Throwable into display text.
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        };
    }

    /**
     * Password login for ordinary users. Unlike the plain methods, two extra result codes, 220 and
     * 10000010, are delivered to onFetchSuccess even though isSuccess() is false, so the caller's
     * success handler receives those bodies too and has to read getResultCode() to tell them apart
     * from a true success.
     */
    @Override
    public void login(UserLogin userLogin, final IRequestCallback<LoginInfo> requestCallback) {
        RetrofitUtil.getUserService().login(userLogin).enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                // The ordinary success test runs first, so a body that reports isSuccess() is
                // delivered here no matter what its result code holds.
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && (response.body().getResultCode() == 220 || response.body().getResultCode() == 10000010)) {
                    // Only reached when isSuccess() is false and the code is 220 or 10000010; for
                    // example a body with code 220 arrives here and goes to onFetchSuccess, while
                    // code 221 would skip to the failure branch below.
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    // Any other result code, or a missing body, ends here; the server's detail
                    // text is shown when a body exists, otherwise the fixed busy message.
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                // Network-level errors never carry a result code, so the 220 and 10000010
                // exceptions above cannot apply to them and they always fail.
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    public void loginTicket(UserLogin userLogin, final IRequestCallback<LoginInfo> requestCallback) {
        RetrofitUtil.getUserService().loginTicket(userLogin).enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && (response.body().getResultCode() == 220
                        || response.body().getResultCode() == 10000010)) {
                    // Same two extra codes as login; a body with isSuccess() false and code
                    // 10000010 is handed over as a success.
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    // Falls back to the fixed text only when no body was parsed, as for any
                    // non-2xx HTTP status.
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Login for legal-person accounts, returning LegalLoginInfo. It accepts one more extra code
     * than login: 10000010, 220 and also 1911 all go to onFetchSuccess when isSuccess() is false,
     * so the legal-person flow receives a wider set of non-success bodies on its success path.
     */
    @Override
    public void legalPersonLogin(UserLogin userLogin, final IRequestCallback<LegalLoginInfo> requestCallback) {
        RetrofitUtil.getUserService().legalPersonLogin(userLogin).enqueue(new Callback<LegalLoginInfo>() {
            @Override
            public void onResponse(Call<LegalLoginInfo> call, Response<LegalLoginInfo> response) {
                // The isSuccess() check comes first; the extra codes are only consulted for bodies
                // that did not report success.
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && (response.body().getResultCode() == 10000010
                        || response.body().getResultCode() == 220
                        || response.body().getResultCode() == 1911)) {
                    // For example, a body with code 1911 reaches this line and is treated as
                    // success here, whereas the same code returned to login would go to
                    // onFetchFail.
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    // Every other code, and a missing body, becomes an ErrorMessage built from the
                    // body's detail or the fixed busy text.
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<LegalLoginInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    public void legalPersonLoginTicket(UserLogin userLogin, final IRequestCallback<LegalLoginInfo> requestCallback) {
        RetrofitUtil.getUserService().legalPersonLoginTicket(userLogin).enqueue(new Callback<LegalLoginInfo>() {
            @Override
            public void onResponse(Call<LegalLoginInfo> call, Response<LegalLoginInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && (response.body().getResultCode() == 10000010
                        || response.body().getResultCode() == 220
                        || response.body().getResultCode() == 1911)) {
                    // Code 1911 is accepted here as in legalPersonLogin, so both legal-person
                    // entry points behave the same for that code.
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<LegalLoginInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Logs out an ordinary user by posting the Token body; only isSuccess() counts, so any
     * non-success code, however the server uses it, reaches the caller as onFetchFail.
     */
    @Override
    public void loginOut(Token token, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().loginOut(token).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                // No local state is cleared here; this method only relays the server's answer to
                // the callback.
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Reads a status from the intend service rather than the user service, passing the token as a
     * plain String instead of a Token body. The reply type is the generic BaseResp, and success
     * needs a non-null body with isSuccess().
     */
    public void getIntendOpenStatus(String token, IRequestCallback<BaseResp> requestCallback) {
        RetrofitUtil.getIntendService().getIntendOpenStatus(token).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    // Same message choice as elsewhere: server detail when a body was parsed,
                    // fixed busy text when body() is null.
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
     * Counterpart of getIntendOpenStatus that sends openStatus as given; no check is made here on
     * its value, so whatever the caller passes is forwarded and the server alone decides whether
     * it is acceptable.
     */
    public void setIntendOpenStatus(String token, String openStatus, IRequestCallback<BaseResp> requestCallback) {
        RetrofitUtil.getIntendService().setIntendOpenStatus(token, openStatus).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    // A rejected value arrives as an unsuccessful body, so the caller sees the
                    // server's own detail text rather than the fixed message.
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
     * Logout for legal-person accounts on its own endpoint; same plain success rule as loginOut.
     */
    @Override
    public void legalLoginOut(Token token, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().legalLoginOut(token).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Third-party login returning LoginInfo. Result code 40 is folded into the same condition as
     * isSuccess(), so a body with code 40 is reported through onFetchSuccess and the caller must
     * read the code to know which case it got.
     */
    @Override
    public void loginByThird(ThirdLogin thirdLogin, final IRequestCallback<LoginInfo> requestCallback) {
        RetrofitUtil.getUserService().loginByThird(thirdLogin).enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                // Because && binds before ||, this reads body non-null and (success or code 40);
                // for example code 40 with isSuccess() false passes, code 41 does not and fails
                // with its detail.
                if (response.body() != null && (response.body().isSuccess() || response.body().getResultCode() == 40)) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    // Also covers a null body, since the non-null guard above is outside the
                    // parenthesised alternatives.
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Posts a Token body to loginAuthByAlipay and reports with the plain rule: only a non-null
     * body with isSuccess() counts as success.
     */
    @Override
    public void loginAuthByAlipay(Token token, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().loginAuthByAlipay(token).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Forwards the caller's Map to the user service untouched; keys and values are not checked or
     * copied here, so whatever the caller put in the map is what the endpoint receives.
     */
    @Override
    public void fetchRegisterByThirdCaptcha(Map<String, String> map, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().fetchRegisterByThirdCaptcha(map).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    // A failed captcha request surfaces as the server's detail text, or the fixed
                    // busy message if there was no body.
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Third-party registration returning LoginInfo; unlike loginByThird, no extra result code is
     * accepted, so code 40 here would be a failure.
     */
    @Override
    public void registerByThird(ThirdRegister thirdRegister, final IRequestCallback<LoginInfo> requestCallback) {
        RetrofitUtil.getUserService().registerByThird(thirdRegister).enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Sets a password after third-party registration; plain success rule with a CommonInfo reply.
     */
    @Override
    public void registerByThirdSetPwd(SetThirdRegisterPwd setThirdRegisterPwd, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().registerByThirdSetPwd(setThirdRegisterPwd).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Requests a registration verification code. Result code 1904 is routed to onFetchSuccess
     * besides isSuccess(), so the caller's success handler gets that body too and needs
     * getResultCode() to distinguish it.
     */
    @Override
    public void getRegistrationVerificationCode(VerificationCode verificationCode, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().getRegistrationVerificationCode(verificationCode).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && response.body().getResultCode() == 1904) {
                    // Reached only for a non-success body with code 1904; any other code, for
                    // example 1905, drops to the failure branch.
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    // A null body, as with any non-2xx HTTP status, gives the fixed busy text.
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Verifies the first registration step. Nothing here enforces that this runs before
     * verifyOfSecondStepRegistration; each call is independent and any ordering is up to the
     * caller and the server.
     */
    @Override
    public void verifyOfFirstStepRegistration(FirstStepRegistration firstStepRegistration, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().verifyOfFirstStepRegistration(firstStepRegistration).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Verifies the second registration step with a SecondStepRegistration body; plain success
     * rule, no extra codes.
     */
    @Override
    public void verifyOfSecondStepRegistration(SecondStepRegistration secondStepRegistration, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().verifyOfSecondStepRegistration(secondStepRegistration).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Reuses the FirstStepRegistration body type but posts to the forgot-password endpoint, so the
     * same fields serve both flows.
     */
    @Override
    public void verifyOfFirstStepForget(FirstStepRegistration firstStepRegistration, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().verifyOfFirstStepForget(firstStepRegistration).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Fetches user info with optional cache. When isCache() is true the local repository gets the
     * same ParamInfo first; the network request is then issued regardless, so caching adds a local
     * read but never replaces the remote call.
     */
    @Override
    public void getUserInfo(Token token, final ParamInfo<UserInfo> paramInfo) {
        // The local read is started before the call is enqueued, so any cached result it delivers
        // is not held back waiting for the network.
        if (paramInfo.isCache()) {
            DataRepository.sLocalDataRepository.fetchUserInfo(paramInfo);
        }
        // This request goes out whether or not the cache was consulted.
        RetrofitUtil.getUserService().getUserInfo(token).enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    // The caller is notified before the cache write, so the fresh data reaches the
                    // UI first.
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    // A null id means the caller did not ask for storage; the write is skipped
                    // instead of being stored under a null key.
                    if (paramInfo.getId() != null) {
                        // The body is serialised to a JSON string with a new Gson each time;
                        // checkAuthResultWithCache and several others pass the body object itself
                        // to setCacheData instead.
                        setCacheData(paramInfo.getId(), new Gson().toJson(response.body()));
                    }
                } else if (response.body() != null && response.body().getResultCode() == 3) {
                    // Result code 3 gets its own ErrorMessage built with a second argument of
                    // true, separating it from other failures; a body with code 3 and isSuccess()
                    // false ends here instead of in the generic branch.
                    paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(response.body().getErrorDetail(), true));
                } else {
                    // Other non-success codes and missing bodies produce a plain ErrorMessage, and
                    // nothing is cached for them.
                    paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                // Transport failure; any cached copy the local repository delivered earlier is
                // left as it was.
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Uploads a prepared MultipartBody unchanged; building the parts and their names is entirely
     * the caller's job.
     */
    @Override
    public void uploadImg(MultipartBody multipartBody, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().uploadImg(multipartBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Updates the avatar. Besides isSuccess(), a body with result code 0 is treated as success.
     */
    @Override
    public void updateAvatar(SetAvatar setAvatar, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().updateAvatar(setAvatar).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                // Operator precedence makes this (non-null and success) or (non-null and code 0);
                // each half guards body() itself, so a null body still fails safely. For example
                // isSuccess() false with code 0 goes to success.
                if (response.body() != null && response.body().isSuccess() || response.body() != null && response.body().getResultCode() == 0) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    // Any code other than 0 on an unsuccessful body, such as 5, fails with the
                    // server detail.
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Legal-person avatar update with the same success rule as updateAvatar, including result code
     * 0, on a separate endpoint.
     */
    @Override
    public void updateLegalAvatar(SetAvatar setAvatar, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().updateLegalAvatar(setAvatar).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess() || response.body() != null && response.body().getResultCode() == 0) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Sets the name from a SetName body; only isSuccess() counts, with no code-0 allowance unlike
     * setNickname.
     */
    @Override
    public void setName(SetName setName, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().setName(setName).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Sends an EditUserInfo body, the same type editUserInfo uses, to the nickname endpoint; like
     * updateAvatar it also treats result code 0 as success.
     */
    @Override
    public void setNickname(EditUserInfo editUserInfo, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().setNickname(editUserInfo).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                // Same two-part condition as updateAvatar: either half requires a non-null body,
                // so code 0 alone passes only when a body was parsed.
                if (response.body() != null && response.body().isSuccess() || response.body() != null && response.body().getResultCode() == 0) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });

    }

    /**
     * Interface name uses Forgot while the service method is getForgetVerificationCode; both refer
     * to this same request.
     */
    @Override
    public void getForgotVerificationCode(ForgotVerificationCode forgotVerificationCode, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().getForgetVerificationCode(forgotVerificationCode).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Resets the password through the resetPwd service method; plain success rule.
     */
    @Override
    public void resetPassword(ResetPwd resetPwd, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().resetPwd(resetPwd).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Delegates to getCommonCallback, so behaviour matches the inline CommonInfo methods: success
     * only on a non-null body with isSuccess().
     */
    @Override
    public void getUnbindPhoneNumberCaptcha(UnbindPhoneNumberCaptcha unbindPhoneNumberCaptcha, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getUserService().getUnbindPhoneNumberCaptcha(unbindPhoneNumberCaptcha).enqueue(getCommonCallback(iRequestCallback));
    }

    /**
     * Also uses the shared callback; the captcha from getUnbindPhoneNumberCaptcha is expected
     * inside the UnbindPhoneNumber body, but no link between the two calls is enforced here.
     */
    @Override
    public void unbindPhoneNumber(UnbindPhoneNumber unbindPhoneNumber, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getUserService().unbindPhoneNumber(unbindPhoneNumber).enqueue(getCommonCallback(iRequestCallback));
    }

    /**
     * Written out inline although it behaves like getCommonCallback, so a change to the shared
     * helper does not reach this method.
     */
    @Override
    public void getBindPhoneNumberCaptcha(BindPhoneNumberCaptcha bindPhoneNumberCaptcha, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().getBindPhoneNumberCaptcha(bindPhoneNumberCaptcha).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Inline callback with the plain rule; binds the phone number carried in the BindPhoneNumber
     * body.
     */
    @Override
    public void bindPhoneNumber(BindPhoneNumber bindPhoneNumber, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().bindPhoneNumber(bindPhoneNumber).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Returns EmailVerificationCodeInfo rather than CommonInfo, so getCommonCallback's
     * CommonInfo-typed callback cannot be reused here.
     */
    @Override
    public void getBindEmailCaptcha(BindEmailCaptcha bindEmailCaptcha, final IRequestCallback<EmailVerificationCodeInfo> requestCallback) {
        RetrofitUtil.getUserService().getBindEmailCaptcha(bindEmailCaptcha).enqueue(new Callback<EmailVerificationCodeInfo>() {
            @Override
            public void onResponse(Call<EmailVerificationCodeInfo> call, Response<EmailVerificationCodeInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<EmailVerificationCodeInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Legal-person counterpart of getBindEmailCaptcha; reuses BindEmailCaptcha but posts to
     * getLegalUserBindMailCaptcha.
     */
    @Override
    public void getBindLegalUserEmailCaptcha(BindEmailCaptcha bindEmailCaptcha, final IRequestCallback<EmailVerificationCodeInfo> requestCallback) {
        RetrofitUtil.getUserService().getLegalUserBindMailCaptcha(bindEmailCaptcha).enqueue(new Callback<EmailVerificationCodeInfo>() {
            @Override
            public void onResponse(Call<EmailVerificationCodeInfo> call, Response<EmailVerificationCodeInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<EmailVerificationCodeInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Binds an email for ordinary users; the legal-person version, bindLegalUserEmail, goes
     * through the shared callback instead.
     */
    @Override
    public void bindEmail(BindEmail bindEmail, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().bindEmail(bindEmail).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Delegates to getCommonCallback with the same BindEmail body type as bindEmail, sent to the
     * legal-person endpoint.
     */
    @Override
    public void bindLegalUserEmail(BindEmail bindEmail, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getUserService().bindLegalPersonEmail(bindEmail).enqueue(getCommonCallback(iRequestCallback));
    }

    /**
     * Legal-person captcha for unbinding a phone number, answered through the shared CommonInfo
     * callback.
     */
    @Override
    public void getUnbindLegalUserPhoneNumberCaptcha(UnbindPhoneNumberCaptcha unbindPhoneNumberCaptcha, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getUserService().getUnbindLegalUserPhoneNumberCaptcha(unbindPhoneNumberCaptcha).enqueue(getCommonCallback(iRequestCallback));
    }

    /**
     * Legal-person phone unbinding with the shared callback; same body type as unbindPhoneNumber.
     */
    @Override
    public void unbindLegalUserPhoneNumber(UnbindPhoneNumber unbindPhoneNumber, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getUserService().unbindLegalUserPhoneNumber(unbindPhoneNumber).enqueue(getCommonCallback(iRequestCallback));
    }

    /**
     * Legal-person captcha for binding a phone number, reusing BindPhoneNumberCaptcha.
     */
    @Override
    public void getBindLegalUserPhoneNumberCaptcha(BindPhoneNumberCaptcha bindPhoneNumberCaptcha, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getUserService().getBindLegalUserPhoneNumberCaptcha(bindPhoneNumberCaptcha).enqueue(getCommonCallback(iRequestCallback));
    }

    /**
     * Takes a ChangeMobileBody, the same type changeMobile uses, rather than BindPhoneNumber;
     * handled by the shared callback.
     */
    @Override
    public void bindLegalUserPhoneNumber(ChangeMobileBody changeMobileBody, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getUserService().bindLegalUserPhoneNumber(changeMobileBody).enqueue(getCommonCallback(iRequestCallback));
    }

    /**
     * Changes the password through the changePwd service method; result code 3 is split out with
     * the flagged ErrorMessage.
     */
    @Override
    public void editPwd(EditPwd editPwd, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().changePwd(editPwd).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && response.body().getResultCode() == 3) {
                    // Code 3 with isSuccess() false gets the extra true argument; all other
                    // failures fall to the plain message below.
                    requestCallback.onFetchFail(new ErrorMessage(response.body().getErrorDetail(), true));
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Legal-person password change. There is no code-3 branch here, so a body with code 3 becomes
     * a plain ErrorMessage without the true flag, unlike editPwd.
     */
    @Override
    public void editLegalPersonPwd(EditPwd editPwd, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().changeLegalPersonPwd(editPwd).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Edits user info; result code 3 is separated with the flagged ErrorMessage, as in editPwd.
     */
    @Override
    public void editUserInfo(EditUserInfo editUserInfo, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().editUserInfo(editUserInfo).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && response.body().getResultCode() == 3) {
                    // The flag is the only difference from the generic failure; the detail text is
                    // still taken from the body.
                    requestCallback.onFetchFail(new ErrorMessage(response.body().getErrorDetail(), true));
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Adds an address; code 3 gets the flagged ErrorMessage, other failures the plain one.
     */
    @Override
    public void addAddress(AddAddress addAddress, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().addAddress(addAddress).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && response.body().getResultCode() == 3) {
                    requestCallback.onFetchFail(new ErrorMessage(response.body().getErrorDetail(), true));
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Lists addresses via getAddressList with a Token body; code 3 is split out like the other
     * address calls.
     */
    @Override
    public void getAddress(Token token, final IRequestCallback<AddressInfo> requestCallback) {
        RetrofitUtil.getUserService().getAddressList(token).enqueue(new Callback<AddressInfo>() {
            @Override
            public void onResponse(Call<AddressInfo> call, Response<AddressInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && response.body().getResultCode() == 3) {
                    requestCallback.onFetchFail(new ErrorMessage(response.body().getErrorDetail(), true));
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<AddressInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Reads the default address with a Token body; same three-way branching as getAddress.
     */
    @Override
    public void getDefaultAddress(Token token, final IRequestCallback<DefaultAddressInfo> requestCallback) {
        RetrofitUtil.getUserService().getDefaultAddress(token).enqueue(new Callback<DefaultAddressInfo>() {
            @Override
            public void onResponse(Call<DefaultAddressInfo> call, Response<DefaultAddressInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && response.body().getResultCode() == 3) {
                    requestCallback.onFetchFail(new ErrorMessage(response.body().getErrorDetail(), true));
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<DefaultAddressInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Edits an address using the same AddAddress type as addAddress. There is no code-3 branch
     * here, so code 3 reaches the caller as a plain ErrorMessage, unlike addAddress,
     * setDefaultAddress and deleteAddress.
     */
    @Override
    public void editAddress(AddAddress addAddress, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().editAddress(addAddress).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Marks an address as default; code 3 uses the flagged ErrorMessage.
     */
    @Override
    public void setDefaultAddress(SetDefaultAddress setDefaultAddress, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().setDefaultAddress(setDefaultAddress).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && response.body().getResultCode() == 3) {
                    requestCallback.onFetchFail(new ErrorMessage(response.body().getErrorDetail(), true));
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Deletes an address; same branching as setDefaultAddress.
     */
    @Override
    public void deleteAddress(DeleteAddress deleteAddress, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().deleteAddress(deleteAddress).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && response.body().getResultCode() == 3) {
                    requestCallback.onFetchFail(new ErrorMessage(response.body().getErrorDetail(), true));
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Identity check with an AuthIdentity body; code 3 is flagged. normalAuth sends the same type
     * to another endpoint without that branch.
     */
    @Override
    public void authIdentity(AuthIdentity authIdentity, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().authIdentity(authIdentity).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && response.body().getResultCode() == 3) {
                    requestCallback.onFetchFail(new ErrorMessage(response.body().getErrorDetail(), true));
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Identity check with a SinAuth body; code 3 handled as in authIdentity.
     */
    @Override
    public void sinIdentity(SinAuth sinAuth, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().sinIdentity(sinAuth).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && response.body().getResultCode() == 3) {
                    requestCallback.onFetchFail(new ErrorMessage(response.body().getErrorDetail(), true));
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Identity check with a FundAuth body; no code-3 branch, so every failure is a plain
     * ErrorMessage.
     */
    @Override
    public void fundIdentity(FundAuth fundAuth, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().fundIdentity(fundAuth).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Identity check with a DrivingAuth body; plain success rule, no code-3 split.
     */
    @Override
    public void drivingIdentity(DrivingAuth drivingAuth, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().drivingIdentity(drivingAuth).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Reads the auth result once with no caching; checkAuthResultWithCache hits the same endpoint
     * and adds cache read and write.
     */
    @Override
    public void checkAuthResult(Token token, final IRequestCallback<AuthResultInfo> requestCallback) {
        RetrofitUtil.getUserService().checkAuthResult(token).enqueue(new Callback<AuthResultInfo>() {
            @Override
            public void onResponse(Call<AuthResultInfo> call, Response<AuthResultInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && response.body().getResultCode() == 3) {
                    // Code 3 is flagged here as in the other token-based reads.
                    requestCallback.onFetchFail(new ErrorMessage(response.body().getErrorDetail(), true));
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<AuthResultInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Same request as checkAuthResult with the cache-then-network pattern of getUserInfo: a local
     * read when isCache() is true, then a network call that always goes out.
     */
    @Override
    public void checkAuthResultWithCache(Token token, final ParamInfo<AuthResultInfo> paramInfo) {
        if (paramInfo.isCache()) {
            // Receives the whole ParamInfo, so the local side reports through the same request
            // callback the network reply will use.
            DataRepository.sLocalDataRepository.checkAuthResultWithCache(paramInfo);
        }
        RetrofitUtil.getUserService().checkAuthResult(token).enqueue(new Callback<AuthResultInfo>() {
            @Override
            public void onResponse(Call<AuthResultInfo> call, Response<AuthResultInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    if (paramInfo.getId() != null) {
                        // Passes the body object, not a JSON string as getUserInfo does; skipped
                        // when the id is null.
                        setCacheData(paramInfo.getId(), response.body());
                    }
                } else if (response.body() != null && response.body().getResultCode() == 3) {
                    // Failures are never cached, so a code-3 reply leaves any stored result
                    // untouched.
                    paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(response.body().getErrorDetail(), true));
                } else {
                    paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<AuthResultInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Reads auth info with a Token body; code 3 flagged, otherwise plain.
     */
    @Override
    public void getAuthInfo(Token token, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().getAuthInfo(token).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && response.body().getResultCode() == 3) {
                    requestCallback.onFetchFail(new ErrorMessage(response.body().getErrorDetail(), true));
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Name-based auth via the aliPayNameIdentity service method; code 3 flagged.
     */
    @Override
    public void aliPayNameAuth(AliPayNameAuth aliPayNameAuth, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().aliPayNameIdentity(aliPayNameAuth).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && response.body().getResultCode() == 3) {
                    requestCallback.onFetchFail(new ErrorMessage(response.body().getErrorDetail(), true));
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Sends the device id; plain rule, so the caller gets either the CommonInfo body or an
     * ErrorMessage.
     */
    @Override
    public void uploadDeviceId(UploadDeviceId uploadDeviceId, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().uploadDeviceId(uploadDeviceId).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Queries the credit service with three plain strings. No success test is applied:
     * response.body() is handed straight to onFetchSuccess, so a non-2xx HTTP status delivers null
     * as a success, and reading the result is left to the caller.
     */
    @Override
    public void isGovAuthorized(String accessToken, String name, String idNumber, final IRequestCallback<CreditInfo> requestCallback) {
        RetrofitUtil.getCreditService().isGovAuthorized(accessToken, name, idNumber).enqueue(new Callback<CreditInfo>() {
            @Override
            public void onResponse(Call<CreditInfo> call, Response<CreditInfo> response) {
                // Even an HTTP error status lands here, so only onFailure, meaning no response at
                // all, reaches onFetchFail.
                requestCallback.onFetchSuccess(response.body());
            }

            @Override
            public void onFailure(Call<CreditInfo> call, Throwable t) {
                // The sole failure path in the credit methods: a timeout or unreachable host.
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Credit-service call with the same pass-through handling as isGovAuthorized: any HTTP
     * response, even with a null body, reaches onFetchSuccess.
     */
    @Override
    public void agreeGovAuthor(String name, String idNumber, String phone, final IRequestCallback<CreditInfo> requestCallback) {
        RetrofitUtil.getCreditService().agreeGovAuthor(name, idNumber, phone).enqueue(new Callback<CreditInfo>() {
            @Override
            public void onResponse(Call<CreditInfo> call, Response<CreditInfo> response) {
                // No isSuccess() check here, so a CreditInfo that reports failure still arrives
                // through the success callback.
                requestCallback.onFetchSuccess(response.body());
            }

            @Override
            public void onFailure(Call<CreditInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Returns CreditScoreInfo with the same pass-through handling; the caller receives the body,
     * or null, unchecked.
     */
    @Override
    public void getGovAuthorScore(String name, String idNumber, String phone, final IRequestCallback<CreditScoreInfo> requestCallback) {
        RetrofitUtil.getCreditService().getGovAuthorScore(name, idNumber, phone).enqueue(new Callback<CreditScoreInfo>() {
            @Override
            public void onResponse(Call<CreditScoreInfo> call, Response<CreditScoreInfo> response) {
                // A non-2xx status gives null here, delivered as success.
                requestCallback.onFetchSuccess(response.body());
            }

            @Override
            public void onFailure(Call<CreditScoreInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Credit query taking an access token plus name and id number; result passed through
     * unchecked, as in isGovAuthorized.
     */
    @Override
    public void isSesameAuthorized(String accessToken, String name, String idNumber, final IRequestCallback<CreditInfo> requestCallback) {
        RetrofitUtil.getCreditService().isSesameAuthorized(accessToken, name, idNumber).enqueue(new Callback<CreditInfo>() {
            @Override
            public void onResponse(Call<CreditInfo> call, Response<CreditInfo> response) {
                requestCallback.onFetchSuccess(response.body());
            }

            @Override
            public void onFailure(Call<CreditInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Four string arguments, including checkCode, are forwarded as given; the result is passed
     * through unchecked.
     */
    @Override
    public void agreeSesameAuthor(String name, String idNumber, String phone, String checkCode, final IRequestCallback<CreditInfo> requestCallback) {
        RetrofitUtil.getCreditService().agreeSesameAuthor(name, idNumber, phone, checkCode).enqueue(new Callback<CreditInfo>() {
            @Override
            public void onResponse(Call<CreditInfo> call, Response<CreditInfo> response) {
                // Whatever the credit service returns, null included, goes to onFetchSuccess.
                requestCallback.onFetchSuccess(response.body());
            }

            @Override
            public void onFailure(Call<CreditInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Takes only name and id number, unlike the other score calls that also send a phone;
     * pass-through handling.
     */
    @Override
    public void getSesameAuthorScore(String name, String idNumber, final IRequestCallback<CreditScoreInfo> requestCallback) {
        RetrofitUtil.getCreditService().getSesameAuthorScore(name, idNumber).enqueue(new Callback<CreditScoreInfo>() {
            @Override
            public void onResponse(Call<CreditScoreInfo> call, Response<CreditScoreInfo> response) {
                requestCallback.onFetchSuccess(response.body());
            }

            @Override
            public void onFailure(Call<CreditScoreInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Score call on getMixAuthorScore with name, id number and phone; the body is delivered
     * unchecked.
     */
    @Override
    public void getMixAuthorScore(String name, String idNumber, String phone, final IRequestCallback<CreditScoreInfo> requestCallback) {
        RetrofitUtil.getCreditService().getMixAuthorScore(name, idNumber, phone).enqueue(new Callback<CreditScoreInfo>() {
            @Override
            public void onResponse(Call<CreditScoreInfo> call, Response<CreditScoreInfo> response) {
                // As in the other credit methods, HTTP error statuses are not separated from
                // success here.
                requestCallback.onFetchSuccess(response.body());
            }

            @Override
            public void onFailure(Call<CreditScoreInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Fetches AliAuthInfo for an AliAuth body; plain success rule. initAliAuth sends the same body
     * type to another endpoint.
     */
    @Override
    public void getCertifyUrl(AliAuth aliAuth, final IRequestCallback<AliAuthInfo> requestCallback) {
        RetrofitUtil.getUserService().getCertifyUrl(aliAuth).enqueue(new Callback<AliAuthInfo>() {
            @Override
            public void onResponse(Call<AliAuthInfo> call, Response<AliAuthInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<AliAuthInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Reports a certification result with a Param body; checkPersonAuthResult sends the same type
     * elsewhere.
     */
    @Override
    public void sendCertifyResult(Param param, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().sendCertifyResult(param).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * The token travels as a separate String argument next to the CollectionItem rather than
     * inside the body; replies go through the shared callback.
     */
    @Override
    public void addCollection(CollectionItem collectionItem, String token, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getUserService().addCollection(collectionItem, token).enqueue(getCommonCallback(iRequestCallback));
    }

    /**
     * Accepts a raw RequestBody, so its content type and encoding are whatever the caller built.
     */
    @Override
    public void deleteCollection(RequestBody body, String token, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getUserService().deleteCollection(body, token).enqueue(getCommonCallback(iRequestCallback));
    }

    /**
     * Fetches collections. There is no cache read here, but a successful reply with data is always
     * written with setCacheData under paramInfo.getId() as a JSON string.
     */
    @Override
    public void fetchCollection(CollectionList collectionList, String token, final ParamInfo<NewsCollectionInfo> paramInfo) {
        RetrofitUtil.getUserService().fetchCollection(collectionList, token).enqueue(new Callback<NewsCollectionInfo>() {
            @Override
            public void onResponse(Call<NewsCollectionInfo> call, Response<NewsCollectionInfo> response) {
                // Success additionally needs getData() to be non-null; for example a successful
                // body with null data goes to onFetchFail with that body's own detail text.
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    // Unlike getUserInfo, the id is not null-checked before writing.
                    setCacheData(paramInfo.getId(), new Gson().toJson(response.body()));
                } else {
                    // Nothing is written to the cache on this path.
                    paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<NewsCollectionInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Fetches the user's questions list; token passed as a separate String, plain success rule.
     */
    @Override
    public void getMyAskList(MyAsk myAsk, String token, final IRequestCallback<AskInfo> iRequestCallback) {
        RetrofitUtil.getUserService().getMyAskList(myAsk, token).enqueue(new Callback<AskInfo>() {
            @Override
            public void onResponse(Call<AskInfo> call, Response<AskInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<AskInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Fetches the office list from an Apas body plus token string; plain rule.
     */
    @Override
    public void getMyOfficeList(Apas apas, String token, final IRequestCallback<OfficeListInfo> iRequestCallback) {
        RetrofitUtil.getUserService().getMyOfficeList(apas, token).enqueue(new Callback<OfficeListInfo>() {
            @Override
            public void onResponse(Call<OfficeListInfo> call, Response<OfficeListInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<OfficeListInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Detail lookup with a caller-built RequestBody; plain success rule with an OfficeInfo reply.
     */
    @Override
    public void getMyDetailOffice(RequestBody body, final IRequestCallback<OfficeInfo> iRequestCallback) {
        RetrofitUtil.getUserService().getMyDetailOffice(body).enqueue(new Callback<OfficeInfo>() {
            @Override
            public void onResponse(Call<OfficeInfo> call, Response<OfficeInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<OfficeInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Fetches personal settings without a local cache read. A successful reply with non-null data
     * is still written through setCacheData under paramInfo.getId(), with no null check on the id.
     */
    @Override
    public void getPersonInfo(Token token, final ParamInfo<PersonalSettingInfo> paramInfo) {
        // The Call is built first and enqueued below; creating it alone sends nothing.
        Call<PersonalSettingInfo> call = RetrofitUtil.getUserService().getPersonInfo(token);
        paramInfo.isCache();
        call.enqueue(new Callback<PersonalSettingInfo>() {
            @Override
            public void onResponse(Call<PersonalSettingInfo> call, Response<PersonalSettingInfo> response) {
                // Needs getData() as well as isSuccess(); a successful body without data is
                // reported as a failure with its detail.
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    // Stores the body object itself, like checkAuthResultWithCache, not a JSON
                    // string.
                    setCacheData(paramInfo.getId(), response.body());
                } else {
                    paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<PersonalSettingInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Legal-person info with the same cache-then-network shape as getUserInfo; the network call is
     * enqueued whether or not the local read ran.
     */
    @Override
    public void getLegalPersonInfo(Token token, final ParamInfo<LegalPersonalInfo> paramInfo) {
        if (paramInfo.isCache()) {
            //先加载本地的，再加载网络
            DataRepository.sLocalDataRepository.fetchLegalUserInfo(paramInfo);
        }
        RetrofitUtil.getUserService().getLegalPersonInfo(token).enqueue(new Callback<LegalPersonalInfo>() {
            @Override
            public void onResponse(Call<LegalPersonalInfo> call, Response<LegalPersonalInfo> response) {
                // Requires non-null data, unlike getUserInfo, which only checks isSuccess().
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    if (paramInfo.getId() != null) {
                        // Body object stored directly; skipped when no id is given.
                        setCacheData(paramInfo.getId(), response.body());
                    }
                } else {
                    paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<LegalPersonalInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Stores the user's chosen security question through the shared CommonInfo callback.
     */
    @Override
    public void setSecurityQuestion(SetSecurityQuestion setSecurityQuestion, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getUserService().setSecurityQuestion(setSecurityQuestion).enqueue(getCommonCallback(iRequestCallback));
    }

    /**
     * Loads the security-question catalogue from a caller-built RequestBody; success requires
     * non-null data.
     */
    @Override
    public void getAllSecurityQuestions(RequestBody getAllSecurityQuestions, final IRequestCallback<AllSecurityQuestions> iRequestCallback) {
        RetrofitUtil.getUserService().getAllSecurityQuestions(getAllSecurityQuestions).enqueue(new Callback<AllSecurityQuestions>() {
            @Override
            public void onResponse(Call<AllSecurityQuestions> call, Response<AllSecurityQuestions> response) {
                // For example an isSuccess() body with null data is treated as a failure, so the
                // caller never receives an empty catalogue through onFetchSuccess.
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<AllSecurityQuestions> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Reads the security question with a GetSecurityQuestion body; same AllSecurityQuestions reply
     * type and non-null-data rule as getAllSecurityQuestions.
     */
    @Override
    public void getSecurityQuestion(GetSecurityQuestion getSecurityQuestion, final IRequestCallback<AllSecurityQuestions> iRequestCallback) {
        RetrofitUtil.getUserService().getSecurityQuestion(getSecurityQuestion).enqueue(new Callback<AllSecurityQuestions>() {
            @Override
            public void onResponse(Call<AllSecurityQuestions> call, Response<AllSecurityQuestions> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<AllSecurityQuestions> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Security level with cache-then-network; the local side is given the token too, unlike
     * fetchUserInfo, which only gets the ParamInfo.
     */
    @Override
    public void getUserSecurityLevel(Token token, final ParamInfo<SecurityLevelInfo> paramInfo) {
        if (paramInfo.isCache()) {
            DataRepository.sLocalDataRepository.getUserSecurityLevel(paramInfo, token);
        }
        // The network Call is built after the local read starts, so both can be in flight at once.
        Call<SecurityLevelInfo> call = RetrofitUtil.getUserService().getUserSecurityLevel(token);
        call.enqueue(new Callback<SecurityLevelInfo>() {
            @Override
            public void onResponse(Call<SecurityLevelInfo> call, Response<SecurityLevelInfo> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    if (paramInfo.getId() != null) {
                        // Body stored as an object; skipped when the id is null.
                        setCacheData(paramInfo.getId(), response.body());
                    }
                } else {
                    paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<SecurityLevelInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Verifies captcha and id number via authCaptchaAndIdNumber. The callback parameter is not
     * declared final but is used inside the anonymous class, which Java accepts only while it
     * stays effectively final; reassigning it here would not compile.
     */
    @Override
    public void authCodeAndIdNumber(AuthForPwdIdentity authForPwdIdentity, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getUserService().authCaptchaAndIdNumber(authForPwdIdentity).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Checks the forgot-password captcha; plain success rule with a CommonInfo reply.
     */
    @Override
    public void authForgotPwdCaptcha(AuthForgotPwdCaptcha authForgotPwdCaptcha, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getUserService().authForgotPwdCaptcha(authForgotPwdCaptcha).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Auth through the mohrssAuth service method; plain rule.
     */
    @Override
    public void authByMohrss(MohrssAuth mohrssAuth, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().mohrssAuth(mohrssAuth).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Reports an auth result with a PoliceAuthResult body; plain rule.
     */
    @Override
    public void policeAuthResult(PoliceAuthResult policeAuthResult, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().policeAuthResult(policeAuthResult).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Obtains a verify token as BridgeAliAuthInfo; only isSuccess() counts.
     */
    @Override
    public void getVerifyToken(BridgeAliAuth bridgeAliAuth, final IRequestCallback<BridgeAliAuthInfo> requestCallback) {
        RetrofitUtil.getUserService().getVerifyToken(bridgeAliAuth).enqueue(new Callback<BridgeAliAuthInfo>() {
            @Override
            public void onResponse(Call<BridgeAliAuthInfo> call, Response<BridgeAliAuthInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<BridgeAliAuthInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Queries a certify result; getZmCertifyResult sends the same BridgeCertifyResult body type to
     * a different endpoint with identical handling.
     */
    @Override
    public void getCertifyResult(BridgeCertifyResult bridgeCertifyResult, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().getCertifyResult(bridgeCertifyResult).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Same handling as getCertifyResult against getZmCertifyResult.
     */
    @Override
    public void getZmCertifyResult(BridgeCertifyResult bridgeCertifyResult, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().getZmCertifyResult(bridgeCertifyResult).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Reads a ConnectedAccountResult; plain success rule.
     */
    @Override
    public void getConnectedResult(ConnectedAccountInfo connectedAccountInfo, final IRequestCallback<ConnectedAccountResult> requestCallback) {
        RetrofitUtil.getUserService().getConnectedResult(connectedAccountInfo).enqueue(new Callback<ConnectedAccountResult>() {
            @Override
            public void onResponse(Call<ConnectedAccountResult> call, Response<ConnectedAccountResult> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<ConnectedAccountResult> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Registers through a third-party account; no extra result codes, unlike loginByThird.
     */
    @Override
    public void registerByThirdAccount(ThirdAccountRegister thirdAccountRegister, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().registerByThirdAccount(thirdAccountRegister).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Binds a third-party account via the bindingAccount service method; plain rule.
     */
    @Override
    public void bindingThirdAccount(ThirdAccountBinding thirdAccountBinding, final IRequestCallback<CommonInfo> requestCallback) {
        RetrofitUtil.getUserService().bindingAccount(thirdAccountBinding).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Legal-person auth in which result code 101 is delivered to onFetchSuccess besides
     * isSuccess().
     */
    @Override
    public void legalAuth(LegalAuthBody legalAuthInfo, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getUserService().legalAuth(legalAuthInfo).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else if (response.body() != null && response.body().getResultCode() == 101) {
                    // Only a non-success body with code 101 reaches here; for example code 102
                    // fails with the body's detail instead.
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Asks whether an account exists; the answer reaches the caller only through the success or
     * failure split of the plain rule, with no extra result codes treated specially.
     */
    @Override
    public void isAccountExist(AccountExistInfo accountExistInfo, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getUserService().isAccountExist(accountExistInfo).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Uploads gender and nation through uploadNationGender; plain rule.
     */
    @Override
    public void uploadGenderNationInfo(GenderNationInfo genderNationInfo, IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getUserService().uploadNationGender(genderNationInfo).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Registers through the qd flow returning LoginInfo; unlike login, codes 220 and 10000010 are
     * not accepted here, so they become failures.
     */
    @Override
    public void qdLoginRegisterAccount(QdProvinceRegisterBody qdProvinceRegisterBody, final IRequestCallback<LoginInfo> iRequestCallback) {
        RetrofitUtil.getUserService().qdLoginRegisterAccount(qdProvinceRegisterBody).enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Qd bind flow returning LoginInfo; plain success rule only.
     */
    @Override
    public void qdLoginBindAccount(QdProvinceBindBody qdProvinceBindBody, final IRequestCallback<LoginInfo> iRequestCallback) {
        RetrofitUtil.getUserService().qdLoginBindAccount(qdProvinceBindBody).enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Legal-person qd bind; codes 1911 and 10000010, accepted by legalPersonLogin, are failures
     * here.
     */
    @Override
    public void qdLegalLoginBindAccount(QdProvinceBindBody qdProvinceBindBody, final IRequestCallback<LegalLoginInfo> iRequestCallback) {
        RetrofitUtil.getUserService().qdLegalLoginBindAccount(qdProvinceBindBody).enqueue(new Callback<LegalLoginInfo>() {
            @Override
            public void onResponse(Call<LegalLoginInfo> call, Response<LegalLoginInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<LegalLoginInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Looks up the security question for an account; plain rule with a
     * SecurityQuestionByAccountInfo reply.
     */
    @Override
    public void getSecurityQuestionByAccount(SecurityQuestionByAccoutnBody body, final IRequestCallback<SecurityQuestionByAccountInfo> requestCallback) {
        RetrofitUtil.getUserService().getSecurityQuestionByAccount(body).enqueue(new Callback<SecurityQuestionByAccountInfo>() {
            @Override
            public void onResponse(Call<SecurityQuestionByAccountInfo> call, Response<SecurityQuestionByAccountInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<SecurityQuestionByAccountInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Checks a security-question answer; plain rule.
     */
    @Override
    public void checkSecurityQuestion(CheckSecruityQuestionBody body, final IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getUserService().checkSecurityQuestion(body).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });

    }

    /**
     * Confirms a new password after answering a question; plain rule, and no order with
     * checkSecurityQuestion is enforced here.
     */
    @Override
    public void confirmPasswordByQuestion(ConfirmPasswordByQuestionBody body, final IRequestCallback<CommonInfo> iRequestCallback) {
        RetrofitUtil.getUserService().confirmPasswordByQuestion(body).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    iRequestCallback.onFetchSuccess(response.body());
                } else {
                    iRequestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                iRequestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Unbinds an auth record from an AuthUnbindBody; plain rule.
     */
    @Override
    public void authUnbind(AuthUnbindBody body, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().authUnbind(body).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Unbinds all auth for the token; plain rule.
     */
    @Override
    public void unbindAllAuth(Token token, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().unbindAllAuth(token).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Account cancellation returning AccountCancellationInfo; plain rule.
     */
    @Override
    public void cancellateAccount(Token token, IRequestCallback<AccountCancellationInfo> callback) {
        RetrofitUtil.getUserService().cancellateAccount(token).enqueue(new Callback<AccountCancellationInfo>() {
            @Override
            public void onResponse(Call<AccountCancellationInfo> call, Response<AccountCancellationInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<AccountCancellationInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Cancels a pending write-off; plain rule.
     */
    @Override
    public void cancelUserWriteOff(CancelUserWriteOffBody body, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().cancelUserWriteOff(body).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Checks a refresh token; result code 100 counts as success alongside isSuccess().
     */
    @Override
    public void checkRefreshToken(RefreshToken refreshToken, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().checkRefreshToken(refreshToken).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                // A body with code 100 and isSuccess() false goes to onFetchSuccess, while code
                // 101 fails; a null body is excluded by the guard before the parentheses.
                if (response.body() != null && (response.body().isSuccess() || 100 == response.body().getResultCode())) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });

    }

    /**
     * Checks the old mobile number; plain rule.
     */
    @Override
    public void checkOldMobile(CheckOldMobileBody body, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().checkOldMobile(body).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Uses the BindPhoneNumberCaptcha body type, the same as getBindPhoneNumberCaptcha, on the
     * change-mobile captcha endpoint.
     */
    @Override
    public void sendVerifyChangeMobile(BindPhoneNumberCaptcha body, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().sendVerifyChangeMobile(body).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Changes the mobile number with a ChangeMobileBody; bindLegalUserPhoneNumber sends the same
     * type elsewhere.
     */
    @Override
    public void changeMobile(ChangeMobileBody body, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().changeMobile(body).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Calls the service method spelled checkeUserState; plain rule.
     */
    @Override
    public void checkUserState(Token token, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().checkeUserState(token).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Posts a Param body to checkPersonAuthResult; plain rule.
     */
    @Override
    public void checkPersonAuthResult(Param param, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().checkPersonAuthResult(param).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Initialises auth with an AliAuth body and an AliAuthInfo reply, the same types as
     * getCertifyUrl on another endpoint.
     */
    @Override
    public void initAliAuth(AliAuth param, IRequestCallback<AliAuthInfo> callback) {
        RetrofitUtil.getUserService().initAliAuth(param).enqueue(new Callback<AliAuthInfo>() {
            @Override
            public void onResponse(Call<AliAuthInfo> call, Response<AliAuthInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<AliAuthInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Syncs an auth result from an AliAuthResultBody; plain rule.
     */
    @Override
    public void synAliAuthResult(AliAuthResultBody param, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().synAliAuthResult(param).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Sends an SMS login captcha; the same SmsLoginBody type is later used by smsLogin and
     * legalSmsLogin.
     */
    @Override
    public void sendSmsLoginCaptcha(SmsLoginBody smsLoginBody, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().sendSmsLoginCaptcha(smsLoginBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * SMS login accepting result code 10000010 as success, but not 220, which password login also
     * accepts.
     */
    @Override
    public void smsLogin(SmsLoginBody smsLoginBody, IRequestCallback<LoginInfo> callback) {
        RetrofitUtil.getUserService().smsLogin(smsLoginBody).enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else if (response.body() != null && response.body().getResultCode() == 10000010) {
                    // For example code 220 here skips this branch and fails, while login would
                    // report it through onFetchSuccess.
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Legal-person SMS login accepting 10000010 and 1911; 220 is not accepted, unlike
     * legalPersonLogin.
     */
    @Override
    public void legalSmsLogin(SmsLoginBody smsLoginBody, IRequestCallback<LegalLoginInfo> callback) {
        RetrofitUtil.getUserService().legalSmsLogin(smsLoginBody).enqueue(new Callback<LegalLoginInfo>() {
            @Override
            public void onResponse(Call<LegalLoginInfo> call, Response<LegalLoginInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else if (response.body() != null && (response.body().getResultCode() == 10000010 || response.body().getResultCode() == 1911)) {
                    // Reached by codes 10000010 or 1911 when isSuccess() is false.
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<LegalLoginInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Saves legal-person info from a LegalRegisterBody; plain rule.
     */
    @Override
    public void saveLegalInfo(LegalRegisterBody body, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().saveLegalInfo(body).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Legal-person registration captcha; like getRegistrationVerificationCode it also accepts
     * result code 1904 as success.
     */
    @Override
    public void getLegalRegisterCaptcha(VerificationCode verificationCode, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().getLegalRegisterCaptcha(verificationCode).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else if (response.body() != null && response.body().getResultCode() == 1904) {
                    // Only code 1904 on an unsuccessful body reaches this line.
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Verifies the legal registration captcha; plain rule.
     */
    @Override
    public void verifyLegalRegisterCaptcha(LegalRegisterBody legalRegisterBody, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().verifyLegalRegisterCaptcha(legalRegisterBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Upgrades an ordinary account to legal person; result code 1910 is also delivered to
     * onFetchSuccess.
     */
    @Override
    public void upgradeNormalToLegal(LegalRegisterBody legalRegisterBody, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().upgradeNormalToLegal(legalRegisterBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else if (response.body() != null && response.body().getResultCode() == 1910) {
                    // For example code 1910 with isSuccess() false is reported as success; the
                    // caller has to check the code.
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Legal registration with the shared LegalRegisterBody type; plain rule.
     */
    @Override
    public void legalRegister(LegalRegisterBody legalRegisterBody, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().legalRegister(legalRegisterBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Forget-password captcha for legal persons, taking a LegalForgetPwdBody.
     */
    @Override
    public void getLegalForgetPwdCaptcha(LegalForgetPwdBody legalForgetPwdBody, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().getLegalForgetPwdCaptcha(legalForgetPwdBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Sets the forgotten password with a LegalRegisterBody rather than LegalForgetPwdBody; plain
     * rule.
     */
    @Override
    public void legalSetForgetPwd(LegalRegisterBody legalRegisterBody, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().legalSetForgetPwd(legalRegisterBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Sends an AuthIdentity like authIdentity, but without a code-3 branch, so code 3 becomes a
     * plain ErrorMessage.
     */
    @Override
    public void normalAuth(AuthIdentity authIdentity, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().normalAuth(authIdentity).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Legal auth result with cache-then-network, passing the token to the local side as
     * getUserSecurityLevel does.
     */
    @Override
    public void getLegalAuthResult(Token token, final ParamInfo<LegalAuthResultInfo> paramInfo) {
        if (paramInfo.isCache()) {
            DataRepository.sLocalDataRepository.getLegalAuthResult(paramInfo, token);
        }
        RetrofitUtil.getUserService().getLegalAuthResult(token).enqueue(new Callback<LegalAuthResultInfo>() {
            @Override
            public void onResponse(Call<LegalAuthResultInfo> call, Response<LegalAuthResultInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    // Success needs only isSuccess(), not non-null data, unlike
                    // getLegalPersonInfo.
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    if (paramInfo.getId() != null) {
                        // Body object stored directly; skipped for a null id.
                        setCacheData(paramInfo.getId(), response.body());
                    }
                } else {
                    paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<LegalAuthResultInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Requests an SMS captcha with a LegalRegisterBody; plain rule.
     */
    @Override
    public void getSmsCaptcha(LegalRegisterBody legalRegisterBody, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().getSmsCaptcha(legalRegisterBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Verifies the SMS captcha; plain rule.
     */
    @Override
    public void verifySmsCaptcha(LegalRegisterBody legalRegisterBody, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().verifySmsCaptcha(legalRegisterBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });

    }

    /**
     * Takes no request body; the service call needs no parameters, and the reply is
     * ImgCaptchaInfo.
     */
    @Override
    public void fetchImgCaptcha(IRequestCallback<ImgCaptchaInfo> callback) {
        RetrofitUtil.getUserService().fetchImgCaptcha().enqueue(new Callback<ImgCaptchaInfo>() {
            @Override
            public void onResponse(Call<ImgCaptchaInfo> call, Response<ImgCaptchaInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<ImgCaptchaInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Verifies an image captcha through checkImageVerificationCode; plain rule.
     */
    @Override
    public void checkImgCaptcha(CheckImgCaptchaBody checkImgCaptchaBody, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUserService().checkImageVerificationCode(checkImgCaptchaBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    // Server detail when a body exists, otherwise the fixed busy text.
                    callback.onFetchFail(new ErrorMessage(response.body() != null ? response.body().getErrorDetail() : "业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }
}
