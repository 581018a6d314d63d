/*
 * Asks the user to type the current phone number before changing it, and shows the phone passed in
 * the intent for reference. The next button is enabled only while the trimmed input is non-empty.
 * Tapping it checks the format and, if the number is valid, asks SetPhoneController to check it
 * together with the stored access token. toNext opens ChangePhoneActivity with the typed number as
 * oldMobile.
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
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.SetPhoneController;

public class VerifyPhoneActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvUserPhone;
    private EditText mEtInputOriginalPhone;
    private TextView mTvNext;

    private SetPhoneController mSetPhoneController;

    private int mType;
    private String mUserPhone;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_verify_phone;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvUserPhone = findViewById(R.id.tv_original_phone);
        mEtInputOriginalPhone = findViewById(R.id.et_input_original_phone);
        mTvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("修改手机号");
        mSetPhoneController = new SetPhoneController(this);
        // Read from shared preferences, with 1 as the default when no value was stored.
        mType = SharedPreferencesUtil.getInt("user_type",1);
        getIntentData();
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mEtInputOriginalPhone.addTextChangedListener(this);
    }

    private void getIntentData() {
        if (null != getIntent() && null != getIntent().getExtras()){
            // If the extras are missing, mUserPhone stays null and the text view is left
            // untouched.
            mUserPhone = getIntent().getExtras().getString("phone");
            mTvUserPhone.setText(mUserPhone);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_next) {
            verifyPhone();
        }
    }

    private void verifyPhone() {
        String originalPhone = mEtInputOriginalPhone.getText().toString().trim();
        // Falls back to an empty token when none is stored, and the check is still sent in that
        // case.
        String mAccessToken = SharedPreferencesUtil.getString("access_token", "");
        // Empty input gets one toast and a malformed number another, so only a number RegExUtil
        // accepts reaches the controller.
        if (!Tools.isEmpty(originalPhone)) {
            if (RegExUtil.isPhoneNumber(originalPhone)) {
                mSetPhoneController.checkOldMobile(originalPhone,mAccessToken);
            } else {
                Tools.showToast("请输入正确的手机号码");
            }
        } else {
            Tools.showToast("请输入手机号码");
        }
    }

    /**
     * Public, so it can be called from outside this activity. It rereads the field at call time,
     * so it passes whatever the input holds at that moment.
     */
    public void toNext() {
        String originalPhone = mEtInputOriginalPhone.getText().toString().trim();
        Bundle mBundle = new Bundle();
        mBundle.putString("oldMobile", originalPhone);
        turnToNextActivity(ChangePhoneActivity.class,mBundle);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so input of only spaces keeps next disabled.
        String originalPhone = mEtInputOriginalPhone.getText().toString().trim();
        if (!Tools.isEmpty(originalPhone)) {
            mTvNext.setEnabled(true);
        } else {
            mTvNext.setEnabled(false);
        }
    }
}
