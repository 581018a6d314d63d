/*
 * Takes a new password twice and submits it for the account id received from the previous screen,
 * completing question-based recovery. Each field has an eye icon whose selected state toggles
 * between hidden and visible text. savePwd checks the input locally before the controller is
 * called, and onResume wipes both fields whenever the screen comes back to the front.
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
import com.midanor.dtdataengine.body.ConfirmPasswordByQuestionBody;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.LegalForgetPwdByQuestionController;

public class LegalForgetPwdQuestionSetPwd extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtInputNewPwd;
    private EditText mEtInputConfirmPwd;
    private ImageView mIvShowNewPwd;
    private ImageView mIvShowConfirmPwd;
    private TextView mTvConfirm;
    private String mAccount;
    private LegalForgetPwdByQuestionController mLegalForgetPwdByQuestionController;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_forget_pwd_question_set_pwd;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtInputNewPwd = (EditText) findViewById(R.id.et_input_new_password);
        mEtInputConfirmPwd = (EditText) findViewById(R.id.et_input_confirm_password);
        mIvShowNewPwd = (ImageView) findViewById(R.id.iv_show_new_password);
        mIvShowConfirmPwd = (ImageView) findViewById(R.id.iv_show_confirm_password);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("密保找回");
        // setFilters replaces the field's whole filter array, so this filter from Tools is the
        // only one applied to either field.
        mEtInputNewPwd.setFilters(new InputFilter[]{Tools.getInputFilterForSpace()});
        mEtInputConfirmPwd.setFilters(new InputFilter[]{Tools.getInputFilterForSpace()});

        getIntentData();
        mLegalForgetPwdByQuestionController = new LegalForgetPwdByQuestionController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mIvShowNewPwd.setOnClickListener(this);
        mIvShowConfirmPwd.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mEtInputNewPwd.addTextChangedListener(this);
        mEtInputConfirmPwd.addTextChangedListener(this);
    }

    private void getIntentData() {
        // mAccount stays null when no extras arrive; savePwd sends it as the account id.
        if (getIntent()!=null && getIntent().getExtras()!=null){
            Bundle bundle = getIntent().getExtras();
            mAccount = bundle.getString("account");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.iv_show_new_password) {
            // The icon's selected flag doubles as the show-password state: selected means the text
            // is visible.
            mIvShowNewPwd.setSelected(!mIvShowNewPwd.isSelected());
            mEtInputNewPwd.setInputType(mIvShowNewPwd.isSelected() ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
            // Changing the input type moves the cursor back to the start, so it is placed at the
            // end of the text again.
            mEtInputNewPwd.setSelection(mEtInputNewPwd.getText().length());
        } else if (id == R.id.iv_show_confirm_password) {
            mIvShowConfirmPwd.setSelected(!mIvShowConfirmPwd.isSelected());
            mEtInputConfirmPwd.setInputType(mIvShowConfirmPwd.isSelected() ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
            mEtInputConfirmPwd.setSelection(mEtInputConfirmPwd.getText().length());
        } else if (id == R.id.tv_confirm) {
            savePwd();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: empty password,
     * empty confirmation, mismatch, then the RegExUtil pattern. Example: "abc12345" and "abc12346"
     * fail on the mismatch, so the pattern check never runs. Only a pair that passes all four
     * checks reaches the controller.
     */
    private void savePwd() {
        String pwd = mEtInputNewPwd.getText().toString().trim();
        String confirmPwd = mEtInputConfirmPwd.getText().toString().trim();
        if (Tools.isEmpty(pwd)) {
            Tools.showToast("请输入密码");
            return;
        }
        if (Tools.isEmpty(confirmPwd)) {
            Tools.showToast("请输入确认密码");
            return;
        }
        if (!pwd.equals(confirmPwd)) {
            Tools.showToast("两次密码输入不一致,请重新输入");
            return;
        }
        if (!RegExUtil.isPWD(pwd)) {
            Tools.showToast("请输入8-16位数字、字母或符号的组合");
            return;
        }
        ConfirmPasswordByQuestionBody body = new ConfirmPasswordByQuestionBody();
        body.setAccountId(mAccount);
        body.setPassword(pwd);
        // This is the same type value that the security-question check screen sends for this
        // recovery flow.
        body.setType(2);
        mLegalForgetPwdByQuestionController.confirmPwdByQuestion(body);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by both fields. It re-reads both, so the confirm button is enabled only while neither
     * trimmed value is blank.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String pwd = mEtInputNewPwd.getText().toString().trim();
        String confirmPwd = mEtInputConfirmPwd.getText().toString().trim();
        if (!Tools.isEmpty(pwd) && !Tools.isEmpty(confirmPwd)) {
            mTvConfirm.setEnabled(true);
        } else {
            mTvConfirm.setEnabled(false);
        }
    }

    /**
     * Clearing runs on every resume, including the first, where the empty check skips it. Clearing
     * fires afterTextChanged, which disables the confirm button again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mEtInputConfirmPwd != null && mEtInputConfirmPwd.getText() != null && !Tools.isEmpty(mEtInputConfirmPwd.getText().toString())) {
            mEtInputConfirmPwd.getText().clear();
        }
        if (mEtInputNewPwd != null && mEtInputNewPwd.getText() != null && !Tools.isEmpty(mEtInputNewPwd.getText().toString())) {
            mEtInputNewPwd.getText().clear();
        }
    }
}
