/*
 * The first guide page only supplies its layout resource, and its other BaseFragment hooks are
 * empty. It declares a nested listener interface that nothing in this class stores or calls.
 */
package com.midanor.dtguide.fragment;

import android.os.Bundle;
import android.view.View;

import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtguide.R;

public class FirstFragment extends BaseFragment {


    @Override
    public int initLayout() {
        return R.layout.dtguide_fragment_first;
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

    public interface OnFirstNextClickListener {
        void onFirstNextClick(View view);
    }
}
