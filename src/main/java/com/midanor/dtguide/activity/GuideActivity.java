/*
 * Hosts a five-page ViewPager of guide fragments and leaves for the routed main screen when the
 * last page's button is tapped. initView builds the fragments in page order and attaches the
 * adapter. initListener registers this activity as the fifth fragment's click listener. Because
 * initListener dereferences mFiveFragment, it depends on initView having already created the
 * fragments.
 */
package com.midanor.dtguide.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtguide.R;
import com.midanor.dtguide.adapter.GuidePagerAdapter;
import com.midanor.dtguide.fragment.FirstFragment;
import com.midanor.dtguide.fragment.FiveFragment;
import com.midanor.dtguide.fragment.FourthFragment;
import com.midanor.dtguide.fragment.SecondFragment;
import com.midanor.dtguide.fragment.ThirdFragment;
import com.github.mzule.activityrouter.router.Routers;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 引导界面
 */
public class GuideActivity extends BaseActivity implements FiveFragment.OnFiveNextClickListener {

    private ViewPager mVpLaunchPager;
    private FirstFragment mFirstFragment;
    private SecondFragment mSecondFragment;
    private ThirdFragment mThirdFragment;
    private FourthFragment mFourthFragment;
    private FiveFragment mFiveFragment;
    private List<BaseFragment> mFragmentList;

    @Override
    protected int initLayout() {
        return R.layout.dtguide_activity_guide;
    }

    @Override
    protected void findView() {
        mVpLaunchPager = (ViewPager) findViewById(R.id.vp_launch_pager);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        initFragment();
        initViewPager();
    }

    private void initFragment() {
        // List order is page order: index 0 is the first page and index 4 is the page with the
        // exit button.
        mFragmentList = new ArrayList<>();
        mFirstFragment = new FirstFragment();
        mSecondFragment = new SecondFragment();
        mThirdFragment = new ThirdFragment();
        mFourthFragment = new FourthFragment();
        mFiveFragment = new FiveFragment();
        mFragmentList.add(mFirstFragment);
        mFragmentList.add(mSecondFragment);
        mFragmentList.add(mThirdFragment);
        mFragmentList.add(mFourthFragment);
        mFragmentList.add(mFiveFragment);
    }

    private void initViewPager() {

        mVpLaunchPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager(), mFragmentList));
        // Up to three pages on each side of the current one are kept alive. For example, from page
        // index 2 of 5, every page stays retained.
        mVpLaunchPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void initListener() {
        // Clicks on the last page's button arrive at onFiveNextClick.
        mFiveFragment.setOnFiveNextClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFiveNextClick(View view) {
        // The main screen is opened by its router URI, and finish then removes the guide so that
        // back does not return to it.
        Routers.open(this, "router://MainActivity");
        finish();
    }
}
