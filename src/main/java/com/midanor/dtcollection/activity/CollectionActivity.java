/*
 * Shows the user's collected items on two tab pages, each a CollectionItemFragment created with a
 * type string. Tab names and fragments are kept in two parallel lists whose indexes must line up,
 * because the pager adapter receives both lists. Swiping is turned off, so pages change only
 * through the tabs. Each time the activity resumes, the fragment on the current page is asked to
 * refresh.
 */
package com.midanor.dtcollection.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtcollection.R;
import com.midanor.dtcollection.adapter.CollectiionViewPagerAdapter;
import com.midanor.dtcollection.fragment.CollectionItemFragment;
import com.midanor.dtview.view.NoScrollViewPager;
import com.midanor.dtview.widget.CustomTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity {

    /**
     * Index i here labels the fragment at index i in mTabFragmentList, so both lists must be
     * filled in the same order.
     */
    private List<String> mTabNameList = new ArrayList<>();
    private List<BaseFragment> mTabFragmentList = new ArrayList<>();
    private CustomTabLayout mTbCollection;
    private NoScrollViewPager mVpCollection;

    private CollectiionViewPagerAdapter mCollectiionViewPagerAdapter;
    private TextView mTvTitle;
    private ImageView mIvBack;

    @Override
    public int initLayout() {
        return R.layout.dtcollection_activity_collection;
    }

    @Override
    protected void findView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mTbCollection = (CustomTabLayout) findViewById(R.id.tab_layout_collection);
        mVpCollection = (NoScrollViewPager) findViewById(R.id.vp_collection);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("我的收藏");
        // Swiping is disabled, so the tabs are the only way to change pages.
        mVpCollection.setNoScroll(true);
        initNameList();
        // Names are added before fragments, and both before initTabLayout, which hands both lists
        // to the adapter.
        initFragmentList();
        initTabLayout();
    }

    private void initNameList() {
        mTabNameList.add("新闻");
        mTabNameList.add("活动");
    }

    private void initFragmentList() {
        mTabFragmentList.add(CollectionItemFragment.newInstance("1"));
        mTabFragmentList.add(CollectionItemFragment.newInstance("6"));
    }

    private void initTabLayout() {
        mCollectiionViewPagerAdapter = new CollectiionViewPagerAdapter(getSupportFragmentManager(), mTabFragmentList, mTabNameList);
        mVpCollection.setAdapter(mCollectiionViewPagerAdapter);
        // setupWithViewPager builds tabs from the adapter. They are then cleared and re-added
        // through addSubTab, one per name, in list order.
        mTbCollection.setupWithViewPager(mVpCollection);
        mTbCollection.removeAllTabs();
        for (String tabName : mTabNameList) {
            mTbCollection.addSubTab(tabName);
        }
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the pager's current index to pick the fragment, so only the visible page calls
        // updateView on each resume.
        mTabFragmentList.get(mVpCollection.getCurrentItem()).updateView();
    }
}
