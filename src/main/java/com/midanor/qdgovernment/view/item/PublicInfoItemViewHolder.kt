/*
 * Binds one service entry to a grid cell: an icon tinted by its status and the service name below
 * it. A click copies the name into the shared OpenUrlUtil fields. It then passes url, level, type,
 * status, id, image and operate code to openUrl, which acts on them.
 */
package com.midanor.qdgovernment.view.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.midanor.binder.holder.BaseViewHolderWrapper
import com.midanor.dtbase.utils.ColorFilterUtil
import com.midanor.dtbase.utils.OpenUrlUtil
import com.midanor.dtdataengine.bean.ServiceInfo
import com.midanor.qdgovernment.R

class PublicInfoItemViewHolder(itemView: View) : BaseViewHolderWrapper<ServiceInfo.DataBean.ExhibitionServiceBean>(itemView) {

    private val ivPublicInfo by lazy {
        itemView.findViewById<ImageView>(R.id.iv_public_info)
    }

    private val tvPublicInfo by lazy {
        itemView.findViewById<TextView>(R.id.tv_public_info)
    }

    override fun setData(t: ServiceInfo.DataBean.ExhibitionServiceBean) {
        super.setData(t)
        // The filter is applied on every bind from the current status, so a recycled cell takes
        // the tint of its new service.
        ColorFilterUtil.setImageViewColorFilter(ivPublicInfo, t.getStatus())
        Glide.with(mContext).load(t.serviceImg).into(ivPublicInfo)
        tvPublicInfo.text = t.serviceName
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // With a null mT the click does nothing beyond the base-class handling.
        mT?.let {
            OpenUrlUtil.mTitle = it.serviceName
            // mTitle and mName get the same value, because the serviceName property reads through
            // getServiceName().
            OpenUrlUtil.mName = it.getServiceName()
            OpenUrlUtil.openUrl(mContext, it.getUrl(), it.getLevel(), it.getType(), it.getStatus(),
                    it.getServiceId(), it.getServiceImg(), it.getOperateCode())
        }

    }

}
