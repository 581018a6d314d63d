/*
 * Shows the details of one block-chain data authorization record. The uid comes from the intent
 * extra, while the ID number and name come from shared preferences. All three are sent to
 * getBlockChainDataAuthDetails, and the result fills the list through setData. If any of the three
 * is empty, a toast appears and no request is made.
 */
package com.midanor.qdgovernment.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.MineAuthDataDetailsInfo;
import com.midanor.dtview.adapter.MineAuthDataDetailsAdapter;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.controller.MineActivityController;

public class MineAuthDataDetailsActivity extends BaseActivity {
    private RecyclerView mRvView;
    private MineAuthDataDetailsAdapter authDataDetailsAdapter;
    private MineActivityController mMineActivityController;
    private TextView mTvCount;
    private String uid;
    private String idCard;
    private String name;

    @Override
    protected int initLayout() {
        return R.layout.activity_mine_auth_data_details;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mRvView = findViewById(R.id.rv_content);
        mTvCount = findViewById(R.id.tv_count);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("详情");
        uid = getIntent().getStringExtra("uid");
        // Both values default to an empty string when not stored, which initListener treats the
        // same as missing.
        idCard = SharedPreferencesUtil.getString("id_original_number", "");
        name = SharedPreferencesUtil.getString("user_original_name", "");
        mMineActivityController = new MineActivityController(this);
        authDataDetailsAdapter = new MineAuthDataDetailsAdapter(this);
        mRvView.setAdapter(authDataDetailsAdapter);
        mRvView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initListener() {
        // TextUtils.isEmpty is true for both null, as when the intent has no "uid" extra, and "".
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            Tools.showToast("数据异常！");
        } else {
            mMineActivityController.getBlockChainDataAuthDetails(uid, idCard, name);
        }

    }

    /**
     * Replaces the adapter's contents with the response's data and redraws the whole list.
     */
    public void setData(MineAuthDataDetailsInfo mineAuthDataDetailsInfo) {
        authDataDetailsAdapter.setData(mineAuthDataDetailsInfo.getData());
        authDataDetailsAdapter.notifyDataSetChanged();
    }
}
