/*
 * Collects an account number and password and sends them through ConnectedRegisterController with
 * the type "rs". It then reacts to the returned code with a toast or a new screen. A shared
 * TextWatcher keeps the Next button enabled only while both trimmed fields hold text, and goToNext
 * checks the same two conditions again and shows a toast for the first one that fails.
 * initRegisterResult forwards the user details to ConfirmInformationActivity or
 * InformationConflictActivity depending on the code. onResume wipes the password, so the user has
 * to re-enter it after coming back to this screen.
 */
package com.midanor.dtuser.activity;

import android.content.Intent;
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
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ConnectedAccountResult;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.ConnectedRegisterController;

/**
 * 人社关联开户页面
 */

public class HumanRegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtInputHumanAccount;
    private EditText mEtInputHumanPwd;
    private ImageView mIvShowHumanPwd;
    private TextView mTvNext;
    /**
     * Built in initView with this activity; goToNext uses it to issue the registration request.
     */
    private ConnectedRegisterController mConnectedRegisterController;


    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_human_register;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtInputHumanAccount = (EditText) findViewById(R.id.et_input_human_account);
        mEtInputHumanPwd = (EditText) findViewById(R.id.et_input_human_pwd);
        mIvShowHumanPwd = (ImageView) findViewById(R.id.iv_show_human_password);
        mTvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("\u9752\u5c9b\u4eba\u793e\u5173\u8054\u6ce8\u518c");
        // The Tools filter goes on the password field only; the account number is accepted as
        // typed, and trimmed later.
        mEtInputHumanPwd.setFilters(new InputFilter[]{Tools.getInputFilterForSpace()});
        mConnectedRegisterController = new ConnectedRegisterController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        // One watcher serves both fields, so a change in either recomputes the Next button's
        // enabled state.
        mEtInputHumanAccount.addTextChangedListener(this);
        mEtInputHumanPwd.addTextChangedListener(this);
        mIvShowHumanPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.iv_show_human_password) {
            // The icon's selected flag stands for "password visible"; it is flipped first and then
            // read to choose the input type.
            mIvShowHumanPwd.setSelected(!mIvShowHumanPwd.isSelected());
            //如果选中，显示密码
            mEtInputHumanPwd.setInputType(mIvShowHumanPwd.isSelected() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Moves the cursor to the end of the text, so editing resumes after the last character
            // once the input type has changed.
            mEtInputHumanPwd.setSelection(mEtInputHumanPwd.getText().length());
        } else if (id == R.id.tv_next) {
            //创建账户关联
            goToNext();
        }
    }

    private void goToNext() {
        String humanAccount = mEtInputHumanAccount.getText().toString().trim();
        // Trimming means a password of only spaces is treated as missing, and surrounding spaces
        // are not part of what is sent.
        String input_age = mEtInputHumanPwd.getText().toString().trim();
        if (Tools.isEmpty(humanAccount)) {
            Tools.showToast("\u8bf7\u8f93\u5165\u4eba\u793e\u8d26\u53f7");
            return;
        }
        if (Tools.isEmpty(input_age)) {
            Tools.showToast("\u8bf7\u8f93\u5165\u5bc6\u7801");
            return;
        }

        // "rs" tells the shared controller which account kind this is; FundRegisterActivity passes
        // "gjj" instead.
        mConnectedRegisterController.getConnectedResult(humanAccount, input_age, "rs");
    }

    public void initRegisterResult(ConnectedAccountResult connectedAccountResult) {

        // A null result, null data or null code returns without any toast, so the user sees no
        // feedback in that case.
        if (connectedAccountResult == null || connectedAccountResult.getData() == null || connectedAccountResult.getData().getCode() == null) {
            return;
        }
        // Unboxed by the == comparisons below, so it must be non-null, as the check above ensures.
        Integer code = connectedAccountResult.getData().getCode();
        String userName = connectedAccountResult.getData().getUsername();
        String realName = connectedAccountResult.getData().getRealNamePrivy();
        String idNum = connectedAccountResult.getData().getIdCodePrivy();
        String label = connectedAccountResult.getData().getLabel();
        String phone = connectedAccountResult.getData().getMobile();
        String phonePrivy = connectedAccountResult.getData().getMobilePrivy();
        // Codes 420 and 421 only show a toast, 221 and 220 start an activity, and every other
        // value reaches none of the branches and changes nothing.
        if (code == 420) {
            //人社关联失败
            Tools.showToast("\u8d26\u53f7\u6216\u5bc6\u7801\u9519\u8bef");
            return;
        } else if (code == 421) {
            //部分账号可能会报没有匹配信息错误
            Tools.showToast("\u5f88\u62b1\u6b49\uff0c\u60a8\u7684\u8d26\u53f7\u65e0\u6cd5\u8fdb\u884c\u5173\u8054\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u8fdb\u884c\u54a8\u8be2");
            return;
        } else if (code == 221) {
            // Example: for code 221 the extras are userName, realName, idNum, label and phone;
            // realName and idNum hold the Privy values from the data.
            Intent normalIntent = new Intent(this, ConfirmInformationActivity.class);
            normalIntent.putExtra("userName", userName);
            normalIntent.putExtra("realName", realName);
            normalIntent.putExtra("idNum", idNum);
            normalIntent.putExtra("label", label);
            normalIntent.putExtra("phone", phone);
            startActivity(normalIntent);
        } else if (code == 220) {
            //人社关联信息不一致
            Intent error = new Intent(this, InformationConflictActivity.class);
            // This branch adds phonePrivy on top of the five extras used for 221, giving the
            // conflict screen both phone forms.
            error.putExtra("userName", userName);
            error.putExtra("realName", realName);
            error.putExtra("idNum", idNum);
            error.putExtra("label", label);
            error.putExtra("phone", phone);
            error.putExtra("phonePrivy", phonePrivy);
            startActivity(error);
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
        String humanAccount = mEtInputHumanAccount.getText().toString().trim();
        String input_age = mEtInputHumanPwd.getText().toString().trim();
        // Example: an account of "  " and any password gives false, because the account trims to
        // an empty string.
        mTvNext.setEnabled(!Tools.isEmpty(humanAccount) && !Tools.isEmpty(input_age));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks guard against a field that was never found; clearing fires
        // afterTextChanged, which disables Next until the password is entered again.
        if (mEtInputHumanPwd != null && mEtInputHumanPwd.getText() != null && !Tools.isEmpty(mEtInputHumanPwd.getText().toString())) {
            mEtInputHumanPwd.getText().clear();
        }
    }
}
