/*
 * Shows news grouped into category tabs, with one pager page per category. On start it reads the
 * saved city code, falling back to a default, and asks a NewsController to fetch news. The
 * controller calls updateData back with the result, which builds one NewsFragment per category and
 * then binds the pager and tab strip to an adapter over those fragments. Tabs and pager stay in
 * sync through setupWithViewPager plus an extra tab listener. The back icon and the back key both
 * close this screen and open the main screen through the router.
 */
package com.midanor.dtnews.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.bean.NewsInfo;
import com.midanor.dtnews.R;
import com.midanor.dtnews.adapter.NewsActivityAdapter;
import com.midanor.dtnews.controller.NewsController;
import com.midanor.dtnews.fragment.NewsFragment;
import com.github.mzule.activityrouter.router.Routers;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        TabLayout.OnTabSelectedListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TabLayout mTabLayout;
    private ViewPager mNewsViewPager;
    /**
     * Filled by initData; each entry lines up by index with mCategoryListBeen, which the adapter
     * relies on for page titles.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private List<NewsInfo.DataBean.CategoryListBean> mCategoryListBeen;
    private List<NewsInfo.DataBean.NewsInfoListBean> mNewsListBean;
    private NewsActivityAdapter mNewsActivityAdapter;
    private FragmentManager mFragmentManager;
    private NewsController mNewsController;

    @Override
    protected int initLayout() {
        return R.layout.dtnews_activity_news;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTabLayout = findViewById(R.id.tab);
        mNewsViewPager = findViewById(R.id.vp_news);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("新闻详情");
        mNewsController = new NewsController(this);
        mFragmentManager = getSupportFragmentManager();
        // Uses the stored city code, or the fallback code when none is stored; the fetched result
        // comes back through updateData.
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        mNewsController.fetchNewsData(cityCode);
    }

    /**
     * Called by NewsController after a successful fetch. The fragments must exist before the pager
     * is bound; if initData returns early, the pager is still bound but shows zero pages.
     */
    public void updateData(NewsInfo newsInfo) {
        initData(newsInfo);
        initViewPager();
    }


    private void initData(NewsInfo newsInfo) {
        if (newsInfo == null || newsInfo.getData() == null) {
            return;
        }
        mCategoryListBeen = newsInfo.getData().getCategoryList();
        if (mCategoryListBeen == null || mCategoryListBeen.size() == 0) {
            return;
        }
        // Six or more categories scroll horizontally, while fewer share the bar's width, e.g. 4
        // categories give fixed tabs and 6 give scrollable ones.
        if (mCategoryListBeen.size() >= 6) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        for (int i = 0; i < mCategoryListBeen.size(); i++) {
            NewsFragment fragment = new NewsFragment();
            // Each fragment gets the id of the category at the same index.
            fragment.setId(mCategoryListBeen.get(i).getId());
            mFragmentList.add(fragment);
        }
    }

    private void initViewPager() {
        mNewsActivityAdapter = new NewsActivityAdapter(mFragmentManager, mFragmentList, mCategoryListBeen);
        // Keeps up to three pages on each side of the current one alive, so nearby categories are
        // not recreated while swiping.
        mNewsViewPager.setOffscreenPageLimit(3);
        mNewsViewPager.setAdapter(mNewsActivityAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles; the listener added
        // after it switches pages without animation when a tab is tapped.
        mTabLayout.setupWithViewPager(mNewsViewPager);
        mTabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mNewsViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_left) {
            finish();
            Routers.open(this, "router://MainActivity");
        }
    }

    @Override
    public void onBackPressed() {
        // Takes the same path as the back icon, closing this screen and routing to the main screen
        // before the default back handling runs.
        finish();
        Routers.open(this, "router://MainActivity");
        super.onBackPressed();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // not care
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Passing false turns off smooth scrolling, so tapping a distant tab jumps straight to its
        // page.
        mNewsViewPager.setCurrentItem(tab.getPosition(), false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // not care
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // not care
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // not care
    }

    @Override
    public void onPageSelected(int position) {
        // not care
    }

}
