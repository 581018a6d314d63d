/*
 * Shows a one-tab pager of recent-use history and lets the user toggle an edit mode in which items
 * can be selected and deleted. The activity owns the edit-mode flag, the title-bar toggle text and
 * the bottom action bar. The fragment being edited is told to match through setEnableSelectMode.
 * Select-all and delete taps go to the fragment on the current page. Leaving a page while editing
 * turns edit mode off for that page, and exitEditMode resets only the activity's own state.
 */
package com.midanor.dtuser.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.midanor.dtbase.base.BaseActivity
import com.midanor.dtuser.R
import com.midanor.dtuser.fragment.HistoryFragment
import com.midanor.dtview.view.NoScrollViewPager
import com.google.android.material.tabs.TabLayout

/**
 * 历史记录页
 */
class HistoryActivity : BaseActivity(), ExitEditModeCallback {

    /**
     * True while the action bar is shown and a fragment was put into select mode; switchEditMode
     * flips it and exitEditMode clears it.
     */
    private var mInEditMode: Boolean = false
    /**
     * Index from the last onPageSelected, kept so a page change can turn off select mode on the
     * page that was left.
     */
    private var mLastPosition: Int = 0
    /**
     * These views are looked up lazily on first access, so they must not be touched before the
     * content layout is in place.
     */
    private val tabs: TabLayout by lazy { findViewById<TabLayout>(R.id.tabs) }
    private val vpHistory: NoScrollViewPager by lazy { findViewById<NoScrollViewPager>(R.id.vp_history) }
    private val llActions: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_store_bottom) }
    private val tvSelectAll: TextView by lazy { findViewById<TextView>(R.id.tv_select_all) }
    private val tvDelete: TextView by lazy { findViewById<TextView>(R.id.tv_delete_all) }

    override fun initLayout(): Int {
        return R.layout.dtuser_activity_history
    }

    override fun findView() {}

    override fun initView(savedInstanceState: Bundle?) {
        initDefaultTitle("最近使用")
        mTvRight.text = "编辑"
        mTvRight.visibility = View.VISIBLE
        val titles = listOf("应用")
        val fragments = listOf(
                HistoryFragment.newInstance(1)
        )
        vpHistory.setNoScroll(true)
        // The adapter returns the same fragment instances held in the fragments list, so the click
        // handlers below act on the objects the pager actually shows.
        vpHistory.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        vpHistory.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) = Unit

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageSelected(position: Int) {
                // Only a real page change made while editing calls switchEditMode on the old
                // page's fragment, which flips the flag off and disables that fragment's select
                // mode.
                if (mLastPosition != position) {
                    if (mInEditMode) {
                        switchEditMode(fragments[mLastPosition])
                    }
                }
                mLastPosition = position
            }

        })
        tabs.setupWithViewPager(vpHistory)
        mTvRight.setOnClickListener {
            // The first tap sets the text to 取消 and shows the action bar; the next tap restores 编辑
            // and hides the bar.
            switchEditMode(fragments[vpHistory.currentItem])
        }
        tvSelectAll.setOnClickListener {
            fragments[vpHistory.currentItem].selectAll()
        }
        tvDelete.setOnClickListener {
            fragments[vpHistory.currentItem].deleteAllSelectedItems()
        }
    }

    /**
     * Inverts the shared flag and applies it to the title text, the action bar and the given
     * fragment, so callers must pass the fragment whose select mode should follow the flag.
     */
    private fun switchEditMode(fragment: HistoryFragment) {
        mInEditMode = !mInEditMode
        mTvRight.text = if (mInEditMode) "取消" else "编辑"
        llActions.visibility = if (mInEditMode) View.VISIBLE else View.GONE
        fragment.setEnableSelectMode(mInEditMode)
    }

    /**
     * Does not call setEnableSelectMode on any fragment; it only resets the flag, text and action
     * bar, and does nothing if edit mode is already off.
     */
    override fun exitEditMode() {
        if (mInEditMode) {
            mInEditMode = false
            mTvRight.text = "编辑"
            llActions.visibility = View.GONE
        }
    }

    override fun initListener() {
    }

    companion object {
        @JvmStatic
        fun intentFor(ctx: Context) = Intent(ctx, HistoryActivity::class.java)
    }
}
