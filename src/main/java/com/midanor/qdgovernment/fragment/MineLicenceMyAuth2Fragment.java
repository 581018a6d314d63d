/*
 * Shows the second tab of the host activity's authorization list, for viewing only. initListener
 * reads the list type from MineLicenceMyAuthActivity and asks MineActivityController for the
 * block-chain or the license list with "2". setData then fills MineLicenceMyAuth2Adapter. No item
 * listener or refresh method is present, so the list changes only through setData.
 */
package com.midanor.qdgovernment.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtdataengine.bean.MineApplyLicenceListData;
import com.midanor.dtdataengine.utils.MineBlockChain;
import com.midanor.dtview.adapter.MineLicenceMyAuth2Adapter;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.activity.MineLicenceMyAuthActivity;
import com.midanor.qdgovernment.controller.MineActivityController;

import java.util.ArrayList;

public class MineLicenceMyAuth2Fragment extends BaseFragment  {

    private RecyclerView mRvView;
    private MineLicenceMyAuth2Adapter mineLicenceApplyAdapter;
    private MineActivityController mMineActivityController;
    /**
     * Set only when the host is MineLicenceMyAuthActivity; it picks the block-chain list when it
     * equals MINE_BLOCK_CHAIN_DATA, and the license list otherwise.
     */
    private MineBlockChain.MineBlockChainType mType;

    @Override
    public int initLayout() {
        return R.layout.fragment_mine_my_auth2;
    }

    @Override
    public void findView(View view) {
        mRvView = view.findViewById(R.id.rv_content);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mMineActivityController = new MineActivityController(this);
        mineLicenceApplyAdapter = new MineLicenceMyAuth2Adapter(mActivity);
        mRvView.setAdapter(mineLicenceApplyAdapter);
        mRvView.setLayoutManager(new LinearLayoutManager(mActivity));

    }

    @Override
    public void initListener() {
        // The fetch starts here rather than in updateView, so it runs once per listener setup; a
        // different host loads nothing.
        if(mActivity instanceof MineLicenceMyAuthActivity){
            mType = ((MineLicenceMyAuthActivity) mActivity).getType();
            if(mType == MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_DATA){
                mMineActivityController.getBlockChainDataList("2");
            }else{
                mMineActivityController.getMyAuthorizeDataList("2");
            }
        }

    }

    @Override
    public void updateView() {

    }

    /**
     * applyLicenceListModel must not be null. A null or empty item list keeps the adapter's
     * current rows unchanged.
     */
    public void setData(MineApplyLicenceListData applyLicenceListModel) {
        ArrayList<MineApplyLicenceListData.ApplyLicenceItemModel> applyLicenceItemModels = applyLicenceListModel.getData();
        Log.e("TAG", "setData: "+(applyLicenceItemModels == null ? 0 : applyLicenceItemModels.size()));
        if(applyLicenceItemModels!=null&&applyLicenceItemModels.size()>0){
            mineLicenceApplyAdapter.setData(applyLicenceItemModels);
            mineLicenceApplyAdapter.notifyDataSetChanged();
        }
    }

}
