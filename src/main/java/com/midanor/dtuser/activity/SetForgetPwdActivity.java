/*
 * Last step of resetting a forgotten password: the user sets one new password for the account and
 * SMS transaction id passed in from the previous screen. An eye icon toggles the field between
 * hidden and plain text. The complete button is enabled only while the field holds non-blank text.
 * setPwd checks the format, builds a ResetPwd body, submits it through ForgotPwdController and
 * then hands the controller the "class" extra. The field is cleared on every resume.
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
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.body.ResetPwd;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.ForgotPwdController;

public class SetForgetPwdActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
    private ImageView mIvBack;
    private TextView mTvBack, mTvTitle;
    private EditText mEtInputPwd;
    private ImageView mIvShowPwd;
    private TextView mTvComplete;
    private ForgotPwdController mForgotPwdController;


    /**
     * The account is sent as the mobile number in ResetPwd.
     */
    private String account;
    /**
     * Carries the SMS verification from the earlier step into the reset request.
     */
    private String mSmsTransactionId;
    /**
     * Taken from the "class" extra and passed to the controller after the reset request is issued.
     */
    private String className;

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
        // The field starts hidden with the button disabled; afterTextChanged enables the button
        // once non-blank text appears.
        mIvShowPwd.setSelected(false);
        mTvComplete.setEnabled(false);
        mEtInputPwd.setFilters(new InputFilter[]{Tools.getInputFilterForSpace()});
        getIntentData();
        mForgotPwdController=new ForgotPwdController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mIvShowPwd.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        mEtInputPwd.addTextChangedListener(this);
        // A second watcher from the base package is added, so both this activity and
        // BasePwdTextWatcher run on every edit.
        mEtInputPwd.addTextChangedListener(new BasePwdTextWatcher(mEtInputPwd));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.iv_show_password) {
            // Selected means the password is shown: a tap on a selected icon hides it and clears
            // the state, and setSelection keeps the cursor at the end.
            mEtInputPwd.setInputType(mIvShowPwd.isSelected() ?
                    (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
            mIvShowPwd.setSelected(!mIvShowPwd.isSelected());
            mEtInputPwd.setSelection(mEtInputPwd.getText().length());
        } else if (id == R.id.tv_complete) {
            setPwd();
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
        if (Tools.isEmpty(mEtInputPwd.getText().toString().trim())
        ) {
            mTvComplete.setEnabled(false);
        } else {
            mTvComplete.setEnabled(true);
        }
    }

    private void getIntentData(){
        if(getIntent()!=null && getIntent().getExtras() != null){
            Bundle bundle=getIntent().getExtras();
            account=bundle.getString("account");
            mSmsTransactionId=bundle.getString("smsTransactionId");
            className=bundle.getString("class");
        }
    }

    /**
     * There is no confirmation field, so only the format is checked; for example "1234567" is too
     * short for the 8 to 16 rule and only produces the toast.
     */
    private void setPwd(){
        String password = mEtInputPwd.getText().toString().trim();
        boolean isPwd = RegExUtil.isPWD(password);
        if(!isPwd){
            Tools.showToast("请输入8-16位数字、字母或符号的组合");
            return;
        }
        ResetPwd resetPwd=new ResetPwd();
        resetPwd.setMobile(account);
        resetPwd.setPasswd(password);
        resetPwd.setSmsTransactionId(mSmsTransactionId);
        // The request body carries the trimmed password, the account and the SMS transaction id.
        mForgotPwdController.resetPwd(resetPwd);
        mForgotPwdController.setClassName(className);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the field fires afterTextChanged, which disables the complete button again when
        // the screen comes back.
        if(mEtInputPwd != null && mEtInputPwd.getText() != null && !Tools.isEmpty(mEtInputPwd.getText().toString())){
            mEtInputPwd.getText().clear();
        }
    }

}
