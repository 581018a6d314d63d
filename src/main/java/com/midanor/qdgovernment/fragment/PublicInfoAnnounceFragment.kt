/*
 * Lists announcements page by page from PublicInfoController. updateView and refresh load page 1,
 * and load-more loads the base class's current page. Every result or failure goes to onComplete
 * with its page number.
 */
package com.midanor.qdgovernment.fragment

import android.graphics.Color

import com.midanor.dtbase.utils.Tools
import com.midanor.dtbase.base.BaseRecyclerViewFragment
import com.midanor.dtdataengine.bean.PublicInfoAnnounceBean
import com.midanor.qdgovernment.controller.PublicInfoController
import com.midanor.qdgovernment.view.item.binder.AnnouncementViewBinder

import io.reactivex.disposables.Disposable

class PublicInfoAnnounceFragment : BaseRecyclerViewFragment() {
    private var disposable: Disposable? = null
    private val controller: PublicInfoController by lazy {
        PublicInfoController()
    }

    override fun updateView() {
        mRecyclerView.setBackgroundColor(Color.WHITE)
        setShowEmptyView(true)
        getAnnounce(1)
    }

    private fun getAnnounce(pageNo: Int) {
        disposable?.dispose()
        // Disposing first keeps an older, slower page from arriving after a newer request.
        disposable = controller.getAnnounce(pageNo, pageSize)
                .doOnSuccess {
                    // The page is delivered here in doOnSuccess, so the success callback in
                    // subscribe has nothing left to do.
                    onComplete(pageNo, it)
                }
                .subscribe({
                }, {
                    // On failure onComplete still gets the page number, with null instead of a
                    // list, and then the error message is shown.
                    onComplete(pageNo, null)
                    Tools.showToast(it.message)
                })
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun registerBinder() {
        mMultiTypeAdapter.register(PublicInfoAnnounceBean::class.java,
                AnnouncementViewBinder())
    }

    override fun onBaseRefresh() {
        getAnnounce(1)
    }

    override fun onBaseLoadMore() {
        getAnnounce(page)
    }

    companion object {

        @JvmStatic
        fun newInstance() =
                PublicInfoAnnounceFragment()
    }
}
