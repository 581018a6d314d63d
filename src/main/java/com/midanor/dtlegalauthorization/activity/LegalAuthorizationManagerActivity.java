/*
 * Lists the operators authorized under the legal person and reloads the list on every onResume
 * through the controller's getLegalOperatorList, whose result reaches initData. The add button
 * opens AddOperatorActivity, and returning from it runs onResume again, so the list is reloaded.
 * Deleting a row goes through a confirmation dialog before the controller's deleteOperator runs.
 */
package com.midanor.dtlegalauthorization.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.kt.KTCommonInfo;
import com.midanor.dtdataengine.bean.kt.LegalOperatorInfo;
import com.midanor.dtdataengine.body.kt.DeleteOperator;
import com.midanor.dtlegalauthorization.R;
import com.midanor.dtlegalauthorization.adapter.LegalManagerAdapter;
import com.midanor.dtlegalauthorization.controller.LegalAuthorizationManagerController;
import com.midanor.dtlegalauthorization.dialog.DeleteAuthorizationDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 法人授权管理
 */
public class LegalAuthorizationManagerActivity extends BaseActivity implements LegalManagerAdapter.OnDeleteClickListener {

    private LegalManagerAdapter mLegalManagerAdapter;
    private RecyclerView mRvLegalManager;
    /**
     * Rows shown by the adapter; the list is refilled in place, keeping the same object that was
     * passed to the adapter's constructor.
     */
    private List<LegalOperatorInfo> mList = new ArrayList<>();
    private LinearLayout mLlEmpty;
    private TextView mTvAdd;
    private LegalAuthorizationManagerController mLegalAuthorizationManagerController;

    @Override
    protected int initLayout() {
        return R.layout.dtlegalauthorization_activity_authorization_manager;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mRvLegalManager = findViewById(R.id.rv_legal_manager);
        mLlEmpty = findViewById(R.id.ll_empty);
        mTvAdd = findViewById(R.id.tv_add);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("法人授权管理");
        initRv();
        // The controller is created after the list is wired up; onResume checks it for null before
        // loading.
        mLegalAuthorizationManagerController = new LegalAuthorizationManagerController(this);
    }

    private void initRv() {
        mLegalManagerAdapter = new LegalManagerAdapter(mList, this);
        mLegalManagerAdapter.setOnDeleteClickListener(this);
        mRvLegalManager.setLayoutManager(new LinearLayoutManager(this));
        //设置item之间的间隔
        mRvLegalManager.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets 10 dp above it, and the last row also gets 60 dp below it; with 3
                // rows, position 2 is the last one.
                outRect.top = Tools.dp2px(10);
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = Tools.dp2px(60);
                }
            }
        });
        mRvLegalManager.setAdapter(mLegalManagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than once in initView means the list is fetched again whenever the
        // screen comes back to the front.
        if (mLegalAuthorizationManagerController != null)
            mLegalAuthorizationManagerController.getLegalOperatorList();
    }

    @Override
    protected void initListener() {
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turnToNextActivity(AddOperatorActivity.class);
            }
        });
    }

    public void initData(KTCommonInfo<List<LegalOperatorInfo>> mDatas) {
        // A null or empty response shows the empty view and hides the list, leaving mList and the
        // adapter as they were.
        if (mDatas != null && mDatas.getData() != null && !mDatas.getData().isEmpty()) {
            mList.clear();
            mList.addAll(mDatas.getData());
            mRvLegalManager.setVisibility(View.VISIBLE);
            mLlEmpty.setVisibility(View.GONE);
            mLegalManagerAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        mLlEmpty.setVisibility(View.VISIBLE);
        mRvLegalManager.setVisibility(View.GONE);
    }

    @Override
    public void onDeleteClick(View view, int position) {
        // The id is read when delete is tapped, so the confirm handler still uses it even if mList
        // is refilled while the dialog is open.
        final String authId = mList.get(position).getId();
        DeleteAuthorizationDialog authorizationDialog = new DeleteAuthorizationDialog(this);
        authorizationDialog.setOnConfirmClickListener(new DeleteAuthorizationDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                // Only a confirmation sends the request; the row stays in mList until a later load
                // replaces it.
                DeleteOperator deleteOperator = new DeleteOperator(SharedPreferencesUtil.getToken(), authId);
                mLegalAuthorizationManagerController.deleteOperator(deleteOperator);
            }
        });
        authorizationDialog.show();
    }
}
