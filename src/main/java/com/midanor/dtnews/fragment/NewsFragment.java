/*
 * Shows one news category as a pull-to-refresh list with an empty view that replaces it.
 * updateView reads the stored city code and asks NewsController for the category set through
 * setId. It runs on every onResume and on every pull-down. setData fills the adapter and switches
 * between the list and the empty view. showErrorView shows only the empty view.
 */
package com.midanor.dtnews.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.bean.NewsListInfo;
import com.midanor.dtnews.R;
import com.midanor.dtnews.adapter.NewsFragmentAdapter;
import com.midanor.dtnews.controller.NewsController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {
    /**
     * Owned list handed to the adapter; setData clears it and copies the new elements in, so later
     * changes to the caller's list do not reach the adapter.
     */
    private List<NewsListInfo.DataBean> mData = new ArrayList<>();
    private RecyclerView mRvNews;
    private LinearLayout llEmpty;
    private SmartRefreshLayout mNewsRefreshLayout;
    /**
     * Set only through setId; if setId is never called it stays null and is passed to the fetch as
     * null.
     */
    private String categoryId;
    private NewsFragmentAdapter mNewsFragmentAdapter;
    private NewsController mNewsController;

    /**
     * Call this before the fragment resumes, since onResume fetches with whatever categoryId holds
     * at that time.
     */
    public void setId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public int initLayout() {
        return R.layout.dtnews_fragment_news;
    }

    @Override
    public void findView(View view) {
        mNewsRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.ptr_news_view);
        mRvNews = (RecyclerView) view.findViewById(R.id.rv_news);
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The controller is built here, so updateView fetches nothing before initView has run.
        mNewsController = new NewsController(this);
        // initPtr must run after findView has bound mNewsRefreshLayout, or the listener calls
        // would hit a null view.
        initPtr();
        mNewsFragmentAdapter = new NewsFragmentAdapter(mActivity);
        mRvNews.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvNews.setAdapter(mNewsFragmentAdapter);
    }

    @Override
    public void initListener() {

    }
    private void initPtr() {
        mNewsRefreshLayout.setEnableOverScrollBounce(true);
        mNewsRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                updateView();
                // Closes the refresh header after 1000 ms whether or not the fetch has finished,
                // so the spinner does not wait for the response.
                mNewsRefreshLayout.finishRefresh(1000);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including returns from other screens, so the list is fetched
        // again each time.
        updateView();

    }

    @Override
    public void updateView() {
        // With no stored "cityCode", the default "370299" is sent.
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        // Skips the fetch while detached or before initView, so an early resume or refresh issues
        // no request.
        if(mActivity != null && mNewsController != null) {
            mNewsController.fetchNewsDataList(categoryId, cityCode);
        }
    }

    /**
     * An empty input list shows llEmpty and hides the list. Any other size shows the list. The
     * adapter gets the new data and a full refresh in both cases.
     */
    public void setData(List<NewsListInfo.DataBean> data) {
        mData.clear();
        mData.addAll(data);
        if (mData.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            mRvNews.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            mRvNews.setVisibility(View.VISIBLE);
        }
        mNewsFragmentAdapter.setNewsList(mData);
        mNewsFragmentAdapter.notifyDataSetChanged();
    }
    //错误时展示llEmpty
    public void showErrorView(){
        // Both views are null-checked because this may be called before findView has bound them.
        if (llEmpty!=null) {
            llEmpty.setVisibility(View.VISIBLE);
        }
        if (mRvNews != null){
            mRvNews.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
