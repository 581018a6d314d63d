/*
 * Drives the screens that connect or register a third-party account: checking credentials, sending
 * and verifying SMS codes, registering, binding and then logging in. Each request goes to
 * DataRepository's user repository with an IRequestCallback, and results are routed back by
 * testing the concrete type of the hosting activity. Registration chains into login, which sends a
 * "completeRegister" notification, stores the login data and opens the main screen. Binding
 * instead moves on to ConnectedSuccessActivity with the mobile and password. The countdown button
 * is stored in a field by the public getVerificationCode and read later in its async callback.
 */
package com.midanor.dtuser.controller;

import android.app.Activity;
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
import com.midanor.dtdataengine.bean.ConnectedAccountResult;
import com.midanor.dtdataengine.bean.LoginInfo;
import com.midanor.dtdataengine.body.ConnectedAccountInfo;
import com.midanor.dtdataengine.body.FirstStepRegistration;
import com.midanor.dtdataengine.body.SendMessage;
import com.midanor.dtdataengine.body.ThirdAccountBinding;
import com.midanor.dtdataengine.body.ThirdAccountRegister;
import com.midanor.dtdataengine.body.UserLogin;
import com.midanor.dtdataengine.body.VerificationCode;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.ConfirmInformationActivity;
import com.midanor.dtuser.activity.ConnectedSuccessActivity;
import com.midanor.dtuser.activity.FundRegisterActivity;
import com.midanor.dtuser.activity.HumanRegisterActivity;
import com.midanor.dtuser.activity.TaxRegisterActivity;
import com.github.mzule.activityrouter.router.Routers;

import valleto.valleto.ValleTo;

public class ConnectedRegisterController extends BaseController {
    /**
     * Button that gets the code countdown. It is set only when a phone number passes validation
     * and is read in the async success callback, so a later call replaces the button used by an
     * earlier pending request.
     */
    private AppCompatButton mAppCompatButton;

    public ConnectedRegisterController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * Sends username, password and client id behind the progress dialog; the result goes to
     * whichever register activity hosts this controller.
     */
    public void getConnectedResult(String username, String password, String clientId) {
        showDialog();
        ConnectedAccountInfo connectedAccountInfo = new ConnectedAccountInfo();
        connectedAccountInfo.setUsername(username);
        connectedAccountInfo.setPassword(password);
        connectedAccountInfo.setClientId(clientId);
        DataRepository.sRemoteUserDataRepository.getConnectedResult(connectedAccountInfo, new IRequestCallback<ConnectedAccountResult>() {
            @Override
            public void onFetchSuccess(ConnectedAccountResult commonInfo) {
                dismissDialog();
                // Each host type is tested separately; a host matching none of the three receives
                // nothing, although the dialog is still dismissed.
                if (mBaseActivity instanceof FundRegisterActivity) {
                    ((FundRegisterActivity) mBaseActivity).initRegisterResult(commonInfo);
                }
                if (mBaseActivity instanceof TaxRegisterActivity) {
                    ((TaxRegisterActivity) mBaseActivity).initRegisterResult(commonInfo);
                }
                if (mBaseActivity instanceof HumanRegisterActivity) {
                    ((HumanRegisterActivity) mBaseActivity).initRegisterResult(commonInfo);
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
     * The number must be non-empty and pass RegExUtil.isPhoneNumber before the button is stored
     * and a code requested. An invalid number only shows a toast and leaves any previously stored
     * button in place.
     */
    public void getVerificationCode(String mobilePhone, AppCompatButton appCompatButton) {
        if (!Tools.isEmpty(mobilePhone) && RegExUtil.isPhoneNumber(mobilePhone)) {
            mAppCompatButton = appCompatButton;
            VerificationCode verificationCode = new VerificationCode();
            verificationCode.setMobilephone(mobilePhone);
            getVerificationCode(verificationCode);
        } else Tools.showToast("请输入正确的手机号码");

    }

    private void getVerificationCode(VerificationCode verificationCode) {
        DataRepository.sRemoteUserDataRepository.getRegistrationVerificationCode(verificationCode, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                // 60000 ms with 1000 ms ticks gives 60 ticks on the stored button. It starts only
                // after the server accepts the request, so nothing counts down when the send
                // fails.
                new CountDownTimerUtils(mAppCompatButton, 60000, 1000).start();
                Tools.showToast("验证码已发送");
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                // Empty error details are skipped, so no blank toast appears.
                if (!Tools.isEmpty(message.getErrorDetail())) {
                    Tools.showToast(message.getErrorDetail());
                }
            }
        });
    }

    /**
     * Checks run in this order so the toast names exactly what is missing: both fields, only the
     * mobile, or only the code. The request is sent only when both are present.
     */
    public void verifyVerificationCode(String mobile, String captcha) {
        if (Tools.isEmpty(mobile) && Tools.isEmpty(captcha)) {
            Tools.showToast("请输入验证码和手机号");
        } else if (Tools.isEmpty(mobile)) {
            Tools.showToast("请输入手机号");
        } else if (Tools.isEmpty(captcha)) {
            Tools.showToast("请输入验证码");
        } else {
            FirstStepRegistration firstStepRegistration = new FirstStepRegistration(mobile, captcha);
            verifyVerificationCode(firstStepRegistration);
        }

    }

    private void verifyVerificationCode(FirstStepRegistration firstStepRegistration) {
        DataRepository.sRemoteUserDataRepository.verifyOfFirstStepRegistration(firstStepRegistration, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                // Success advances only when ConfirmInformationActivity is the host; the returned
                // data is not used.
                if (mBaseActivity instanceof ConfirmInformationActivity) {
                    ((ConfirmInformationActivity) mBaseActivity).turnToSetPwdActivity();
                }
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                Tools.showToast(message.getErrorDetail());
            }
        });
    }

    /**
     * On success the same mobile and password are reused to log in, so the user is signed in right
     * after registering. The login also carries App.sDeviceId and a UUID from DeviceUuidUtil.
     */
    public void registerByThirdAccount(String label, String mobile, String captcha, String pwd, String passwdConfirm) {
        ThirdAccountRegister thirdAccountRegister = new ThirdAccountRegister();
        thirdAccountRegister.setLabel(label);
        thirdAccountRegister.setMobile(mobile);
        thirdAccountRegister.setCaptcha(captcha);
        thirdAccountRegister.setPasswd(pwd);
        thirdAccountRegister.setPasswdConfirm(passwdConfirm);
        DataRepository.sRemoteUserDataRepository.registerByThirdAccount(thirdAccountRegister, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                dismissDialog();
                UserLogin userLogin = new UserLogin();
                DeviceUuidUtil mDeviceUuidUtil = new DeviceUuidUtil(mBaseActivity);
                userLogin.setLoginname(mobile);
                userLogin.setPassword(pwd);
                userLogin.setAliDeviceId(App.sDeviceId);
                userLogin.setPhoneDeviceId(mDeviceUuidUtil.getUuid());
                login(userLogin);
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                dismissDialog();
                Tools.showToast(message.getErrorDetail());
            }
        });
    }

    /**
     * Binding sends only the label, mobile and password. On success, the mobile and password are
     * passed on in the bundle built by turnToConnectedSuccess.
     */
    public void bindingThirdAccount(String label, String mobile, String pwd) {
        ThirdAccountBinding thirdAccountBinding = new ThirdAccountBinding();
        thirdAccountBinding.setLabel(label);
        thirdAccountBinding.setMobile(mobile);
        thirdAccountBinding.setPassword(pwd);
        DataRepository.sRemoteUserDataRepository.bindingThirdAccount(thirdAccountBinding, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                dismissDialog();
                turnToConnectedSuccess(mobile, pwd);
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                dismissDialog();
                Tools.showToast(message.getErrorDetail());
            }
        });
    }

    /**
     * The token comes straight from the login response because sendMessage runs before
     * saveLoginInfo stores anything. A null response or null data ends silently after the dialog
     * is dismissed.
     */
    private void login(UserLogin userLogin) {
        DataRepository.sRemoteUserDataRepository.login(userLogin, new IRequestCallback<LoginInfo>() {
            @Override
            public void onFetchSuccess(LoginInfo loginInfo) {
                dismissDialog();
                if (loginInfo != null && loginInfo.getData() != null) {
                    sendMessage(loginInfo.getData().getToken());
                    saveLoginInfo(loginInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                dismissDialog();
                Tools.showToast(message.getErrorDetail());
            }
        });
    }

    /**
     * Fire-and-forget "completeRegister" notification; both callbacks are empty, so its failure
     * does not block the login flow.
     */
    private void sendMessage(String token) {
        DataRepository.sRemoteBusinessDataRepository.sendMessage(new SendMessage(token,"completeRegister"), new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {

            }

            @Override
            public void onFetchFail(ErrorMessage message) {

            }
        });
    }

    /**
     * Stores the whole LoginInfo and rebuilds the app database. It reports the user id with type 1
     * to ValleTo only when statistics were initialised. It then opens the main screen through the
     * router and finishes with RESULT_OK for the calling activity.
     */
    private void saveLoginInfo(LoginInfo loginInfo) {
        if (loginInfo != null && loginInfo.getData() != null) {
            SharedPreferencesUtil.saveUserInfo(loginInfo);
            App.sInstance.setDatabase();
            if (App.sIsInitStatistic) {
                ValleTo.userLogin(loginInfo.getData().getUserid(), 1);
            }
            Tools.showToast("注册成功");
            Routers.open(mBaseActivity, "router://MainActivity");
            mBaseActivity.setResult(Activity.RESULT_OK);
            mBaseActivity.finish();
        }

    }

    /**
     * The keys "mobile" and "pwd" are what the next activity must read back from the bundle.
     */
    private void turnToConnectedSuccess(String username, String password) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", username);
        bundle.putString("pwd", password);
        mBaseActivity.turnToNextActivity(ConnectedSuccessActivity.class, bundle);
    }
}
