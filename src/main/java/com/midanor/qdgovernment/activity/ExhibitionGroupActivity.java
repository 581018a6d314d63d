/*
 * Lists a group of exhibition departments passed in directly through the intent, without any
 * network request. The title extra becomes the page title, and the serializable data extra becomes
 * the adapter's list. findView sets up the default title bar before initView reads the extras.
 */
package com.midanor.qdgovernment.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.adapter.ExhibitionGroupDepartmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExhibitionGroupActivity extends BaseActivity {

    private RecyclerView mRvExhibitionGroup;
    private ExhibitionGroupDepartmentAdapter mExhibitionGroupDepartmentAdapter;
    /**
     * Starts empty so the adapter can be built in initRv before the intent is read.
     */
    private List<ServiceInfo.DataBean> mList = new ArrayList<>();
    private String mTitle;

    @Override
    protected void findView() {
        initDefaultTitle();
        mRvExhibitionGroup = findViewById(R.id.rv_exhibition_group);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initRv();
        getIntentData();
    }

    private void initRv() {
        mExhibitionGroupDepartmentAdapter = new ExhibitionGroupDepartmentAdapter(this, mList);
        mRvExhibitionGroup.setLayoutManager(new LinearLayoutManager(this));
        mRvExhibitionGroup.setAdapter(mExhibitionGroupDepartmentAdapter);
    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            mTitle = getIntent().getExtras().getString("title");
            mList.clear();
            // The data extra is cast to an ArrayList of ServiceInfo.DataBean. The field is
            // replaced by that deserialized list rather than filled, and the new list is then
            // given to the adapter through setData.
            mList = (ArrayList<ServiceInfo.DataBean>) getIntent().getExtras().getSerializable("data");
            setTitle(mTitle);
            mExhibitionGroupDepartmentAdapter.setData(mList);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_exhibition_group;
    }
}
