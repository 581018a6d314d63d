package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtuser.R;

/**
 * The user agreement bundled with the app in a WebView, beside UserPrivacyActivity (same page
 * layout), routed as router://UserAgreementActivity.
 */
public class UserAgreementActivity extends BaseActivity {

    private WebView wbView;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_privacy;
    }

    @Override
    protected void findView() {
        wbView = findViewById(R.id.wbPrivacy);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initDefaultTitle("用户服务协议");
        wbView.loadUrl("file:///android_asset/QEBUserAgreement.html");
    }

    @Override
    protected void initListener() {
    }
}
