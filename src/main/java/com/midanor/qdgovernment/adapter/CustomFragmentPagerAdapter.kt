/*
 * Supplies a fixed list of fragments to a ViewPager, with optional tab titles picked by the same
 * position. Returning POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds
 * the pages.
 */
package com.midanor.qdgovernment.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

class CustomFragmentPagerAdapter : FragmentPagerAdapter {

    private lateinit var list: List<Fragment>
    private var titleList: List<String>? = null

    /**
     * This constructor leaves list unset. getItem and getCount need the list from the
     * three-argument constructor.
     */
    constructor(fm: FragmentManager) : super(fm)

    constructor(fm: FragmentManager, list: List<Fragment>, titleList: List<String>? = null) : this(fm) {
        this.list = list
        this.titleList = titleList
    }

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItemPosition(`object`: Any): Int {
        //当执行了这里代码notifyDataSetChanged() 后才会立即刷新页面
        return PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // When titles are null or empty, this falls back to PagerAdapter's default title, which is
        // null. Otherwise titleList must be at least as long as list.
        if (titleList != null && titleList!!.isNotEmpty()) {
            return titleList!![position]
        }
        return super.getPageTitle(position)
    }
}
