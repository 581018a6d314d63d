/*
 * Feeds a list of BaseFragment pages to a pager through FragmentPagerAdapter. getItem returns the
 * fragment at that index from the list it was given, and getCount reports the list size, or zero
 * when the list is null.
 */
package com.midanor.qdgovernment.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.midanor.dtbase.base.BaseFragment;

import java.util.List;

public class MainAdapter  extends FragmentPagerAdapter{
    private List<BaseFragment> mBaseFragments;

    public MainAdapter(FragmentManager fm, List<BaseFragment> baseFragments)
 {
        super(fm);
        mBaseFragments=baseFragments;
    }

    @Override
    public Fragment getItem(int index) {
        return mBaseFragments.get(index);
    }

    @Override
    public int getCount() {
        return mBaseFragments == null ? 0 : mBaseFragments.size();
    }






}
