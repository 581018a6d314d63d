/*
 * Inflates the fragment_fake layout through BaseFragment's initLayout hook and leaves its other
 * four lifecycle hooks empty, so the fragment shows only that static layout with no views bound or
 * listeners set.
 */
package com.midanor.qdgovernment.fragment;

import android.os.Bundle;
import android.view.View;

import com.midanor.dtbase.base.BaseFragment;
import com.midanor.qdgovernment.R;

public class FakeFragment extends BaseFragment {

    @Override
    public int initLayout() {
        return R.layout.fragment_fake;
    }

    @Override
    public void findView(View view) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void updateView() {

    }

}
