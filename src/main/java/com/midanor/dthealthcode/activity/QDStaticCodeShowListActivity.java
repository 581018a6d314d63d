/*
 * Shows a paged list of static codes for the user whose name and card number are stored in
 * SharedPreferences. initListener creates the controller and asks for page 1. A pull-down clears
 * listArray and asks for page 1 again, and a pull-up asks for the next page. setData, the response
 * callback, appends each page to listArray and hands the whole list to the adapter, so pageNum and
 * listArray are shared by the refresh listeners and the callback.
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
import com.midanor.dthealthcode.adapter.QDStaticCodeShowListAdapter;
import com.midanor.dthealthcode.controller.HealthCodeController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class QDStaticCodeShowListActivity extends BaseActivity {

    private RecyclerView mRvContent;
    private QDStaticCodeShowListAdapter mAdapter;
    private SmartRefreshLayout mPtr;
    private HealthCodeController mHealthCodeController;
    private ImageView mIvEmpty;
    private int pageNum;
    private int totalPageNum;
    /**
     * Holds every row received since the last refresh; the adapter is given this same list each
     * time.
     */
    ArrayList<ApplyStaticCodeListInfo.SendInfo.InsideListInfo> listArray = new ArrayList<>();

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
        setTitle("静态码出示");
        pageNum = 1;

        mAdapter = new QDStaticCodeShowListAdapter(this);
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        initPtr();
    }

    protected void initPtr() {
        mPtr.setEnableLoadMore(true);
        mPtr.setOnRefreshListener(refreshLayout -> {
            // Clearing before the request means the page-1 response replaces the list rather than
            // being appended after older rows.
            listArray.clear();
            pageNum = 1;
            getListData(pageNum);
            mPtr.finishRefresh(500);
        });
        // Pull-up requests the next page, which setData appends to listArray.
        mPtr.setOnLoadMoreListener(refreshLayout -> {
            // Each pull-up advances pageNum by one, so the second pull-up after a refresh asks for
            // page 3.
            pageNum++;
            getListData(pageNum);
            // Ends the loading animation after 500 ms, whether or not the response has arrived.
            mPtr.finishLoadMore(500);
        });
    }

    /**
     * The name and card number come from SharedPreferences, with an empty string when the key is
     * absent. Card type, enable flag and a page size of 10 are fixed and sent as strings.
     */
    private void getListData(int pageNum) {
        String userName = SharedPreferencesUtil.getString("user_original_name", "");
        String cardNumber = SharedPreferencesUtil.getString("id_original_number", "");
        ApplyStaticCodeListBody body = new ApplyStaticCodeListBody();
        body.setCardCode(cardNumber);
        body.setCardType("01");
        body.setIsEnable("0");
        body.setName(userName);
        body.setPageNum(String.valueOf(pageNum));
        body.setPageSize("10");
        mHealthCodeController.fetchStaticCodeListByPage(body);
    }

    @Override
    protected void initListener() {
        // The controller must exist before the first request, so it is created here just ahead of
        // loading page 1.
        mHealthCodeController = new HealthCodeController(this);
        getListData(pageNum);
    }

    /**
     * Response callback. An empty page with nothing listed yet hides the list and shows the empty
     * image; an empty later page leaves the list as it was. A non-empty page is appended and the
     * whole list is redrawn.
     */
    public void setData(ApplyStaticCodeListInfo.SendInfo qdmStaticShowData) {
        ArrayList<ApplyStaticCodeListInfo.SendInfo.InsideListInfo> rows = qdmStaticShowData.rows;
        totalPageNum = qdmStaticShowData.total;
        if (rows == null || rows.size() <= 0) {
            if (listArray.isEmpty()) {
                mRvContent.setVisibility(View.GONE);
                mIvEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            mRvContent.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
            listArray.addAll(rows);
            mAdapter.setData(listArray);
            mAdapter.notifyDataSetChanged();
        }
    }
}
