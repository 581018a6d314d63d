/*
 * Hosts MessageListFragment for one app's messages. It reads the "appId" and "title" extras and
 * shows that title, or "消息详情" when the title is empty. It then adds a fragment for that app id
 * into R.id.container. The back icon finishes the activity.
 */
package com.midanor.qdgovernment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.fragment.MessageListFragment;

/**
 * Description: 我的消息二级Activity
 */

public class MessageDetailListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private String mAppId;
    private String mTitle;

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getIntentData();
        if (Tools.isEmpty(mTitle)) {
            mTvTitle.setText("消息详情");
        } else {
            mTvTitle.setText(mTitle);
        }
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    MessageListFragment.newInstance(mAppId)).commit();
        }
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_message_detail_list;
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private void getIntentData() {
        // With no intent, both fields stay null, so the default title is shown and the fragment
        // receives a null app id.
        if (getIntent() == null) {
            return;
        }
        mAppId = getIntent().getStringExtra("appId");
        mTitle = getIntent().getStringExtra("title");
    }
}
