/*
 * Shows two password recovery routes and opens the screen for the one the user taps, or closes on
 * the back icon.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtuser.R;

public class LegalForgetPwdChooseWay extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RelativeLayout mRlLegalForgetPwdPhone;
    private RelativeLayout mRlLegalForgetPwdSecretProtection;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_legal_forget_pwd_choose_way;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRlLegalForgetPwdPhone = (RelativeLayout) findViewById(R.id.rl_legal_forget_pwd_phone);
        mRlLegalForgetPwdSecretProtection = (RelativeLayout) findViewById(R.id.rl_legal_forget_pwd_secret_protection);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("找回密码");
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mRlLegalForgetPwdPhone.setOnClickListener(this);
        mRlLegalForgetPwdSecretProtection.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view id. The back icon, the phone row and the security-question
     * row are the only views given this listener, and each row opens a separate next activity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.rl_legal_forget_pwd_phone) {
            turnToNextActivity(LegalForgetFirstActivity.class);
        } else if (id == R.id.rl_legal_forget_pwd_secret_protection) {
            turnToNextActivity(LegalForgetPwdByQuestionFirstStep.class);
        }
    }
}
