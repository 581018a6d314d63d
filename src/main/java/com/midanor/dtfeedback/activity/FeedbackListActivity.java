/*
 * Lists the user's earlier feedback with pull-to-refresh and manual load-more, and opens the
 * add-feedback form. The first page loads on start; setFeedbackData replaces the list and
 * setMoreFeedbackData appends the next page. mPageId is the next page to request, and mTotal is
 * the server's total, which decides when load-more stops. When the form returns RESULT_OK, the
 * list reloads from the first page.
 */
package com.midanor.dtfeedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.FeedbackInfo;
import com.midanor.dtfeedback.R;
import com.midanor.dtfeedback.adapter.FeedbackListAdapter;
import com.midanor.dtfeedback.controller.FeedbackListController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class FeedbackListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code for AddFeedbackActivity, checked in onActivityResult.
     */
    private static final int REQUEST=6;
    private ImageView mIvLeft;
    private TextView mTvTitle;
    private TextView mTvRight;
    private SmartRefreshLayout mPrt;
    private RecyclerView mRvFeedback;
    private FeedbackListAdapter mFeedbackListAdapter;
    private FeedbackListController mFeedbackListController;
    private LinearLayout mLlEmpty;
    private List<FeedbackInfo.DataBean.FeedbackDoListBean> mData;
    /**
     * The next page for load-more. It starts at 2 because the initial fetch already covers the
     * first page.
     */
    private int mPageId=2;
    private int mTotal;

    @Override
    protected int initLayout() {
        return R.layout.dtfeedback_activity_feedback_list;
    }

    @Override
    protected void findView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mPrt = (SmartRefreshLayout) findViewById(R.id.ptr);
        mRvFeedback = (RecyclerView) findViewById(R.id.rv_feedback);
        mLlEmpty = (LinearLayout) findViewById(R.id.ll_empty);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("意见反馈");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("新增");
        mTvRight.setTextColor(getResources().getColor(R.color.app_main_color3));

        mFeedbackListAdapter=new FeedbackListAdapter(this);
        mFeedbackListController=new FeedbackListController(this);
        mRvFeedback.setLayoutManager(new LinearLayoutManager(this));
        mRvFeedback.setAdapter(mFeedbackListAdapter);
        // Initial load; the result comes back through setFeedbackData.
        mFeedbackListController.fetchFeedback(true);
        initPrt();
    }

    private void initPrt(){
        mPrt.setEnableRefresh(true);
        // Load-more fires only on an explicit pull, not on reaching the end of the list.
        mPrt.setEnableAutoLoadMore(false);
        mPrt.setEnableNestedScroll(true);
        mPrt.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mFeedbackListController!=null){
                    mFeedbackListController.fetchFeedback(false);
                }
            }
        });
        mPrt.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mFeedbackListController!=null){
                    mFeedbackListController.fetchMoreFeedback(mPageId);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        mIvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    public void setFeedbackData(FeedbackInfo.DataBean dataBean){
        mPrt.finishRefresh();
        if (dataBean.getFeedbackDoList().size()>0){
            mTotal=dataBean.getTotal();
            // Load-more is turned on only when there are more than 10 entries. With a total of 10
            // or fewer it is never enabled here. mPageId is reset so paging starts again after a
            // refresh.
            if (mTotal>10){
                mPrt.setEnableLoadMore(true);
                mPrt.setEnableLoadMoreWhenContentNotFull(true);
                mPageId=2;
            }
            mLlEmpty.setVisibility(View.GONE);
            mPrt.setVisibility(View.VISIBLE);
            // The adapter is given this same list, and setMoreFeedbackData appends to it in place.
            mData=dataBean.getFeedbackDoList();
            mFeedbackListAdapter.setData(mData);
        }else {
            // An empty first page shows the empty-state view in place of the list.
            mLlEmpty.setVisibility(View.VISIBLE);
            mPrt.setVisibility(View.GONE);
        }
    }

    public void setMoreFeedbackData(FeedbackInfo.DataBean dataBean){
        mPrt.finishLoadMore();
        // Compares the count from before this page is added. For example, with a total of 25: 10 <
        // 25 appends to 20 and moves to page 3, then 20 < 25 appends to 25 and moves to page 4.
        // The next pull finds 25 < 25 false, switches load-more off and shows the no-more toast.
        if (mData.size()<mTotal){
            mData.addAll(dataBean.getFeedbackDoList());
            mFeedbackListAdapter.setData(mData);
            mPageId++;
        }else {
            mPrt.setEnableLoadMore(false);
            mPrt.setEnableLoadMoreWhenContentNotFull(false);
            Tools.showToast("没有更多了");
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id==R.id.iv_left){
            finish();
        }else if (id==R.id.tv_right){
            Intent intent=new Intent(this, AddFeedbackActivity.class);
            startActivityForResult(intent,REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AddFeedbackActivity returns RESULT_OK only after a successful submit, so the list
        // reloads and paging restarts from page 2.
        if (requestCode==REQUEST&&resultCode==RESULT_OK){
            mFeedbackListController.fetchFeedback(true);
            mPageId=2;
        }
    }

}
