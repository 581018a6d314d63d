package com.midanor.qdgovernment.view.item.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.midanor.binder.binder.BaseViewBinder
import com.midanor.dtdataengine.bean.ServiceInfo
import com.midanor.qdgovernment.R
import com.midanor.qdgovernment.view.item.WorkItemViewHolder

/**
 * One matter category of the work tab's grid: its picture, name and service count.
 */
class WorkItemViewBinder : BaseViewBinder<ServiceInfo.DataBean, WorkItemViewHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.item_work
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WorkItemViewHolder {
        return WorkItemViewHolder(getItemView(inflater, parent))
    }
}
