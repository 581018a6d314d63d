/*
 * Pairs a list of fragments with a list of titles for a tabbed pager. The title list sets the page
 * count, so the fragment list must be at least as long.
 */
package com.midanor.dtcomment.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabLayoutFragmentAdapter : FragmentPagerAdapter {

    private lateinit var mFragmentList: List<Fragment>
    private lateinit var mData: List<String>

    /**
     * This constructor leaves both lists unset. getCount, getItem or getPageTitle then throw until
     * the three-argument constructor is used instead.
     */
    constructor(fm: FragmentManager) : super(fm)

    constructor(fm: FragmentManager, fragments: List<Fragment>, data: List<String>) : this(fm) {
        mFragmentList = fragments
        mData = data
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mData[position]
    }
}
