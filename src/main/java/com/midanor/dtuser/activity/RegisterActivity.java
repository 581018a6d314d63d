/*
 * Runs the phone verification step of plain registration: enter a phone number, request a code
 * through RegisterController, enter the code and tap next to have the controller verify the pair.
 * Unlike the province screen, it reads no intent extras and has separate user-agreement and
 * privacy links. Its two enabling paths differ. afterTextChanged enables next whenever both fields
 * are non-empty, ignoring the box, while the checkbox listener also requires the box. So the
 * agreement is finally enforced in turnNext, which shows a toast when the box is unticked.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.RegisterController;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private static String TAG = "Register";
    private TextView mTvTitle;
    private ImageView mIvBack;
    private EditText mEtPhone;
    private ImageView mIvClearPhone;
    private EditText mEtVerification;
    private AppCompatButton mBtnVerification;
    private CheckBox mCbProtocol;
    private TextView mTvAgreement;
    /**
     * Second agreement link, opening the privacy protocol, while mTvAgreement opens the user
     * protocol.
     */
    private TextView mTvPrivacy;
    private TextView mTvNext;
    private RegisterController mRegisterController;

    @Override
    public int initLayout() {
        return R.layout.dtuser_activity_register;
    }

    @Override
    protected void findView() {
        mTvTitle = findViewById(R.id.tv_title);
        mIvBack = findViewById(R.id.iv_left);
        mEtPhone = findViewById(R.id.et_input_phone_number);
        mIvClearPhone = findViewById(R.id.iv_clear_et);
        mEtVerification = findViewById(R.id.et_input_verification);
        mBtnVerification = findViewById(R.id.btn_get_verification);
        mCbProtocol = findViewById(R.id.cb_agree_protocol);
        mTvAgreement = findViewById(R.id.tv_protocol_content);
        mTvPrivacy = findViewById(R.id.tv_protocol_privacy);
        mTvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRegisterController = new RegisterController(this);
        mTvTitle.setText("手机验证");
        // Next starts disabled until a text change or checkbox change recomputes it.
        mTvNext.setEnabled(false);
    }

    @Override
    protected void initListener() {
        mTvNext.setOnClickListener(this);
        mIvClearPhone.setOnClickListener(this);
        mBtnVerification.setOnClickListener(this);
        mTvAgreement.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mEtPhone.addTextChangedListener(this);
        mEtVerification.addTextChangedListener(this);
        mCbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking or unticking the box sets next from all three conditions, but the next
                // keystroke in either field recomputes it without the box.
                if (isChecked && !Tools.isEmpty(mEtPhone.getText().toString().trim())
                        && !Tools.isEmpty(mEtVerification.getText().toString().trim())) {
                    mTvNext.setEnabled(true);
                } else {
                    mTvNext.setEnabled(false);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_protocol_content) {
            OpenUrlUtil.openUserProtocol(this);
        } else if (id == R.id.tv_protocol_privacy) {
            OpenUrlUtil.openPrivacyProtocol(this);
        } else if (id == R.id.btn_get_verification) {
            getCaptcha();
        } else if (id == R.id.tv_next) {
            turnNext();
        } else if (id == R.id.iv_clear_et) {
            mEtPhone.getText().clear();
        }
    }

    /**
     * Empty and malformed numbers get separate toasts; only a number that RegExUtil.isPhoneNumber
     * accepts is sent to the controller along with the button.
     */
    private void getCaptcha() {
        if (Tools.isEmpty(mEtPhone.getText().toString().trim())) {
            Tools.showToast("请输入手机号码");
        } else if (RegExUtil.isPhoneNumber(mEtPhone.getText().toString().trim())) {
            mRegisterController.getVerificationCode(mEtPhone.getText().toString().trim(), mBtnVerification);
        } else {
            Tools.showToast("请输入正确的手机号码");
        }
    }

    /**
     * Checks run in order (phone format, then code present, then agreement ticked), and the first
     * failure shows its toast and stops. This is the only place the agreement is enforced for a
     * tap made while the box is unticked.
     */
    private void turnNext() {
        if (RegExUtil.isPhoneNumber(mEtPhone.getText().toString().trim())) {
            if (!Tools.isEmpty(mEtVerification.getText().toString().trim())) {
                if (mCbProtocol.isChecked()) {
                    mRegisterController.verifyVerificationCode(mEtPhone.getText().toString().trim(), mEtVerification.getText().toString().trim());
                } else {
                    Tools.showToast("请先阅读并同意注册协议!");
                }
            } else {
                Tools.showToast("请输入验证码");
            }
        } else {
            Tools.showToast("请输入正确的手机号码");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by both fields, so s is ignored and both are reread on every change.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String phoneNum = mEtPhone.getText().toString().trim();
        String verificationCode = mEtVerification.getText().toString().trim();
        if (Tools.isEmpty(phoneNum)) {
            mIvClearPhone.setVisibility(View.GONE);
        } else {
            mIvClearPhone.setVisibility(View.VISIBLE);
        }
        // Example: phone "13800000000", code "1234" and the box unticked leave next enabled;
        // tapping it then reaches the agreement toast in turnNext.
        if (Tools.isEmpty(phoneNum) || Tools.isEmpty(verificationCode) ) {
            mTvNext.setEnabled(false);
        } else {
            mTvNext.setEnabled(true);
        }
    }
}
