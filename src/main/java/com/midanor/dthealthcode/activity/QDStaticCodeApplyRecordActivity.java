/*
 * Shows the signed-in user's static code application records as a paged list with pull-to-refresh
 * and load-more. getListData builds each request from the name and ID number in shared preferences
 * plus pageNum, and sends it through HealthCodeController. setData appends each page to listArray,
 * which holds every row loaded since the last refresh. The refresh and load-more listeners share
 * pageNum and listArray: refresh resets both, while load-more only advances the page.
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
import com.midanor.dthealthcode.adapter.QDStaticCodeApplyRecordAdapter;
import com.midanor.dthealthcode.controller.HealthCodeController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import javax.annotation.Nullable;

/**
 * 立即申请静态码--申请记录
 */
public class QDStaticCodeApplyRecordActivity extends BaseActivity {

    private SmartRefreshLayout mPtr;
    private RecyclerView mRvContent;
    private ImageView mIvEmpty;

    private HealthCodeController mHealthCodeController;

    /**
     * Grows with each page passed to setData and is cleared only by the refresh listener.
     */
    ArrayList<ApplyStaticCodeListInfo.SendInfo.InsideListInfo> listArray = new ArrayList<>();
    private QDStaticCodeApplyRecordAdapter mAdapter;
    /**
     * pageNum is the 1-based page for the next request; after a refresh and then two load-mores it
     * is 3.
     */
    private int pageNum, totalPageNum;

    @Override
    protected int initLayout() {
        return R.layout.activity_static_code_apply_record;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
        mPtr = (SmartRefreshLayout) findViewById(R.id.ptr);
        mIvEmpty = (ImageView) findViewById(R.id.iv_empty);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitle("申请记录");
        pageNum = 1;
        mAdapter = new QDStaticCodeApplyRecordAdapter(this);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.setAdapter(mAdapter);

        initPtr();
    }

    protected void initPtr() {
        mPtr.setEnableLoadMore(true);
        mPtr.setOnRefreshListener(refreshLayout -> {
            // Emptying the list before asking for page 1 makes setData start over, and lets an
            // empty first page show the empty image.
            listArray.clear();
            pageNum = 1;
            getListData(pageNum);
            // Stops the refresh indicator after a fixed 500 ms delay, whether or not the page has
            // arrived by then.
            mPtr.finishRefresh(500);
        });
        mPtr.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before fetching, so the first load-more after opening requests page 2.
            pageNum++;
            getListData(pageNum);
            mPtr.finishLoadMore(500);
        });
    }

    private void getListData(int pageNum) {
        String name = SharedPreferencesUtil.getString("user_original_name", "");
        String idNumber = SharedPreferencesUtil.getString("id_original_number", "");
        ApplyStaticCodeListBody mBody = new ApplyStaticCodeListBody();
        mBody.setCardCode(idNumber);
        mBody.setCardType("01");
        // This isEnable value is what sets this screen apart from the download and log-off lists,
        // which send "0".
        mBody.setIsEnable("3");
        mBody.setName(name);
        mBody.setPageNum(String.valueOf(pageNum));
        mBody.setPageSize("10");
        // Needs mHealthCodeController, which is created only in initListener.
        mHealthCodeController.fetchStaticCodeListByPage(mBody);
    }

    @Override
    protected void initListener() {
        mHealthCodeController = new HealthCodeController(this);
        // Asks for the current pageNum, which initView sets to 1.
        getListData(pageNum);
    }

    /**
     * Appends one page of results and hands the whole list to the adapter. Null or empty rows
     * switch to the empty image while nothing is listed yet, and leave listArray unchanged.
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
