/*
 * Shows a verification-code step for the phone number passed in the launching intent and hands the
 * request and the check to AccountCancellationController. The intent carries two numbers: "phone"
 * is only displayed, while "originalPhone" is the one validated and sent to the controller.
 * initView depends on the views found in findView, because getIntentData writes into the phone
 * label. The confirm button is enabled only while the code field holds non-blank text. Tapping it
 * passes the number and the trimmed code to the controller.
 */
package com.midanor.dtaccount.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.midanor.dtaccount.R;
import com.midanor.dtaccount.controller.AccountCancellationController;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.Tools;

public class MobileVerificationActivity extends BaseActivity implements View.OnClickListener,TextWatcher {

    private TextView mTvPhoneNumber;
    private EditText mEtInputVerification;
    private ImageView mIvClearPhone;
    private AppCompatButton mBtnGetVerification;
    private TextView mTvConfirm;

    private ImageView mIvBack;
    private TextView mTvTitle;
    /**
     * Display-only number. It is never validated or sent anywhere.
     */
    private String mPhone;
    private AccountCancellationController mAccountCancellationController;
    /**
     * Number used by every request and check below. It stays null when the intent has no extras.
     */
    private String mOriginalPhone;

    @Override
    protected int initLayout() {
        return R.layout.dtaccount_activity_mobile_verification;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvPhoneNumber = findViewById(R.id.et_input_phone_number);
        mEtInputVerification = findViewById(R.id.et_input_verification);
        mIvClearPhone = findViewById(R.id.iv_clear_et);
        mBtnGetVerification = findViewById(R.id.btn_get_verification);
        mTvConfirm = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("手机验证");
        // The controller is built with this activity before the intent is read, so the click
        // handlers can use it immediately.
        mAccountCancellationController = new AccountCancellationController(this);
        getIntentData();
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mBtnGetVerification.setOnClickListener(this);
        mIvClearPhone.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mEtInputVerification.addTextChangedListener(this);
    }

    private void getIntentData() {
        // Without extras, both numbers stay null and the phone label keeps its layout text.
        if (getIntent() != null && getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            mPhone = bundle.getString("phone");
            mOriginalPhone = bundle.getString("originalPhone");
            mTvPhoneNumber.setText(mPhone);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids without a branch do nothing here.
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.btn_get_verification) {
            getCaptcha();
        } else if (id == R.id.tv_confirm) {
            goToNext();
        }
    }

    /**
     * Rejects an empty number first and then a badly formatted one, each with its own toast. Only
     * a number passing both checks reaches the controller, together with the button.
     */
    private void getCaptcha(){
        if (Tools.isEmpty(mOriginalPhone)) {
            Tools.showToast("请输入手机号码");
            return;
        }
        if (RegExUtil.isPhoneNumber(mOriginalPhone)) {
            mAccountCancellationController.getCaptcha(mOriginalPhone, mBtnGetVerification);
        } else {
            Tools.showToast("请输入正确的手机号码");
        }
    }

    /**
     * There is no separate empty-number check here; the stored number goes straight to the format
     * check. The code is trimmed, so " 1234 " is sent as "1234".
     */
    private void goToNext(){

        String verification = mEtInputVerification.getText().toString().trim();
        if (RegExUtil.isPhoneNumber(mOriginalPhone)) {
            if (!Tools.isEmpty(verification)){
                mAccountCancellationController.verifyCaptcha(mOriginalPhone, verification);
            } else {
                Tools.showToast("请输入验证码");
            }
        } else {
            Tools.showToast("请输入正确的手机号码");
        }
    }


    /**
     * Same two checks as getCaptcha, but the request goes to the controller's getLegalCaptcha.
     */
    private void getLegalCaptcha(){
        if (Tools.isEmpty(mOriginalPhone)) {
            Tools.showToast("请输入手机号码");
            return;
        }
        if (RegExUtil.isPhoneNumber(mOriginalPhone)) {
            mAccountCancellationController.getLegalCaptcha(mOriginalPhone, mBtnGetVerification);
        } else {
            Tools.showToast("请输入正确的手机号码");
        }
    }

    /**
     * Same validation as goToNext, but the check goes to verifyLegalCaptcha.
     */
    private void goToLegalNext(){

        String verification = mEtInputVerification.getText().toString().trim();
        if (RegExUtil.isPhoneNumber(mOriginalPhone)) {
            if (!Tools.isEmpty(verification)){
                mAccountCancellationController.verifyLegalCaptcha(mOriginalPhone, verification);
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

    @Override
    public void afterTextChanged(Editable s) {
        // The button state is derived from the trimmed field. Typing "  " keeps confirm disabled,
        // and typing "5" enables it.
        String verification = mEtInputVerification.getText().toString().trim();
        if (!Tools.isEmpty(verification)){
            mTvConfirm.setEnabled(true);
        } else {
            mTvConfirm.setEnabled(false);
        }
    }
}
