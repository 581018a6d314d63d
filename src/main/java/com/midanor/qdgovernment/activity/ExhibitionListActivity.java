/*
 * Shows the exhibitions of one group. The title extra sets the page title, the code extra is
 * passed to ExhibitionListController.getExhibitionWithCode, and refreshData takes the resulting
 * ServiceInfo into the list. initView creates the adapter before the request is issued.
 */
package com.midanor.qdgovernment.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.adapter.ExhibitionListAdapter;
import com.midanor.qdgovernment.controller.ExhibitionListController;

import java.util.ArrayList;
import java.util.List;

public class ExhibitionListActivity extends BaseActivity {

    private RecyclerView mRvExhibition;
    private ExhibitionListAdapter mExhibitionListAdapter;
    private ExhibitionListController mExhibitionListController;
    /**
     * A single list shared with the adapter from its construction; refreshData refills it in place
     * instead of replacing it.
     */
    private List<ServiceInfo.DataBean> mList = new ArrayList<>();
    private String mExhibitionGroupName;
    private String mExhibitionGroupCode;

    @Override
    protected int initLayout() {
        return R.layout.activity_exhibition_list;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mRvExhibition = findViewById(R.id.rv_exhibition);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mExhibitionListController = new ExhibitionListController(this);
        initRv();
        getIntentData();
    }

    @Override
    protected void initListener() {

    }

    private void initRv() {
        mExhibitionListAdapter = new ExhibitionListAdapter(this, mList);
        mRvExhibition.setLayoutManager(new LinearLayoutManager(this));
        mRvExhibition.setAdapter(mExhibitionListAdapter);
    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            mExhibitionGroupName = getIntent().getExtras().getString("title");
            mExhibitionGroupCode = getIntent().getExtras().getString("code");
            setTitle(mExhibitionGroupName);
            // Nothing is requested when the intent has no extras. A missing code extra is passed
            // on as null.
            mExhibitionListController.getExhibitionWithCode(mExhibitionGroupCode);
        }
    }

    /**
     * Clears and refills the shared list, passes it to setData and also calls
     * notifyDataSetChanged, so the whole list is redrawn. Neither serviceInfo nor its data is
     * checked, so both must be non-null.
     */
    public void refreshData(ServiceInfo serviceInfo) {
        mList.clear();
        mList.addAll(serviceInfo.getData());
        mExhibitionListAdapter.setData(mList);
        mExhibitionListAdapter.notifyDataSetChanged();
    }

}
