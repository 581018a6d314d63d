/*
 * Binds one ServiceInfoBean of a card's detail list to the item_work_detail layout: getLayoutId
 * names the layout for the base binder, and onCreateViewHolder wraps the inflated view in a
 * WorkDetailItemViewHolder.
 */
package com.midanor.qdgovernment.view.item.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.midanor.binder.binder.BaseViewBinder
import com.midanor.dtdataengine.bean.CardExhibitionInfo
import com.midanor.qdgovernment.R
import com.midanor.qdgovernment.view.item.WorkDetailItemViewHolder

/**
 * One service of a matter category's detail list, opened on tap.
 */
class WorkDetailItemViewBinder : BaseViewBinder<CardExhibitionInfo.DataBean.ServiceInfoBean, WorkDetailItemViewHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.item_work_detail
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WorkDetailItemViewHolder {
        return WorkDetailItemViewHolder(getItemView(inflater, parent))
    }
}
