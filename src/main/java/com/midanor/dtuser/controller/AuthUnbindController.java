/*
 * Unbinds a channel from the account through phone verification. getCaptcha asks for an SMS code
 * and starts a countdown on the given button. verifyCaptcha checks the code, and on success
 * authUnbind sends the unbind request carrying the value returned by that check. The progress
 * dialog opened in verifyCaptcha stays up through authUnbind and is dismissed by whichever
 * callback ends the chain.
 */
package com.midanor.dtuser.controller;

import androidx.appcompat.widget.AppCompatButton;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.CountDownTimerUtils;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.AuthUnbindBody;
import com.midanor.dtdataengine.body.UnbindPhoneNumber;
import com.midanor.dtdataengine.body.UnbindPhoneNumberCaptcha;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.AuthUnbindVerificationActivity;

public class AuthUnbindController extends BaseController {
    public AuthUnbindController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * 获取解绑手机验证码
     */
    public void getCaptcha(String phoneNumber, AppCompatButton buttonCaptcha) {
        showDialog();
        String token = SharedPreferencesUtil.getString("access_token", "");
        UnbindPhoneNumberCaptcha unbindPhoneNumberCaptcha = new UnbindPhoneNumberCaptcha(phoneNumber, token);
        DataRepository.sRemoteUserDataRepository.getUnbindPhoneNumberCaptcha(unbindPhoneNumberCaptcha, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo result) {
                dismissDialog();
                // The timer runs for 60000 ms with a 1000 ms tick, which gives sixty one-second
                // ticks. It starts only after the server confirms the code was sent, so a failed
                // request starts no countdown.
                CountDownTimerUtils downTimerUtils = new CountDownTimerUtils(buttonCaptcha, 60000L, 1000L);
                downTimerUtils.start();
                Tools.showToast("验证码已发送");
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 验证手机验证码
     */
    public void verifyCaptcha(String phoneNumber, String captcha,String channel,int userType) {
        showDialog();
        String token = SharedPreferencesUtil.getString("access_token", "");
        UnbindPhoneNumber unbindPhoneNumber =  new UnbindPhoneNumber(phoneNumber, token, captcha);
        DataRepository.sRemoteUserDataRepository.unbindPhoneNumber(unbindPhoneNumber, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo result) {
                // The dialog is not dismissed here, because authUnbind's callbacks close it once
                // the second request finishes.
                authUnbind(channel,userType,result);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Expects the verification result's data to be a String. That string becomes the SMS
     * transaction id which ties the unbind request to the verified captcha, and a non-String
     * payload makes the cast throw.
     */
    private void authUnbind(String channel,int type,CommonInfo result) {
        String token = SharedPreferencesUtil.getString("access_token", "");
        AuthUnbindBody authUnbindBody = new AuthUnbindBody();
        authUnbindBody.setChannel(channel);
        authUnbindBody.setType(type);
        authUnbindBody.setToken(token);
        authUnbindBody.setSmsTransactionId((String)result.getData());
        DataRepository.sRemoteUserDataRepository.authUnbind(authUnbindBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo result) {
                dismissDialog();
                // Success is reported only when the host is AuthUnbindVerificationActivity, and
                // the channel is passed along to its dialog; other hosts just see the progress
                // dialog close.
                if(mBaseActivity instanceof AuthUnbindVerificationActivity) {
                    ((AuthUnbindVerificationActivity)mBaseActivity).showUnbindSuccessDialog(channel);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }
}
