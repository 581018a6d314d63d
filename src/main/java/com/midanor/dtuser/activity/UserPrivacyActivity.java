/*
 * Shows the privacy agreement page bundled in the app's assets inside a WebView under a fixed
 * title, and closes when the back icon is tapped.
 */
package com.midanor.dtuser.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtuser.R;

public class UserPrivacyActivity extends BaseActivity implements View.OnClickListener {

    private WebView wbView;
    private ImageView mIvBack;
    private TextView tvHeaderLeft;
    private TextView mTvHeaderTitle;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_privacy;
    }

    @Override
    protected void findView() {
        wbView = findViewById(R.id.wbPrivacy);
        mIvBack = findViewById(R.id.iv_left);
        tvHeaderLeft = findViewById(R.id.tv_rightOfLeft);
        mTvHeaderTitle = findViewById(R.id.tv_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvHeaderTitle.setText("“爱山东·青e办”用户隐私协议");
        wbView.loadUrl("file:///android_asset/QEBPrivacyProtocol.html");

    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        tvHeaderLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon's id is acted on. A click from the header text view matches no branch
        // and does nothing.
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }
}
