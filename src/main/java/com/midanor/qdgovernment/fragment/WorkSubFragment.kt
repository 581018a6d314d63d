/*
 * Shows one category of services as a row of tabs over a two-column grid. A category request fills
 * the shared tab list and rebuilds the tabs. Choosing a tab requests that tab's sub-list into the
 * adapter. Pull-to-refresh repeats the last sub-list request. Each kind of request keeps its own
 * disposable, which is disposed before the next request and again when the view is destroyed.
 */
package com.midanor.qdgovernment.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.midanor.dtbase.utils.AppConfig
import com.midanor.dtbase.utils.toPx
import com.midanor.dtbase.utils.Tools
import com.midanor.dtdataengine.bean.CardExhibitionInfo
import com.midanor.dtdataengine.bean.ServiceInfo
import com.midanor.dtview.widget.CustomTabLayout
import com.midanor.dtview.widget.TabListener
import com.midanor.qdgovernment.R
import com.midanor.qdgovernment.controller.WorkController
import com.midanor.qdgovernment.view.item.binder.WorkItemViewBinder
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.disposables.Disposable
import me.drakeet.multitype.MultiTypeAdapter

/**
 * A simple [Fragment] subclass.
 * Use the [WorkSubFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class WorkSubFragment : Fragment() {
    /**
     * requireNotNull throws if these are read while there is no view.
     */
    private val rvWork: RecyclerView get() = requireNotNull(view).findViewById<RecyclerView>(R.id.rv_work)
    private val container: LinearLayout get() = requireNotNull(view).findViewById<LinearLayout>(R.id.container)
    private val tabLayout: CustomTabLayout get() = requireNotNull(view).findViewById<CustomTabLayout>(R.id.tab_layout)
    private val refreshLayout: SmartRefreshLayout get() = requireNotNull(view).findViewById<SmartRefreshLayout>(R.id.srl_work)
    private val multiTypeAdapter by lazy { MultiTypeAdapter() }
    private val itemDecoration by lazy { WorkSubItemDecoration() }
    private val controller by lazy { WorkController() }
    /**
     * Holds the last id passed to getSubCategory; it stays null until a tab has been chosen, and
     * refresh uses it to reload the same list.
     */
    private var categoryId: String? = null
    private var disposable: Disposable? = null
    private var subDisposable: Disposable? = null
    private var cityCode = AppConfig.CITY_CODE
    private var category: String? = CATEGORY_PERSON
    /**
     * Kept in the same order as the tabs, so a tab's position indexes straight into this list.
     */
    private val tabList = mutableListOf<CardExhibitionInfo.DataBean.ServiceInfoBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, or no string under ARG_CATEGORY, the category stays or becomes null;
        // callers fall back to CATEGORY_PERSON.
        arguments?.let {
            category = it.getString(ARG_CATEGORY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_work_sub, container, false)
    }

    private fun initRecyclerView() {
        rvWork.run {
            layoutManager = GridLayoutManager(this@WorkSubFragment.context, 2)
            addItemDecoration(itemDecoration)
            adapter = multiTypeAdapter
        }
        // Only ServiceInfo.DataBean items get a binder here, so the sub-list results are expected
        // to hold that type.
        multiTypeAdapter.register(ServiceInfo.DataBean::class.java, WorkItemViewBinder())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        tabLayout.setTabSize(MAX_TAB_SIZE)
        // The position maps back through tabList, and that entry's url is used as the sub-category
        // id.
        tabLayout.setListener(object :TabListener {
            override fun onTabSelected(position: Int) {
                getSubCategory(tabList[position].url)
            }
        })
        // With no chosen tab there is nothing to reload, so the indicator is closed at once;
        // otherwise it is closed after a 2000 ms delay while the list reloads.
        refreshLayout.setOnRefreshListener {
            categoryId?.let {
                refreshLayout.finishRefresh(2000)
                getSubCategory(it)
            }?:let {
                refreshLayout.finishRefresh()
            }
        }
        getCategory(category?: CATEGORY_PERSON)
    }

    override fun onResume() {
        super.onResume()
        // On first display this runs right after the call in onViewCreated, and the dispose at the
        // start of getCategory cancels the earlier request.
        getCategory(category?: CATEGORY_PERSON)
    }

    private fun getCategory(category: String) {
        // Repeated category requests share this one disposable, so starting one cancels any
        // category request still pending and a late response cannot overwrite newer data.
        disposable?.dispose()
        // doOnSuccess swaps in the new tab data before the subscriber rebuilds the tabs from
        // tabList.
        disposable = controller.getCategory(category, "370299")
            .doOnSuccess {
                tabList.clear()
                tabList.addAll(it.serviceInfo)
            }
            .subscribe(
                {
                    container.visibility = View.VISIBLE
                    tabLayout.removeAllTabs()
                    // For example, 5 tabs exceed MAX_TAB_SIZE (3) and give size 4 with scrolling,
                    // while 2 tabs give size 3 in fixed mode.
                    if(tabList.size > MAX_TAB_SIZE) {
                        tabLayout.setTabSize(4)
                        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
                    } else {
                        tabLayout.setTabSize(MAX_TAB_SIZE)
                        tabLayout.tabMode = TabLayout.MODE_FIXED
                    }
                    tabList.forEach {
                        tabLayout.addSubTab(it.serviceName)
                    }

                },
                {
                    Tools.showToast(it.message)
                }
            )

    }

    private fun getSubCategory(categoryId: String) {
        // Stored before the request, so refresh retries this id even if the request fails.
        this.categoryId = categoryId
        subDisposable?.dispose()
        subDisposable = controller.getCategorySubList(categoryId, "370299")
            .doOnSuccess {
                // The items are replaced in doOnSuccess, and the success callback then redraws the
                // whole list.
                multiTypeAdapter.items = it
            }
            .subscribe(
                {
                    multiTypeAdapter.notifyDataSetChanged()
                },{
                    Tools.showToast(it.message)
                }
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops callbacks from touching views after the view is destroyed;
        // onViewCreated loads again for a new view.
        disposable?.dispose()
        subDisposable?.dispose()
    }

    companion object {
        /**
         * Key for the category string written by newInstance and read in onCreate.
         */
        private const val ARG_CATEGORY = "param1"
        const val CATEGORY_PERSON = "personal_matter"
        const val CATEGORY_LEGAL_PERSON = "legal_matter"
        const val MAX_TAB_SIZE = 3

        @JvmStatic
        fun newInstance(category: String) =
            WorkSubFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CATEGORY, category)
                }
            }
    }

    /**
     * Adds 8 px-converted spacing on top, 16 on the outer side and 4 on the inner side of each
     * column. Positions with an even index are treated as the left column.
     */
    inner class WorkSubItemDecoration: RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            outRect.top = 8.toPx
            if(position % 2 == 0) {
                outRect.left = 16.toPx
                outRect.right = 4.toPx
            } else {
                outRect.right = 16.toPx
                outRect.left = 4.toPx
            }
            // The last row of the two-column grid gets a larger bottom spacing
            var row = (parent.adapter?.itemCount?:0)/2
            if((parent.adapter?.itemCount?:0) % 2 != 0) {
                row ++
            }
            var currentRow = (position + 1)/2
            if((position + 1) % 2 != 0) {
                currentRow ++
            }

            // Both rows are counted from 1 by rounding up. With 5 items, the row count is 5/2 = 2,
            // raised to 3 because 5 is odd. Position 4 gives 5/2 = 2, raised to 3, so it matches
            // and gets 16. Position 3 gives 4/2 = 2 and gets 8.
            if(currentRow == row) {
                outRect.bottom = 16.toPx
            } else {
                outRect.bottom = 8.toPx
            }


        }
    }
}
