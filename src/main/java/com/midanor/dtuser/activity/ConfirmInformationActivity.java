/*
 * Shows the account details received in the intent (user name, real name, ID number) and collects
 * a phone number, a verification code and agreement to the privacy protocol. Apply is enabled only
 * while phone and code are both non-blank and the checkbox is ticked. The activity itself is the
 * TextWatcher for both fields, and the checkbox listener applies the same rule. Requesting a code
 * and verifying it are both delegated to ConnectedRegisterController after local phone checks.
 * turnToSetPwdActivity then forwards the phone, the code and the label to SetConnectedPwdActivity.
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
import com.midanor.dtuser.controller.ConnectedRegisterController;

public class ConfirmInformationActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvUserName;
    private TextView mTvName;
    private TextView mTvIdNum;
    private EditText mEtInputPhone;
    private ImageView mIvClear;
    private EditText mEtInputCaptcha;
    private AppCompatButton mBtnGetCaptcha;
    private CheckBox mCbProtocol;
    private TextView mTvAgreement;
    private TextView mTvApply;
    private ConnectedRegisterController mConnectedRegisterController;
    /**
     * Label read from the intent; it is not displayed but is forwarded to the set-password screen.
     */
    private String mLabel;
    private String mUserName;
    private String mRealName;
    private String mIdNum;
    /**
     * Initial phone from the intent, used only to prefill the editable phone field.
     */
    private String mPhone;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_confirm_information;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvName = findViewById(R.id.tv_name);
        mTvIdNum = findViewById(R.id.tv_id_num);
        mEtInputPhone = findViewById(R.id.et_input_phone_number);
        mIvClear = findViewById(R.id.iv_clear_et);
        mEtInputCaptcha = findViewById(R.id.et_input_verification);
        mBtnGetCaptcha = findViewById(R.id.btn_get_verification);
        mCbProtocol = findViewById(R.id.cb_agree_protocol);
        mTvAgreement = findViewById(R.id.tv_protocol_content);
        mTvApply = findViewById(R.id.tv_apply);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("信息确认");
        getIntentData();
        // Created after the intent data is loaded; getCaptcha and turnApply both call through this
        // controller.
        mConnectedRegisterController = new ConnectedRegisterController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        mBtnGetCaptcha.setOnClickListener(this);
        mTvAgreement.setOnClickListener(this);
        mTvApply.setOnClickListener(this);
        mEtInputPhone.addTextChangedListener(this);
        mEtInputCaptcha.addTextChangedListener(this);
        mCbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirrors afterTextChanged, so ticking or unticking the box re-evaluates Apply
                // without waiting for a text edit. For example, unticking disables Apply even when
                // both fields are filled.
                if (isChecked && !Tools.isEmpty(mEtInputPhone.getText().toString().trim()) && !Tools.isEmpty(mEtInputCaptcha.getText().toString().trim())) {
                    mTvApply.setEnabled(true);
                } else {
                    mTvApply.setEnabled(false);
                }
            }
        });
    }

    private void getIntentData() {
        // Without an intent, all five strings stay null and the views keep their layout text.
        if (getIntent() == null) {
            return;
        }
        mLabel = getIntent().getStringExtra("label");
        mUserName = getIntent().getStringExtra("userName");
        mRealName = getIntent().getStringExtra("realName");
        mIdNum = getIntent().getStringExtra("idNum");
        mPhone = getIntent().getStringExtra("phone");
        mTvUserName.setText(mUserName);
        mTvName.setText(mRealName);
        mTvIdNum.setText(mIdNum);
        // The prefilled phone can still be edited before a code is requested.
        mEtInputPhone.setText(mPhone);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            this.finish();
        } else if (id == R.id.tv_protocol_content) {
            //跳转隐私协议
            OpenUrlUtil.openPrivacyProtocol(this);
        } else if (id == R.id.btn_get_verification) {
            //获取验证码的网络请求
            getCaptcha();
        } else if (id == R.id.tv_apply) {
            //跳转到设置密码页面
            turnApply();
        } else if (id == R.id.iv_clear_et) {
            // Clearing the text fires afterTextChanged, which hides this clear icon and disables
            // Apply.
            mEtInputPhone.getText().clear();
        }
    }

    /**
     * 获取验证码的网络请求
     */
    private void getCaptcha() {
        // Three outcomes: blank input gets a prompt; a number accepted by RegExUtil.isPhoneNumber
        // is sent, together with the button, to the controller; anything else gets a format
        // warning.
        if (Tools.isEmpty(mEtInputPhone.getText().toString().trim())) {
            Tools.showToast("请输入手机号码");
        } else if (RegExUtil.isPhoneNumber(mEtInputPhone.getText().toString().trim())) {
            mConnectedRegisterController.getVerificationCode(mEtInputPhone.getText().toString().trim(), mBtnGetCaptcha);
        } else {
            Tools.showToast("请输入正确的手机号码");
        }
    }

    /**
     * 跳转到设置密码页面
     */
    private void turnApply() {
        // The phone is validated before the code, so a bad number is reported even when the code
        // is also missing.
        if (RegExUtil.isPhoneNumber(mEtInputPhone.getText().toString().trim())) {
            if (!Tools.isEmpty(mEtInputCaptcha.getText().toString().trim())) {
                //校验验证码的网络请求
                mConnectedRegisterController.verifyVerificationCode(mEtInputPhone.getText().toString().trim(), mEtInputCaptcha.getText().toString().trim());
            } else {
                Tools.showToast("请输入验证码");
            }
        } else {
            Tools.showToast("请输入正确的手机号码");
        }
    }

    /**
     * 跳转到设置密码页面
     */
    public void turnToSetPwdActivity() {
        Bundle bundle = new Bundle();
        // Both values are trimmed again here, matching what was sent for verification.
        bundle.putString("mobile",mEtInputPhone.getText().toString().trim());
        bundle.putString("captcha",mEtInputCaptcha.getText().toString().trim());
        bundle.putString("label", mLabel);
        turnToNextActivity(SetConnectedPwdActivity.class, bundle);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called for edits in either field, so both fields are read rather than only the Editable
        // passed in.
        String phone = mEtInputPhone.getText().toString().trim();
        String captcha = mEtInputCaptcha.getText().toString().trim();
        // The clear icon appears only while the phone field has non-blank text.
        if (Tools.isEmpty(phone)) {
            mIvClear.setVisibility(View.GONE);
        } else {
            mIvClear.setVisibility(View.VISIBLE);
        }
        if (!Tools.isEmpty(phone) && !Tools.isEmpty(captcha) && mCbProtocol.isChecked()) {
            mTvApply.setEnabled(true);
        } else {
            mTvApply.setEnabled(false);
        }
    }
}
