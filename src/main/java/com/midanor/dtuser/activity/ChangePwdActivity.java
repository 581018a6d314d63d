/*
 * Lets a signed-in user change their password. Two password fields, each with an eye toggle, feed
 * a Complete button that stays disabled until both fields hold non-blank text. Tapping Complete
 * runs changePwd, which checks the stored access token, then the original password, then the
 * new-password format. Only after all three checks pass does it hand both trimmed values and the
 * stored user type to ChangePwdController. onResume empties both fields, so each return to the
 * screen starts blank and the watchers disable the button again.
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
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.ChangePwdController;

//登录状态下的修改密码
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtInputOriginPwd;
    private EditText mEtInputNewPwd;
    private ImageView mIvShowOriginPwd;
    private ImageView mIvShowNewPwd;
    private TextView mTvComplete;
    private ChangePwdController mChangePwdController;
    /**
     * User type read from SharedPreferences in initView, defaulting to 1 when nothing is stored;
     * it is passed unchanged to the controller.
     */
    private int mUserType;

    @Override
    public int initLayout() {
        return R.layout.dtuser_activity_change_pwd;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mEtInputOriginPwd = findViewById(R.id.et_input_origin_password);
        mEtInputNewPwd = findViewById(R.id.et_input_new_password);
        mIvShowOriginPwd = findViewById(R.id.iv_show_origin_password);
        mIvShowNewPwd = findViewById(R.id.iv_show_new_password);
        mTvComplete = findViewById(R.id.tv_complete);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("修改密码");
        mUserType = SharedPreferencesUtil.getInt("user_type",1);
        mChangePwdController = new ChangePwdController(this);
        // An unselected eye icon means the text is masked; onClick uses the selected state alone
        // to decide which input type to apply.
        mIvShowOriginPwd.setSelected(false);
        mIvShowNewPwd.setSelected(false);
        // Starts disabled because both fields are empty at this point; only the text watchers turn
        // it on.
        mTvComplete.setEnabled(false);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        mEtInputOriginPwd.setFilters(new InputFilter[]{Tools.getInputFilterForSpace()});
        mEtInputOriginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Trims before comparing, so a field holding only spaces counts as empty. Both
                // fields are checked because either watcher may fire while the other field is
                // still blank: typing "a" in the original field alone leaves the button disabled.
                if (mEtInputOriginPwd.getText().toString().trim().equals("") || mEtInputNewPwd.getText().toString().trim().equals("")) {
                    mTvComplete.setEnabled(false);
                } else {
                    mTvComplete.setEnabled(true);
                }
            }
        });
        mEtInputNewPwd.setFilters(new InputFilter[]{Tools.getInputFilterForSpace()});
        mEtInputNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the original-password watcher, repeated so that an edit in either
                // field re-evaluates the button.
                if (mEtInputOriginPwd.getText().toString().trim().equals("") || mEtInputNewPwd.getText().toString().trim().equals("")) {
                    mTvComplete.setEnabled(false);
                } else {
                    mTvComplete.setEnabled(true);
                }
            }
        });
        mEtInputNewPwd.addTextChangedListener(new BasePwdTextWatcher(mEtInputNewPwd));
        mEtInputOriginPwd.addTextChangedListener(new BasePwdTextWatcher(mEtInputOriginPwd));
        mIvShowOriginPwd.setOnClickListener(this);
        mIvShowNewPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            this.finish();
        } else if (id == R.id.iv_show_origin_password) {
            mIvShowOriginPwd.setSelected(!mIvShowOriginPwd.isSelected());
            // Selected shows the text as a visible password; unselected masks it again.
            mEtInputOriginPwd.setInputType(mIvShowOriginPwd.isSelected() ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
            // Puts the cursor back at the end after the input type changes, so typing continues
            // after the last character.
            mEtInputOriginPwd.setSelection(mEtInputOriginPwd.getText().length());
        } else if (id == R.id.iv_show_new_password) {
            mIvShowNewPwd.setSelected(!mIvShowNewPwd.isSelected());
            mEtInputNewPwd.setInputType(mIvShowNewPwd.isSelected() ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
            mEtInputNewPwd.setSelection(mEtInputNewPwd.getText().length());
        }else if (id == R.id.tv_complete) {
            changePwd();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void changePwd() {
        // With an empty default, a missing token is treated the same as an empty one: the user is
        // told they are not logged in and no request is sent.
        String access_token = SharedPreferencesUtil.getString("access_token","");
        if ("".equals(access_token)){
            Tools.showToast("您还未登录！");
            return;
        }
        if (!mEtInputOriginPwd.getText().toString().trim().equals("")) {
            // Only the new password goes through RegExUtil.isPWD; the original password just has
            // to be non-blank, and the controller receives both values trimmed.
            if (RegExUtil.isPWD((mEtInputNewPwd.getText().toString().trim()))) {
                mChangePwdController.changePwd(mEtInputOriginPwd.getText().toString().trim(),mEtInputNewPwd.getText().toString().trim(),mUserType);
            } else {
                Tools.showToast("请输入8-16位数字、字母或符号的组合");
            }
        } else {
            Tools.showToast("请输入原密码");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each check guards the next, so only a non-null, non-empty field is cleared. Clearing
        // fires afterTextChanged, which disables Complete.
        if (mEtInputOriginPwd != null&&mEtInputOriginPwd.getText()!=null&&!Tools.isEmpty(mEtInputOriginPwd.getText().toString())) {
            mEtInputOriginPwd.getText().clear();
        }
        if (mEtInputNewPwd != null&&mEtInputNewPwd.getText()!=null&&!Tools.isEmpty(mEtInputNewPwd.getText().toString())) {
            mEtInputNewPwd.getText().clear();
        }
    }
}
