/*
 * Shows search results for one content kind chosen by the intent's "type" extra, with paged
 * pull-up loading. initView maps the type to a title and a category code, builds the city code,
 * then runs the first search from offset 0. initRecycleView and loadMore take a response and
 * update mData, the page offset and whether loading more is allowed. Each later load-more search
 * starts at the offset those methods have moved forward.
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

import java.util.ArrayList;
import java.util.List;

public class AppSearchResultActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    /**
     * Read from the intent, default 1; it picks the title, the category code and the adapter's
     * layout.
     */
    private int mType;
    private String mWord;
    private RecyclerView mRvApp;
    private ContentAdapter mContentAdapter;
    private List<SearchInfo.DataBean.ResultsBean.HitsBean> mData;
    /**
     * Offset of the next page. It grows by PAGE_SIZE for each full page received and is unchanged
     * by short pages.
     */
    private int mStartNo = 0;
    private int PAGE_SIZE = 18;
    private SmartRefreshLayout mPtr;
    private SearchController mSearchController;
    private String mCityCode;
    public static final String APP = "01";
    public static final String GUIDE = "02";
    /**
     * Category code sent with every search; getTitleByType sets it, and it stays null for types
     * other than 1, 2 and 4.
     */
    private String type;
    public static final String BANNER = "04";

    @Override
    protected int initLayout() {
        return R.layout.dtsearch_activity_app_search_result;
    }

    @Override
    protected void findView() {
        mRvApp = (RecyclerView) findViewById(R.id.rv_search);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mPtr = (SmartRefreshLayout) findViewById(R.id.ptr);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initPtr only registers the listener here, and the listener reads mWord, mCityCode and
        // type only when it fires, so setting them afterwards is fine.
        initPtr();
        if (getIntent() != null) {
            mType = getIntent().getIntExtra("type", 1);
            mWord = getIntent().getStringExtra("word");
        }
        // getTitleByType also assigns type, so it must run before the search below or the search
        // would go out with type null.
        mTvTitle.setText(getTitleByType());
        mSearchController = new SearchController(this);
        mRvApp.setLayoutManager(new LinearLayoutManager(this));
        mContentAdapter = new ContentAdapter(this, mType,false);
        mRvApp.setAdapter(mContentAdapter);
        //搜索
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        // Any stored code other than "370299" gets "999" appended. The default itself is sent
        // unchanged.
        if (!cityCode.equals("370299")) {
            mCityCode = cityCode + "999";
        } else {
            mCityCode = cityCode;
        }
        mSearchController.search(mWord, mCityCode, PAGE_SIZE, 0,type);
    }

    /**
     * Maps 1 to APP, 2 to GUIDE and 4 to BANNER. Any other value returns a null title and leaves
     * type unassigned.
     */
    private String getTitleByType() {
        switch (mType) {
            case 1:
                type = AppSearchResultActivity.APP;
                return "应用";
            case 2:
                type = AppSearchResultActivity.GUIDE;
                return "办事指南";
            case 4:
                type = AppSearchResultActivity.BANNER;
                return "Banner";
            default:
                return null;
        }
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
    }

    private void initPtr() {
        // Pull-down refresh is off; only pull-up loading is used, and it starts only from a user
        // gesture.
        mPtr.setEnableRefresh(false);
        mPtr.setEnableAutoLoadMore(false);
        mPtr.setEnableNestedScroll(true);
        mPtr.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mSearchController.search(mWord, mCityCode, PAGE_SIZE, mStartNo,type);
                // Closes the footer after 1500 ms without waiting for the response.
                mPtr.finishLoadMore(1500);
            }
        });
    }

    /**
     * Replaces mData with the hits of each result in turn, so with several results the last one
     * wins. Example: 18 hits moves mStartNo from 0 to 18 and enables load more; 5 hits disables
     * it. A null or empty response leaves mData as it was before the adapter refresh.
     */
    public void initRecycleView(SearchInfo.DataBean data) {
        if (data != null && data.getResults() != null && data.getResults().size() > 0) {
            for (int i = 0; i < data.getResults().size(); i++) {
                //如果返回数据小于给定数据说明没数据了 不能加载更多了
                if (data.getResults().get(i).getHits().size() < PAGE_SIZE) {
                    mPtr.setEnableLoadMore(false);
                } else {
                    mStartNo += PAGE_SIZE;
                    mPtr.setEnableLoadMore(true);
                    mPtr.setEnableLoadMoreWhenContentNotFull(true);
                }
                mData = data.getResults().get(i).getHits();
            }
        }
        mContentAdapter.setData(mData);
        mContentAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the hits of every result to mData, creating the list if no first page set it. A
     * response with an empty result list turns load more off. A null response or null results
     * changes nothing, and the adapter is not refreshed.
     */
    public void loadMore(SearchInfo.DataBean data) {
        if (data != null && data.getResults() != null) {
            if (data.getResults().size() > 0) {
                for (int i = 0; i < data.getResults().size(); i++) {
                    if (data.getResults().get(i).getHits().size() < PAGE_SIZE) {
                        mPtr.setEnableLoadMore(false);
                    } else {
                        // Example: after two full pages mStartNo is 36, so the next search asks
                        // from offset 36.
                        mStartNo += PAGE_SIZE;
                        mPtr.setEnableLoadMore(true);
                    }
                    //把数据追加到集合后
                    if (mData == null) {
                        mData = new ArrayList<>();
                    }
                    mData.addAll(data.getResults().get(i).getHits());
                }
                mContentAdapter.setData(mData);
                //刷新
                mContentAdapter.notifyDataSetChanged();
            } else {
                mPtr.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The back icon is the only view registered with this listener.
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }
}
