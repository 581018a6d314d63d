/*
 * Shows a row of tabs over a pager whose pages are built from a server tab list fetched through
 * PublicInfoController. fetchData turns each returned service entry into a tab title in list and a
 * page fragment in fragmentList at the same index. On success it installs a new pager adapter and
 * rebuilds the tabs. The fetch runs when the view is created, and again on resume if
 * AppConfig.CITY_CODE has changed since the last fetch; disposable holds the one pending request,
 * which is dropped before each new fetch and when the view goes away.
 */
package com.midanor.qdgovernment.fragment

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.midanor.dtbase.base.BaseFragment
import com.midanor.dtbase.utils.AppConfig
import com.midanor.dtbase.utils.Tools
import com.midanor.dtdataengine.bean.CardExhibitionInfo
import com.midanor.dtview.widget.CustomTabLayout
import com.midanor.qdgovernment.R
import com.midanor.qdgovernment.adapter.CustomFragmentPagerAdapter
import com.midanor.qdgovernment.controller.PublicInfoController
import io.reactivex.disposables.Disposable

class PublicInformationFragment : BaseFragment() {
    /**
     * Throws if read while the fragment has no view. Each read looks the view up in the current
     * view.
     */
    private val tabLayout: CustomTabLayout
        get() = requireNotNull(view).findViewById<View>(R.id.tab_layout) as CustomTabLayout
    private val viewPager: ViewPager
        get() = requireNotNull(view).findViewById<View>(R.id.view_pager) as ViewPager
    /**
     * The single pending tab request; disposing it before replacing it keeps an older response
     * from overwriting a newer one.
     */
    private var disposable: Disposable? = null
    /**
     * City code the current tabs were fetched for, compared against AppConfig.CITY_CODE in
     * onResume.
     */
    private var cityCode = AppConfig.CITY_CODE
    /**
     * Tab titles, index-aligned with fragmentList; both are cleared and refilled on every
     * successful fetch.
     */
    private val list = ArrayList<String>()
    private val fragmentList = ArrayList<BaseFragment>()
    private val controller by lazy { PublicInfoController() }

    companion object {

        @JvmStatic
        fun newInstance(): PublicInformationFragment {
            return PublicInformationFragment()
        }

        private const val GOV_NEWS = "gov_news"
        private const val GOV_ANNOUNCE = "gov_announce"
        private const val GOV_SUBJECT = "gov_subject"
        private const val MAX_TAB_SIZE = 4
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initLayout(): Int {
        return R.layout.fragment_public_information
    }

    override fun findView(rootView: View) {
    }

    override fun initListener() {
    }

    override fun updateView() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout.setTabSize(4)
        fetchData()
    }

    override fun onResume() {
        super.onResume()
        // cityCode starts as the code at construction, so the first resume after onViewCreated
        // does not fetch a second time.
        if (cityCode != AppConfig.CITY_CODE) {
            cityCode = AppConfig.CITY_CODE
            fetchData()
        }
    }

    private fun fetchData() {
        disposable?.dispose()
        disposable = controller.getTab()
                .doOnSuccess { bean: CardExhibitionInfo.DataBean ->
                    list.clear()
                    fragmentList.clear()
                    bean.serviceInfo?.map {
                        list.add(it.serviceName)
                        // Three known url keys map to dedicated pages, and any other url is handed
                        // to InfoFragment unchanged. A null serviceInfo leaves both lists empty.
                        when (it.url) {
                            GOV_NEWS -> fragmentList.add(PublicInfoNewsFragment.newInstance())
                            GOV_ANNOUNCE -> fragmentList.add(PublicInfoAnnounceFragment.newInstance())
                            GOV_SUBJECT -> fragmentList.add(PublicInfoSubjectFragment.newInstance())
                            else -> fragmentList.add(InfoFragment.newInstance(it.url))
                        }
                    }
                }.subscribe({ bean ->
                    viewPager.adapter =
                            CustomFragmentPagerAdapter(childFragmentManager, fragmentList, null)
                    // With five tabs, 5 > 4 gives scrollable mode and tab size 5; with three tabs
                    // the layout stays fixed with tab size 4.
                    if (list.size > MAX_TAB_SIZE) {
                        // scrollable tabs
                        tabLayout.setTabMode(0)
                        tabLayout.setTabSize(MAX_TAB_SIZE + 1)
                    } else {
                        tabLayout.setTabSize(MAX_TAB_SIZE)
                        // fixed tabs
                        tabLayout.setTabMode(1)
                    }
                    tabLayout.setupWithViewPager(viewPager)
                    // Tabs are cleared after linking the pager and then re-added from list, so
                    // each title is the serviceName of the page at the same index.
                    tabLayout.removeAllTabs()
                    list.map {
                        tabLayout.addSubTab(it)
                    }
                }, {
                    // On failure doOnSuccess has not run, so the current adapter, lists and tabs
                    // stay as they were and only the toast appears.
                    Tools.showToast(it.message)
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops any pending request, so no callback runs after the view is destroyed;
        // onViewCreated fetches again for a new view.
        disposable?.dispose()
    }
}
