/*
 * Shows the static code menu as a three-column grid filled by QDStaticCodeManageAdapter, and opens
 * a fixed web page when the guide image is tapped. The activity sets no data on the adapter
 * itself.
 */
package com.midanor.dthealthcode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.adapter.QDStaticCodeManageAdapter;

/**
 * 静态码管理
 */
public class QDStaticCodeManageActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRvContent;
    private ImageView mIvGuide;
    private QDStaticCodeManageAdapter mManageAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_static_code_manage;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
        mIvGuide = (ImageView) findViewById(R.id.iv_guide);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("静态码");
        mManageAdapter = new QDStaticCodeManageAdapter(this);
        // Three columns per row, so the adapter's items wrap every third item.
        mRvContent.setLayoutManager(new GridLayoutManager(this, 3));
        mRvContent.setAdapter(mManageAdapter);
    }

    @Override
    protected void initListener() {
        mIvGuide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The guide image is the only view registered with this listener, so any other id is
        // ignored.
        if (v.getId() == R.id.iv_guide) {
            OpenUrlUtil.openUrl(this, "https://citizen-portal.example:7151/");
        }
    }
}
