/*
 * Second step of a phone registration: the user sets a password that must pass RegExUtil.isPWD. It
 * is sent to SetRegistrationPwdController with the mobile number and SMS transaction id from the
 * launching Intent, plus a device UUID. The Complete button is enabled only while the trimmed
 * input is non-empty. initLoginState handles the login outcome: result code 0 goes to the
 * controller as a success, 220 opens ProvinceBindActivity with the returned tid and phone numbers,
 * and other codes are ignored. The password field is cleared on every resume.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BasePwdTextWatcher;
import com.midanor.dtbase.utils.DeviceUuidUtil;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.LoginInfo;
import com.midanor.dtdataengine.body.SecondStepRegistration;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.SetRegistrationPwdController;

public class SetRegisterPwdActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageView mIvBack;
    private TextView mTvBack;
    private TextView mTvTitle;
    private EditText mEtInputPwd;
    private ImageView mIvShowPwd;
    private TextView mTvComplete;
    private SetRegistrationPwdController mSetRegistrationPwdController;
    /**
     * Read from the launching Intent; both stay null when it has no extras, and are then sent as
     * null.
     */
    private String mPhone;
    private String mSmsTransactionId;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_set_forget_pwd;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mTvBack = (TextView) findViewById(R.id.tv_rightOfLeft);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtInputPwd = (EditText) findViewById(R.id.et_set_password);
        mIvShowPwd = (ImageView) findViewById(R.id.iv_show_password);
        mTvComplete = (TextView) findViewById(R.id.tv_complete);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvBack.setVisibility(View.GONE);
        mTvTitle.setText("设置密码");
        mIvShowPwd.setSelected(false);
        // Complete starts disabled; afterTextChanged enables it once text is entered.
        mTvComplete.setEnabled(false);
        mEtInputPwd.setFilters(new InputFilter[]{Tools.getInputFilterForSpace()});
        getIntentData();
        mSetRegistrationPwdController = new SetRegistrationPwdController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mIvShowPwd.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        // This watcher only toggles the Complete button; BasePwdTextWatcher is attached as a
        // separate listener on the same field.
        mEtInputPwd.addTextChangedListener(this);
        mEtInputPwd.addTextChangedListener(new BasePwdTextWatcher(mEtInputPwd));
    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mPhone = bundle.getString("mobile");
            mSmsTransactionId = bundle.getString("smsTransactionId");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // Toggles between hidden and visible input; the icon's selected state means "visible",
            // and the cursor is put back at the end after the input type changes.
            case R.id.iv_show_password:
                mEtInputPwd.setInputType(mIvShowPwd.isSelected() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mIvShowPwd.setSelected(!mIvShowPwd.isSelected());
                mEtInputPwd.setSelection(mEtInputPwd.getText().length());
                break;
            case R.id.tv_complete:
                finishRegister();
                break;
            default:
                break;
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
        // Whitespace-only input keeps the button disabled; format rules are checked only in
        // finishRegister.
        if (!Tools.isEmpty(mEtInputPwd.getText().toString().trim())) {
            mTvComplete.setEnabled(true);
        } else {
            mTvComplete.setEnabled(false);
        }
    }

    /**
     * Validates the trimmed password with isPWD; on failure, a toast asks for an 8-16 character
     * mix of digits, letters or symbols and nothing is sent. On success, a type-1
     * SecondStepRegistration is built and sent for verification.
     */
    private void finishRegister() {
        String pwd = mEtInputPwd.getText().toString().trim();
        if (RegExUtil.isPWD(pwd)) {
            DeviceUuidUtil deviceUuidUtil = new DeviceUuidUtil(this);
            SecondStepRegistration secondStepRegistration = new SecondStepRegistration();
            secondStepRegistration.setType(1);
            secondStepRegistration.setPasswd(pwd);
            secondStepRegistration.setMobile(mPhone);
            secondStepRegistration.setPhoneDeviceId(deviceUuidUtil.getUuid());
            secondStepRegistration.setSmsTransactionId(mSmsTransactionId);
            mSetRegistrationPwdController.verifyRegistration(secondStepRegistration);
        } else {
            Tools.showToast("请输入8-16位数字、字母或符号的组合");
        }
    }

    /**
     * A null result is ignored. Code 0 completes login through the controller. Code 220 forwards
     * tid, mobile and disMobile with type 1 to ProvinceBindActivity. Any other code leaves the
     * screen unchanged.
     */
    public void initLoginState(final LoginInfo login) {
        if (login == null) {
            return;
        }
        int resultCode = login.getResultCode();
        if (resultCode == 0) {
            mSetRegistrationPwdController.loginSuccess(login);
        } else if (220 == resultCode) {
            String tid = login.getData().getTid();
            String mobile = login.getData().getMobile();
            String disMobile = login.getData().getDisMobile();
            Bundle bundle = new Bundle();
            bundle.putString("tid", tid);
            bundle.putString("mobile", mobile);
            bundle.putString("disMobile", disMobile);
            bundle.putInt("type", 1);
            turnToNextActivity(ProvinceBindActivity.class, bundle);
        }
    }

    /**
     * Clears any typed password whenever the screen returns to the foreground, for example after
     * coming back from ProvinceBindActivity; the watcher then disables Complete again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mEtInputPwd != null && mEtInputPwd.getText() != null && !Tools.isEmpty(mEtInputPwd.getText().toString())) {
            mEtInputPwd.getText().clear();
        }
    }
}
