/*
 * Uses the same layout as the comment ranking, but its rows use ServiceRankViewBinder(1) and its
 * data comes from getServiceHitsList(10). updateView adds a 1-wide divider inset by 96 and top
 * padding, loads the list with the controller made at construction and turns load-more off, so
 * onBaseLoadMore does nothing. A refresh sends the same request again.
 */
package com.midanor.dtcomment.fragment

import com.midanor.dtbase.base.BaseRecyclerViewFragment
import com.midanor.dtbase.utils.Tools
import com.midanor.dtcomment.binder.ServiceRankViewBinder
import com.midanor.dtcomment.controller.ServiceRankController
import com.midanor.dtdataengine.bean.SubscribeServiceInfo
import com.midanor.dtview.decoration.GeneralDecoration

class HitsRankFragment : BaseRecyclerViewFragment() {
    private var mServiceRankController: ServiceRankController = ServiceRankController(this)

    override fun registerBinder() {
        mMultiTypeAdapter.register(SubscribeServiceInfo::class.java, ServiceRankViewBinder(1))
    }

    override fun updateView() {
        setItemDecoration(GeneralDecoration.Builder().decorationWidth(1F).paddingLeft(96).build())
        mRecyclerView.setPadding(0, Tools.dp2px(Tools.px2dp(10F)), 0, 0)

        //getData
        mServiceRankController.getServiceHitsList(10)
        setLoadMoreEnable(false)
    }

    override fun onBaseRefresh() {
        mServiceRankController.getServiceHitsList(10)
    }

    override fun onBaseLoadMore() {

    }
}
