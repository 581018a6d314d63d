/*
 * Lets the user submit a driving licence for identity authentication. Name and ID number may
 * arrive prefilled through intent extras, the licence number is typed, and a commit tap validates
 * the three values and passes them to AuthIdentityController.drivingAuth. initView reads the
 * extras and locks any prefilled field. One TextWatcher shared by the three fields keeps the
 * commit button enabled only while every field has non-blank text. At submit time, mUserName and
 * mUserIdNum decide whether the typed text or the originalName and originalId extras are sent.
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

public class DrivingAuthActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private ImageView mIvLeft;
    private TextView mTvTitle;
    private EditText mEtUserName;
    private EditText mEtUserId;
    private EditText mEtInputDrivingNumber;
    private TextView mTvCommit;

    private AuthIdentityController mAuthIdentityController;

    /**
     * Display values from the "name" and "idNum" extras; a non-empty one marks its field as
     * prefilled and read-only.
     */
    private String mUserName;
    private String mUserIdNum;

    /**
     * Values from the "originalName" and "originalId" extras, sent instead of the field text
     * whenever the matching display value is non-empty.
     */
    private String mOriginalName;
    private String mOriginalIdNum;

    /**
     * Values chosen by the last drivingAuth call; reassigned on every submit.
     */
    private String authId;
    private String authName;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_driving_auth;
    }

    @Override
    protected void findView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtUserName = (EditText) findViewById(R.id.et_user_name);
        mEtUserId = (EditText) findViewById(R.id.et_user_id);
        mEtInputDrivingNumber = (EditText) findViewById(R.id.et_input_driving_number);
        mTvCommit = (TextView) findViewById(R.id.tv_driving_commit);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("驾驶证认证");

        // Fills and locks the edit fields, so findView must already have bound the views before
        // this line runs.
        getIntentData();

        mAuthIdentityController = new AuthIdentityController(this);
    }

    @Override
    protected void initListener() {
        mIvLeft.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mEtUserName.addTextChangedListener(this);
        mEtUserId.addTextChangedListener(this);
        mEtInputDrivingNumber.addTextChangedListener(this);
    }

    private void getIntentData() {
        // Without extras initEditView is skipped, so both fields keep their layout defaults and
        // nothing counts as prefilled at submit.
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
        // A non-empty display value is shown and the field is disabled so it cannot be edited; an
        // empty one leaves the field explicitly enabled for typing.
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
        } else if (id == R.id.tv_driving_commit) {
            drivingAuth();
        }
    }

    private void drivingAuth() {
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
        String drivingNumber = mEtInputDrivingNumber.getText().toString().trim();

        // Checks run in order and stop at the first failure, so only one toast appears. The ID
        // must pass RegExUtil.isIdentity, while name and licence number only need to be non-empty.
        // Example: a valid name with ID "123" gives the ID toast and sends no request.
        if (Tools.isEmpty(authName)) {
            Tools.showToast("请输入您的姓名");
        } else if (!RegExUtil.isIdentity(authId)) {
            Tools.showToast("请输入正确的身份证号码");
        } else if (Tools.isEmpty(drivingNumber)) {
            Tools.showToast("请输入您的驾驶证号");
        } else {
            mAuthIdentityController.drivingAuth(authId, drivingNumber, authName);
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
        // Reads all three fields whichever one changed. The locals shadow the authName and authId
        // fields, which stay untouched here. Prefilled fields already hold text, so only the typed
        // fields decide whether commit is enabled.
        String drivingNumber = mEtInputDrivingNumber.getText().toString().trim();
        String authName = mEtUserName.getText().toString().trim();
        String authId = mEtUserId.getText().toString().trim();

        if (!Tools.isEmpty(drivingNumber) && !Tools.isEmpty(authName) && !Tools.isEmpty(authId)) {
            mTvCommit.setEnabled(true);
        } else {
            mTvCommit.setEnabled(false);
        }
    }
}
