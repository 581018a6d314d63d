/*
 * Social security card authentication. Name and ID number may come from the launching Intent; when
 * they do, the fields are shown read-only, and the request uses the separate "originalName" and
 * "originalId" extras instead of the displayed text. On submit, the name must be non-empty, the ID
 * must pass RegExUtil.isIdentity and the card number must be non-empty. An AuthIdentity with cert
 * type "sscard" and the stored token then goes to AuthIdentityController.normalAuth. Commit is
 * enabled only while all three fields hold non-blank text.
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

public class SinAuthActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageView mIvLeft;
    private TextView mTvTitle;
    private EditText mEtUserName;
    private EditText mEtUserId;
    private EditText mEtInputSheBaoNumber;
    private TextView mTvCommit;
    /**
     * Values shown in the name and ID fields; a non-empty value locks its field.
     */
    private String mUserName;
    private String mUserIdNum;
    /**
     * Name and ID actually sent, chosen in sinAuth from either the original extras or the field
     * text.
     */
    private String authName;
    private String authId;
    private AuthIdentityController mAuthIdentityController;
    /**
     * Values sent in place of the displayed ones when the fields are locked.
     */
    private String mOriginalIdNum;
    private String mOriginalName;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_sin_auth;
    }

    @Override
    protected void findView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtUserName = (EditText) findViewById(R.id.et_user_name);
        mEtUserId = (EditText) findViewById(R.id.et_user_id);
        mEtInputSheBaoNumber = (EditText) findViewById(R.id.et_input_sin_number);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("社会保障卡认证");
        getIntentData();
        mAuthIdentityController = new AuthIdentityController(this);
    }

    @Override
    protected void initListener() {
        mIvLeft.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mEtInputSheBaoNumber.addTextChangedListener(this);
        mEtUserName.addTextChangedListener(this);
        mEtUserId.addTextChangedListener(this);
    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mUserName = bundle.getString("name");
            mUserIdNum = bundle.getString("idNum");
            mOriginalName = bundle.getString("originalName");
            mOriginalIdNum = bundle.getString("originalId");
            // Runs only when extras exist; without them both fields keep their layout defaults.
            initEditView();
        }
    }

    /**
     * A prefilled value is shown and locked; an empty or missing one leaves the field editable for
     * manual input.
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
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_commit:
                sinAuth();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order (name, ID, card number), and the first failure shows a toast and stops.
     */
    private void sinAuth() {
        // A locked field sends its original value, not the text on screen; an editable one sends
        // its trimmed text.
        if (!Tools.isEmpty(mUserName)) {
            authName = mOriginalName;
        } else {
            authName = mEtUserName.getText().toString().trim();
        }
        if (!Tools.isEmpty(mUserIdNum)) {
            authId = mOriginalIdNum;
        } else {
            authId = mEtUserId.getText().toString().trim();
        }
        String sheBaoNumber = mEtInputSheBaoNumber.getText().toString().trim();
        if (Tools.isEmpty(authName)) {
            Tools.showToast("请输入您的姓名");
            return;
        }
        if (!RegExUtil.isIdentity(authId)) {
            Tools.showToast("请输入正确的身份证号码");
            return;
        }
        if (Tools.isEmpty(sheBaoNumber)) {
            Tools.showToast("请输入您的社保卡号");
            return;
        }
        AuthIdentity authIdentity = new AuthIdentity();
        // "sscard" marks this as a social security card check; the token comes from
        // SharedPreferencesUtil.
        authIdentity.setCertType("sscard");
        authIdentity.setIdCode(authId);
        authIdentity.setName(authName);
        authIdentity.setSscard(sheBaoNumber);
        authIdentity.setToken(SharedPreferencesUtil.getToken());
        mAuthIdentityController.normalAuth(authIdentity);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // All three fields must be non-blank for Commit to be enabled; any empty or
        // whitespace-only field disables it again.
        if (Tools.isEmpty(mEtInputSheBaoNumber.getText().toString().trim()) || Tools.isEmpty(mEtUserName.getText().toString().trim()) || Tools.isEmpty(mEtUserId.getText().toString().trim())) {
            mTvCommit.setEnabled(false);
        } else {
            mTvCommit.setEnabled(true);
        }
    }
}
