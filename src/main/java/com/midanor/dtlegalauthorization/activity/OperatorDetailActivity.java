/*
 * Shows one operator's name, phone and remark for editing, and saves them through the controller
 * either as a new operator or as a change to an existing one. The launching intent decides which.
 * The controller's captcha check opens this screen with add true, a transaction id and the mobile.
 * The adapter's edit button opens it with add false and an id. The save button checks the input,
 * builds the matching request with the stored token and passes it to the controller, which shows
 * progress and opens the list screen on success.
 */
package com.midanor.dtlegalauthorization.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.body.kt.AddOperator;
import com.midanor.dtdataengine.body.kt.ModifyOperator;
import com.midanor.dtlegalauthorization.R;
import com.midanor.dtlegalauthorization.controller.LegalAuthorizationManagerController;

public class OperatorDetailActivity extends BaseActivity {
    private EditText mEtInputName;
    private TextView mTvPhone;

    private EditText mEtRemark;
    private TextView mTvSave;
    /**
     * Picks the request that saveInfo builds: true sends AddOperator and false sends
     * ModifyOperator.
     */
    private boolean isAdd;
    private String mName;

    private String mPhone;
    private String mRemark;
    private String mSmsTransactionId;

    private LegalAuthorizationManagerController mController;
    private String mAuthId;

    @Override
    protected int initLayout() {
        return R.layout.dtlegal_activity_operator_detail;
    }

    @Override
    protected void findView() {
        initDefaultTitle();

        mEtInputName = findViewById(R.id.et_input_name);
        mTvPhone = findViewById(R.id.tv_phone);
        mEtRemark = findViewById(R.id.et_input_remark);
        mTvSave = findViewById(R.id.tv_save);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("经办人详情");

        mController = new LegalAuthorizationManagerController(this);
        getIntentData();
    }

    /**
     * Reads the launch extras into fields and fills the views, so the views bound in findView must
     * already exist. The phone is only displayed. Name and remark show their stored text, or a
     * hint when empty. Without extras nothing is read and every field keeps its default, so isAdd
     * stays false.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            isAdd = getIntent().getExtras().getBoolean("add");
            mName = getIntent().getExtras().getString("name");
            mPhone = getIntent().getExtras().getString("mobile");
            mRemark = getIntent().getExtras().getString("remark");
            mSmsTransactionId = getIntent().getExtras().getString("smsTransactionId");
            mAuthId = getIntent().getExtras().getString("id");

            mTvPhone.setText(mPhone);
            if (!Tools.isEmpty(mName)) {
                mEtInputName.setText(mName);
            } else {
                mEtInputName.setHint("请输入经办人姓名");
            }

            if (!Tools.isEmpty(mRemark)) {
                mEtRemark.setText(mRemark);
            } else {
                mEtRemark.setHint("最多输入100字");
            }
        }
    }

    @Override
    protected void initListener() {
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo();
            }
        });
    }

    /**
     * The name must be non-empty after trimming. The remark may be at most 100 chars as counted by
     * String.length, so 100 characters pass while 101 show a toast and stop. Only the add path
     * sends the SMS transaction id and phone, and only the modify path sends the id extra.
     */
    private void saveInfo() {
        String name = mEtInputName.getText().toString().trim();
        String remark = mEtRemark.getText().toString().trim();

        if (Tools.isEmpty(mEtInputName.getText().toString().trim())) {
            Tools.showToast("请输入经办人姓名");
            return;
        }

        if (mEtRemark.getText().toString().trim().length() > 100) {
            Tools.showToast("备注最多输入100字");
            return;
        }

        if (isAdd) {
            AddOperator addOperator = new AddOperator(SharedPreferencesUtil.getToken(), mSmsTransactionId, mPhone, name, remark);
            mController.addOperator(addOperator);
        } else {
            ModifyOperator modifyOperator = new ModifyOperator(SharedPreferencesUtil.getToken(), mAuthId, name, remark);
            mController.modifyOperator(modifyOperator);
        }
    }
}
