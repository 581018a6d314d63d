/*
 * Lets the user pick a background skin for a static code before showing it. Skins appear in a
 * two-column grid. Tapping one stores its position as the skin number on the entry received in the
 * "data" extra. Confirm then opens QDStaticCodeShowActivity with that entry, and that activity
 * turns the number into a background image.
 */
package com.midanor.dthealthcode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtdataengine.bean.ApplyStaticCodeListInfo;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.adapter.QDStaticCodeSkinItemAdapter;

public class QDStaticCodeSkinSelectActivity extends BaseActivity implements QDStaticCodeSkinItemAdapter.OnSkinItemClick, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private QDStaticCodeSkinItemAdapter mAdapter;
    private TextView mTvConfirm;
    /**
     * The same entry is changed by onSkinItemClick and then sent on by onClick.
     */
    ApplyStaticCodeListInfo.SendInfo.InsideListInfo sendInfo;

    @Override
    protected int initLayout() {
        return R.layout.activity_static_code_skin_select;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mRecyclerView = findViewById(R.id.rv_content);
        mTvConfirm = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("皮肤选择");
        sendInfo = (ApplyStaticCodeListInfo.SendInfo.InsideListInfo) getIntent().getSerializableExtra("data");
        mAdapter = new QDStaticCodeSkinItemAdapter(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnSkinItemClick(this);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            Intent intent = new Intent(this,QDStaticCodeShowActivity.class);
            // The entry goes out with its latest skin number; if no item was tapped, it keeps the
            // value it arrived with.
            intent.putExtra("data",sendInfo);
            startActivity(intent);
        }
    }

    @Override
    public void onSkinItemClick(int position) {
        Log.e("TAG", "onSkinItemClick: "+position );
        // In the show activity, positions 0 to 5 map to skin1 to skin6, and any other position
        // falls back to skin1.
        sendInfo.setSkinNumber(position);
    }
}
