/*
 * Shows the identity found for the user (user name, real name, ID number) with a notice naming the
 * matching platform account, and lets the user link to that account by entering its password.
 * findView binds the views that initView and getIntentData then fill, so those must run after it.
 * initView also creates the controller that turnApply later calls. A text watcher keeps the apply
 * button enabled only while the trimmed password is non-empty, and onResume empties the field on
 * each return to the screen, which through that watcher disables the button again.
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
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.ConnectedRegisterController;

public class InformationConflictActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText mEtInputPwd;
    private ImageView mIvBack, mIvShowPwd;
    private TextView mTvForgetPwd, mTvApply, mTvTitle, mTvUserName, mTvName, mTvIdNum, mTvConflictContent;
    private String mLabel;
    private String mUserName;
    private String mRealName;
    private String mIdNum;
    private String mPhoneNum;
    private String mPhonePrivy;
    private ConnectedRegisterController mConnectedRegisterController;


    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_information_conflict;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);

        mTvTitle = findViewById(R.id.tv_title);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvName = findViewById(R.id.tv_name);
        mTvIdNum = findViewById(R.id.tv_id_num);
        mTvConflictContent = findViewById(R.id.tv_conflict_information_content);

        mEtInputPwd = findViewById(R.id.et_input_pwd);
        mIvShowPwd = findViewById(R.id.iv_show_password);
        mTvForgetPwd = findViewById(R.id.tv_forget_pwd);
        mTvApply = findViewById(R.id.tv_apply);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mTvTitle.setText("信息确认");

        mEtInputPwd.setFilters(new InputFilter[]{Tools.getInputFilterForSpace()});

        getIntentData();

        mConnectedRegisterController = new ConnectedRegisterController(this);
    }

    @Override
    protected void initListener() {

        mIvBack.setOnClickListener(this);
        mIvShowPwd.setOnClickListener(this);
        mTvForgetPwd.setOnClickListener(this);
        mTvApply.setOnClickListener(this);

        mEtInputPwd.addTextChangedListener(this);
    }

    /**
     * Copies the extras into fields for later use. With no intent it returns early, leaving every
     * field null and the labels untouched, so a later apply would send a null label and phone to
     * the controller.
     */
    private void getIntentData() {

        if (getIntent() == null) {
            return;
        }
        mLabel = getIntent().getStringExtra("label");
        mUserName = getIntent().getStringExtra("userName");
        mRealName = getIntent().getStringExtra("realName");
        mIdNum = getIntent().getStringExtra("idNum");
        mPhoneNum = getIntent().getStringExtra("phone");
        mPhonePrivy = getIntent().getStringExtra("phonePrivy");

        mTvUserName.setText(mUserName);
        mTvName.setText(mRealName);
        mTvIdNum.setText(mIdNum);

        // The notice shows the phonePrivy extra, while turnApply sends the separate phone extra,
        // so the two are read and used independently.
        mTvConflictContent.setText("经过系统的检测，您当前的身份信息与平台账号" + mPhonePrivy + "一致，您可输入该账号的密码进行快速关联。");
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.iv_left) {

            finish();
        } else if (id == R.id.iv_show_password) {

            mIvShowPwd.setSelected(!mIvShowPwd.isSelected());
            // 129 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (1 + 128), which shows the
            // text masked. 145 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (1 +
            // 0x90), which shows it plain. The selected state means "show".
            mEtInputPwd.setInputType(!mIvShowPwd.isSelected() ? 129 : 145);
            // Changing the input type can move the cursor, so it is put back at the end of the
            // current text and typing continues after the existing characters.
            mEtInputPwd.setSelection(mEtInputPwd.getText().length());
        } else if (id == R.id.tv_forget_pwd) {

            Bundle bundle = new Bundle();
            bundle.putString("class", "InformationConflictActivity");
            turnToNextActivity(ForgetPwdActivity.class, bundle);
        } else if (id == R.id.tv_apply) {

            turnApply();
        }
    }

    private void turnApply() {

        // Trimming makes a value made only of whitespace count as empty. The check is repeated
        // here because the watcher only runs on a text change, so the button's state before the
        // first change comes from the layout rather than from afterTextChanged.
        String pwd = mEtInputPwd.getText().toString().trim();
        if (Tools.isEmpty(pwd)) {

            Tools.showToast("请输入密码");
        } else {
            mConnectedRegisterController.bindingThirdAccount(mLabel, mPhoneNum, pwd);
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


        // Reads the field rather than s; both refer to the same text. Because of the trim, typing
        // only " " leaves the button disabled.
        String pwd = mEtInputPwd.getText().toString().trim();
        if (!Tools.isEmpty(pwd)) {

            mTvApply.setEnabled(true);
        } else {
            mTvApply.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing fires the watcher, so afterTextChanged disables the apply button. The null
        // checks keep an unbound field from being touched.
        if (mEtInputPwd != null && mEtInputPwd.getText() != null && !Tools.isEmpty(mEtInputPwd.getText().toString())) {

            mEtInputPwd.getText().clear();
        }
    }
}
