/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with optional page
 * titles. Pages are returned by index from the list given at construction. instantiateItem
 * compares the fragment that the manager hands back, which may be one restored from saved state,
 * with the list entry, and swaps in the list entry when they differ.
 */
package com.midanor.dtcollection.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CollectiionViewPagerAdapter : FragmentPagerAdapter {

    private var mBaseFragments: List<Fragment>? = null

    private var mFm: FragmentManager? = null

    private var mPageTitleList: List<String>? = null

    constructor(fm: FragmentManager, data: List<Fragment>) : super(fm) {
        this.mFm = fm
        this.mBaseFragments = data
    }


    constructor(
        fm: FragmentManager,
        baseFragments: List<Fragment>,
        pageTitleList: List<String>
    ) : this(fm, baseFragments) {

        mPageTitleList = pageTitleList

    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Falls back to the superclass title only when no title list was passed. A title list
        // shorter than the fragment list throws for the missing positions.
        return mPageTitleList?.get(position) ?: super.getPageTitle(position)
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
        // Replace a restored fragment that no longer matches the current list
        if (fragment != getItem(position)) {
            val ft = mFm!!.beginTransaction()
            ft.remove(fragment)
            fragment = getItem(position)
            // Reusing the old fragment's tag lets FragmentPagerAdapter's tag lookup find the
            // replacement at this position next time.
            ft.add(container.id, fragment, tag)
            ft.attach(fragment)
            // commitAllowingStateLoss lets the swap run even after the manager has saved state,
            // though the change may then be missing after a restore.
            ft.commitAllowingStateLoss()
        }
        return fragment
    }

}
