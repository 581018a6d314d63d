/*
 * Shows a refreshable list of card entries requested through HealthCodeController. Each onResume
 * and each pull-to-refresh requests the first page of up to PAGE_SIZE entries, and load-more
 * requests page mPageId. The public method setCardListData replaces the list with a response's
 * entries, and setMoreCardListData appends them. Load-more is turned on only when a page comes
 * back with at least 100 entries. A shorter page is taken as the end of the data.
 */
package com.midanor.dthealthcode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtdataengine.bean.CredentialsInfo;
import com.midanor.dtdataengine.resp.CredentialsResp;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.adapter.CardListAdapter;
import com.midanor.dthealthcode.controller.HealthCodeController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardListActivity extends BaseActivity {

    private CardListAdapter mCardListAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvCardList;
    private LinearLayout mLlEmpty;
    private HealthCodeController mHealthCodeController;
    /**
     * The adapter starts with this list. setCardListData later points mList at the response's own
     * card list, and later pages are appended to that list.
     */
    private List<Map<String, String>> mList = new ArrayList<>();
    private static final int PAGE_SIZE = 100;
    /**
     * This is the next page to request on load-more. The first page is fetched without an id, so
     * paging continues from 2.
     */
    private int mPageId = 2;//默认第二页

    @Override
    protected int initLayout() {
        return R.layout.dthealthcode_activity_card_list;
    }

    @Override
    protected void findView() {
        initDefaultTitle("一码通城");
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smt_refresh);
        mRvCardList = (RecyclerView) findViewById(R.id.rv_card_list);
        mLlEmpty = (LinearLayout) findViewById(R.id.ll_empty);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mHealthCodeController = new HealthCodeController(this);
        initPtr();
        initRv();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check is needed because the controller is created only in initView.
        if (mHealthCodeController != null) {
            mHealthCodeController.fetchHealthCodeCardList(PAGE_SIZE);
        }
    }

    private void initPtr(){
        // Load-more stays off until a first page shows that it is full.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mHealthCodeController.fetchHealthCodeCardList(PAGE_SIZE);
                // The indicator closes after a 1000 ms delay whether or not the data has arrived.
                mSmartRefreshLayout.finishRefresh(1000);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mHealthCodeController.fetchMoreCardList(mPageId, PAGE_SIZE);
                mSmartRefreshLayout.finishLoadMore(1000);
            }
        });
    }

    private void initRv(){
        mCardListAdapter = new CardListAdapter(this, mList);
        mRvCardList.setLayoutManager(new LinearLayoutManager(this));
        mRvCardList.setAdapter(mCardListAdapter);
    }

    public void setCardListData(CredentialsResp resp) {

        // The checks walk the chain down to the first card bag's card list. Any null or empty link
        // shows the empty view instead.
        if (resp != null && resp.getData() != null
                && resp.getData().getCardBagVOList() != null
                && resp.getData().getCardBagVOList().size() != 0
                && resp.getData().getCardBagVOList().get(0) != null
                && resp.getData().getCardBagVOList().get(0).getCardComList() != null
                && resp.getData().getCardBagVOList().get(0).getCardComList().size() != 0) {
            // The literal 100 matches PAGE_SIZE. For example, a page of 100 entries turns
            // load-more on and resets paging to page 2, while a page of 37 turns it off.
            if (resp.getData().getCardBagVOList().get(0).getCardComList().size() >= 100) {//大于等于pageSize
                //显示加载更多

                mSmartRefreshLayout.setEnableLoadMore(true);
                mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
                mPageId = 2;
            } else {
                //隐藏加载更多
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
            mLlEmpty.setVisibility(View.GONE);
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
            // The reference is replaced rather than copied into, so appended pages go into this
            // response list.
            mList = resp.getData().getCardBagVOList().get(0).getCardComList();
            mCardListAdapter.setData(mList);
        } else {
            mLlEmpty.setVisibility(View.VISIBLE);
            mSmartRefreshLayout.setVisibility(View.GONE);
        }
    }

    public void setMoreCardListData(CredentialsResp resp) {
        if (resp != null && resp.getData() != null
                && resp.getData().getCardBagVOList() != null
                && resp.getData().getCardBagVOList().size() != 0
                && resp.getData().getCardBagVOList().get(0) != null
                && resp.getData().getCardBagVOList().get(0).getCardComList() != null
                && resp.getData().getCardBagVOList().get(0).getCardComList().size() != 0) {
            // For example, with mPageId at 2, a page of 100 entries moves mPageId to 3 for the
            // next load. A page of 40 is appended, load-more turns off, and mPageId stays at 2.
            if (resp.getData().getCardBagVOList().get(0).getCardComList().size() < 100) {//小于pagesize
                mSmartRefreshLayout.setEnableLoadMore(false);
                mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
            } else {
                mPageId++;
                mSmartRefreshLayout.setEnableLoadMore(true);
                mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
            }
            // The adapter is given the same, now larger, list again.
            mList.addAll(resp.getData().getCardBagVOList().get(0).getCardComList());
            mCardListAdapter.setData(mList);
        } else {//无更多数据
            mSmartRefreshLayout.setEnableLoadMore(false);
            mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
