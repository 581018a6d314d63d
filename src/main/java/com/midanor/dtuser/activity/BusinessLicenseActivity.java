/*
 * Shows the business-license authentication screen with a license number field, front and back
 * image views, and a submit button. Clicks on those views and on the back button all reach
 * onClick, but only the back button leads to an action, and the text watcher callbacks are empty.
 * As a result, the screen sets its title and can be closed.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtuser.R;

public class BusinessLicenseActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageView mIvBack;                        // 返回按钮
    private TextView mTvTitle;                        // 标题
    private EditText mEtInputBusinessLicenseNumber;   // 营业执照号码
    private ImageView mIvBusinessFront;               // 营业执照正面
    private ImageView mIvBusinessOther;               // 营业执照反面
    private TextView mTvCommit;                       // 提交按钮

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_business_license;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mEtInputBusinessLicenseNumber = findViewById(R.id.et_input_business_license_number);
        mIvBusinessFront = findViewById(R.id.iv_business_license_front);
        mIvBusinessOther = findViewById(R.id.iv_business_license_reverse);
        mTvCommit = findViewById(R.id.tv_business_license_commit);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only the title is set; no intent data is read for this screen.
        mTvTitle.setText("营业执照认证");
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);

        mIvBusinessFront.setOnClickListener(this);
        mIvBusinessOther.setOnClickListener(this);

        mTvCommit.setOnClickListener(this);

        mEtInputBusinessLicenseNumber.addTextChangedListener(this);

    }

    /**
     * Dispatches by view id; clicks from the image views and the submit button match no branch and
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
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

    }
}
