/*
 * Lets the user pick one licence and returns it to the caller. initListener requests the licence
 * list through MineActivityController with fixed arguments. setListData loads the returned items
 * into the adapter. A row tap reaches selectLicence, which attaches the chosen model to the
 * launching intent, sets the result and closes the screen. initListener depends on the controller
 * created in initView.
 */
package com.midanor.qdgovernment.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtdataengine.bean.MineLicenceListData;
import com.midanor.dtview.adapter.MineLicenceMyAuthSelectAdapter;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.controller.MineActivityController;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class MineSelectLicenceAuthActivity extends BaseActivity implements MineLicenceMyAuthSelectAdapter.SelectOnClickListener {

    private RecyclerView mRvContent;
    private MineLicenceMyAuthSelectAdapter mAdapter;
    private MineActivityController mMineActivityController;

    @Override
    protected void findView() {
        initDefaultTitle();
        mRvContent = findViewById(R.id.rv_content);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitle("选择证件");
        mMineActivityController = new MineActivityController(this);
        // The activity is both the adapter's context and its click listener, so a tapped row calls
        // selectLicence.
        mAdapter = new MineLicenceMyAuthSelectAdapter(this);
        mAdapter.setClickListener(this);
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void initListener() {
        mMineActivityController.getLicenceListData("2","");
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_mine_licence_add;
    }

    /**
     * Replaces the adapter's items with the response list and redraws every row with
     * notifyDataSetChanged.
     */
    public void setListData(MineLicenceListData data){
        ArrayList<MineLicenceListData.LicenceItemModel> list = data.getData();
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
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

    @Override
    public void selectLicence(MineLicenceListData.LicenceItemModel model) {
        // The starting intent is reused, so the caller's own extras come back along with
        // "licenceModel".
        Intent intent =getIntent();
        intent.putExtra("licenceModel",model);
        // Result code 0 equals Activity.RESULT_CANCELED, so the caller has to accept data under
        // that code.
        setResult(0,intent);
        finish();
    }
}
