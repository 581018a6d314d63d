/*
 * Paged announcement list for the stored city, with pull-to-refresh and load-more from
 * SmartRefreshLayout. pageNo and mData hold the paging state. Refresh resets to page 1 with a new
 * list, load-more advances the page, and setListData appends each returned page before handing the
 * list to the adapter. The first page is requested from initListener, so mHomeController must
 * already have been created in initView.
 */
package com.midanor.qdgovernment.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.bean.AnnouncementInfo;
import com.midanor.dtdataengine.resp.AnnouncementResp;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.adapter.HomeAnnouncementAdapter;
import com.midanor.qdgovernment.controller.HomeController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * 首页-公告
 */
public class HomeAnnouncementActivity extends BaseActivity {
    private ArrayList<AnnouncementInfo> mData = new ArrayList<>();
    private HomeAnnouncementAdapter homeAnnouncementAdapter;
    private HomeController mHomeController;
    /**
     * Set to 1 in findView, so the first request asks for page 1.
     */
    private int pageNo;
    private RecyclerView mRvView;
    private SmartRefreshLayout mPtrHomeView;

    @Override
    protected void findView() {
        initDefaultTitle();
        mPtrHomeView = (SmartRefreshLayout) findViewById(R.id.ptr_home_view);
        mRvView = findViewById(R.id.rv_content);
        pageNo = 1;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("公告");
        mHomeController = new HomeController(this);
        //刷新功能
        mPtrHomeView.setEnableLoadMore(true);//是否启用上拉加载功能
        mPtrHomeView.setEnableOverScrollBounce(true);

        mPtrHomeView.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            // A new list rather than clear(), so the adapter keeps showing the previous items
            // until setListData hands it the new list.
            mData = new ArrayList<>();
            String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
            mHomeController.getAnnouncement(cityCode, pageNo);
            // The refresh indicator closes after a fixed 2000 ms, whenever the response arrives.
            mPtrHomeView.finishRefresh(2000);
        });
        mPtrHomeView.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request; for example, after the first page the next load asks
            // for page 2.
            pageNo++;
            String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
            mHomeController.getAnnouncement(cityCode, pageNo);
            mPtrHomeView.finishLoadMore(2000);
        });

        homeAnnouncementAdapter = new HomeAnnouncementAdapter(this);
        mRvView.setAdapter(homeAnnouncementAdapter);
        mRvView.setLayoutManager(new LinearLayoutManager(HomeAnnouncementActivity.this));
    }

    public void setListData(AnnouncementResp resp) {
        // Appends, so pages accumulate across loads. resp.getData() must be non-null.
        mData.addAll(resp.getData());
        homeAnnouncementAdapter.setData(mData);
        homeAnnouncementAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        //加载公告列表
        mHomeController.getAnnouncement(cityCode, pageNo);
    }

    @Override
    protected int initLayout() {
        return R.layout.home_announcement_list;
    }

}
