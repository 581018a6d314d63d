/*
 * Binds a ServiceInfoBean to a row showing its image and name, and on tap passes the bean's fields
 * to OpenUrlUtil. setData fills the views, and onClick reads the bean back through mT.
 */
package com.midanor.qdgovernment.view.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.midanor.binder.holder.BaseViewHolderWrapper
import com.midanor.dtbase.utils.OpenUrlUtil
import com.midanor.dtdataengine.bean.CardExhibitionInfo.DataBean.ServiceInfoBean
import com.midanor.qdgovernment.R

class SubjectViewHolder(itemView: View) : BaseViewHolderWrapper<ServiceInfoBean>(itemView) {

    /**
     * Views are looked up lazily on first use in setData, then reused for every later bind.
     */
    private val ivSubject by lazy { itemView.findViewById<ImageView>(R.id.iv_subject) }
    private val tvSubject by lazy { itemView.findViewById<TextView>(R.id.tv_subject_name) }

    override fun setData(t: ServiceInfoBean) {
        super.setData(t)
        // The default drawable is shown as a placeholder until serviceImg loads.
        Glide.with(mContext).load(t.serviceImg).apply(RequestOptions().placeholder(R.drawable.ic_default)).into(ivSubject)
        tvSubject.text = t.serviceName
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Nothing opens when no bean is held.
        mT?.let {
            OpenUrlUtil.mTitle = it.serviceName
            OpenUrlUtil.mName = it.serviceName
            OpenUrlUtil.openUrl(mContext, it.url, it.level, it.type, it.status, it.serviceId, it.serviceImg, it.operateCode)
        }
    }
}
