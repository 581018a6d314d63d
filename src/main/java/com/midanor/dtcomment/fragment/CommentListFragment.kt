/*
 * Shows a service's comments in the base recycler list, with one binder for the score summary item
 * and one for each comment. A refresh asks the controller for page 1 of the score data through
 * getData, and load-more asks for the comment list at the base class's current page. setAppId
 * should be called before either, since appId starts empty.
 */
package com.midanor.dtcomment.fragment

import com.midanor.dtbase.base.BaseRecyclerViewFragment
import com.midanor.dtbase.utils.Tools
import com.midanor.dtcomment.binder.CommentDetailTopViewBinder
import com.midanor.dtcomment.binder.ServiceCommentViewBinder
import com.midanor.dtcomment.controller.CommentController
import com.midanor.dtdataengine.bean.ServiceCommentInfo
import com.midanor.dtdataengine.bean.ServiceCommentScoreInfo
import com.midanor.dtview.decoration.GeneralDecoration

class CommentListFragment : BaseRecyclerViewFragment() {

    private var appId = ""
    private var mCommentController: CommentController =CommentController(this)

    override fun registerBinder() {
        mMultiTypeAdapter.register(ServiceCommentInfo::class.java, ServiceCommentViewBinder())
        mMultiTypeAdapter.register(ServiceCommentScoreInfo::class.java, CommentDetailTopViewBinder())

        mRecyclerView.setPadding(0, Tools.dp2px(Tools.px2dp(10F)), 0, 0)

        setItemDecoration(GeneralDecoration.Builder().decorationWidth(10F).build())
    }

    override fun updateView() {
    }

    override fun onBaseRefresh() {
        getData(1)
    }

    override fun onBaseLoadMore() {
        mCommentController.getServiceCommentList(appId, page)
    }

    fun setAppId(appId: String) {
        this.appId = appId
    }

    fun getData(pageNo: Int) {
        mCommentController.getServiceCommentScore(appId, pageNo)
    }
}
