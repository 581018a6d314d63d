/*
 * Shows a list of recently used apps from RecentUseController in a RecyclerView inside a
 * SmartRefreshLayout, and swaps to an empty image when there is nothing to show. Data is requested
 * on every onResume and on every pull-to-refresh. The result arrives through the public initData,
 * which nothing in this class calls. mList is the one list instance handed to the adapter,
 * refilled in place on each result.
 */
package com.midanor.dtuser.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.AppInfo;
import com.midanor.dtuser.R;
import com.midanor.dtuser.adapter.RecentUseAdapter;
import com.midanor.dtuser.controller.RecentUseController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RecentUseActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private SmartRefreshLayout mPtrLClassicFrameLayout;
    private RecyclerView mRvRecentUseView;
    private RecentUseAdapter mRecentUseAdapter;
    /**
     * Cleared and refilled in initData rather than replaced, so the adapter keeps working on the
     * same list instance.
     */
    private List<AppInfo.DataBean> mList = new ArrayList<>();
    private RecentUseController mRecentUseController;
    private ImageView mIvEmpty;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_recent_use;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mPtrLClassicFrameLayout = findViewById(R.id.ptr_recent_use);
        mRvRecentUseView = findViewById(R.id.rv_recent_use);
        mIvEmpty = findViewById(R.id.iv_empty);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("最近使用");
        initRecyclerView();
        initPrt();
        // The controller is built last, after the list and refresh layout exist; onResume checks
        // it for null before using it.
        mRecentUseController = new RecentUseController(this);
    }

    private void initRecyclerView() {
        mRecentUseAdapter = new RecentUseAdapter(this);
        mRvRecentUseView.setLayoutManager(new LinearLayoutManager(this));
        mRvRecentUseView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Any bound child position, including -1 for a child with no position, is below
                // the item count. So in practice every row, the last one included, gets a 1dp
                // bottom gap.
                if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount()) {
                    outRect.bottom = Tools.dp2px(1.0F);
                }
            }
        });
        mRvRecentUseView.setAdapter(mRecentUseAdapter);
    }

    private void initPrt() {
        mPtrLClassicFrameLayout.setEnableOverScrollBounce(true);
        mPtrLClassicFrameLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 获取最近使用
                mRecentUseController.getRecentUse();
                // 延时下拉刷新事件
                mPtrLClassicFrameLayout.finishRefresh(2000);
            }
        });
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }

    /**
     * A null info, null data or empty list all hide the refresh layout and show the empty image.
     * While the layout is hidden the user cannot pull to refresh, so only the next onResume can
     * bring the list back.
     */
    public void initData(AppInfo info) {
        if (info != null && info.getData() != null) {
            if (info.getData().size() == 0) {
                mPtrLClassicFrameLayout.setVisibility(View.GONE);
                mIvEmpty.setVisibility(View.VISIBLE);
            } else {
                mPtrLClassicFrameLayout.setVisibility(View.VISIBLE);
                mIvEmpty.setVisibility(View.GONE);
                mList.clear();
                mList.addAll(info.getData());
                mRecentUseAdapter.setData(mList);
                // notifyDataSetChanged redraws every row, because the list contents were replaced
                // as a whole.
                mRecentUseAdapter.notifyDataSetChanged();
            }
        } else {
            mPtrLClassicFrameLayout.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRecentUseController != null) {
            // Refetching on each resume keeps the list current after returning from another
            // screen.
            mRecentUseController.getRecentUse();
        }
    }
}
