/*
 * Binds a ServiceInfoBean to a text-only row showing its name, and opens the service through
 * OpenUrlUtil when tapped. Taps are filtered through Tools.isFastDoubleClick before anything
 * opens.
 */
package com.midanor.qdgovernment.view.item

import android.view.View
import android.widget.TextView
import com.midanor.binder.holder.BaseViewHolderWrapper
import com.midanor.dtbase.utils.OpenUrlUtil
import com.midanor.dtbase.utils.Tools
import com.midanor.dtdataengine.bean.CardExhibitionInfo.DataBean.ServiceInfoBean
import com.midanor.qdgovernment.R

class WorkDetailItemViewHolder(itemView: View): BaseViewHolderWrapper<ServiceInfoBean>(itemView) {
    private val tvName by lazy { itemView.findViewById<TextView>(R.id.tv_work_name) }
    private val tvIntro by lazy { itemView.findViewById<TextView>(R.id.tv_work_intro) }

    override fun setData(t: ServiceInfoBean) {
        super.setData(t)
        tvName.text = t.serviceName
    }

    override fun onClick(v: View) {
        super.onClick(v)
        mT?.let {
            // A tap counts only when Tools.isFastDoubleClick() returns false. Title and name are
            // both set from serviceName before openUrl is called.
            if (!Tools.isFastDoubleClick()) {
                OpenUrlUtil.mTitle = it.serviceName
                OpenUrlUtil.mName = it.serviceName
                OpenUrlUtil.openUrl(mContext, it.url, it.level, it.type, it.status, it.serviceId, it.serviceImg, it.operateCode)
            }
        }
    }
}
