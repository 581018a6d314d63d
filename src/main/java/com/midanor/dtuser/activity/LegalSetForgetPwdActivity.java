/*
 * Sets a new password in the legal-person forgot-password flow. The account and SMS transaction id
 * arrive as intent extras. Once the password passes RegExUtil.isPWD, it is sent with them to
 * LegalForgotPwdController.resetPwd. Besides using a different controller and carrying no certId,
 * the screen behaves like LegalRegisterSecondActivity, including the visibility toggle, the space
 * filter and clearing the password on resume.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BasePwdTextWatcher;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.body.LegalRegisterBody;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.LegalForgotPwdController;

public class LegalSetForgetPwdActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
    private TextView mTvComplete;
    /**
     * Comes from the "account" extra and is sent as the mobile field of the reset request.
     */
    private String account;
    private ImageView mIvShowPwd;
    private EditText mEtInputPwd;
    private LegalForgotPwdController mLegalForgotPwdController;
    private String mSmsTransactionId;
    private ImageView mIvBack;
    private TextView mTvTitle;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_set_legal_forget_pwd;
    }

    @Override
    protected void findView() {
        this.mIvBack = findViewById(R.id.iv_left);
        this.mTvTitle = findViewById(R.id.tv_title);
        this.mEtInputPwd = findViewById(R.id.et_set_password);
        this.mIvShowPwd = findViewById(R.id.iv_show_password);
        this.mTvComplete = findViewById(R.id.tv_complete);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.mTvTitle.setText("设置密码");
        this.mIvShowPwd.setSelected(false);
        this.mTvComplete.setEnabled(false);
        this.mEtInputPwd.setFilters(new InputFilter[]{Tools.getInputFilterForSpace()});
        getIntentData();
        this.mLegalForgotPwdController = new LegalForgotPwdController(this);
    }

    @Override
    protected void initListener() {

        this.mIvBack.setOnClickListener(this);
        this.mIvShowPwd.setOnClickListener(this);
        this.mTvComplete.setOnClickListener(this);

        this.mEtInputPwd.addTextChangedListener(this);
        // Two watchers share the field: this activity's watcher toggles the complete button, and
        // BasePwdTextWatcher does its own handling.
        this.mEtInputPwd.addTextChangedListener(new BasePwdTextWatcher(mEtInputPwd));

    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            this.account = bundle.getString("account");
            // These keys differ from the ones the registration screens use. Absent extras leave
            // both fields null, and they are then sent as null.
            this.mSmsTransactionId = bundle.getString("smsTransactionId");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.iv_left){

            finish();
        }else if(id == R.id.iv_show_password){

            // Switches between the two input types according to the eye icon's selected state
            // before flipping that state, then puts the cursor back at the end.
            mEtInputPwd.setInputType(this.mIvShowPwd.isSelected() ? (129) : (145));
            mIvShowPwd.setSelected(!mIvShowPwd.isSelected());
            mEtInputPwd.setSelection(mEtInputPwd.getText().length());

        }else if(id == R.id.tv_complete){
            setPwd();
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
        String strPassword = this.mEtInputPwd.getText().toString().trim();
     // Only non-emptiness enables completion; the format rule is checked in setPwd.
     if(!Tools.isEmpty(strPassword)){

            this.mTvComplete.setEnabled(true);

        }else{
            this.mTvComplete.setEnabled(false);
        }

    }

    private void setPwd(){
        String strPwd = this.mEtInputPwd.getText().toString().trim();
        // An invalid password shows a toast and stops before any request is built.
        if(!RegExUtil.isPWD(strPwd)){
            Tools.showToast("请输入8-16位数字、字母或符号的组合");
            return;
        }
        LegalRegisterBody registerBody  = new LegalRegisterBody();
        // Unlike registration, no transaction id is set; only mobile, password and the SMS
        // transaction id are sent.
        registerBody.setMobile(this.account);
        registerBody.setPasswd(strPwd);
        registerBody.setSmsTransactionId(this.mSmsTransactionId);

        this.mLegalForgotPwdController.resetPwd(registerBody);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any typed password whenever the screen returns to the foreground. The resulting
        // afterTextChanged call disables the complete button.
        if(null != this.mEtInputPwd && null != this.mEtInputPwd.getText() && !Tools.isEmpty(this.mEtInputPwd.getText().toString())){

            this.mEtInputPwd.getText().clear();
        }
    }
}
