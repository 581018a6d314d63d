/*
 * Shows a three-column grid of exhibitions for the user's city, and leaves with a fade-out. On
 * every resume, FindGovernmentController.fetchHotServiceData is called with the stored cityCode
 * and the constant 93. initViewData replaces the grid's items with the result. The cancel row
 * keeps its layout visibility until the first data arrives, and is then made visible.
 */
package com.midanor.qdgovernment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.bean.ExhibitionInfo;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.adapter.FindGovernmentAdapter;
import com.midanor.qdgovernment.controller.FindGovernmentController;

import java.util.ArrayList;
import java.util.List;

public class FindGovernmentActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRvFindGovernmentView;
    /**
     * Created in initView before the adapter, which is given this same instance; initViewData
     * mutates it in place so the adapter sees the changes.
     */
    private List<ExhibitionInfo.Exhibition> mExhibitionList;
    private FindGovernmentAdapter mFindGovernmentAdapter;
    private FindGovernmentController mFindGovernmentController;
    private LinearLayout mLlCancel;

    @Override
    protected void findView() {
        setChangeStatusBar(true);
        mRvFindGovernmentView = findViewById(R.id.rv_find_government_view);
        mLlCancel = findViewById(R.id.ll_cancel);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mExhibitionList = new ArrayList<>();

        initRecyclerView();

        mFindGovernmentController = new FindGovernmentController(this);

    }

    @Override
    protected void initListener() {
        mLlCancel.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cityCode comes from shared preferences and falls back to the default code when none is
        // stored. Reading it on each resume picks up a city change made on another screen.
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        if (mFindGovernmentController != null) {
            mFindGovernmentController.fetchHotServiceData(cityCode, 93);
        }
    }

    private void initRecyclerView() {
        mFindGovernmentAdapter = new FindGovernmentAdapter(mExhibitionList, this);
        mRvFindGovernmentView.setLayoutManager(new GridLayoutManager(this, 3));

        mRvFindGovernmentView.setAdapter(mFindGovernmentAdapter);
    }

    public void initViewData(ExhibitionInfo exhibitionInfo) {
        if (exhibitionInfo == null || exhibitionInfo.getData() == null) {
            return;
        }
        // A null response or null data leaves the previous items on screen.
        mExhibitionList.clear();
        mExhibitionList.addAll(exhibitionInfo.getData());
        mFindGovernmentAdapter.notifyDataSetChanged();
        mLlCancel.setVisibility(View.VISIBLE);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_find_government;
    }

    /**
     * The cancel row is the only view registered with this listener, so any click here closes the
     * screen.
     */
    @Override
    public void onClick(View view) {
        finish();
        overridePendingTransition(0, R.anim.activity_fade_out);
    }

    /**
     * Back gets the same exit as the cancel row: 0 means no enter animation for the screen
     * underneath, while this one fades out.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.activity_fade_out);
    }

}
