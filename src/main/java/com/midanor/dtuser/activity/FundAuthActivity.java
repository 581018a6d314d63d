/*
 * Lets the user submit a housing provident fund customer number for identity authentication. Name
 * and ID number may arrive prefilled through intent extras and are then locked, while the fund
 * number is always typed. One TextWatcher shared by the three fields enables commit only while
 * each field has non-blank text. A commit tap picks the original or typed name and ID, validates
 * them, and sends an AuthIdentity body through AuthIdentityController.normalAuth.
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

public class FundAuthActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private ImageView mIvLeft;
    private TextView mTvTitle;
    private EditText mEtUserName;
    private EditText mEtUserId;
    private EditText mEtInputFundNumber;
    private TextView mTvCommit;

    private AuthIdentityController mAuthIdentityController;

    /**
     * Display values from the "name" and "idNum" extras; a non-empty one means the field is
     * prefilled and disabled.
     */
    private String mUserName;
    private String mUserIdNum;

    /**
     * Values from the "originalName" and "originalId" extras; these are submitted instead of the
     * field text when the matching display value is non-empty.
     */
    private String mOriginalName;
    private String mOriginalIdNum;

    /**
     * Values chosen by the last fundAuth call; overwritten on every submit.
     */
    private String authId;
    private String authName;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_fund_auth;
    }

    @Override
    protected void findView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtUserName = (EditText) findViewById(R.id.et_user_name);
        mEtUserId = (EditText) findViewById(R.id.et_user_id);
        mEtInputFundNumber = (EditText) findViewById(R.id.et_input_fund_number);
        mTvCommit = (TextView) findViewById(R.id.tv_fund_commit);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("公积金认证");

        // Needs the views from findView, because reading the extras also fills and locks the edit
        // fields.
        getIntentData();

        mAuthIdentityController = new AuthIdentityController(this);
    }

    @Override
    protected void initListener() {
        mIvLeft.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mEtUserName.addTextChangedListener(this);
        mEtUserId.addTextChangedListener(this);
        mEtInputFundNumber.addTextChangedListener(this);
    }

    private void getIntentData() {
        // With no extras initEditView never runs, so both fields keep their layout state and
        // submit always reads the typed text.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }

        Bundle bundle = getIntent().getExtras();
        mUserName = bundle.getString("name");
        mUserIdNum = bundle.getString("idNum");

        mOriginalName = bundle.getString("originalName");
        mOriginalIdNum = bundle.getString("originalId");

        initEditView();
    }

    private void initEditView() {
        // Each field is filled and disabled when its display value is non-empty, otherwise
        // explicitly enabled for input.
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
        } else if (id == R.id.tv_fund_commit) {
            fundAuth();
        }
    }

    private void fundAuth() {
        // Prefilled fields are submitted with the original values from the intent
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

        String fundNumber = mEtInputFundNumber.getText().toString().trim();

        // Checks stop at the first failure: empty name, an ID rejected by RegExUtil.isIdentity,
        // then an empty fund number. Example: a prefilled name and ID with an empty fund field
        // shows only the fund toast.
        if (Tools.isEmpty(authName)) {
            Tools.showToast("请输入您的姓名");
        } else if (!RegExUtil.isIdentity(authId)) {
            Tools.showToast("请输入正确的身份证号码");
        } else if (Tools.isEmpty(fundNumber)) {
            Tools.showToast("请输入您的公积金客户号");
        } else {
            // Builds the request body with the stored session token from SharedPreferencesUtil and
            // the fixed cert type "accumulation_fund", then sends it through the generic
            // normalAuth call.
            AuthIdentity identity = new AuthIdentity();
            identity.setToken(SharedPreferencesUtil.getToken());
            identity.setAccumulationFund(fundNumber);
            identity.setCertType("accumulation_fund");
            identity.setName(authName);
            identity.setIdCode(authId);

            mAuthIdentityController.normalAuth(identity);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Recomputed from all three fields on any change. These locals shadow the authName and
        // authId fields, so this watcher never changes what is submitted. Prefilled fields hold
        // text, so for them only the fund number decides whether commit is enabled.
        String fundNumber = mEtInputFundNumber.getText().toString().trim();
        String authName = mEtUserName.getText().toString().trim();
        String authId = mEtUserId.getText().toString().trim();

        if (!Tools.isEmpty(fundNumber) && !Tools.isEmpty(authName) && !Tools.isEmpty(authId)) {
            mTvCommit.setEnabled(true);
        } else {
            mTvCommit.setEnabled(false);
        }
    }
}
