/*
 * Handles the SMS-based password reset for legal-entity accounts. The flow checks that the account
 * exists, requests a reset captcha, verifies it, and then sets the new password. Input is checked
 * on the device before each request, and a failed check shows a toast and sends nothing. Verifying
 * the captcha returns a transaction id. That id and the mobile number are passed in a Bundle to
 * LegalSetForgetPwdActivity, which later calls resetPwd. The server's success replies are what
 * move the user from one screen to the next.
 */
package com.midanor.dtuser.controller;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.AccountExistInfo;
import com.midanor.dtdataengine.body.LegalForgetPwdBody;
import com.midanor.dtdataengine.body.LegalRegisterBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.LegalForgetFirstActivity;
import com.midanor.dtuser.activity.LegalForgetPwdActivity;
import com.midanor.dtuser.activity.LegalSetForgetPwdActivity;
import com.midanor.dtuser.activity.LoginActivity;

public class LegalForgotPwdController extends BaseController {
    private String mClassName;

    public LegalForgotPwdController(BaseActivity activity) {
        super(activity);
    }

    public void setClassName(String className) {
        mClassName = className;
    }

    /**
     * When the account exists, only LegalForgetFirstActivity goes on to the captcha screen.
     * Failures, including an unknown account, show the server's message.
     */
    public void isAccountExist(AccountExistInfo info) {
        showDialog();
        DataRepository.sRemoteUserDataRepository.isAccountExist(info, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo info) {
                dismissDialog();
                if (mBaseActivity instanceof LegalForgetFirstActivity) {
                    ((LegalForgetFirstActivity) mBaseActivity).turnToGetCaptchaActivity();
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
     * Only the mobile number is checked before a captcha request. A number RegExUtil rejects shows
     * a toast and stops the request.
     */
    private boolean isGetForgotCaptcha(LegalForgetPwdBody body) {
        if (!RegExUtil.isPhoneNumber(body.getMobile())) {
            Tools.showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * No dialog is shown. On success, LegalForgetPwdActivity shows its captcha dialog.
     */
    public void getForgotCaptcha(LegalForgetPwdBody body, AppCompatButton buttonCaptcha) {
        if (isGetForgotCaptcha(body)) {
            DataRepository.sRemoteUserDataRepository.getLegalForgetPwdCaptcha(body, new IRequestCallback<CommonInfo>() {
                @Override
                public void onFetchSuccess(CommonInfo commonInfo) {
                    if (mBaseActivity instanceof LegalForgetPwdActivity) {
                        ((LegalForgetPwdActivity) mBaseActivity).showGetCaptchaDialog();
                    }
                }

                @Override
                public void onFetchFail(ErrorMessage errorMessage) {
                    Tools.showToast(errorMessage.getErrorDetail());
                }
            });
        }
    }

    /**
     * Empty checks run in this order: both fields empty gives one combined message, and otherwise
     * the first missing field is named. For example, mobile "" with captcha "1234" shows only the
     * mobile prompt. Content is not validated here, so a badly formed number still reaches the
     * server.
     */
    public void verifyVerificationCode(String mobile, String captcha) {
        if (Tools.isEmpty(mobile) && Tools.isEmpty(captcha)) {
            Tools.showToast("请输入验证码和手机号");
            return;
        } else if (Tools.isEmpty(mobile)) {
            Tools.showToast("请输入手机号");
            return;
        } else if (Tools.isEmpty(captcha)) {
            Tools.showToast("请输入验证码");
            return;
        }
        LegalRegisterBody legalRegisterBody = new LegalRegisterBody();
        legalRegisterBody.setMobile(mobile);
        legalRegisterBody.setCaptcha(captcha);
        // The reset captcha is verified through the register-captcha endpoint, and the codeType
        // value marks it as a forgot-password code.
        legalRegisterBody.setCodeType("forgetPassword");
        verifyOfFirstStepForget(legalRegisterBody);
    }

    /**
     * The body is captured by the callback so that turnToNext can read the mobile number from it
     * after the server replies.
     */
    private void verifyOfFirstStepForget(LegalRegisterBody legalRegisterBody) {
        DataRepository.sRemoteUserDataRepository.verifyLegalRegisterCaptcha(legalRegisterBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo info) {
                turnToNext(legalRegisterBody, info);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * An empty password is checked first so it gets its own message. Otherwise RegExUtil.isPWD
     * decides, and a rejected password shows the allowed-format hint.
     */
    private boolean isResetPwd(LegalRegisterBody body) {
        if (Tools.isEmpty(body.getPasswd())) {
            Tools.showToast("请输入新密码");
            return false;
        } else if (!RegExUtil.isPWD(body.getPasswd())) {
            Tools.showToast("请输入8-16位数字、字母或符号的组合");
            return false;
        }
        return true;
    }

    /**
     * Validation happens before the dialog opens, so a rejected password never opens it.
     */
    public void resetPwd(LegalRegisterBody body) {
        if (isResetPwd(body)) {
            showDialog();
            DataRepository.sRemoteUserDataRepository.legalSetForgetPwd(body, new IRequestCallback<CommonInfo>() {
                @Override
                public void onFetchSuccess(CommonInfo info) {
                    dismissDialog();
                    turnToLogin();
                }

                @Override
                public void onFetchFail(ErrorMessage errorMessage) {
                    dismissDialog();
                    Tools.showToast(errorMessage.getErrorDetail());
                }
            });
        }
    }

    /**
     * Returns quietly if either argument is null. The reply's data is cast to String as the SMS
     * transaction id, so any other type in data would throw ClassCastException.
     */
    private void turnToNext(LegalRegisterBody legalRegisterBody, CommonInfo info) {
        if (legalRegisterBody == null || info == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("account", legalRegisterBody.getMobile());
        bundle.putString("smsTransactionId", (String) info.getData());
        // The bundle keys "account" and "smsTransactionId" must match what
        // LegalSetForgetPwdActivity reads.
        mBaseActivity.turnToNextActivity(LegalSetForgetPwdActivity.class, bundle);
    }

    private void turnToLogin(){
        Tools.showToast("修改成功，请登录");
        mBaseActivity.turnToActivity(LoginActivity.class);
    }
}
