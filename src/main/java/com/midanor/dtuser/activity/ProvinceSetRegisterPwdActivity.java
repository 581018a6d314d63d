/*
 * Runs the second registration step. It reads "mobile" and "key" from the intent and lets the user
 * type a password with a show/hide toggle. On complete it builds a QdProvinceRegisterBody and
 * sends it through QdProvinceController. Complete stays disabled while the trimmed password is
 * empty, and the format rule is checked only when it is tapped. The password field is cleared each
 * time the screen resumes with text in it.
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

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.DeviceUuidUtil;
import com.midanor.dtbase.utils.RegExUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.body.QdProvinceRegisterBody;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.QdProvinceController;

public class ProvinceSetRegisterPwdActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private ImageView mIvBack;
    private TextView mTvBack;
    private TextView mTvTitle;
    private EditText mEtInputPwd;
    private ImageView mIvShowPwd;
    private TextView mTvComplete;
    /**
     * Holds the phone number as a String from the "mobile" extra, not a view; it is null if that
     * extra is missing.
     */
    private String mEtPhone;
    private String mKey;
    private QdProvinceController mQdProvinceController;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_set_forget_pwd;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvBack = findViewById(R.id.tv_rightOfLeft);
        mTvTitle = findViewById(R.id.tv_title);
        mEtInputPwd = findViewById(R.id.et_set_password);
        mIvShowPwd = findViewById(R.id.iv_show_password);
        mTvComplete = findViewById(R.id.tv_complete);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvBack.setVisibility(View.GONE);
        mTvTitle.setText("注册绑定");
        // Selected means the password is shown in plain text, so starting unselected means
        // starting masked.
        mIvShowPwd.setSelected(false);
        mTvComplete.setEnabled(false);
        // setFilters replaces any filters the layout set on this field with the single one from
        // Tools.
        mEtInputPwd.setFilters(new InputFilter[]{Tools.getInputFilterForSpace()});
        getIntentData();
        mQdProvinceController = new QdProvinceController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mIvShowPwd.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        mEtInputPwd.addTextChangedListener(this);
    }

    private void getIntentData() {
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                mEtPhone = bundle.getString("mobile");
                mKey = bundle.getString("key");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.iv_show_password) {
            // The input type is picked from the state before the toggle: if the text is currently
            // shown (selected) it goes back to the masked variation, otherwise to visible; the
            // flag is flipped only afterwards.
            mEtInputPwd.setInputType(mIvShowPwd.isSelected() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mIvShowPwd.setSelected(!mIvShowPwd.isSelected());
            // Moves the cursor back to the end of the text after the input type change.
            mEtInputPwd.setSelection(mEtInputPwd.getText().length());
        } else if (id == R.id.tv_complete) {
            finishRegister();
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
        if (!Tools.isEmpty(mEtInputPwd.getText().toString().trim())) {
            mTvComplete.setEnabled(true);
        } else {
            mTvComplete.setEnabled(false);
        }
    }

    private void finishRegister() {
        String password = mEtInputPwd.getText().toString().trim();
        // Only a password accepted by RegExUtil.isPWD is sent; any other gets a toast and no
        // request is made.
        if (RegExUtil.isPWD(password)) {
            DeviceUuidUtil deviceUuidUtil = new DeviceUuidUtil(this);
            QdProvinceRegisterBody body = new QdProvinceRegisterBody();
            body.setAliDeviceId(App.sDeviceId);
            body.setMobile(mEtPhone);
            body.setPassword(password);
            // The screen has a single password field, so the same value fills both the password
            // and its confirmation.
            body.setPasswordConfirm(password);
            // A new DeviceUuidUtil is built for each submit to supply the phone device id, next to
            // the app-wide App.sDeviceId.
            body.setPhoneDeviceId(deviceUuidUtil.getUuid());
            body.setKey(mKey);
            mQdProvinceController.qdLoginRegisterAccount(body);
        } else {
            Tools.showToast("请输入8-16位数字、字母或符号的组合");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen always starts with an empty password.
        // Clearing fires afterTextChanged, which disables complete again.
        if (mEtInputPwd != null && mEtInputPwd.getText() != null && !Tools.isEmpty(mEtInputPwd.getText().toString())) {
            mEtInputPwd.getText().clear();
        }
    }
}
