/*
 * Shows the detail of one cancellation failure reason. The reason arrives as JSON under the "data"
 * extra and Gson parses it into a ReasonsBean. initRv looks up the sub-groups whose user center
 * group id is 2 and 3 and gives each its own list with a CancellationFailedReasonDetailAdapter. A
 * group that is absent hides its list. The only click listener is on the back icon, and it closes
 * the screen.
 */
package com.midanor.dtaccount.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtaccount.R;
import com.midanor.dtaccount.adapter.CancellationFailedReasonDetailAdapter;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtdataengine.bean.AccountCancellationInfo;
import com.google.gson.Gson;

public class CancellationFailReasonActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvReasonDetailTitle;
    private RecyclerView mRvReasonDetailViewOne;
    private RecyclerView mRvReasonDetailViewTwo;

    private CancellationFailedReasonDetailAdapter mCancellationFailedReasonDetailAdapter;
    private CancellationFailedReasonDetailAdapter mCancellationFailedReasonDetailAdapterTwo;

    /**
     * Parsed once in getIntentData. It is null when the "data" string is missing, because Gson
     * returns null for null input; initRv and getIntentData then both exit early.
     */
    private AccountCancellationInfo.DataBean.ReasonsBean mReason;

    @Override
    protected int initLayout() {
        return R.layout.dtaccount_activity_cancellation_fail_reason;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvReasonDetailTitle = findViewById(R.id.tv_reason_detail_title);
        mRvReasonDetailViewOne = findViewById(R.id.rv_reason_detail_view_one);
        mRvReasonDetailViewTwo = findViewById(R.id.rv_reason_detail_view_two);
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
        // Only the back icon is registered with this listener, so the view id is not checked.
        finish();
    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            Gson gson = new Gson();
            // The expected shape is one element of the reasons list that
            // CancellationFailedActivity receives, serialized back to JSON by its caller.
            mReason = gson.fromJson(bundle.getString("data"), AccountCancellationInfo.DataBean.ReasonsBean.class);
            initRv();
        }
    }

    private void initRv() {
        if (mReason == null) {
            return;
        }

        // getGroupId scans the sub-groups again on every call, but each call returns the same
        // first match. For example, sub-groups with ids [3, 2] put group 2 in list one and group 3
        // in list two.
        if (getGroupId(2) != null) {
            mRvReasonDetailViewOne.setVisibility(View.VISIBLE);
            int userCenterGroupId = getGroupId(2).getUserCenterGroupId();
            mCancellationFailedReasonDetailAdapter = new CancellationFailedReasonDetailAdapter(this, userCenterGroupId, getGroupId(2).getReasonIdList());
            mRvReasonDetailViewOne.setLayoutManager(new LinearLayoutManager(this));
            mRvReasonDetailViewOne.setAdapter(mCancellationFailedReasonDetailAdapter);
        } else {
            mRvReasonDetailViewOne.setVisibility(View.GONE);
        }

        if (getGroupId(3) != null) {
            mRvReasonDetailViewTwo.setVisibility(View.VISIBLE);
            // This is always 3 here because getGroupId matched on that id; it is passed on so the
            // adapter knows which group it renders.
            int userCenterGroupId = getGroupId(3).getUserCenterGroupId();
            mCancellationFailedReasonDetailAdapterTwo = new CancellationFailedReasonDetailAdapter(this, userCenterGroupId, getGroupId(3).getReasonIdList());
            mRvReasonDetailViewTwo.setLayoutManager(new LinearLayoutManager(this));
            mRvReasonDetailViewTwo.setAdapter(mCancellationFailedReasonDetailAdapterTwo);
        } else {
            mRvReasonDetailViewTwo.setVisibility(View.GONE);
        }
    }

    private AccountCancellationInfo.DataBean.ReasonsBean.SubGroupsBean getGroupId(int index) {
        if (mReason == null) {
            return null;
        }

        // The first sub-group whose id equals index wins, so later duplicates are ignored. No
        // match returns null, which hides the corresponding list.
        for (AccountCancellationInfo.DataBean.ReasonsBean.SubGroupsBean subGroupsBean : mReason.getSubGroups()) {
            if (index == subGroupsBean.getUserCenterGroupId()) {
                return subGroupsBean;
            }
        }
        return null;
    }
}
