/*
 * Collects a name, ID number and bank card number for bank-card identity authentication and
 * submits them through AuthIdentityController.normalAuth as an AuthIdentity with cert type
 * bankCard and the stored token. Intent extras can prefill and lock the name and ID fields; when
 * they do, the submitted values come from separate original extras rather than from the field
 * text. One watcher on all three fields enables submit only when none is blank, and bankAuth
 * repeats the checks with toasts before anything is sent.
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
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.body.AuthIdentity;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.AuthIdentityController;

public class BankAuthActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private ImageView mIvLeft;
    private TextView mTvTitle;
    private EditText mEtUserName;
    private EditText mEtUserId;
    private EditText mEtInputBankCardNumber;
    private TextView mTvCommit;
    /**
     * Display name from the intent; when it is non-empty, the name field is locked and
     * mOriginalName is submitted instead.
     */
    private String mUserName;
    private String mUserIdNum;
    /**
     * Value sent as the name whenever mUserName is non-empty.
     */
    private String mOriginalName;
    private String mOriginalIdNum;
    /**
     * Name actually submitted, chosen in bankAuth each time it runs.
     */
    private String authName;
    private String authId;
    private AuthIdentityController mAuthIdentityController;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_bank_auth;
    }

    @Override
    protected void findView() {
        mIvLeft = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mEtUserName = findViewById(R.id.et_user_name);
        mEtUserId = findViewById(R.id.et_user_id);
        mEtInputBankCardNumber = findViewById(R.id.et_input_bank_card_number);
        mTvCommit = findViewById(R.id.tv_bank_commit);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("银行卡认证");
        getIntentData();
        mAuthIdentityController = new AuthIdentityController(this);
    }

    @Override
    protected void initListener() {
        mIvLeft.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        mEtUserName.addTextChangedListener(this);
        mEtUserId.addTextChangedListener(this);
        mEtInputBankCardNumber.addTextChangedListener(this);

    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mUserName = bundle.getString("name");
            mUserIdNum = bundle.getString("idNum");
            mOriginalName = bundle.getString("originalName");
            mOriginalIdNum = bundle.getString("originalId");
            // Runs only when extras exist; otherwise both fields keep their state from the layout.
            initEditView();
        }
    }

    /**
     * For each of name and ID, a non-empty extra fills the field and disables it, and an empty one
     * leaves it editable.
     */
    private void initEditView() {
        if (!Tools.isEmpty(mUserName)) {
            mEtUserName.setText(mUserName);
            mEtUserName.setEnabled(false);
        } else {
            mEtUserName.setEnabled(true);
        }
        if (!Tools.isEmpty(mUserIdNum)) {
            mEtUserId.setText(mUserIdNum);
            mEtUserId.setEnabled(false);
        } else {
            mEtUserId.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_bank_commit) {
            bankAuth();
        }
    }

    private void bankAuth(){
        if (!Tools.isEmpty(mUserName)) {
            // Example: with extras name "A**" and originalName "ABC", the field shows "A**"
            // locked, but "ABC" is submitted.
            authName = mOriginalName;
        } else {
            authName = mEtUserName.getText().toString().trim();
        }
        if (!Tools.isEmpty(mUserIdNum)) {
            authId = mOriginalIdNum;
        } else {
            authId = mEtUserId.getText().toString().trim();
        }
        String inputBankNumber = mEtInputBankCardNumber.getText().toString().trim();

        // Checks stop at the first failure: empty name, then an ID rejected by
        // RegExUtil.isIdentity, then an empty card number; the card number gets no format check
        // here.
        if (Tools.isEmpty(authName)) {
            Tools.showToast("请输入您的姓名");
        } else if (!RegExUtil.isIdentity(authId)) {
            Tools.showToast("请输入正确的身份证号码");
        } else if (Tools.isEmpty(inputBankNumber)) {
            Tools.showToast("请输入您的银行卡号");
        } else {
            AuthIdentity authIdentity = new AuthIdentity();
            authIdentity.setCertType("bankCard");
            authIdentity.setIdCode(authId);
            authIdentity.setName(authName);
            authIdentity.setBankCard(inputBankNumber);
            // The token is read from SharedPreferencesUtil.getToken at submit time, not from the
            // intent.
            authIdentity.setToken(SharedPreferencesUtil.getToken());
            mAuthIdentityController.normalAuth(authIdentity);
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
        // Re-reads all three fields on any edit because this one watcher is attached to each;
        // submit is enabled only when all three are non-blank after trimming.
        String inputBankNumber = mEtInputBankCardNumber.getText().toString().trim();
        String name = mEtUserName.getText().toString().trim();
        String id = mEtUserId.getText().toString().trim();
        if (!Tools.isEmpty(inputBankNumber) && !Tools.isEmpty(name) && !Tools.isEmpty(id)) {
            mTvCommit.setEnabled(true);
        } else {
            mTvCommit.setEnabled(false);
        }
    }
}
