/*
 * Drives the first registration step. It validates the phone number, requests an SMS code and
 * starts a countdown on the send button. It then checks the code with the server and, on success,
 * opens SetRegisterPwdActivity with the phone and the SMS transaction id. The public overloads
 * validate input and the private ones only make the requests. The send button is kept in a field
 * because the asynchronous callback needs it later.
 */
package com.midanor.dtuser.controller;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.CountDownTimerUtils;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.FirstStepRegistration;
import com.midanor.dtdataengine.body.VerificationCode;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.SetRegisterPwdActivity;
import com.midanor.dtuser.dialog.RegisterFailDialog;

public class RegisterController extends BaseController {
    /**
     * Bundle keys for the data passed to the next screen; they are public so other classes can
     * read values under the same names.
     */
    public static final String MOBILE = "mobile";
    public static final String SMS_TRANSACTION_ID = "smsTransactionId";
    /**
     * Set only after phone validation passes, just before the request. The countdown uses
     * whichever button was stored last.
     */
    private AppCompatButton mAppCompatButton;

    public RegisterController(BaseActivity activity) {
        super(activity);
    }

    public void getVerificationCode(String phone, AppCompatButton appCompatButton) {
        // Empty input is rejected before the pattern check. Either failure shows the same toast
        // and sends no request.
        if (Tools.isEmpty(phone) || !RegExUtil.isPhoneNumber(phone)) {
            Tools.showToast("请输入正确的手机号码");
        } else {
            mAppCompatButton = appCompatButton;
            VerificationCode verificationCode = new VerificationCode();
            verificationCode.setMobilephone(phone);
            getVerificationCode(verificationCode);
        }
    }

    private void getVerificationCode(VerificationCode verificationCode) {
        DataRepository.sRemoteUserDataRepository.getRegistrationVerificationCode(verificationCode, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                if (commonInfo != null && commonInfo.isSuccess()) {
                    // 60000 ms in 1000 ms steps gives sixty one-second ticks on the button. The
                    // countdown starts only when the server reports success.
                    new CountDownTimerUtils(
                            mAppCompatButton,
                            60000L,
                            1000L)
                            .start();
                    Tools.showToast("验证码已发送");
                }
                // Checked separately from isSuccess: result code 1904 opens a dialog saying the
                // account already exists and asking the user to log in directly.
                if (commonInfo != null && 1904 == commonInfo.getResultCode()) {
                    RegisterFailDialog registerFailDialog = new RegisterFailDialog(mBaseActivity);
                    registerFailDialog.setContent("当前账号已存在，请直接登录");
                    registerFailDialog.show();
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // If the error detail is empty, no toast is shown at all.
                if (!Tools.isEmpty(errorMessage.getErrorDetail())) {
                    Tools.showToast(errorMessage.getErrorDetail());
                }
            }
        });
    }

    public void verifyVerificationCode(String phone, String verificationCode) {
        // The combined check must come first; otherwise an empty phone would show only the phone
        // prompt even when the code is also missing.
        if (Tools.isEmpty(phone) && Tools.isEmpty(verificationCode)) {
            Tools.showToast("请输入验证码和手机号");
            return;
        }
        if (Tools.isEmpty(phone)) {
            Tools.showToast("请输入手机号");
            return;
        }
        if (Tools.isEmpty(verificationCode)) {
            Tools.showToast("请输入验证码");
            return;
        }
        FirstStepRegistration firstStepRegistration = new FirstStepRegistration(phone, verificationCode);
        verifyVerificationCode(firstStepRegistration);
    }

    private void verifyVerificationCode(FirstStepRegistration firstStepRegistration) {
        DataRepository.sRemoteUserDataRepository.verifyOfFirstStepRegistration(firstStepRegistration, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                // Any success reply moves on. isSuccess is not consulted here, unlike in the send
                // step.
                turnToNext(firstStepRegistration, commonInfo);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    private void turnToNext(FirstStepRegistration firstStepRegistration, CommonInfo commonInfo) {
        if (firstStepRegistration == null || commonInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE, firstStepRegistration.getMobile());
        // The reply's data is read as a String and forwarded as the SMS transaction id, together
        // with the phone the user entered.
        bundle.putString(SMS_TRANSACTION_ID, (String) commonInfo.getData());
        mBaseActivity.turnToNextActivity(SetRegisterPwdActivity.class, bundle);
    }
}
