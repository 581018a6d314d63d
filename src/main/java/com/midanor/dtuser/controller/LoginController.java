/*
 * Handles every login route: password or SMS login for ordinary users (type 1) and legal persons
 * (type 2), third-party login, Alipay authorisation, and lifting a write-off before logging in
 * again. Each request goes through DataRepository.sRemoteUserDataRepository, and the results are
 * passed back to LoginActivity. That activity then calls loginSuccess or loginLegalSuccess to
 * store the session and post the "qeb_login" RxBus event. The Alipay route runs across threads: a
 * token fetches auth info, a background thread runs AuthTask, and AlipayLoginHandler delivers the
 * result to LoginActivity.thirdLogin, which feeds loginByThird.
 */
package com.midanor.dtuser.controller;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.RxBus;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.LegalLoginInfo;
import com.midanor.dtdataengine.bean.LoginInfo;
import com.midanor.dtdataengine.bean.ThirdLogin;
import com.midanor.dtdataengine.body.CancelUserWriteOffBody;
import com.midanor.dtdataengine.body.SmsLoginBody;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.body.UserLogin;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.LoginActivity;
import com.midanor.dtuser.bean.AuthResult;
import com.github.mzule.activityrouter.router.Routers;

import valleto.valleto.ValleTo;

import java.lang.ref.WeakReference;
import java.util.Map;

public class LoginController extends BaseController {


    /**
     * The message code for Alipay auth results. handleMessage ignores any message with a different
     * code.
     */
    private static final int SDK_AUTH_FLAG = 22;
    /**
     * Created in the constructor on the thread that builds the controller, so handleMessage runs
     * on that thread's Looper rather than on the auth thread.
     */
    private Handler alipayLoginHandler;

    public LoginController(BaseActivity baseActivity) {
        super(baseActivity);
        alipayLoginHandler = new AlipayLoginHandler(baseActivity);
    }

    /**
     * The type is sent as a string, for example 2 becomes "2". On success the same phone and
     * password are passed back to LoginActivity.login, in the order password first, then phone.
     */
    public void cancelUserWriteOff(String phone,String pwd,int type){
        CancelUserWriteOffBody body = new CancelUserWriteOffBody();
        body.setLoginname(phone);
        body.setPassword(pwd);
        body.setType(type+"");
        DataRepository.sRemoteUserDataRepository.cancelUserWriteOff(body, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                if (mBaseActivity instanceof LoginActivity){
                    ((LoginActivity)mBaseActivity).login(pwd,phone);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }
    /**
     * The dialog is shown before the switch, so an unknown type (the default branch) leaves it
     * open with no request sent.
     */
    public void login(UserLogin userLogin, int type) {
        showDialog();
        switch (type){
            case 1:
                DataRepository.sRemoteUserDataRepository.login(userLogin, new IRequestCallback<LoginInfo>() {
                    @Override
                    public void onFetchSuccess(LoginInfo loginInfo) {
                        dismissDialog();
                        if (mBaseActivity instanceof LoginActivity){
                            ((LoginActivity)mBaseActivity).initLoginState(loginInfo);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        dismissDialog();
                        Tools.showToast(errorMessage.getErrorDetail());

                    }
                });
                break;
            case 2:
                // Type 2 calls the legal-person login endpoint with the same UserLogin body and
                // delivers a LegalLoginInfo to initLegalLoginState.
                DataRepository.sRemoteUserDataRepository.legalPersonLogin(userLogin, new IRequestCallback<LegalLoginInfo>() {
                    @Override
                    public void onFetchSuccess(LegalLoginInfo loginInfo) {
                        dismissDialog();
                        if (mBaseActivity instanceof LoginActivity){
                            ((LoginActivity)mBaseActivity).initLegalLoginState(loginInfo);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        dismissDialog();
                        Tools.showToast(errorMessage.getErrorDetail());

                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * No progress dialog is used here. On success the toast comes before the activity's status
     * update.
     */
    public void getSmsLoginCaptcha(SmsLoginBody smsLoginBody) {
        DataRepository.sRemoteUserDataRepository.sendSmsLoginCaptcha(smsLoginBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                Tools.showToast("验证码已发送");
                if (mBaseActivity instanceof LoginActivity){
                    ((LoginActivity)mBaseActivity).updataStatus();
                }

            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());

            }
        });
    }

    /**
     * Mirrors login(): type 1 uses smsLogin, type 2 uses legalSmsLogin, and any other type leaves
     * the shown dialog open without a request.
     */
    public void smsLogin(SmsLoginBody smsLoginBody, int type) {
        showDialog();
        switch (type){
            case 1:
                DataRepository.sRemoteUserDataRepository.smsLogin(smsLoginBody, new IRequestCallback<LoginInfo>() {
                    @Override
                    public void onFetchSuccess(LoginInfo loginInfo) {
                        dismissDialog();
                        if (mBaseActivity instanceof LoginActivity){
                            ((LoginActivity)mBaseActivity).initLoginState(loginInfo);
                        }
                    }
                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        dismissDialog();
                        Tools.showToast(errorMessage.getErrorDetail());

                    }
                });
                break;
            case 2:
                DataRepository.sRemoteUserDataRepository.legalSmsLogin(smsLoginBody, new IRequestCallback<LegalLoginInfo>() {
                    @Override
                    public void onFetchSuccess(LegalLoginInfo loginInfo) {
                       dismissDialog();
                        if (mBaseActivity instanceof LoginActivity){
                            ((LoginActivity)mBaseActivity).initLegalLoginState(loginInfo);
                        }
                    }
                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        dismissDialog();
                        Tools.showToast(errorMessage.getErrorDetail());

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * This path shows no dialog. A successful reply is either routed to third-party registration
     * or stored as a normal login.
     */
    public void loginByThird(ThirdLogin thirdLogin) {
        DataRepository.sRemoteUserDataRepository.loginByThird(thirdLogin, new IRequestCallback<LoginInfo>() {
            @Override
            public void onFetchSuccess(LoginInfo loginInfo) {
                // 40-未绑定，跳转到第三方注册页面
                if (40 == loginInfo.getResultCode()) {
                    turnToThirdRegister(loginInfo, thirdLogin.getChannel());
                } else {
                    // The "ThirdLogin" flag is saved before loginSuccess, so it is already set
                    // when the activity and RxBus listeners react.
                    SharedPreferencesUtil.putBoolean("ThirdLogin", true);
                    loginSuccess(loginInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    private void turnToThirdRegister(LoginInfo loginInfo, String channel) {
        String openId = loginInfo.getData().getOpenId();
        // The openId is appended to the router URL without encoding, so characters such as & or =
        // inside it change how the query string reads.
        Routers.open(mBaseActivity, "router://RegisterByThirdPartyActivity?openId=" + openId);
    }

    /**
     * Does nothing when loginInfo or its data is null. Storage and setDatabase come before the
     * activity callback and the "qeb_login" RxBus event, so listeners find the new session already
     * saved.
     */
    public void loginSuccess(LoginInfo loginInfo) {
        if (loginInfo != null && loginInfo.getData() != null) {
            SharedPreferencesUtil.saveUserInfo(loginInfo);
            App.sInstance.setDatabase();
            if (App.sIsInitStatistic){
                ValleTo.userLogin(loginInfo.getData().getUserid(),1);
            }
            if (mBaseActivity instanceof LoginActivity){
                ((LoginActivity)mBaseActivity).loginSuccess();
            }
            RxBus.getInstace().post("qeb_login", null);
        }
    }

    /**
     * Writes the same preference keys as LegalPersonRegisterController.saveLegalLoginInfo, then
     * setDatabase, statistics, the activity callback and the "qeb_login" event, in the same order
     * as loginSuccess.
     */
    public void loginLegalSuccess(LegalLoginInfo loginInfo) {
        if (loginInfo != null && loginInfo.getData() != null) {
            SharedPreferencesUtil.putString("access_token", loginInfo.getData().getToken());
            SharedPreferencesUtil.putString("user_id", loginInfo.getData().getUserid());
            SharedPreferencesUtil.putInt("user_type", 2);
            SharedPreferencesUtil.putString("phone", loginInfo.getData().getOriginalPhone());
            SharedPreferencesUtil.putString("refresh_token", loginInfo.getData().getRefreshToken());
            SharedPreferencesUtil.putString("auth_level", loginInfo.getData().getAuthlevel());
            SharedPreferencesUtil.putString("id_number", loginInfo.getData().getIdnum());
            SharedPreferencesUtil.putString("user_original_name", loginInfo.getData().getOriginalName());
            SharedPreferencesUtil.putString("id_original_number", loginInfo.getData().getOriginalIdnum());
            App.sInstance.setDatabase();
            if (App.sIsInitStatistic){
                // The statistics call here passes the original phone number with type 2, whereas
                // loginSuccess passes the user id with type 1.
                ValleTo.userLogin(loginInfo.getData().getOriginalPhone(), 2);
            }
            if (mBaseActivity instanceof LoginActivity){
                ((LoginActivity)mBaseActivity).loginSuccess();
            }
            RxBus.getInstace().post("qeb_login", null);
        }
    }

    /**
     * 支付宝授权登录
     */
    public void loginAuthByAlipay() {
        // The single-argument Token is built from SharedPreferencesUtil.getToken(), so this route
        // needs an existing session.
        Token token = new Token(SharedPreferencesUtil.getToken());
        DataRepository.sRemoteUserDataRepository.loginAuthByAlipay(token, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                // A success with null data ends with no feedback.
                // Non-null data must be a String, or the cast throws.
                if (commonInfo.getData() != null){
                    String authInfo = (String) commonInfo.getData();
                    getAlipayAuthCode(authInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * The parameter is the auth info string returned by loginAuthByAlipay. It is passed straight
     * to AuthTask.authV2.
     */
    private void getAlipayAuthCode(String accessToken) {

        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                String authInfo = accessToken;
                AuthTask authTask = new AuthTask(mBaseActivity);
                // authV2 blocks until the Alipay flow returns. This is why it runs on the thread
                // started below, not on the Looper thread.
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                // The result map travels in msg.obj; AlipayLoginHandler casts it back to
                // Map<String, String>.
                if (alipayLoginHandler != null) {
                    alipayLoginHandler.sendMessage(msg);
                }
            }
        };

        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Static with a WeakReference, so a pending auth message does not keep the activity alive; if
     * the activity is collected, get() returns null and the instanceof check skips it.
     */
    static class AlipayLoginHandler extends Handler {

        WeakReference<BaseActivity> weakReference;

        AlipayLoginHandler(BaseActivity baseActivity) {
            weakReference = new WeakReference<BaseActivity>(baseActivity);
        }

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == SDK_AUTH_FLAG) {

                @SuppressWarnings("unchecked")
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);

                String resultStatus = authResult.getResultStatus();

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    String authCode = authResult.getAuthCode();
                    BaseActivity baseActivity = weakReference.get();
                    // The auth code goes back into the third-party login with channel "alipay",
                    // which ends in loginByThird.
                    if (baseActivity instanceof LoginActivity) {
                        ((LoginActivity)baseActivity).thirdLogin(authCode,"alipay");
                    }
                }
            }
        }
    }
}
