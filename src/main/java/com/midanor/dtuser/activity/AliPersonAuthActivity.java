/*
 * Collects the name and ID-card number to verify, prefilling and locking either field when the
 * launching Intent supplies it, and forwards the resolved pair to AliPersonAuthGuideActivity.
 * initView reads the extras and fills the fields. The commit button is enabled only while both
 * fields hold text, and afterTextChanged rechecks this after every edit. On commit, goToNext takes
 * each value from the 'originalName' or 'originalId' extra when that field was prefilled, and from
 * the typed text otherwise, then validates both before navigating.
 */
package com.midanor.dtuser.activity;

import android.content.Intent;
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
import com.midanor.dtdataengine.body.Param;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.AuthIdentityController;

public class AliPersonAuthActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageView mIvLeft;
    private TextView mTvTitle;

    private EditText mEtInputName;
    private EditText mEtInputId;
    private TextView mTvCommit;

    /**
     * mUserName and mUserIdNum are the display values from the extras; mOriginalName and
     * mOriginalIdNum are what gets submitted whenever the matching display value is nonempty.
     */
    private String mUserName;
    private String mUserIdNum;
    private String mOriginalName;
    private String mOriginalIdNum;
    private String authName;
    private String authId;
    private AuthIdentityController mAuthIdentityController;
    private String mParams;
    private String mSign;
    private Param mParam;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_ali_person_auth;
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
        mTvTitle.setText("支付宝实人认证");
        //初始化EditView
        getIntentData();
        mAuthIdentityController = new AuthIdentityController(this);
    }

    @Override
    protected void initListener() {
        mIvLeft.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mEtInputName.addTextChangedListener(this);
        mEtInputId.addTextChangedListener(this);
    }

    /**
     * 获取Intent数据
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mUserName = bundle.getString("name");
            mUserIdNum = bundle.getString("idNum");
            mOriginalName = bundle.getString("originalName");
            mOriginalIdNum = bundle.getString("originalId");
            initEditView();
        }
    }

    /**
     * Each nonempty extra locks its field. For example, if a name is given and the ID is empty,
     * the name is disabled, the ID stays editable, and commit stays disabled until
     * afterTextChanged sees both fields filled.
     */
    private void initEditView() {
        if (!Tools.isEmpty(mUserName)) {
            mEtInputName.setText(mUserName);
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

        if (!Tools.isEmpty(mUserName) && !Tools.isEmpty(mUserIdNum)) {
            mTvCommit.setEnabled(true);
        } else {
            mTvCommit.setEnabled(false);
        }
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

    /**
     * For a locked field, the displayed text is ignored and the hidden original value is sent
     * instead.
     */
    private void goToNext() {
        if (!Tools.isEmpty(mUserName)) {
            authName = mOriginalName;
        } else {
            authName = mEtInputName.getText().toString().trim();
        }

        if (!Tools.isEmpty(mUserIdNum)) {
            authId = mOriginalIdNum;
        } else {
            authId = mEtInputId.getText().toString().trim();
        }

        // The name only has to be nonempty, while the ID must pass RegExUtil.isIdentity. The first
        // failure shows a toast and returns, so nothing is opened.
        if (Tools.isEmpty(authName)) {
            Tools.showToast("请输入您的姓名");
            return;
        }
        if (!RegExUtil.isIdentity(authId)) {
            Tools.showToast("请输入正确的身份证号码");
            return;
        }

        // These keys must match the ones AliPersonAuthGuideActivity reads in getIntentData.
        Bundle bundle = new Bundle();
        bundle.putString("authName", authName);
        bundle.putString("authId", authId);
        turnToNextActivity(AliPersonAuthGuideActivity.class, bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The same watcher is registered on both fields, so this runs after an edit to either one. It
     * checks the trimmed text of both, so text that is only spaces does not enable commit, while
     * prefilled locked text does count.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!Tools.isEmpty(mEtInputName.getText().toString().trim())
                && !Tools.isEmpty(mEtInputId.getText().toString().trim())) {
            mTvCommit.setEnabled(true);
        } else {
            mTvCommit.setEnabled(false);
        }
    }
}
