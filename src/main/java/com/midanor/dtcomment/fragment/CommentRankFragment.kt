/*
 * Shows a service ranking in a single list without paging, with rows drawn by
 * ServiceRankViewBinder built with 0 (the hits ranking uses 1). updateView sets the divider and
 * padding, builds a new controller, requests the rank list with 10 and turns load-more off, so
 * onBaseLoadMore stays empty. A refresh sends the same request again.
 */
package com.midanor.dtcomment.fragment

import com.midanor.dtbase.base.BaseRecyclerViewFragment
import com.midanor.dtbase.utils.Tools
import com.midanor.dtcomment.binder.ServiceRankViewBinder
import com.midanor.dtcomment.controller.ServiceRankController
import com.midanor.dtdataengine.bean.SubscribeServiceInfo
import com.midanor.dtview.decoration.GeneralDecoration

class CommentRankFragment : BaseRecyclerViewFragment() {

    private var mServiceRankController: ServiceRankController = ServiceRankController(this)

    override fun registerBinder() {
        mMultiTypeAdapter.register(SubscribeServiceInfo::class.java, ServiceRankViewBinder(0))
    }

    override fun updateView() {
        setItemDecoration(GeneralDecoration.Builder().decorationWidth(1F).paddingLeft(96).build())
        mRecyclerView.setPadding(0, Tools.dp2px(Tools.px2dp(10F)), 0, 0)
        //getData
        mServiceRankController = ServiceRankController(this)
        mServiceRankController.getServiceRankList(10)
        setLoadMoreEnable(false)
    }

    override fun onBaseRefresh() {
        mServiceRankController.getServiceRankList(10)
    }

    override fun onBaseLoadMore() {

    }
}
