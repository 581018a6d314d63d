/*
 * Pager adapter that serves pre-built fragments by position and labels each page with the category
 * name at the same index. Both lists are kept as the references passed in, so the two must stay
 * aligned in length and order.
 */
package com.midanor.dtnews.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtdataengine.bean.NewsInfo;

import java.util.List;

public class NewsActivityAdapter extends FragmentPagerAdapter {
    private List<NewsInfo.DataBean.CategoryListBean> mCategoryListBeen;
    private List<BaseFragment> mFragmentList;

    public NewsActivityAdapter(FragmentManager fm, List<BaseFragment> list, List<NewsInfo.DataBean.CategoryListBean> categoryListBeen) {
        super(fm);
        this.mCategoryListBeen = categoryListBeen;
        this.mFragmentList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the pre-built fragment, so the list needs an entry for every position below
        // getCount.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // These titles become the tab labels, so the category list must be at least as long as the
        // fragment list, e.g. 5 fragments need 5 categories or get throws.
        return mCategoryListBeen == null ? "" : mCategoryListBeen.get(position).getName();
    }
}
