/*
 * Ends the session after a successful cancellation. The back icon, the complete button and the
 * system back key all run the same loginOut and then exit the app. loginOut calls the controller's
 * logout and clears the stored session and identity preferences key by key. It then calls
 * App.setDatabase, tells the statistics SDK about the logout when that SDK was initialized, and
 * removes cookies.
 */
package com.midanor.dtaccount.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtaccount.R;
import com.midanor.dtaccount.controller.AccountCancellationController;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;

import valleto.valleto.ValleTo;

public class CancellationCompletedActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvComplete;

    private AccountCancellationController mAccountCancellationController;

    @Override
    protected int initLayout() {
        return R.layout.dtaccount_activity_cancellation_completed;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvComplete = findViewById(R.id.tv_complete_cancellation);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("账号注销");

        // loginOut dereferences this controller, so it must exist before any click or back press
        // reaches it.
        mAccountCancellationController = new AccountCancellationController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            loginOut();
            App.sInstance.exitApp();
        } else if (id == R.id.tv_complete_cancellation) {
            loginOut();
            App.sInstance.exitApp();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this screen first; the logout and app exit below still run
        // afterwards.
        super.onBackPressed();
        loginOut();
        App.sInstance.exitApp();
    }

    private void loginOut() {
        mAccountCancellationController.logout();
        // Only the keys listed here are cleared, so any other stored preference survives the
        // cancellation.
        SharedPreferencesUtil.clearData("user_id");
        SharedPreferencesUtil.clearData("user_type");
        SharedPreferencesUtil.clearData("access_token");
        SharedPreferencesUtil.clearData("user_name");
        SharedPreferencesUtil.clearData("phone");
        SharedPreferencesUtil.clearData("auth_level");
        SharedPreferencesUtil.clearData("id_original_number");
        SharedPreferencesUtil.clearData("id_number");
        SharedPreferencesUtil.clearData("refresh_token");
        SharedPreferencesUtil.clearData("user_original_name");
        SharedPreferencesUtil.clearData("user_secret_name");
        App.sInstance.setDatabase();
        // ValleTo is notified only when the App flag reports that statistics were initialized.
        if (App.sIsInitStatistic) {
            ValleTo.userOutLogin();
        }
        Tools.removeCookies(this);
    }
}
