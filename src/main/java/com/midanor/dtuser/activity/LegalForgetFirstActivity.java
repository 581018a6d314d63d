/*
 * First step of password recovery by phone: the user types the account's original phone number,
 * and the next view is enabled only while that text is non-empty. Tapping next asks
 * LegalForgotPwdController whether the account exists. turnToGetCaptchaActivity then opens
 * LegalForgetPwdActivity with the captured number.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.body.AccountExistInfo;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.LegalForgotPwdController;

public class LegalForgetFirstActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private ImageView mIvBack;//返回键
    private TextView mTvTitle;//标题
    private EditText mEtInputOriginalPhone;//输入原手机号
    private TextView mTvNext;//下一步
    /**
     * The number captured when next was tapped. It is the value forwarded to the following screen,
     * even if the field is edited later.
     */
    private String mPhone;
    private LegalForgotPwdController mLegalForgotPwdController;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_legal_forget_first;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mEtInputOriginalPhone = findViewById(R.id.et_input_original_phone);
        mTvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("忘记密码");
        mLegalForgotPwdController = new LegalForgotPwdController(LegalForgetFirstActivity.this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mEtInputOriginalPhone.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_left) {
            finish();
        } else if (vId == R.id.tv_next) {
            mPhone = mEtInputOriginalPhone.getText().toString().trim();
            AccountExistInfo accountExistInfo = new AccountExistInfo();
            accountExistInfo.setUsername(mPhone);
            // The account type value 2 is passed as given and is the same value the
            // security-question flow sends.
            accountExistInfo.setType(2);
            mLegalForgotPwdController.isAccountExist(accountExistInfo);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The next view is enabled only while the trimmed phone field is non-empty.
        if (Tools.isEmpty(mEtInputOriginalPhone.getText().toString().trim())) {
            mTvNext.setEnabled(false);
        } else {
            mTvNext.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Forwards mPhone under the key "originalPhone", which LegalForgetPwdActivity reads in
     * getIntentData.
     */
    public void turnToGetCaptchaActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("originalPhone", mPhone);
        turnToNextActivity(LegalForgetPwdActivity.class, bundle);
    }
}
