/*
 * Shows a vertical list for one health-code category, identified by the id and name passed to
 * getInstance. initView builds the controller and adapter, then restores the id and name from the
 * arguments. When the id is non-empty, it asks the controller for that category's field items.
 * setData hands the response's send info and the category name to the adapter, then refreshes the
 * list.
 */
package com.midanor.dthealthcode.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtdataengine.resp.OneCodeFieldItemsResp;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.adapter.QDOneCodeGridAdapter;
import com.midanor.dthealthcode.controller.HealthCodeController;

/**
 * 健康码中间网格界面
 */
public class OneCodeGridFragment extends BaseFragment {
    private HealthCodeController mHealthCodeController;
    private RecyclerView mRvContent;
    private QDOneCodeGridAdapter mGridAdapter; // 网格适配器
    private String mOneId, mOneName;

    public static OneCodeGridFragment getInstance(int code, String name) {
        OneCodeGridFragment fragment = new OneCodeGridFragment();
        Bundle args = new Bundle();
        // The int code is stored as a string, the form that fetchFieldItem receives later.
        args.putString("one_id", String.valueOf(code));
        args.putString("one_name", name);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int initLayout() {
        return R.layout.activity_one_code_grid_fragment;
    }

    @Override
    public void findView(View view) {
        mRvContent = view.findViewById(R.id.rv_content);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mHealthCodeController = new HealthCodeController(this);
        mGridAdapter = new QDOneCodeGridAdapter(mActivity);
        mRvContent.setAdapter(mGridAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // Id and name are restored from arguments, so a fragment recreated by the framework keeps them.
        Bundle args = getArguments();
        if (args != null) {
            mOneId = args.getString("one_id");
            mOneName = args.getString("one_name");
        }
        // An empty or missing id skips the request entirely.
        if (!TextUtils.isEmpty(mOneId)) {
            mHealthCodeController.fetchFieldItem(mOneId);
        }
    }

    public void setData(OneCodeFieldItemsResp response) {
        // This expects the response data to be present; notifyDataSetChanged then redraws the
        // whole list after the new rows are set.
        mGridAdapter.setData(response.getData().getSendInfo(),mOneName);
        mGridAdapter.notifyDataSetChanged();
    }


    @Override
    public void initListener() {
    }

    @Override
    public void updateView() {

    }
}
