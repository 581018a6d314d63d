/*
 * Hosts two WorkSubFragment2 pages, one for personal and one for legal-person matters, in a pager
 * whose page is set from a radio group. Switching tabs, and every updateView call, forwards
 * updateView to the page now showing. Tapping the search row opens the search screen by router
 * URL.
 */
package com.midanor.qdgovernment.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtview.view.NoScrollViewPager;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.adapter.MainAdapter;
import com.github.mzule.activityrouter.router.Routers;

import java.util.ArrayList;
import java.util.List;

public class WorkFragment2 extends BaseFragment {
    private RadioGroup mRadioGroup;
    private NoScrollViewPager mViewPager;
    private LinearLayout mLlSearch;
    /**
     * Index 0 is the personal page and index 1 the legal-person page, matching the setCurrentItem
     * values used by the radio group.
     */
    private List<BaseFragment> mList = new ArrayList<>();
    private MainAdapter mainAdapter;


    @Override
    public void findView(View rootView) {
        mRadioGroup = rootView.findViewById(R.id.rg_tab);
        mViewPager = rootView.findViewById(R.id.view_pager);
        mLlSearch = rootView.findViewById(R.id.ll_search);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mList.add(WorkSubFragment2.newInstance(WorkSubFragment2.CATEGORY_PERSON));
        mList.add(WorkSubFragment2.newInstance(WorkSubFragment2.CATEGORY_LEGAL_PERSON));
        // The child fragment manager is used because the pages are nested inside this fragment.
        mainAdapter = new MainAdapter(getChildFragmentManager(), mList);
        mViewPager.setAdapter(mainAdapter);
        mViewPager.setNoScroll(true);
    }

    @Override
    public void initListener() {
        mLlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Routers.open(mActivity, "router://SearchActivity");
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_tab_left:
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_tab_right:
                        mViewPager.setCurrentItem(1);
                        break;
                }

                // Also runs when the id matches neither tab, and then it refreshes the unchanged
                // current page.
                mList.get(mViewPager.getCurrentItem()).updateView();
            }
        });
    }

    @Override
    public void updateView() {
        // The mViewPager check keeps this from running before findView has assigned the pager.
        if (mList != null && mViewPager != null && mList.get(mViewPager.getCurrentItem()) != null) {
            mList.get(mViewPager.getCurrentItem()).updateView();
        }

    }

    @Override
    public int initLayout() {
        return R.layout.fragment_work;
    }

}
