/*
 * Runs the forgot-password flow in three steps: request an SMS code for a valid phone number,
 * verify the code, then submit a new password. When verification succeeds, SetForgetPwdActivity
 * opens with the account, the server's smsTransactionId and the stored class name. After the
 * reset, turnToLogin uses mClassName to choose the destination. Because mClassName is read when
 * verification succeeds, setClassName must be called before then for the name to be forwarded.
 */
package com.midanor.dtuser.controller;

import android.os.Bundle;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.FirstStepRegistration;
import com.midanor.dtdataengine.body.ForgotVerificationCode;
import com.midanor.dtdataengine.body.ResetPwd;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.ForgetPwdActivity;
import com.midanor.dtuser.activity.InformationConflictActivity;
import com.midanor.dtuser.activity.LoginActivity;
import com.midanor.dtuser.activity.SetForgetPwdActivity;

public class ForgotPwdController extends BaseController {

    /**
     * A null or empty value leads back to LoginActivity, and "InformationConflictActivity" returns
     * to that screen. Any other value leads nowhere after the reset.
     */
    private String mClassName;

    public ForgotPwdController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * 设置启动业务activity的类名
     */
    public void setClassName(String className) {
        mClassName = className;
    }

    /**
     * 校验手机号
     */
    private boolean isGetForgotCaptcha(ForgotVerificationCode forgotVerificationCode) {
        // Only the phone-number regex is checked here; a failed check shows a toast and stops the
        // request.
        if (RegExUtil.isPhoneNumber(forgotVerificationCode.getMobile())) {
            return true;
        } else {
            Tools.showToast("请输入正确的手机号");
        }
        return false;
    }

    /**
     * 获取忘记密码验证码
     */
    public void getForgotCaptcha(ForgotVerificationCode forgotVerificationCode) {
        if (isGetForgotCaptcha(forgotVerificationCode)) {
            DataRepository.sRemoteUserDataRepository.getForgotVerificationCode(forgotVerificationCode,
                    new IRequestCallback<CommonInfo>() {
                        @Override
                        public void onFetchSuccess(CommonInfo data) {
                            // Success shows the captcha dialog only when ForgetPwdActivity is the
                            // host; no countdown is started here.
                            if (mBaseActivity instanceof ForgetPwdActivity) {
                                ((ForgetPwdActivity) mBaseActivity).showGetCaptchaDialog();
                            }
                        }

                        @Override
                        public void onFetchFail(ErrorMessage message) {
                            Tools.showToast(message.getErrorDetail());
                        }
                    });
        }

    }


    /**
     * 校验验证码
     */
    public void verifyVerificationCode(String mobile, String captcha) {
        // The checks run in the same order as in the registration flow, so the toast names exactly
        // which input is missing.
        if (Tools.isEmpty(mobile) && Tools.isEmpty(captcha)) {
            Tools.showToast("请输入验证码和手机号");
        } else if (Tools.isEmpty(mobile)) {
            Tools.showToast("请输入手机号");
        } else if (Tools.isEmpty(captcha)) {
            Tools.showToast("请输入验证码");
        } else {
            FirstStepRegistration firstStepRegistration = new FirstStepRegistration(mobile, captcha);
            verifyOfFirstStepForget(firstStepRegistration);
        }
    }

    /**
     * 校验验证码
     */
    private void verifyOfFirstStepForget(FirstStepRegistration firstStepRegistration) {
        DataRepository.sRemoteUserDataRepository.verifyOfFirstStepForget(firstStepRegistration, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                // The original request is passed along so its mobile becomes the "account" on the
                // next screen.
                turnToNext(firstStepRegistration, data);
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                Tools.showToast(message.getErrorDetail());
            }
        });
    }

    /**
     * 校验重置密码的条件
     */
    private boolean isResetPwd(ResetPwd resetPwd) {
        // Empty passwords get their own toast. RegExUtil.isPWD decides whether a non-empty
        // password is allowed, and the second toast describes the accepted length and character
        // mix.
        if (Tools.isEmpty(resetPwd.getPasswd())) {
            Tools.showToast("请输入新密码");
            return false;
        } else if (RegExUtil.isPWD(resetPwd.getPasswd())) {
            return true;
        } else Tools.showToast("请输入8-16位数字、字母或符号的组合");
        return false;
    }

    /**
     * 重置密码
     */
    public void resetPwd(ResetPwd resetPwd) {
        if (isResetPwd(resetPwd)) {
            showDialog();
            DataRepository.sRemoteUserDataRepository.resetPassword(resetPwd, new IRequestCallback<CommonInfo>() {
                @Override
                public void onFetchSuccess(CommonInfo data) {
                    dismissDialog();
                    turnToLogin();
                }

                @Override
                public void onFetchFail(ErrorMessage message) {
                    dismissDialog();
                    Tools.showToast(message.getErrorDetail());
                }
            });
        }
    }

    /**
     * 跳转到设置新密码页
     */
    private void turnToNext(FirstStepRegistration firstStepRegistration, CommonInfo data) {
        if (firstStepRegistration != null && data != null) {
            Bundle bundle = new Bundle();
            bundle.putString("account", firstStepRegistration.getMobile());
            // The verify payload is cast to String as the SMS transaction id; a payload of another
            // type throws ClassCastException here.
            bundle.putString("smsTransactionId", (String) data.getData());
            bundle.putString("class", mClassName);
            mBaseActivity.turnToNextActivity(SetForgetPwdActivity.class, bundle);
        }
    }

    /**
     * 修改成功后跳转到登录页或信息冲突页
     */
    private void turnToLogin() {
        // If setClassName was never called, mClassName is null and the user goes to LoginActivity.
        // With "InformationConflictActivity" the user returns there. Any other name shows no toast
        // and keeps the current screen.
        if (Tools.isEmpty(mClassName)) {
            Tools.showToast("修改成功，请登录");
            mBaseActivity.turnToActivity(LoginActivity.class);
        } else if ("InformationConflictActivity".equals(mClassName)) {
            Tools.showToast("修改成功");
            mBaseActivity.turnToActivity(InformationConflictActivity.class);
        }
    }
}
