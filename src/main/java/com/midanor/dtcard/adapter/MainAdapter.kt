/*
 * A pager adapter that serves a caller-owned fragment list and an optional title list. Both are
 * read on every call, so the owner can change them in place and then call notifyDataSetChanged.
 * getPageTitle falls back to the default when no titles were given.
 */
package com.midanor.dtcard.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainAdapter : FragmentPagerAdapter {

    private var mBaseFragments: List<Fragment>? = null
    private var mFm: FragmentManager? = null
    private var mPageTitleList: List<String>? = null

    constructor(fm: FragmentManager, data: List<Fragment>) : super(fm) {
        mFm = fm
        mBaseFragments = data
    }

    constructor(fm: FragmentManager, baseFragments: List<Fragment>, pageTitleList: List<String>) : this(fm, baseFragments) {
        mPageTitleList = pageTitleList
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (mPageTitleList != null) {
            mPageTitleList!![position]
        } else super.getPageTitle(position)

    }

    override fun getItem(position: Int): Fragment {
        return mBaseFragments!![position]
    }

    override fun getCount(): Int {
        return mBaseFragments!!.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var fragment = super.instantiateItem(container, position) as Fragment
        val tag = fragment.tag

        // The base class may hand back a fragment the FragmentManager already holds under this
        // slot's tag. If the list now has a different instance here, the old one is removed and
        // the current one is added under the same tag.
        if (fragment !== getItem(position)) {
            val transaction = mFm!!.beginTransaction()
            transaction.remove(fragment)
            fragment = getItem(position)
            transaction.add(container.id, fragment, tag)
            transaction.attach(fragment)
            transaction.commitAllowingStateLoss()

        }

        return fragment
    }

}
