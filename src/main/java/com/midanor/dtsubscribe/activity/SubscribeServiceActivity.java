/*
 * Hosts one SubscribeServiceFragment in R.id.container and picks its edit mode from the optional
 * string extra "edit".
 */
package com.midanor.dtsubscribe.activity;

import android.os.Bundle;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtsubscribe.R;
import com.midanor.dtsubscribe.fragment.SubscribeServiceFragment;

public class SubscribeServiceActivity extends BaseActivity {
    @Override
    protected int initLayout() {
        return R.layout.dtsubscribe_activity_subscribe_service;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Edit mode defaults to true; only an "edit" extra that is present and not exactly "true"
        // turns it off.
        boolean isEdit = true;
        if (getIntent() != null) {
            String edit = getIntent().getStringExtra("edit");
            if (edit != null) {
                isEdit = edit.equals("true");
            }
        }
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the earlier one and a second add would stack a duplicate.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container, SubscribeServiceFragment.newInstance(isEdit)).commit();
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void initListener() {

    }
}
