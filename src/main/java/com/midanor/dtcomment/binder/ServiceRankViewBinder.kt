/*
 * Binds SubscribeServiceInfo entries to rank rows built from one fixed layout. The constructor's
 * mode, TYPE_COMMENT_RANK (0) or TYPE_HITS (1), is passed unchanged into every
 * ServiceRankViewHolder the binder creates.
 */
package com.midanor.dtcomment.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.midanor.binder.binder.BaseViewBinder
import com.midanor.dtcomment.R
import com.midanor.dtcomment.holder.ServiceRankViewHolder
import com.midanor.dtdataengine.bean.SubscribeServiceInfo

class ServiceRankViewBinder(private val mType: Int) : BaseViewBinder<SubscribeServiceInfo, ServiceRankViewHolder>() {

    companion object {
        const val TYPE_COMMENT_RANK = 0
        const val TYPE_HITS = 1
    }

    override fun getLayoutId(): Int {
        return R.layout.dtcomment_service_rank
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): ServiceRankViewHolder {
        // The mode is fixed per binder instance, so lists that need both modes need two binders.
        return ServiceRankViewHolder(getItemView(layoutInflater, parent), mType)
    }


}
