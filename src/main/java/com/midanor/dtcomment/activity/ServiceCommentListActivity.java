/*
 * Shows the comments for one service and lets a user start a new one. The service id and name come
 * from the intent, and the id goes to the embedded CommentListFragment. Tapping the comment button
 * asks CommentController whether the user may comment. The answer arrives in
 * getCommentStatusSuccess, which either opens ServiceCommentActivity or shows the server's
 * message.
 */
package com.midanor.dtcomment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcomment.R;
import com.midanor.dtcomment.controller.CommentController;
import com.midanor.dtcomment.fragment.CommentListFragment;
import com.midanor.dtdataengine.resp.ServiceCommentStatusResp;
import com.hanweb.android.weexlib.HanwebWeex;

public class ServiceCommentListActivity extends BaseActivity {

    /**
     * Intent keys read by this screen and written again when it starts ServiceCommentActivity.
     */
    public static final String SERVICE_ID = "serviceId";
    public static final String SERVICE_NAME = "serviceName";

    private CommentListFragment mFragment;
    private CommentController mCommentController;

    private String mAppName;
    private String mAppId;

    private TextView mTextView;


    @Override
    protected int initLayout() {
        return R.layout.activity_service_comment_list;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mFragment = (CommentListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.dtcomment_comment_list_fragment);
        mTextView = (TextView) findViewById(R.id.dtcomment_comment_tv_comment);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getIntentData();
        setTitle(mAppName);
        mCommentController = new CommentController(this);
        mFragment.setAppId(mAppId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading page 1 on every resume refreshes the list after the user returns from the
        // comment form.
        mFragment.getData(1);
    }

    @Override
    protected void initListener() {
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to login instead, and nothing else happens
                // on this tap.
                if (Tools.isLogin()) {
                    getCommentStatus(mAppId);
                } else {
                    HanwebWeex.intnetLogin(mBaseActivity);
                }
            }
        });
    }

    private void getCommentStatus(String appId) {
        // An empty or null id skips the request; otherwise the id must parse as an integer.
        if (!TextUtils.isEmpty(appId)) {
            mCommentController.getCommentStatus(Integer.valueOf(appId));
        }

    }

    public void getCommentStatusSuccess(ServiceCommentStatusResp resp) {
        // Only a flag value of 1 allows commenting; 0 or any other value falls through to the
        // message check.
        boolean canComment = resp.getData().getCanEvaluateService() == 1;
        if (canComment) {
            Intent intent = new Intent(mBaseActivity, ServiceCommentActivity.class);
            intent.putExtra(SERVICE_ID, mAppId);
            intent.putExtra(SERVICE_NAME, mAppName);
            mBaseActivity.startActivity(intent);
        } else if (!TextUtils.isEmpty(resp.getErrorDetail())) {
            Tools.showToast(resp.getErrorDetail());
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mAppId = intent.getStringExtra(SERVICE_ID);
            mAppName = intent.getStringExtra(SERVICE_NAME);
        }
    }
}
