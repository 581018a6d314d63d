/*
 * Collects a phone number and an SMS code for a new operator. The code button checks the number
 * locally and then passes it to the controller's isAccountExist. The public updateStatus shows a
 * sent notice and starts the countdown on that button. Both inputs share one text watcher, which
 * enables the next button only when neither input is blank; next then hands the phone and code to
 * verifySmsCaptcha.
 */
package com.midanor.dtlegalauthorization.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.CountDownTimerUtils;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtlegalauthorization.R;
import com.midanor.dtlegalauthorization.controller.LegalAuthorizationManagerController;
import com.midanor.dtview.view.ClearEditText;

public class AddOperatorActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView mTvNext;
    private AppCompatButton mBtnGetCaptcha;
    private ClearEditText mEtInputPhone;
    private ClearEditText mEtInputCaptcha;
    private LegalAuthorizationManagerController mController;
    //倒计时
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    protected int initLayout() {
        return R.layout.dtlegal_activity_add_operator;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mEtInputPhone = findViewById(R.id.et_input_phone);
        mEtInputCaptcha = findViewById(R.id.et_input_captcha);
        mBtnGetCaptcha = findViewById(R.id.btn_get_verification);
        mTvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("添加经办人");
        mController = new LegalAuthorizationManagerController(this);
        initCountdown();
    }

    @Override
    protected void initListener() {
        mBtnGetCaptcha.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mEtInputPhone.addTextChangedListener(this);
        mEtInputCaptcha.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_get_verification) {
            getCaptcha();
        } else if (id == R.id.tv_next) {
            toNext();
        }
    }

    private void initCountdown() {
        mCountDownTimerUtils = new CountDownTimerUtils(mBtnGetCaptcha, 60000, 1000);
    }

    private void getCaptcha() {
        String phone = mEtInputPhone.getText().toString().trim();
        // Empty input and malformed input get separate prompts; only a number that passes
        // RegExUtil.isPhoneNumber reaches the controller.
        if (Tools.isEmpty(phone)) {
            Tools.showToast("请输入手机号码");
            return;
        }
        if (!RegExUtil.isPhoneNumber(phone)) {
            Tools.showToast("请输入正确的手机号码");
            return;
        }
        // The countdown is not started here; updateStatus starts it, and nothing in this class
        // calls that method.
        mController.isAccountExist(phone);
    }

    public void updateStatus() {
        Tools.showToast("验证码已发送");
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.start();
        }
    }

    private void toNext() {
        String phone = mEtInputPhone.getText().toString().trim();
        String inputCaptcha = mEtInputCaptcha.getText().toString().trim();
        // Only the phone format is checked here; the captcha is known to be non-blank only because
        // afterTextChanged keeps the next button disabled while it is blank.
        if (!RegExUtil.isPhoneNumber(phone)) {
            Tools.showToast("请输入正确的手机号码");
            return;
        }
        mController.verifySmsCaptcha(phone, inputCaptcha);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = mEtInputPhone.getText().toString().trim();
        String captcha = mEtInputCaptcha.getText().toString().trim();
        // Runs after an edit in either field, so both fields are re-read each time; for example, a
        // filled phone with an empty captcha leaves next disabled.
        if (!Tools.isEmpty(phone) && !Tools.isEmpty(captcha)) {
            mTvNext.setEnabled(true);
        } else {
            mTvNext.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from ticking on against the captcha button after the
        // screen is gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
    }
}
