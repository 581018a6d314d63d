/*
 * Shows the account's security level and whether security questions are set, refreshing from the
 * controller on every resume. The result arrives through setSecurityLevel, which fills the
 * progress bar and label and sets isSetSecurity. setEncrypted uses that flag to open the question
 * setup screen only while no questions exist. The screen closes itself when no user is logged in.
 */
package com.midanor.dtuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.SecurityLevelInfo;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.LegalPersonAccountSecurityController;

public class LegalPersonAccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private LegalPersonAccountSecurityController mLegalPersonAccountSecurityController;
    private ProgressBar mPbLegalPersonSecurityLevel;
    private TextView mTvLegalPersonSecurityLevel;
    private LinearLayout mLlLegalPersonSetSecurityProtection;
    private ImageView mIvEncryptedStatus;
    private TextView mTvEncrypted;
    private ImageView mIvEncryptedArrow;
    /**
     * Stays false until setSecurityLevel reports questions, so before the first result arrives
     * setEncrypted still opens the setup screen.
     */
    private boolean isSetSecurity;

    @Override
    public int initLayout() {
        return R.layout.dtuser_activity_legal_person_account_security;
    }

    @Override
    protected void findView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mPbLegalPersonSecurityLevel = (ProgressBar) findViewById(R.id.pb_legal_person_security_level);
        mTvLegalPersonSecurityLevel = (TextView) findViewById(R.id.tv_legal_person_security_level);
        mLlLegalPersonSetSecurityProtection = (LinearLayout) findViewById(R.id.ll_legal_person_bind_encrypted);
        mIvEncryptedStatus = (ImageView) findViewById(R.id.iv_encrypted_status);
        mTvEncrypted = (TextView) findViewById(R.id.tv_legal_person_encrypted);
        mIvEncryptedArrow = (ImageView) findViewById(R.id.iv_arrow);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("账户安全");
        mLegalPersonAccountSecurityController = new LegalPersonAccountSecurityController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
    }

    /**
     * Takes a View to fit a click-handler signature, and does nothing once questions are set.
     */
    public void setEncrypted(View view) {
        if (isSetSecurity) {
            return;
        }
        startActivity(new Intent(LegalPersonAccountSecurityActivity.this, LegalPersonEncryptedActivity.class));
    }

    /**
     * Only the back icon is given this listener, so any click closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Maps levels 0, 1 and 2 to progress 30, 60 and 90. Example: level 1 gives 60 and "中". Any
     * other level leaves the bar and label as they were.
     */
    public void setSecurityLevel(SecurityLevelInfo.DataBean data) {
        int level = data.getAccountSecurityLevel();
        if (level == 0) {
            mPbLegalPersonSecurityLevel.setProgress(30 * 1);
            mTvLegalPersonSecurityLevel.setText("低");
        } else if (level == 1) {
            mPbLegalPersonSecurityLevel.setProgress(30 * 2);
            mTvLegalPersonSecurityLevel.setText("中");
        } else if (level == 2) {
            mPbLegalPersonSecurityLevel.setProgress(30 * 3);
            mTvLegalPersonSecurityLevel.setText("高");
        }

        // A null list and an empty list both count as no questions set.
        if (data.getSecurityQuestionDtos() == null || data.getSecurityQuestionDtos().size() == 0) {
            isSetSecurity = false;
            mIvEncryptedArrow.setVisibility(View.VISIBLE);
            mIvEncryptedStatus.setSelected(false);
        } else {
            isSetSecurity = true;
            mIvEncryptedArrow.setVisibility(View.INVISIBLE);
            mTvEncrypted.setText("已设置");
            mIvEncryptedArrow.setSelected(true);
            mIvEncryptedStatus.setSelected(true);
        }
    }

    /**
     * Refreshing here means that returning from the setup screen picks up newly set questions.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Tools.isLogin()) {
            if (mLegalPersonAccountSecurityController != null) {
                mLegalPersonAccountSecurityController.getSecurityLevel();
            }
        } else {
            finish();
        }

    }
}
