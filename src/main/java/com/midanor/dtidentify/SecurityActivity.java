/*
 * Security center menu with a lock settings entry and a password entry. The password entry and its
 * view v appear only for a user who is logged in without third-party login. On click, both entries
 * send a logged-out user to the login screen instead of the target.
 */
package com.midanor.dtidentify;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.hanweb.android.weexlib.HanwebWeex;

@Deprecated
public class SecurityActivity extends BaseActivity {
    private LinearLayout llPwd;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private View v;
    @Override
    protected int initLayout() {
        return R.layout.dtidentify_activity_security;
    }

    @Override
    protected void findView() {
        llPwd = findViewById(R.id.ll_pwd);
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        // Its visibility always follows llPwd in initView.
        v = findViewById(R.id.v);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("安全中心");
        // Checked once here. A login change while this screen is open does not update the
        // visibility.
        if (isShowPwd()) {
            llPwd.setVisibility(View.VISIBLE);
            v.setVisibility(View.VISIBLE);
        } else {
            llPwd.setVisibility(View.GONE);
            v.setVisibility(View.GONE);
        }

    }

    /**
     * 未登录或第三方登录时隐藏密码入口
     */
    private boolean isShowPwd() {
        return SecurityHelper.isLogin() && !SecuritySp.getBoolean("ThirdLogin", false);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.ll_lockSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked again on each click, since it can change after initView.
                if (SecurityHelper.isLogin()) {
                    turnToNextActivity(IdentifySettingActivity.class);
                } else {
                    HanwebWeex.intnetLogin(SecurityActivity.this);
                }
            }
        });
        llPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SecurityHelper.isLogin()) {
                    // Opens the user info screen through HanwebWeex for a logged-in user.
                    HanwebWeex.intentUserInfo(SecurityActivity.this);
                } else {
                    HanwebWeex.intnetLogin(SecurityActivity.this);
                }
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
