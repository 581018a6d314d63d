/*
 * Lists the applications the user has already submitted, either licences or data items, depending
 * on the enum stored under "pushType". initView picks the title and builds the adapter for that
 * mode. initListener asks the controller for the matching list, and setData loads a fetched list
 * into the adapter.
 */
package com.midanor.qdgovernment.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtdataengine.bean.MineApplyLicenceListData;
import com.midanor.dtdataengine.utils.MineBlockChain;
import com.midanor.dtview.adapter.MineLicenceApplyAdapter;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.controller.MineActivityController;

import java.util.ArrayList;
import java.util.Objects;

public class MineLicenceApplyListActivity extends BaseActivity {

    private RecyclerView mRvView;
    private MineActivityController mMineActivityController;
    private MineLicenceApplyAdapter mineLicenceApplyAdapter;
    private MineBlockChain.MineBlockChainType mType;

    @Override
    protected void findView() {
        initDefaultTitle();
        mRvView = findViewById(R.id.rv_content);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mMineActivityController = new MineActivityController(this);
        // Throws if the activity is started without extras; the launching form always puts the
        // mode there.
        mType = (MineBlockChain.MineBlockChainType) Objects.requireNonNull(getIntent().getExtras()).getSerializable("pushType");

        if (mType == MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_LICENCE) {
            setTitle("已申请证照列表");
            mineLicenceApplyAdapter = new MineLicenceApplyAdapter(this, MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_LICENCE);
        } else {
            setTitle("已申请信息列表");
            mineLicenceApplyAdapter = new MineLicenceApplyAdapter(this, MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_DATA);
        }

        mRvView.setAdapter(mineLicenceApplyAdapter);
        mRvView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_mine_licence_apply_list;
    }

    @Override
    protected void initListener() {
        // Any mode other than data requests the licence list.
        if (mType == MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_DATA) {

            mMineActivityController.getUserApplyBlockChainDataList();

        } else {
            mMineActivityController.getUserApplyLicenceList();
        }
    }

    /**
     * Both null and empty lists leave the adapter untouched, so any earlier rows stay on screen;
     * the log shows 0 for a null list.
     */
    public void setData(MineApplyLicenceListData dataBean) {
        ArrayList listData = dataBean.getData();

        Log.e("TAG", "setData: " + (listData == null ? 0 : listData.size()));

        if (listData != null && listData.size() > 0) {
            mineLicenceApplyAdapter.setData(listData);
            mineLicenceApplyAdapter.notifyDataSetChanged();
        }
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
