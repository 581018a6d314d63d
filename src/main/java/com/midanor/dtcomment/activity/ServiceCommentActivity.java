/*
 * Hosts the comment form for one service. It finds the CommentFragment embedded in the layout,
 * gives it the service id from the launching intent, sets a fixed title and closes when the back
 * icon is tapped.
 */
package com.midanor.dtcomment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtcomment.R;
import com.midanor.dtcomment.fragment.CommentFragment;

public class ServiceCommentActivity extends BaseActivity {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private CommentFragment mCommentFragment;

    @Override
    protected int initLayout() {
        return R.layout.activity_service_comment;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // The fragment is declared in the layout, so it is looked up by id rather than added in
        // code.
        mCommentFragment = (CommentFragment) getSupportFragmentManager()
                .findFragmentById(R.id.dtcomment_fragment_comment);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("评价");

        // Read under the same key that ServiceCommentListActivity writes; if the extra is missing,
        // the fragment receives null.
        String serviceId = getIntent().getStringExtra("serviceId");
        mCommentFragment.setAppId(serviceId);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
