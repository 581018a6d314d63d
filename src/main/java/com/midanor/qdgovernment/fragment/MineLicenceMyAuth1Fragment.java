/*
 * Shows the first tab of the host activity's authorization list and lets the user act on each
 * item. initListener reads the list type from MineLicenceMyAuthActivity and asks
 * MineActivityController for the block-chain or the license list with "1". setData fills the
 * adapter. Item actions from MineLicenceMyAuth1Adapter arrive at updateAuthorizationState, which
 * sends the request for the same type, and refreshView reloads the list the same way. mType, set
 * once in initListener, decides the branch in each of these.
 */
package com.midanor.qdgovernment.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtdataengine.bean.MineApplyLicenceListData;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtdataengine.utils.MineBlockChain;
import com.midanor.dtview.adapter.MineLicenceMyAuth1Adapter;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.activity.MineLicenceMyAuthActivity;
import com.midanor.qdgovernment.controller.MineActivityController;

import java.util.ArrayList;

public class MineLicenceMyAuth1Fragment extends BaseFragment implements MineLicenceMyAuth1Adapter.LicenceMyAuth1OnclickListener {

    private RecyclerView mRvView;
    MineLicenceMyAuth1Adapter mineLicenceApplyAdapter;
    private MineActivityController mMineActivityController;
    /**
     * Stays null unless the host is MineLicenceMyAuthActivity. Any value other than
     * MINE_BLOCK_CHAIN_DATA, null included, takes the license branch in refreshView and
     * updateAuthorizationState.
     */
    private MineBlockChain.MineBlockChainType mType;

    @Override
    public int initLayout() {
        return R.layout.fragment_mine_my_auth1;
    }

    @Override
    public void findView(View view) {
        mRvView = view.findViewById(R.id.rv_content);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mMineActivityController = new MineActivityController(this);
        mineLicenceApplyAdapter = new MineLicenceMyAuth1Adapter(mActivity);
        mineLicenceApplyAdapter.setMyAuth1OnclickListener(this);
        mRvView.setAdapter(mineLicenceApplyAdapter);
        mRvView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public void initListener() {
        // The list is loaded only when hosted by MineLicenceMyAuthActivity; in any other host the
        // list stays empty.
        if(mActivity instanceof MineLicenceMyAuthActivity){
            mType = ((MineLicenceMyAuthActivity) mActivity).getType();
            if(mType == MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_DATA){
                mMineActivityController.getBlockChainDataList("1");
            }else{
                mMineActivityController.getMyAuthorizeDataList("1");
            }
        }

    }

    @Override
    public void updateView() {

    }

    /**
     * applyLicenceListModel must not be null. A null or empty item list leaves the rows already in
     * the adapter on screen.
     */
    public void setData(MineApplyLicenceListData applyLicenceListModel) {
        ArrayList<MineApplyLicenceListData.ApplyLicenceItemModel> applyLicenceItemModels = applyLicenceListModel.getData();
        Log.e("TAG", "setData: "+(applyLicenceItemModels == null ? 0 : applyLicenceItemModels.size()));
        if(applyLicenceItemModels!=null&&applyLicenceItemModels.size()>0){
            mineLicenceApplyAdapter.setData(applyLicenceItemModels);
            mineLicenceApplyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads the list with the same type and "1" argument as initListener, so the rows reflect
     * the agree or reject result.
     */
    public void refreshView(BaseResp resp) {
        Log.e("TAG", "refreshView: 同意或拒绝授权后");
        if(mType == MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_DATA){
            mMineActivityController.getBlockChainDataList("1");
        }else{
            mMineActivityController.getMyAuthorizeDataList("1");
        }
    }

    @Override
    public void updateAuthorizationState(MineApplyLicenceListData.ApplyLicenceItemModel model) {
        if(mType == MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_DATA){
            mMineActivityController.updateBlockChainAuthorizationState(model);
        }else{
            mMineActivityController.updateLicenseAuthorizationState(model);
        }

    }
}
