/*
 * Runs the account-cancellation flow against the remote user repository. Each request method reads
 * the stored access token from SharedPreferences, builds a request body, and passes an
 * IRequestCallback whose result goes back to the hosting activity. On success, a method either
 * fills AccountCancellationActivity with user data, starts a 60-second countdown on the caller's
 * button, or moves on to CancellationVerifiedActivity or ImportantNoticeActivity. Every failure,
 * except for logout, shows the server's error detail as a toast. Any method that opens a dialog
 * closes it in both callbacks.
 */
package com.midanor.dtaccount.controller;

import androidx.appcompat.widget.AppCompatButton;

import com.midanor.dtaccount.activity.AccountCancellationActivity;
import com.midanor.dtaccount.activity.CancellationVerifiedActivity;
import com.midanor.dtaccount.activity.ImportantNoticeActivity;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.common.GlobalConstant;
import com.midanor.dtbase.utils.CountDownTimerUtils;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.AccountCancellationInfo;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.LegalPersonalInfo;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.body.UnbindPhoneNumber;
import com.midanor.dtdataengine.body.UnbindPhoneNumberCaptcha;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;

public class AccountCancellationController extends BaseController {


    /**
     * The activity passed here becomes mBaseActivity, the field inherited from BaseController that
     * every callback below uses to reach the screen.
     */
    public AccountCancellationController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * 调取个人用户信息接口
     */
    public void getPersonInfo() {
        // When the user is not logged in, this returns before any request, so no data, no toast
        // and no callback reaches the activity.
        if (!Tools.isLogin()) {
            return;
        }
        // If no token is stored, an empty string is used and the request is still sent.
        String token = SharedPreferencesUtil.getString("access_token", "");
        DataRepository.sRemoteUserDataRepository.getUserInfo(new Token(token), new ParamInfo<>(false, new IRequestCallback<UserInfo>() {
            @Override
            public void onFetchSuccess(UserInfo userinfo) {
                // The result reaches the screen only when the host is AccountCancellationActivity;
                // under any other activity a successful fetch is silently dropped.
                if (mBaseActivity instanceof AccountCancellationActivity) {
                    ((AccountCancellationActivity) mBaseActivity).initUserData(userinfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // The toast shows the detail text carried by the ErrorMessage from the repository.
                Tools.showToast(errorMessage.getErrorDetail());
            }
        }, ""));
    }

    /**
     * 调取法人信息接口
     */
    public void getLegalPersonInfo() {
        if (!Tools.isLogin()) {
            return;
        }
        String token = SharedPreferencesUtil.getString("access_token", "");
        // This is the legal-person counterpart of getPersonInfo: it has the same login guard,
        // token handling and error toast, and hands its result to initLegalUserData.
        DataRepository.sRemoteUserDataRepository.getLegalPersonInfo(new Token(token), new ParamInfo<>(false, new IRequestCallback<LegalPersonalInfo>() {
            @Override
            public void onFetchSuccess(LegalPersonalInfo result) {
                if (mBaseActivity instanceof AccountCancellationActivity) {
                    ((AccountCancellationActivity) mBaseActivity).initLegalUserData(result);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        }, ""));
    }

    /**
     * 获取验证码的接口
     *
     * @param phone 手机号
     */
    public void getCaptcha(String phone, AppCompatButton mBtGetCode) {
        // The dialog opened here must be closed by whichever callback fires, so both branches
        // below call dismissDialog first.
        showDialog();
        String token = SharedPreferencesUtil.getString("access_token", "");
        UnbindPhoneNumberCaptcha unbindPhoneNumberCaptcha = new UnbindPhoneNumberCaptcha(phone, token);
        DataRepository.sRemoteUserDataRepository.getUnbindPhoneNumberCaptcha(unbindPhoneNumberCaptcha, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo result) {
                dismissDialog();
                // The countdown runs 60000 ms in 1000 ms ticks on the given button, which is 60
                // ticks. It starts only after the server confirms the send, so a failed request
                // starts no countdown.
                new CountDownTimerUtils(mBtGetCode, 60000, 1000).start();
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
     * 校验验证码
     *
     * @param phoneNum 手机号
     * @param code     验证码
     */
    public void verifyCaptcha(String phoneNum, String code) {
        showDialog();
        String token = SharedPreferencesUtil.getString("access_token", "");
        // The body carries the phone number, the token and the entered code, in that order.
        UnbindPhoneNumber unbindPhoneNumber = new UnbindPhoneNumber(phoneNum, token, code);
        DataRepository.sRemoteUserDataRepository.unbindPhoneNumber(unbindPhoneNumber, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo o) {
                dismissDialog();
                // A verified code hands off to CancellationVerifiedActivity; a rejected code only
                // shows the error and leaves the user on this screen.
                mBaseActivity.turnToNextActivity(CancellationVerifiedActivity.class);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 获取企业验证码的接口
     *
     * @param phoneNum     手机号
     * @param mBtGetCode   按钮
     */
    public void getLegalCaptcha(String phoneNum, AppCompatButton mBtGetCode) {
        showDialog();
        String token = SharedPreferencesUtil.getString("access_token", "");
        UnbindPhoneNumberCaptcha unbindPhoneNumberCaptcha = new UnbindPhoneNumberCaptcha(phoneNum, token);
        // This uses the same UnbindPhoneNumberCaptcha body as the personal case but calls the
        // legal-user captcha endpoint, with the same 60-second countdown on success.
        DataRepository.sRemoteUserDataRepository.getUnbindLegalUserPhoneNumberCaptcha(unbindPhoneNumberCaptcha, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo result) {
                dismissDialog();
                new CountDownTimerUtils(mBtGetCode, 60000, 1000).start();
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
     * 校验企业验证码 法人
     *
     * @param phoneNum 手机号
     * @param code     验证码
     */
    public void verifyLegalCaptcha(String phoneNum, String code) {
        showDialog();
        String token = SharedPreferencesUtil.getString("access_token", "");
        UnbindPhoneNumber unbindPhoneNumber = new UnbindPhoneNumber(phoneNum, token, code);
        // This is the legal-user version of verifyCaptcha and navigates to the same
        // CancellationVerifiedActivity on success.
        DataRepository.sRemoteUserDataRepository.unbindLegalUserPhoneNumber(unbindPhoneNumber, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo o) {
                dismissDialog();
                mBaseActivity.turnToNextActivity(CancellationVerifiedActivity.class);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }


    /**
     * 解绑所有授权
     */
    public void unbindAllAuth() {
        // The dialog opened here is closed only inside cancellateAccount's callbacks, so the two
        // methods must stay paired.
        showDialog("信息提交中");
        cancellateAccount();
    }

    /**
     * 注销账号
     */
    private void cancellateAccount() {
        // The user type defaults to GlobalConstant.PERSON when none is stored. Unlike the other
        // requests, this Token is built with both the token and the type.
        int type = SharedPreferencesUtil.getInt("user_type", GlobalConstant.PERSON);
        String token = SharedPreferencesUtil.getString("access_token", "");
        Token cancellationToken = new Token(token, type);
        DataRepository.sRemoteUserDataRepository.cancellateAccount(cancellationToken, new IRequestCallback<AccountCancellationInfo>() {
            @Override
            public void onFetchSuccess(AccountCancellationInfo results) {
                dismissDialog();
                // The cancellation result goes to ImportantNoticeActivity.toNextActivity; under
                // any other host activity the dialog is closed and nothing else happens.
                if (mBaseActivity instanceof ImportantNoticeActivity) {
                    ((ImportantNoticeActivity) mBaseActivity).toNextActivity(results);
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
     * This sends the stored token to loginOut without opening a dialog. Both callbacks are empty,
     * so the outcome never reaches the UI.
     */
    public void logout() {
        String token = SharedPreferencesUtil.getString("access_token", "");
        Token tokenBody = new Token(token);
        DataRepository.sRemoteUserDataRepository.loginOut(tokenBody, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {

            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {

            }
        });
    }
}
