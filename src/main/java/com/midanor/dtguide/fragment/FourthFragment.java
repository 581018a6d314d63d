/*
 * The fourth guide page only supplies its layout resource. Every other BaseFragment hook is empty,
 * and it declares no listener.
 */
package com.midanor.dtguide.fragment;

import android.os.Bundle;
import android.view.View;

import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtguide.R;

public class FourthFragment extends BaseFragment {


    @Override
    public int initLayout() {
        return R.layout.dtguide_fragment_fourth;
    }

    @Override
    public void findView(View v) {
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
