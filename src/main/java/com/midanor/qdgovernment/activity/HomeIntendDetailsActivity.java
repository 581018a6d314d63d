/*
 * Shows a vertical list of exhibition entries for one label. The screen title and label id both
 * come from the launching intent's extras. initListener asks HomeController to load the entries
 * for that label, and the loaded ExhibitionInfo is swapped into the adapter through setListData.
 * The request is sent from initListener and relies on initView having already built the controller
 * and the adapter.
 */
package com.midanor.qdgovernment.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtdataengine.bean.ExhibitionInfo;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.adapter.HomeIntendDetailsAdapter;
import com.midanor.qdgovernment.controller.HomeController;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeIntendDetailsActivity extends BaseActivity {

    private RecyclerView mRvContent;
    private HomeIntendDetailsAdapter mDetailsAdapter;
    private HomeController mHomeController;

    /**
     * The adapter gets this empty list at construction; later data arrives through the adapter's
     * setData rather than by filling this list.
     */
    private List<ExhibitionInfo.Exhibition> mDetailsList = new ArrayList<>();


    @Override
    protected void findView() {
        initDefaultTitle();
        mRvContent = findViewById(R.id.rv_content);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // requireNonNull makes a launch without any extras fail right here with a
        // NullPointerException instead of somewhere later.
        String title = Objects.requireNonNull(getIntent().getExtras()).getString("title");
        setTitle(title);
        mHomeController = new HomeController(this);
        initAdapter();
    }


    @Override
    protected void initListener() {
        // "labelID" from the same extras bundle selects which entries the controller loads.
        String id = Objects.requireNonNull(getIntent().getExtras()).getString("labelID");
        mHomeController.getIntendDetailsList(id);
    }

    @Override
    protected int initLayout() {
        return R.layout.home_intend_details;
    }


    protected void initAdapter() {
        mDetailsAdapter = new HomeIntendDetailsAdapter(mDetailsList, this);
        mRvContent.setAdapter(mDetailsAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Replaces the adapter's data with the response's list, and notifyDataSetChanged redraws every
     * row because no item-level change is known.
     */
    public void setListData(ExhibitionInfo exhibitionInfo) {
        mDetailsAdapter.setData(exhibitionInfo.getData());
        mDetailsAdapter.notifyDataSetChanged();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
