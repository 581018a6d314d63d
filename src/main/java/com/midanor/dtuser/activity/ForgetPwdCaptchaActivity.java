/*
 * Second screen of password recovery, where the user types an SMS code for a phone number passed
 * in the "phone" extra. The next button is enabled only while the code is non-blank, and tapping
 * it validates phone and code and sends both to ForgotPwdController.verifyVerificationCode.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.ForgotPwdController;

public class ForgetPwdCaptchaActivity extends BaseActivity {
    private EditText mEtInputCaptcha;
    private TextView mTvNext;

    private String mMobilePhone;

    private ForgotPwdController mForgotPwdController;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_forget_pwd_captcha;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mEtInputCaptcha = (EditText) findViewById(R.id.et_input_captcha);
        mTvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("信息验证");

        mForgotPwdController = new ForgotPwdController(ForgetPwdCaptchaActivity.this);

        getIntentData();
    }

    @Override
    protected void initListener() {
        mEtInputCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed so that spaces alone keep next disabled.
                if (Tools.isEmpty(mEtInputCaptcha.getText().toString().trim())) {
                    mTvNext.setEnabled(false);
                } else {
                    mTvNext.setEnabled(true);
                }
            }
        });

        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCaptcha();
            }
        });
    }

    private void getIntentData() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }

        // The phone is neither shown nor editable on this screen. If the extra is absent it stays
        // null and must still pass RegExUtil.isPhoneNumber in verifyCaptcha.
        mMobilePhone = getIntent().getExtras().getString("phone");
    }

    private void verifyCaptcha() {
        String verificationCode = mEtInputCaptcha.getText().toString().trim();

        // The phone from the intent is checked first, so a bad extra shows the phone-number toast
        // even on this code-only screen; only then must the code be non-blank.
        if (RegExUtil.isPhoneNumber(mMobilePhone)) {
            if (!Tools.isEmpty(verificationCode)) {
                mForgotPwdController.verifyVerificationCode(mMobilePhone, verificationCode);
            } else {
                Tools.showToast("请输入验证码");
            }
        } else {
            Tools.showToast("请输入正确的手机号码");
        }
    }
}
