/*
 * Shows a menu of registration routes (phone, fund, tax and human resources) and opens the
 * matching screen for each row through BaseActivity.turnToNextActivity, with no extras. Back
 * simply finishes the screen.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtuser.R;

public class RegisterListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mLlPhoneRegister;
    private LinearLayout mLlFundRegister;
    private LinearLayout mLlTaxRegister;
    private LinearLayout mLlHumanRegister;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_register_list;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mLlPhoneRegister = findViewById(R.id.ll_phone_register);
        mLlFundRegister = findViewById(R.id.ll_fund_register);
        mLlTaxRegister = findViewById(R.id.ll_tax_register);
        mLlHumanRegister = findViewById(R.id.ll_human_register);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only the title is set here; the rows and their labels come from the layout.
        mTvTitle.setText("注册");
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mLlPhoneRegister.setOnClickListener(this);
        mLlFundRegister.setOnClickListener(this);
        mLlTaxRegister.setOnClickListener(this);
        mLlHumanRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Phone registration goes to RegisterActivity, which enforces the agreement box in
        // turnNext. Fund, tax and human registration go to their own screens.
        int id = v.getId();
        if (id == R.id.iv_left) {
            // Closing this screen returns to whatever opened it; no result is set.
            finish();
        } else if (id == R.id.ll_phone_register) {
            // Opened without a bundle, which suits RegisterActivity since it reads no intent
            // extras.
            turnToNextActivity(RegisterActivity.class);
        } else if (id == R.id.ll_fund_register) {
            turnToNextActivity(FundRegisterActivity.class);
        } else if (id == R.id.ll_tax_register) {
            turnToNextActivity(TaxRegisterActivity.class);
        } else if (id == R.id.ll_human_register) {
            turnToNextActivity(HumanRegisterActivity.class);
        }
    }
}
