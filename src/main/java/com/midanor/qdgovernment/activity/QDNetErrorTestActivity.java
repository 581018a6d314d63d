/*
 * Shows a warning screen whose only action, the "next" text view, closes the activity when
 * clicked.
 */
package com.midanor.qdgovernment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.qdgovernment.R;

public class QDNetErrorTestActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvNext;

    @Override
    protected int initLayout() {
        return R.layout.activity_net_error_test;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mTvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("警告");
    }

    @Override
    protected void initListener() {
        mTvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only mTvNext is registered, so every click that arrives here finishes the screen.
        finish();
    }
}
