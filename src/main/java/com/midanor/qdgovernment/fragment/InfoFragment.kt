/*
 * Shows one public-information page. getInfo asks WorkController for one category list and reduces
 * it to a banner plus at most one following entry. It hands that list to the base list as page 1.
 * A request starts when the view is created and again on refresh; each new request disposes the
 * previous one, and onDestroyView disposes the last. The type argument given to newInstance
 * travels in the fragment arguments and is read back in onCreate.
 */
package com.midanor.qdgovernment.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.midanor.dtbase.utils.Tools
import com.midanor.dtbase.base.BaseRecyclerViewFragment
import com.midanor.dtdataengine.bean.ServiceInfo
import com.midanor.qdgovernment.controller.WorkController
import com.midanor.qdgovernment.view.item.PublicInfoBannerBean
import com.midanor.qdgovernment.view.item.binder.PublicInfoBannerViewBinder
import com.midanor.qdgovernment.view.item.binder.PublicInfoViewBinder

import io.reactivex.disposables.Disposable

import me.drakeet.multitype.Items

/**
 * 公共资载信息
 */
class InfoFragment : BaseRecyclerViewFragment() {
    private var param1: String? = null
    private var disposable: Disposable? = null
    private val workController: WorkController by lazy {
        WorkController()
    }
    /**
     * Reused across refreshes; getInfo clears it before refilling, so entries from an earlier
     * result never pile up.
     */
    private var items = Items()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getInfo()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // With a page size of Int.MAX_VALUE, everything arrives as page 1, and onBaseLoadMore
        // fetches nothing.
        setPageSize(Int.MAX_VALUE)
        mRecyclerView.setBackgroundColor(Color.WHITE)
        setShowEmptyView(true)
    }



    private fun getInfo(){
        // Cancels any request still in flight, so only the latest result reaches onComplete.
        disposable?.dispose()
        disposable = workController.getCategorySubList("gongkai_gongkai", "370299")
                .doOnSuccess {
                    // Banner from the first entry, followed by the second entry if present
                    items.clear()
                    // Example: a result of three entries gives items = [a banner from entry 0's
                    // exhibitionImg, entry 1], and entry 2 is dropped. An empty result leaves
                    // items empty.
                    if (it.isNotEmpty()) {
                        items.add(PublicInfoBannerBean(it[0].exhibitionImg))
                        if (it.size > 1) {
                            items.add(it[1])
                        }
                    }
                }
                .subscribe({
                    onComplete(1, items)
                }, {
                    // On error the list is not updated; only the message is shown.
                    Tools.showToast(it.message)
                })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            param1 = getString(ARG_TYPE)
        }
    }

    override fun onDestroyView() {
        disposable?.dispose()
        disposable = null
        super.onDestroyView()
    }


    override fun registerBinder() {
        mMultiTypeAdapter.register(PublicInfoBannerBean::class.java,
                PublicInfoBannerViewBinder())
        mMultiTypeAdapter.register(ServiceInfo.DataBean::class.java,
                PublicInfoViewBinder())
    }

    override fun updateView() {

    }

    override fun onBaseRefresh() {
        getInfo()
    }

    override fun onBaseLoadMore() {

    }

    companion object {
        private const val ARG_TYPE = "param1"

        @JvmStatic
        fun newInstance(param1: String): InfoFragment {
            val fragment = InfoFragment()
            val bundle = Bundle()
            bundle.putString(ARG_TYPE, param1)
            fragment.arguments = bundle
            return fragment
        }
    }
}
