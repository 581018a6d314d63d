/*
 * Lists the user's static codes for download, ten rows per page, with pull-to-refresh and
 * load-more. A request is built from the stored name and ID number and the current pageNum, then
 * passed to HealthCodeController. setData appends each page to listArray and gives the adapter the
 * whole list. A refresh clears listArray and returns to page 1, and a load-more moves on to the
 * next page.
 */
package com.midanor.dthealthcode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.bean.ApplyStaticCodeListInfo;
import com.midanor.dtdataengine.body.ApplyStaticCodeListBody;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.adapter.QDStaticCodeDownloadAdapter;
import com.midanor.dthealthcode.controller.HealthCodeController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * 静态码下载列表
 */
public class QDStaticCodeDownloadListActivity extends BaseActivity {

    private SmartRefreshLayout mPtr;
    private RecyclerView mRvContent;
    private ImageView mIvEmpty;

    private HealthCodeController mHealthCodeController;

    /**
     * Holds every row received since the last refresh, in page order.
     */
    ArrayList<ApplyStaticCodeListInfo.SendInfo.InsideListInfo> listArray = new ArrayList<>();
    private QDStaticCodeDownloadAdapter mAdapter;
    private int pageNum, totalPageNum;

    @Override
    protected int initLayout() {
        return R.layout.activity_static_code_show_list;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
        mPtr = (SmartRefreshLayout) findViewById(R.id.ptr);
        mIvEmpty = (ImageView) findViewById(R.id.iv_empty);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("静态码下载");
        pageNum = 1;
        mAdapter = new QDStaticCodeDownloadAdapter(this);
        // Attaching the adapter before the layout manager is harmless because both are set before
        // any data is loaded.
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        initPtr();
    }

    protected void initPtr() {
        mPtr.setEnableLoadMore(true);
        mPtr.setOnRefreshListener(refreshLayout -> {
            // Cleared first so the page-1 rows replace the old list instead of being appended to
            // it.
            listArray.clear();
            pageNum = 1;
            getListData(pageNum);
            // The 500 ms delay is fixed and does not wait for the response.
            mPtr.finishRefresh(500);
        });
        mPtr.setOnLoadMoreListener(refreshLayout -> {
            // On the first load-more after opening, pageNum goes from 1 to 2.
            pageNum++;
            getListData(pageNum);
            mPtr.finishLoadMore(500);
        });
    }

    private void getListData(int pageNum) {
        // Read again for every page, so each request carries the currently stored values.
        String name = SharedPreferencesUtil.getString("user_original_name", "");
        String idNumber = SharedPreferencesUtil.getString("id_original_number", "");
        ApplyStaticCodeListBody mBody = new ApplyStaticCodeListBody();
        mBody.setCardCode(idNumber);
        mBody.setCardType("01");
        // This screen and the log-off screen send the same isEnable value.
        mBody.setIsEnable("0");
        mBody.setName(name);
        mBody.setPageNum(String.valueOf(pageNum));
        mBody.setPageSize("10");
        // getListData must not run before initListener, which is where mHealthCodeController is
        // assigned.
        mHealthCodeController.fetchStaticCodeListByPage(mBody);
    }

    @Override
    protected void initListener() {
        mHealthCodeController = new HealthCodeController(this);
        getListData(pageNum);
    }

    /**
     * Null or empty rows show the empty image instead of the list while nothing is listed yet, and
     * leave the list as it was after that. Otherwise the page is appended and the adapter gets the
     * whole accumulated list.
     */
    public void setData(ApplyStaticCodeListInfo.SendInfo sendInfo) {
        ArrayList<ApplyStaticCodeListInfo.SendInfo.InsideListInfo> rows = sendInfo.rows;
        totalPageNum = sendInfo.total;
        if (rows != null && rows.size() > 0) {
            mRvContent.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
            listArray.addAll(rows);
            mAdapter.setData(listArray);
            mAdapter.notifyDataSetChanged();
        } else if (listArray.isEmpty()) {
            mRvContent.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
    }
}
