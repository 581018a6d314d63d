/*
 * Shows metro ride records for the stored phone number in a vertical list, and shows an
 * empty-state image instead when there are none. initView creates the controller and binds the
 * adapter to mDetailsList; initListener then asks the controller for records using the saved
 * "phone" value, or an empty string if none is saved. setMetroData receives the result and
 * switches between the list and the empty image.
 */
package com.midanor.qdgovernment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.bean.QDMetroInfo;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.adapter.QDMetroAdapter;
import com.midanor.qdgovernment.controller.QDMetroController;

import java.util.ArrayList;
import java.util.Objects;

public class QDMQRActivity extends BaseActivity {

    private RecyclerView mRvContent;
    private ImageView mIvEmpty;
    private QDMetroController mMetroController;
    private ArrayList<QDMetroInfo.DataMetro> mDetailsList = new ArrayList<>();
    private QDMetroAdapter metroAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_qd_metro;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mRvContent = findViewById(R.id.rv_content);
        mIvEmpty = findViewById(R.id.iv_empty);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundleExtra = getIntent().getExtras();
        // requireNonNull throws if the activity was started without extras; the "title" read here
        // is discarded and a fixed title is set instead.
        Objects.requireNonNull(bundleExtra).getString("title");
        setTitle("地铁乘车查询");
        mMetroController = new QDMetroController(this);
        initAdapter();
    }
    protected void initAdapter() {
        metroAdapter = new QDMetroAdapter(mDetailsList,this);
        mRvContent.setAdapter(metroAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
    }
    @Override
    protected void initListener() {
        // The null check covers initListener running before initView has created the controller.
        if (mMetroController != null){
            String phone = SharedPreferencesUtil.getString("phone", "");
            mMetroController.getMetroRecord(phone);
        }
    }
    /**
     * A null response, a null data list and an empty list all hide the list and show the empty
     * image; only a non-empty list reaches the adapter.
     */
    public void setMetroData(QDMetroInfo metroRecord) {
        if (metroRecord==null||metroRecord.getData()==null){
            mRvContent.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        if (metroRecord.getData().size()==0){
            mRvContent.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
            return;
        }else {
            mRvContent.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
        }
        metroAdapter.setData(metroRecord.getData());
        metroAdapter.notifyDataSetChanged();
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
