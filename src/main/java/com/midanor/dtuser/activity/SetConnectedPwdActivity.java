/*
 * Last step of registering with a third-party account: the user sets a password twice and submits
 * it together with the label, mobile and captcha passed in from the previous screen. Eye icons
 * toggle each field between hidden and plain text. The complete button is enabled only while both
 * fields hold non-blank text. setPwd checks for empty input, then a match, then the format, before
 * calling ConnectedRegisterController. Both fields are cleared on every resume.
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
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.ConnectedRegisterController;

public class SetConnectedPwdActivity extends BaseActivity implements View.OnClickListener,TextWatcher {

    /**
     * Read from intent extras and passed unchanged to the controller; they stay null when the
     * intent has no extras.
     */
    private String mLabel,mMobile,mCaptcha;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtInputPwd, mEtInputPwdAgain;
    private ImageView mIvShowPwd, mIvShowPwdAgain;
    private TextView mTvComplete;

    private ConnectedRegisterController mConnectedRegisterController;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_set_connected_pwd;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtInputPwd = (EditText) findViewById(R.id.et_input_password);
        mEtInputPwdAgain = (EditText) findViewById(R.id.et_input_password_again);
        mIvShowPwd = (ImageView) findViewById(R.id.iv_show_password);
        mIvShowPwdAgain = (ImageView) findViewById(R.id.iv_show_password_again);
        mTvComplete = (TextView) findViewById(R.id.tv_complete);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("设置密码");
        // Both fields get the same filter from Tools to block space input.
        mEtInputPwd.setFilters(new InputFilter[]{Tools.getInputFilterForSpace()});
        mEtInputPwdAgain.setFilters(new InputFilter[]{Tools.getInputFilterForSpace()});
        getIntentData();
        mConnectedRegisterController=new ConnectedRegisterController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mIvShowPwd.setOnClickListener(this);
        mIvShowPwdAgain.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);

        // Both fields share this watcher, so an edit in either one re-checks both before setting
        // the button state.
        mEtInputPwd.addTextChangedListener(this);
        mEtInputPwdAgain.addTextChangedListener(this);
    }

    private void getIntentData(){
        if(getIntent()!=null && getIntent().getExtras() != null){
            Bundle bundle=getIntent().getExtras();
            mLabel=bundle.getString("label");
            mMobile=bundle.getString("mobile");
            mCaptcha=bundle.getString("captcha");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.iv_show_password) {
            // The icon's selected state tracks visibility: selected means plain text shown, so a
            // tap switches back to password type and deselects, and vice versa. setSelection then
            // puts the cursor at the end of the text.
            mEtInputPwd.setInputType(mIvShowPwd.isSelected() ?
                    (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
            mIvShowPwd.setSelected(!mIvShowPwd.isSelected());
            mEtInputPwd.setSelection(mEtInputPwd.getText().length());
        } else if (id == R.id.iv_show_password_again) {
            mEtInputPwdAgain.setInputType(mIvShowPwdAgain.isSelected() ?
                    (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
            mIvShowPwdAgain.setSelected(!mIvShowPwdAgain.isSelected());
            mEtInputPwdAgain.setSelection(mEtInputPwdAgain.getText().length());
        } else if (id == R.id.tv_complete) {
            setPwd();
        }
    }

    /**
     * Checks run in order: empty, mismatch, format. For example "abc12345" and "abc1234" stop at
     * the mismatch toast before the format is checked. Leading and trailing spaces are trimmed
     * first.
     */
    private void setPwd(){
        String passwd = mEtInputPwd.getText().toString().trim();
        String passwdAgain = mEtInputPwdAgain.getText().toString().trim();
        if (Tools.isEmpty(passwd) || Tools.isEmpty(passwdAgain)) {
            Tools.showToast("请输入密码");
            return;
        }
        if(!passwd.equals(passwdAgain)){
            Tools.showToast("输入的两次密码不一致，请重新输入");
            return;
        }
        // Both strings are checked even though they are equal by now; the toast states the
        // expected rule of 8 to 16 digits, letters or symbols.
        if(!(RegExUtil.isPWD(passwd) && RegExUtil.isPWD(passwdAgain))){
            Tools.showToast("请输入8-16位数字、字母或符号的组合");
            return;
        }
        mConnectedRegisterController.registerByThirdAccount(mLabel,mMobile,mCaptcha,passwd,passwdAgain);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: first field "a" and second field blank disables the button; non-blank text in
        // both enables it.
        if (Tools.isEmpty(mEtInputPwd.getText().toString().trim()) || Tools.isEmpty(mEtInputPwdAgain.getText().toString().trim())
        ) {
            mTvComplete.setEnabled(false);
        } else {
            mTvComplete.setEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the fields fires afterTextChanged, so the button is disabled again whenever the
        // screen resumes, for example after returning from another app.
        if(mEtInputPwd != null && mEtInputPwd.getText() != null && !Tools.isEmpty(mEtInputPwd.getText().toString())){
            mEtInputPwd.getText().clear();
        }
        if(mEtInputPwdAgain != null && mEtInputPwdAgain.getText() != null && !Tools.isEmpty(mEtInputPwdAgain.getText().toString())){
            mEtInputPwdAgain.getText().clear();
        }
    }


}
