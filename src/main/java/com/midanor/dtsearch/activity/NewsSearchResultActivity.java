/*
 * Shows news search results with paged pull-up loading, using a fixed category code "03" and
 * adapter type 3. initView runs the first search from offset 0. initRecycleView sets the list from
 * the response, and loadMore appends to it. Both keep only results whose category code equals NEWS
 * and move the offset on full pages.
 */
package com.midanor.dtsearch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.bean.SearchInfo;
import com.midanor.dtsearch.R;
import com.midanor.dtsearch.adapter.ContentAdapter;
import com.midanor.dtsearch.controller.SearchController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class NewsSearchResultActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvNews;
    private SearchController mSearchController;
    private String mWord;
    private int mStartNo = 0;
    /**
     * Page size for every request; a page shorter than this is taken as the last one.
     */
    private int PAGE_SIZE = 18;
    private SmartRefreshLayout mPtr;
    private ContentAdapter mContentAdapter;
    private List<SearchInfo.DataBean.ResultsBean.HitsBean> mData;
    private String mCityCode;
    /**
     * Category code sent with every search and used to pick the matching result out of each
     * response.
     */
    public static final String NEWS = "03";

    @Override
    protected int initLayout() {
        return R.layout.dtsearch_activity_app_search_result;
    }

    @Override
    protected void findView() {
        mRvNews = (RecyclerView) findViewById(R.id.rv_search);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mPtr = (SmartRefreshLayout) findViewById(R.id.ptr);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initPtr();
        mTvTitle.setText("新闻");
        mWord = getIntent().getStringExtra("word");
        mSearchController = new SearchController(this);
        mRvNews.setLayoutManager(new LinearLayoutManager(this));
        // Adapter type 3 is fixed for this screen, instead of coming from the intent.
        mContentAdapter = new ContentAdapter(this, 3,false);
        mRvNews.setAdapter(mContentAdapter);
        //搜索
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        if (!cityCode.equals("370299")) {
            mCityCode = cityCode + "999";
        } else {
            mCityCode = cityCode;
        }
        mSearchController.search(mWord, mCityCode, PAGE_SIZE, 0,NEWS);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
    }

    private void initPtr() {
        mPtr.setEnableRefresh(false);
        mPtr.setEnableAutoLoadMore(false);
        mPtr.setEnableNestedScroll(true);
        mPtr.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // mStartNo here is the offset after the pages already received, e.g. 18 after one
                // full page.
                mSearchController.search(mWord, mCityCode, PAGE_SIZE, mStartNo,NEWS);
                mPtr.finishLoadMore(1500);
            }
        });

    }

    /**
     * data must not be null, since it is dereferenced without a check. Only results coded NEWS are
     * used, and a later matching result replaces an earlier one. A full page of 18 moves mStartNo
     * forward by 18 and enables load more; a shorter page turns it off.
     */
    public void initRecycleView(SearchInfo.DataBean data) {
        if (data.getResults() != null && data.getResults().size() > 0) {
            for (int i = 0; i < data.getResults().size(); i++) {
                // Results with a null category code would throw here, because equals is called on
                // the code itself.
                if (data.getResults().get(i).getCategoryCode().equals(NEWS)) {
                    if (data.getResults().get(i).getHits().size() <PAGE_SIZE) {
                        mPtr.setEnableLoadMore(false);
                    } else {
                        mStartNo += PAGE_SIZE;
                        mPtr.setEnableLoadMore(true);
                        mPtr.setEnableLoadMoreWhenContentNotFull(true);
                    }
                    mData = data.getResults().get(i).getHits();
                }
            }
        }

        mContentAdapter.setData(mData);
        mContentAdapter.notifyDataSetChanged();
    }
    /**
     * Expects mData to be set already by an initRecycleView call that found a news result, since
     * hits are appended to it directly. A response with no news result leaves the list unchanged
     * but still refreshes the adapter.
     */
    public void loadMore(SearchInfo.DataBean data) {
        //把新的数据追加到集合后
        if (data.getResults() != null && data.getResults().size() > 0) {
            for (int i = 0; i < data.getResults().size(); i++) {
                if (data.getResults().get(i).getCategoryCode().equals(NEWS)) {
                    if (data.getResults().get(i).getHits().size() < PAGE_SIZE) {
                        mPtr.setEnableLoadMore(false);
                    } else {
                        mStartNo += PAGE_SIZE;
                        mPtr.setEnableLoadMore(true);
                    }
                    mData.addAll(data.getResults().get(i).getHits());
                }
            }
        }
        //refresh
        mContentAdapter.setData(mData);
        mContentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view this listener is set on.
        if (v.getId() == R.id.iv_left) {
            finish();
        }

    }
}
