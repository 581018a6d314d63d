/*
 * Drives legal-person registration across several screens: saving the legal details, sending and
 * checking an SMS captcha, upgrading an existing ordinary account, and finally registering and
 * logging in. Each public method sends one request through
 * DataRepository.sRemoteUserDataRepository. Its callback either moves to the next screen, calls
 * back into the owning activity after an instanceof check, or shows a toast. Several steps share
 * one progress dialog: it is shown in saveLegalInfo or verifyLegalRegisterCaptcha and dismissed by
 * a later callback. saveLegalLoginInfo then writes the session to SharedPreferences and opens the
 * main screen.
 */
package com.midanor.dtuser.controller;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.CountDownTimerUtils;
import com.midanor.dtbase.utils.DeviceUuidUtil;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.LegalLoginInfo;
import com.midanor.dtdataengine.body.LegalRegisterBody;
import com.midanor.dtdataengine.body.UserLogin;
import com.midanor.dtdataengine.body.VerificationCode;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.LegalPersonRegisterActivity;
import com.midanor.dtuser.activity.LegalRegisterSecondActivity;
import com.midanor.dtuser.dialog.RegisterFailDialog;
import com.midanor.dtuser.dialog.RegisterFailDialog2;
import com.github.mzule.activityrouter.router.Routers;

import valleto.valleto.ValleTo;

public class LegalPersonRegisterController extends BaseController {

    /**
     * These public keys name the values passed between screens. Of them, only CERT_ID is written
     * in this class, by turnToGetCaptchaActivity.
     */
    public static final String MOBILE = "mobile";
    public static final String CAPTCHA = "captcha";
    public static final String LEGAL_SMS_TRANSACTION_ID =  "legalSmsTransactionId";
    public static final String CERT_ID=  "certId";
    /**
     * Holds the button from the latest public getVerificationCode call. The captcha success
     * callback reads it later, so a second call before the reply arrives replaces the button that
     * gets the countdown.
     */
    private AppCompatButton mAppCompatButton;

    public LegalPersonRegisterController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * Shows the progress dialog before the request and dismisses it in both callbacks; only a
     * success moves on to the next screen.
     */
    public void saveLegalInfo(LegalRegisterBody legalRegisterBody){
        showDialog();
        DataRepository.sRemoteUserDataRepository.saveLegalInfo(legalRegisterBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                dismissDialog();
                turnToGetCaptchaActivity(commonInfo);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    private void turnToGetCaptchaActivity(CommonInfo commonInfo){
        Bundle bundle = new Bundle();
        // The response data is cast straight to String, so any other non-null type throws
        // ClassCastException inside the success callback.
        bundle.putString(CERT_ID, (String) commonInfo.getData());
        // Despite the method name, the next screen is LegalPersonRegisterActivity, and the bundle
        // carries only the certificate id under CERT_ID.
        mBaseActivity.turnToNextActivity(LegalPersonRegisterActivity.class,bundle);
    }

    public void getVerificationCode(String mobile, AppCompatButton appCompatButton) {
        // The empty check runs before the regex, so a null or empty number goes straight to the
        // error toast without being matched.
        if (!Tools.isEmpty(mobile) && RegExUtil.isPhoneNumber(mobile)) {
            // The button is saved only after validation passes, so an invalid number leaves any
            // previously saved button in place.
            mAppCompatButton = appCompatButton;
            VerificationCode verificationCode = new VerificationCode();
            verificationCode.setMobile(mobile);
            getVerificationCode(verificationCode);
        } else {
            Tools.showToast("请输入正确的手机号码");
        }
    }

    private void getVerificationCode(VerificationCode verificationCode) {
        DataRepository.sRemoteUserDataRepository.getLegalRegisterCaptcha(verificationCode, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                // Starts a 60-second countdown on the saved button with 1-second ticks, that is 60
                // ticks, once the server accepts the request.
                CountDownTimerUtils countDownTimerUtils=new CountDownTimerUtils(mAppCompatButton,60000,1000);
                countDownTimerUtils.start();
                Tools.showToast("验证码已发送");
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // An empty error detail produces no toast, so that failure passes silently on the
                // screen.
                if (!Tools.isEmpty(errorMessage.getErrorDetail())) {
                    Tools.showToast(errorMessage.getErrorDetail());
                }
            }
        });
    }

    public void verifyVerificationCode(String mobile, String captcha) {
        // Both-empty is tested first so the user gets one combined prompt; the two later branches
        // each catch the case where only one field is missing.
        if (Tools.isEmpty(mobile) && Tools.isEmpty(captcha)) {
            Tools.showToast("请输入验证码和手机号");
        } else if (Tools.isEmpty(mobile)) {
            Tools.showToast("请输入手机号");
        } else if (Tools.isEmpty(captcha)) {
            Tools.showToast("请输入验证码");
        } else {
            LegalRegisterBody legalRegisterBody = new LegalRegisterBody();
            legalRegisterBody.setMobile(mobile);
            legalRegisterBody.setCaptcha(captcha);
            // The code type "register" is the only field set here besides mobile and captcha.
            legalRegisterBody.setCodeType("register");
            verifyLegalRegisterCaptcha(legalRegisterBody);
        }
    }

    private void verifyLegalRegisterCaptcha(LegalRegisterBody legalRegisterBody) {
        // On success this dialog stays open: the activity's upgradeNormalToLegal is expected to
        // lead to this class's upgradeNormalToLegal, whose callbacks both dismiss it. On failure
        // it is dismissed at once.
        showDialog();
        DataRepository.sRemoteUserDataRepository.verifyLegalRegisterCaptcha(legalRegisterBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
               // Both the request body and the server response are handed to the activity, which
               // decides how the upgrade call is made.
               if (mBaseActivity instanceof LegalPersonRegisterActivity){
                   ((LegalPersonRegisterActivity)mBaseActivity).upgradeNormalToLegal(legalRegisterBody,commonInfo);
               }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Sends no showDialog of its own; it dismisses the dialog opened by
     * verifyLegalRegisterCaptcha.
     */
    public void upgradeNormalToLegal(LegalRegisterBody legalRegisterBody) {
        DataRepository.sRemoteUserDataRepository.upgradeNormalToLegal(legalRegisterBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                dismissDialog();
                // A null response, or any result code other than 0 and 1910, ends here with the
                // dialog dismissed and no feedback.
                if (commonInfo != null ){
                    if (commonInfo.getResultCode() == 0 ){
                        // With code 0 the data must be a Boolean: true opens the "account exists"
                        // dialog, false moves the activity on. A null or non-Boolean value throws
                        // during the cast and unboxing.
                        boolean isShow = (boolean) commonInfo.getData();
                        if (isShow){
                            showRegisterFailDialog(mBaseActivity);
                        }else {
                            if (mBaseActivity instanceof LegalPersonRegisterActivity){
                                ((LegalPersonRegisterActivity)mBaseActivity).turnToNext(legalRegisterBody);
                            }
                        }
                    }else if (1910 == commonInfo.getResultCode()){
                        // Result code 1910 opens RegisterFailDialog2, which is shown with its own
                        // built-in content.
                        showLegalRegisterFailDialog(mBaseActivity);
                    }
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Both dialog helpers take the activity as their Context.
     */
    private void showRegisterFailDialog(Context context){
        RegisterFailDialog registerFailDialog = new RegisterFailDialog(context);
        registerFailDialog.setContent("当前账号已存在，且法人信息已完善，请直接进行法人登录");
        registerFailDialog.show();
    }

    private void showLegalRegisterFailDialog(Context context){
        RegisterFailDialog2 registerFailDialog2 = new RegisterFailDialog2(context);
        registerFailDialog2.show();
    }

    //注册并登陆
    public void finishregister(LegalRegisterBody legalRegisterBody){
        // Registration and login are chained: the login runs only after legalRegister succeeds,
        // and it reuses the mobile number and password from the registration body.
        DataRepository.sRemoteUserDataRepository.legalRegister(legalRegisterBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                UserLogin userLogin=new UserLogin();
                DeviceUuidUtil deviceUuidUtil=new DeviceUuidUtil(mBaseActivity);
                userLogin.setLoginname(legalRegisterBody.getMobile());
                userLogin.setPassword(legalRegisterBody.getPasswd());
                // Sends App.sDeviceId and a per-device UUID from DeviceUuidUtil, with type 2
                // marking a legal-person login.
                userLogin.setAliDeviceId(App.sDeviceId);
                userLogin.setPhoneDeviceId(deviceUuidUtil.getUuid());
                userLogin.setType(2);
                LegalLogin(userLogin);

            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Both callbacks dismiss the progress dialog. The result goes to the activity only when it is
     * a LegalRegisterSecondActivity, which is expected to pass it to saveLegalLoginInfo.
     */
    private void LegalLogin(UserLogin userLogin){
        DataRepository.sRemoteUserDataRepository.legalPersonLogin(userLogin, new IRequestCallback<LegalLoginInfo>() {
            @Override
            public void onFetchSuccess(LegalLoginInfo legalLoginInfo) {
                dismissDialog();
                if (mBaseActivity instanceof LegalRegisterSecondActivity){
                    ((LegalRegisterSecondActivity)mBaseActivity).initLegalLoginState(legalLoginInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * getData() is called with no null check, so a response without data throws here. The
     * field-by-field writes match LoginController.loginLegalSuccess.
     */
    public void saveLegalLoginInfo(LegalLoginInfo loginInfo) {
        SharedPreferencesUtil.putString("access_token", loginInfo.getData().getToken());
        SharedPreferencesUtil.putString("user_id", loginInfo.getData().getUserid());
        // User type 2 is stored for every legal login; LegalPersonInfoController sends the same
        // value with its profile token.
        SharedPreferencesUtil.putInt("user_type", 2);
        SharedPreferencesUtil.putString("phone", loginInfo.getData().getOriginalPhone());
        SharedPreferencesUtil.putString("refresh_token", loginInfo.getData().getRefreshToken());
        SharedPreferencesUtil.putString("auth_level", loginInfo.getData().getAuthlevel());
        SharedPreferencesUtil.putString("id_number", loginInfo.getData().getIdnum());
        SharedPreferencesUtil.putString("user_original_name", loginInfo.getData().getOriginalName());
        SharedPreferencesUtil.putString("id_original_number", loginInfo.getData().getOriginalIdnum());
        // setDatabase runs after all preference writes, so it sees the new session values.
        App.sInstance.setDatabase();
        if (App.sIsInitStatistic){
            // Statistics are reported only when App.sIsInitStatistic is set, using the user id and
            // type 2.
            ValleTo.userLogin(loginInfo.getData().getUserid(),2);
        }
        Tools.showToast("登录成功");
        // Opens the main screen through the activity router once the session has been stored.
        Routers.open(mBaseActivity, "router://MainActivity");
    }
}
