/*
 * Hosts two WorkSubFragment pages, keyed personal_matter and legal_matter, in a pager switched by
 * a radio group, plus a search bar that opens the search screen through the router. findView must
 * run before initView and initListener, since both read the lateinit views it assigns.
 */
package com.midanor.qdgovernment.fragment

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.midanor.dtbase.base.BaseFragment
import com.midanor.dtview.view.NoScrollViewPager
import com.midanor.qdgovernment.R
import com.midanor.qdgovernment.adapter.CustomFragmentPagerAdapter
import com.github.mzule.activityrouter.router.Routers

/**
 * 业务
 */
class WorkFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): WorkFragment {
            return WorkFragment()
        }
    }

    private lateinit var radioGroup: RadioGroup
    private lateinit var viewPager: NoScrollViewPager
    private var list: List<Fragment> = ArrayList()

    override fun initView(savedInstanceState: Bundle?) {
        // Page order matters: index 0 belongs to the left radio button and index 1 to the right
        // one.
        list = listOf(WorkSubFragment.newInstance("personal_matter"),
                WorkSubFragment.newInstance("legal_matter"))
        viewPager.adapter = CustomFragmentPagerAdapter(childFragmentManager, list)
        viewPager.setNoScroll(true)
    }

    override fun initLayout(): Int {
        return R.layout.fragment_work
    }

    override fun findView(rootView: View) {
        radioGroup = rootView.findViewById(R.id.rg_tab)
        viewPager = rootView.findViewById(R.id.view_pager)
        rootView.findViewById<View>(R.id.ll_search).setOnClickListener {
            Routers.open(mActivity, "router://SearchActivity")
        }
    }

    override fun initListener() {
        radioGroup.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rb_tab_left -> {
                    viewPager.currentItem = 0
                }
                R.id.rb_tab_right -> {
                    viewPager.currentItem = 1
                }
            }
            // Calls the shown page's onResume by hand, and only once that page is added, so its
            // resume-time work runs when the user switches tabs; updateView does the same for the
            // current page.
            list[viewPager.currentItem].takeIf { it.isAdded }?.onResume()
        }
    }

    override fun updateView() {
        list[viewPager.currentItem].takeIf { it.isAdded }?.onResume()
    }
}
