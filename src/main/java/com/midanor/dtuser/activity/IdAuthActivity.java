/*
 * Submits a name and an identity number for verification through AuthIdentityController. Values
 * passed in by the caller pre-fill the fields and lock them. When a field was pre-filled, goToNext
 * submits the matching "original" extra instead of the text shown. The commit button starts
 * enabled only when both values were supplied, and afterward the TextWatcher enables it whenever
 * both fields hold non-blank text.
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
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.AuthIdentityController;

/**
 * 账户实名认证页面
 */

public class IdAuthActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageView mIvLeft;
    private TextView mTvTitle;
    private EditText mEtInputName;
    private EditText mEtInputId;
    private TextView mTvCommit;
    /**
     * Name from the "name" extra; non-empty means the name field is locked and mOriginalName is
     * what gets submitted.
     */
    private String mUserName;
    private String mUserIdNum;
    private AuthIdentityController mAuthIdentityController;
    /**
     * Submitted in place of the displayed name whenever mUserName is non-empty; read from the
     * "originalName" extra.
     */
    private String mOriginalName;
    private String mOriginalIdNum;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_id_auth;
    }

    @Override
    protected void findView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtInputName = (EditText) findViewById(R.id.et_input_name);
        mEtInputId = (EditText) findViewById(R.id.et_input_id);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("\u8eab\u4efd\u8bc1\u4fe1\u606f\u8ba4\u8bc1");
        // Must run after findView, because initEditView writes into the fields looked up there.
        getIntentData();
        mAuthIdentityController = new AuthIdentityController(this);
    }

    private void getIntentData() {
        // Without extras both fields stay editable as laid out and initEditView is not called, so
        // the commit button keeps its layout state.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        Bundle data = getIntent().getExtras();
        mUserName = data.getString("name");
        mUserIdNum = data.getString("idNum");
        mOriginalName = data.getString("originalName");
        mOriginalIdNum = data.getString("originalId");

        initEditView();
    }

    private void initEditView() {
        if (!Tools.isEmpty(mUserName)) {
            mEtInputName.setText(mUserName);
            // A supplied value cannot be edited, which keeps the field consistent with the
            // original value that goToNext submits for it.
            mEtInputName.setEnabled(false);
        } else {
            mEtInputName.setEnabled(true);
        }

        if (!Tools.isEmpty(mUserIdNum)) {
            mEtInputId.setText(mUserIdNum);
            mEtInputId.setEnabled(false);
        } else {
            mEtInputId.setEnabled(true);
        }

        // The button starts enabled only when both values came in as extras; otherwise the
        // TextWatcher enables it once both fields hold text.
        if (!Tools.isEmpty(mUserName) && !Tools.isEmpty(mUserIdNum)) {
            mTvCommit.setEnabled(true);
        } else {
            mTvCommit.setEnabled(false);
        }
    }

    @Override
    protected void initListener() {
        mIvLeft.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mEtInputName.addTextChangedListener(this);
        mEtInputId.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_commit) {
            goToNext();
        }
    }

    private void goToNext() {
        // Example: extras name "A" and originalName "B" lead to "B" being submitted, whatever the
        // field shows; without a name extra, the typed text is used.
        String userName = Tools.isEmpty(mUserName) ? mEtInputName.getText().toString().trim() : mOriginalName;
        String userIdNum = Tools.isEmpty(mUserIdNum) ? mEtInputId.getText().toString().trim() : mOriginalIdNum;

        if (Tools.isEmpty(userName)) {
            Tools.showToast("\u8bf7\u8f93\u5165\u60a8\u7684\u59d3\u540d");
            return;
        }
        // The number must pass RegExUtil.isIdentity, so a non-empty but malformed entry is still
        // rejected here with a toast.
        if (!RegExUtil.isIdentity(userIdNum)) {
            Tools.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8eab\u4efd\u8bc1\u53f7\u7801");
            return;
        }

        //调用接口实名认证
        mAuthIdentityController.authIdentity(userName, userIdNum);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String userName = mEtInputName.getText().toString().trim();
        String userIdNum = mEtInputId.getText().toString().trim();
        // Reads both fields' current text, so in a locked field the pre-filled value counts as
        // present.
        mTvCommit.setEnabled(!Tools.isEmpty(userName) && !Tools.isEmpty(userIdNum));
    }
}
