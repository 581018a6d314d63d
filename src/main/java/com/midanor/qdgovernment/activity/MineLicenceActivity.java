/*
 * Shows the user's licences in a list and lets each one be unbound. The base activity's hooks bind
 * the views, then build the adapter and controller, then request the list, so initListener depends
 * on the controller made in initView. setListData takes a fetched list and switches between the
 * list and an empty-state image. An unbind tap reaches unboundLicence through the adapter's
 * listener, and unboundEvent takes the unbind response and requests the list again.
 */
package com.midanor.qdgovernment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.MineLicenceListData;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtview.adapter.MineLicenceAdapter;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.controller.MineActivityController;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class MineLicenceActivity extends BaseActivity implements MineLicenceAdapter.licenceOnclickListener {

    private RecyclerView mRvContent;
    private MineLicenceAdapter mAdapter;
    private MineActivityController mMineActivityController;
    private ImageView mIvEmpty;

    @Override
    protected void findView() {
        initDefaultTitle();
        mRvContent = findViewById(R.id.rv_content);
        mIvEmpty = findViewById(R.id.iv_empty);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitle("我的证件");
        mAdapter = new MineLicenceAdapter(this);
        // Routing the adapter's unbind taps to this activity is what makes unboundLicence run.
        mAdapter.setLicenceOnclickListener(this);
        mMineActivityController = new MineActivityController(this);
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));


    }

    @Override
    protected int initLayout() {
        return R.layout.activity_mine_licence;
    }

    @Override
    protected void initListener() {
        // The first request for the list; the same arguments are reused after every unbind.
        mMineActivityController.getLicenceListData("1", "");
    }


    /**
     * Three cases: a null response or null list returns early and shows the empty image, an empty
     * list does the same, and anything else replaces the adapter's data and redraws it.
     */
    public void setListData(MineLicenceListData data) {

        if (data == null || data.getData() == null) {
            mRvContent.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
            return;
        }

        ArrayList<MineLicenceListData.LicenceItemModel> licenceItemModelArrayList = data.getData();

        if (licenceItemModelArrayList.size() == 0) {
            mRvContent.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        } else {
            mRvContent.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);

            mAdapter.setData(licenceItemModelArrayList);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The response data is cast to String for the toast, and the list is requested again whatever
     * the outcome, so the screen reflects the server's current state.
     */
    public void unboundEvent(BaseResp dataResp) {
        if (dataResp.getData() != null) {
            Tools.showToast((String) dataResp.getData());
        }
        mMineActivityController.getLicenceListData("1", "");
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
    public void unboundLicence(MineLicenceListData.LicenceItemModel licenceItem) {
        // The stored ID number defaults to "" when absent; the tapped item's id is sent with it as
        // the second argument.
        String idOriginalNumber = SharedPreferencesUtil.getString("id_original_number", "");
        String userId = licenceItem.getId();

        mMineActivityController.setLicenceUnbound(idOriginalNumber, userId);
    }
}
