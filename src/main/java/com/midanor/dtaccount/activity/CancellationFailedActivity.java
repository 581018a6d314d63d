/*
 * Lists the reasons an account cancellation failed. The data arrives as a Gson-serialized DataBean
 * under the "data" extra, which is how ImportantNoticeActivity.toNextActivity builds it.
 * getIntentData parses it back, and initRv shows the reasons through a
 * CancellationFailedReasonAdapter in a vertical list. Clicking the back icon closes the screen.
 */
package com.midanor.dtaccount.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtaccount.R;
import com.midanor.dtaccount.adapter.CancellationFailedReasonAdapter;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtdataengine.bean.AccountCancellationInfo;
import com.google.gson.Gson;

public class CancellationFailedActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvReasonView;

    private CancellationFailedReasonAdapter mCancellationFailedReasonAdapter;

    private AccountCancellationInfo.DataBean mData;

    @Override
    protected int initLayout() {
        return R.layout.dtaccount_activity_cancellation_failed;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mRvReasonView = findViewById(R.id.rv_reason_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("账号注销");

        getIntentData();
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon has this listener, so any click simply finishes the screen.
        finish();
    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            Gson gson = new Gson();
            // A missing "data" string yields a null mData, because Gson returns null for null
            // input; initRv then exits early.
            mData = gson.fromJson(bundle.getString("data"), AccountCancellationInfo.DataBean.class);
            initRv();
        }
    }

    private void initRv() {
        // With no data or an empty reason list, neither a layout manager nor an adapter is
        // attached, so the list area stays blank.
        if (mData == null || mData.getReasons() == null || mData.getReasons().size() == 0) {
            return;
        }

        mCancellationFailedReasonAdapter = new CancellationFailedReasonAdapter(this, mData.getReasons());
        mRvReasonView.setLayoutManager(new LinearLayoutManager(this));
        mRvReasonView.setAdapter(mCancellationFailedReasonAdapter);
    }
}
