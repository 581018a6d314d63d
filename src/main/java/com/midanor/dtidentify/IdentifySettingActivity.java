/*
 * Unlock settings menu with three entries: pattern lock management, fingerprint setup and app
 * entry control in LockSettingActivity. The back icon closes the screen.
 */
package com.midanor.dtidentify;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtidentify.fingerprint.FingerprintSetActivity;
import com.midanor.dtidentify.pattern.PatternLockerManagerActivity;

@Deprecated
public class IdentifySettingActivity extends BaseActivity {

    private ImageView mIvBack;
    private TextView mTvTitle;

    @Override
    protected int initLayout() {
        return R.layout.dtidentify_activity_identify;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sets the screen's fixed title; the views it uses were found in findView.
        mTvTitle.setText("解锁设置");
    }

    @Override
    protected void initListener() {

        findViewById(R.id.ll_patternLock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pattern lock manager through the base class's navigation helper.
                turnToNextActivity(PatternLockerManagerActivity.class);
            }
        });

        findViewById(R.id.ll_fingerprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToNextActivity(FingerprintSetActivity.class);
            }
        });
        findViewById(R.id.ll_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses LockSettingActivity's intent factory rather than turnToNextActivity, so the
                // intent is built in one place.
                startActivity(LockSettingActivity.sIntentForLockSettingActivity(IdentifySettingActivity.this));
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
