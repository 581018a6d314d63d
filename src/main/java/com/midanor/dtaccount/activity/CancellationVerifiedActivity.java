/*
 * Tells the user the cancellation checks passed. Agreeing opens ImportantNoticeActivity tagged
 * with this class name, so that screen shows the agree button that starts the actual cancellation.
 * Both the back icon and the system back key open AccountCancellationActivity through its router
 * URL.
 */
package com.midanor.dtaccount.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtaccount.R;
import com.midanor.dtbase.base.BaseActivity;
import com.github.mzule.activityrouter.router.Routers;

/**
 * @Description 注销校验通过提示界面
 */
public class CancellationVerifiedActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvAgreeCancellation;

    @Override
    protected int initLayout() {
        return R.layout.dtaccount_activity_cancellation_verified;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvAgreeCancellation = findViewById(R.id.tv_agree_cancellation);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("账号注销");
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvAgreeCancellation.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            // The entry screen is reopened by router path rather than by only finishing, and this
            // screen is not finished here.
            Routers.open(CancellationVerifiedActivity.this, "router://AccountCancellationActivity");
        } else if (id == R.id.tv_agree_cancellation) {
            Bundle bundle = new Bundle();
            // Any value other than "AccountCancellationActivity" makes ImportantNoticeActivity
            // show its agree button and hide its close button.
            bundle.putString("class", "CancellationVerifiedActivity");
            turnToNextActivity(ImportantNoticeActivity.class, bundle);
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this screen first; the entry screen is opened afterwards.
        super.onBackPressed();
        Routers.open(CancellationVerifiedActivity.this, "router://AccountCancellationActivity");
    }
}
