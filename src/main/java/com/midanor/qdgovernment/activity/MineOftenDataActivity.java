/*
 * Sets up a screen titled for editing the user's data. It inflates the often-data layout and looks
 * up its rl_list RecyclerView. initListener registers nothing.
 */
package com.midanor.qdgovernment.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.qdgovernment.R;

public class MineOftenDataActivity extends BaseActivity {
    /**
     * Found in findView from the rl_list id in this activity's layout.
     */
    private RecyclerView rlListView;

    @Override
    protected void findView() {
        initDefaultTitle();
        rlListView = findViewById(R.id.rl_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("编辑我的数据");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int initLayout() {
        return R.layout.dtview_exhibition_mine_often_data_view;
    }
}
