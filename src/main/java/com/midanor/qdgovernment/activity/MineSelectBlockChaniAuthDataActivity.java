/*
 * Lets the user pick one block-chain data item and returns it to the caller. initListener asks
 * MineActivityController for the list. setListData replaces the adapter's contents. When a row is
 * tapped, the adapter calls selectLicence, which puts the chosen model on the launching intent,
 * sets it as the result and finishes. initListener depends on the controller created in initView.
 */
package com.midanor.qdgovernment.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtdataengine.bean.MineBlockChainDataInfo;
import com.midanor.dtview.adapter.MineBlockChaniDataAuthSelectAdapter;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.controller.MineActivityController;

import java.util.ArrayList;

public class MineSelectBlockChaniAuthDataActivity extends BaseActivity implements MineBlockChaniDataAuthSelectAdapter.SelectOnClickListener {

    private RecyclerView mRvContent;
    private MineBlockChaniDataAuthSelectAdapter mAdapter;
    private MineActivityController mMineActivityController;

    @Override
    protected void findView() {
        initDefaultTitle();
        mRvContent = findViewById(R.id.rv_content);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("选择数据");
        mMineActivityController = new MineActivityController(this);
        // The activity is both the adapter's context and its click listener, so row taps come back
        // through selectLicence.
        mAdapter = new MineBlockChaniDataAuthSelectAdapter(this);
        mAdapter.setClickListener(this);
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void initListener() {
        mMineActivityController.getMineBlockChainDataList();
    }

    @Override
    protected int initLayout() {
        // Uses the same layout as the licence picker, which also provides the rv_content list.
        return R.layout.activity_mine_licence_add;
    }

    /**
     * Replaces the whole list with the response's data and refreshes every row with
     * notifyDataSetChanged.
     */
    public void setListData(MineBlockChainDataInfo data) {
        ArrayList<MineBlockChainDataInfo.BlockChainDataModel> list = data.getData();
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void selectLicence(MineBlockChainDataInfo.BlockChainDataModel model) {
        // Reuses the intent that started this screen, so any extras the caller sent come back
        // together with "blockChaniModel".
        Intent intent = getIntent();
        intent.putExtra("blockChaniModel", model);
        // Result code 0 is the value of Activity.RESULT_CANCELED, so the caller must read the
        // returned data under that code.
        setResult(0, intent);
        finish();
    }
}
