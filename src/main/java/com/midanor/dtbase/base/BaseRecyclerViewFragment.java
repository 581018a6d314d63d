package com.midanor.dtbase.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A paged list page: a pull-to-refresh list (layout dtbase_fragment_recycler_view, or a subclass
 * layout with the same ids refresh_layout, recycler_view, iv_empty). Subclasses register their
 * item binders in registerBinder, load page 1 in onBaseRefresh and page `page` in onBaseLoadMore,
 * and hand every result to onComplete.
 */
public abstract class BaseRecyclerViewFragment extends BaseFragment {
    protected RecyclerView mRecyclerView;
    protected MultiTypeAdapter mMultiTypeAdapter;
    protected SmartRefreshLayout mRefreshLayout;
    protected ImageView ivEmpty;
    /**
     * The next page to load; onComplete moves it on.
     */
    protected int page = 1;
    protected int pageSize = 10;
    private final Items mItems = new Items();
    private RecyclerView.ItemDecoration mItemDecoration;
    private boolean mLoadMoreEnable = true;
    private boolean mShowEmptyView;

    protected abstract void registerBinder();

    protected abstract void onBaseRefresh();

    protected abstract void onBaseLoadMore();

    @Override
    public int initLayout() {
        return R.layout.dtbase_fragment_recycler_view;
    }

    @Override
    public void findView(View rootView) {
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        ivEmpty = rootView.findViewById(R.id.iv_empty);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        if (mItemDecoration != null) {
            mRecyclerView.addItemDecoration(mItemDecoration);
        }
        mMultiTypeAdapter = new MultiTypeAdapter();
        registerBinder();
        mMultiTypeAdapter.setItems(mItems);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> onBaseRefresh());
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> onBaseLoadMore());
    }

    /**
     * The result of loading page pageNo (null when it failed): page 1 replaces the list, later
     * pages are appended. A page shorter than pageSize is the last one, so load-more turns off
     * until the next refresh.
     */
    public void onComplete(int pageNo, List<?> data) {
        if (mRefreshLayout == null) {
            // the answer to an updateView made before the view exists; the view's own first
            // updateView asks again
            return;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (pageNo == 1 && data != null) {
            mItems.clear();
        }
        int count = data == null ? 0 : data.size();
        if (count > 0) {
            mItems.addAll(data);
        }
        if (data != null) {
            page = pageNo + 1;
        }
        mRefreshLayout.setEnableLoadMore(mLoadMoreEnable && count >= pageSize);
        mMultiTypeAdapter.notifyDataSetChanged();
        boolean empty = mShowEmptyView && mItems.isEmpty();
        ivEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * false keeps load-more off whatever the pages return.
     */
    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        // updateView may call this before the view exists; onComplete applies the flag then.
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(enable);
        }
    }

    /**
     * Whether an empty result shows the empty picture instead of the list (off unless set).
     */
    public void setShowEmptyView(boolean show) {
        mShowEmptyView = show;
    }

    /**
     * The list's one decoration: the first call sets it and later calls (updateView runs again)
     * change nothing, so gaps do not add up.
     */
    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (mItemDecoration == null) {
            mItemDecoration = decoration;
            // updateView may call this before the view exists; initView applies it then.
            if (mRecyclerView != null) {
                mRecyclerView.addItemDecoration(decoration);
            }
        }
    }
}
