/*
 * Runs the password step of registration: verifyRegistration checks the password, registration
 * submits the second registration step, and on success login signs in with the same mobile number
 * and password and hands the result to a SetRegisterPwdActivity host. loginSuccess is called
 * separately with a login result; it sends a completion message, saves the session and moves to
 * the main screen. One loading dialog covers both the submission and the follow-on login, and
 * whichever request ends the chain closes it.
 */
package com.midanor.dtuser.controller;

import android.app.Activity;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.DeviceUuidUtil;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.LoginInfo;
import com.midanor.dtdataengine.body.SecondStepRegistration;
import com.midanor.dtdataengine.body.SendMessage;
import com.midanor.dtdataengine.body.UserLogin;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.SetRegisterPwdActivity;
import com.github.mzule.activityrouter.router.Routers;

import valleto.valleto.ValleTo;

public class SetRegistrationPwdController extends BaseController {

    private SecondStepRegistration secondStepRegistration;

    public SetRegistrationPwdController(BaseActivity activity) {
        super(activity);
    }

    public void verifyRegistration(SecondStepRegistration secondStepRegistration){
        String pwd = secondStepRegistration.getPasswd();
        if (Tools.isEmpty(pwd)) {
            Tools.showToast("请输入密码");
            return;
        }
        // The empty check runs first so it gets its own toast. After that, the length must be 8 to
        // 16 inclusive and RegExUtil.isPWD must accept it: 7 or 17 characters are rejected before
        // the pattern is tested.
        if (pwd.length() < 8 || pwd.length() > 16 || !RegExUtil.isPWD(pwd)) {
            Tools.showToast("请输入8-16位数字、字母或符号的组合");
            return;
        }
        registration(secondStepRegistration);
    }


    private void registration(SecondStepRegistration secondStepRegistration){
        showDialog();
        this.secondStepRegistration = secondStepRegistration;
        DataRepository.sRemoteUserDataRepository.verifyOfSecondStepRegistration(secondStepRegistration, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                UserLogin userLogin = new UserLogin();
                DeviceUuidUtil deviceUuidUtil = new DeviceUuidUtil(mBaseActivity);
                userLogin.setLoginname(secondStepRegistration.getMobile());
                userLogin.setPassword(secondStepRegistration.getPasswd());
                userLogin.setAliDeviceId(App.sDeviceId);
                userLogin.setPhoneDeviceId(deviceUuidUtil.getUuid());
                login(userLogin);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // A failed submission ends the chain, so the dialog is closed before the server's
                // error detail is shown.
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    private void sendMessage(String token){
        // Tags the token with the completeRegister event; both callbacks are empty, so the outcome
        // does not affect the registration flow.
        SendMessage sendMessage = new SendMessage(token,"completeRegister");
        DataRepository.sRemoteBusinessDataRepository.sendMessage(sendMessage, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {

            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {

            }
        });
    }

    private void login(UserLogin userLogin){
        DataRepository.sRemoteUserDataRepository.login(userLogin, new IRequestCallback<LoginInfo>(){
            @Override
            public void onFetchSuccess(LoginInfo userInfo) {
                dismissDialog();
                // Only a SetRegisterPwdActivity host receives the result; with any other activity
                // the dialog closes and nothing more happens.
                if (mBaseActivity instanceof SetRegisterPwdActivity){
                    ((SetRegisterPwdActivity)mBaseActivity).initLoginState(userInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    public void loginSuccess(LoginInfo userInfo){
        // Without a result or its data nothing runs. The steps after saveLoginInfo still execute
        // even though it has called finish, since finish only schedules the activity to close.
        if (userInfo != null && userInfo.getData() != null){
            sendMessage(userInfo.getData().getToken());
            saveLoginInfo(userInfo);
            addPointApp("completeRegister");
            addEntrySign();
        }
    }

    private void saveLoginInfo(LoginInfo user){
        if (user != null && user.getData() != null){
            SharedPreferencesUtil.saveUserInfo(user);
            App.sInstance.setDatabase();
            if(App.sIsInitStatistic){
                ValleTo.userLogin(user.getData().getUserid(), 1);
            }
            Tools.showToast("注册成功");
            Routers.open(mBaseActivity, "router://MainActivity");
            // RESULT_OK lets the screen that started this activity for a result see that
            // registration completed.
            mBaseActivity.setResult(Activity.RESULT_OK);
            mBaseActivity.finish();
        }
    }
}
