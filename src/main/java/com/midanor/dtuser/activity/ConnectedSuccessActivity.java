/*
 * Shows the result of linking an account, then logs the user in with the mobile number and
 * password received in the intent. A countdown on the count-down text calls login when it
 * finishes. The back icon calls the same login instead of closing the screen. login builds a
 * UserLogin request and passes it to ConnectedSuccessController, but only when Tools.isLogin
 * reports no current session.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.DeviceUuidUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.body.UserLogin;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.ConnectedSuccessController;
import com.midanor.dthealthcode.utils.CountDownUtils;

public class ConnectedSuccessActivity extends BaseActivity {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvCountDown;
    private CountDownUtils countDownUtils;
    private String mMobile;
    private String mPwd;
    private ConnectedSuccessController mConnectedSuccessController;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_connected_success;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvCountDown = findViewById(R.id.tv_count_down);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("关联结果");
        getIntentData();
        // 倒计时结束后自动登录
        countDownUtils = new CountDownUtils(mTvCountDown, 5040L, 1000L);
        countDownUtils.setOnFinishListener(new CountDownUtils.OnFinishListener() {
            @Override
            public void finish() {
                login();
            }
        });
        countDownUtils.start();
        // login uses this controller, so it must be set before the countdown's finish callback or
        // a back tap reaches login.
        mConnectedSuccessController = new ConnectedSuccessController(this);
    }

    private void getIntentData() {
        // Missing extras leave mMobile and mPwd null, and login sends them as they are.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        mMobile = bundle.getString("mobile");
        mPwd = bundle.getString("pwd");
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }


    private void login() {
        // Skipping when already logged in lets both the countdown and the back icon call login
        // without sending a request once a session exists.
        if (!Tools.isLogin()) {
            DeviceUuidUtil deviceUuidUtil = new DeviceUuidUtil(this);
            UserLogin userLogin = new UserLogin();
            // The request carries two device identifiers: the UUID from DeviceUuidUtil and
            // App.sDeviceId.
            userLogin.setPhoneDeviceId(deviceUuidUtil.getUuid());
            userLogin.setAliDeviceId(App.sDeviceId);
            userLogin.setPassword(mPwd);
            userLogin.setLoginname(mMobile);
            userLogin.setType(1);
            mConnectedSuccessController.login(userLogin, 1);
        }
    }
}
