/*
 * Binds one announcement bean to a list row that shows its title and publish date. A click opens
 * the bean's link and records a reading point for it. The TextViews are looked up lazily, on first
 * use.
 */
package com.midanor.qdgovernment.view.item

import android.view.View
import android.widget.TextView
import com.midanor.binder.holder.BaseViewHolderWrapper
import com.midanor.dtbase.utils.IntegralUtil
import com.midanor.dtbase.utils.OpenUrlUtil
import com.midanor.dtdataengine.bean.PublicInfoAnnounceBean
import com.midanor.qdgovernment.R

class AnnouncementViewHolder(itemView: View) : BaseViewHolderWrapper<PublicInfoAnnounceBean>(itemView) {

    private val tvAnnouncementName by lazy {
        itemView.findViewById<TextView>(R.id.tv_announcement_name)
    }

    private val tvAnnouncementDate by lazy {
        itemView.findViewById<TextView>(R.id.tv_announcement_date)
    }

    /**
     * The date and the title are both set on every bind, so a recycled row never keeps text from
     * an earlier bean.
     */
    override fun setData(t: PublicInfoAnnounceBean) {
        super.setData(t)
        tvAnnouncementDate.text = t.publishDate
        tvAnnouncementName.text = t.title
    }

    /**
     * mT comes from the base class and may be null, so every read of it uses a safe call.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        // The shared OpenUrlUtil.mTitle is set before openUrl, so the title is in place when
        // openUrl runs.
        OpenUrlUtil.mTitle = mT?.title
        OpenUrlUtil.openUrl(mContext, mT?.linkUrl)
        IntegralUtil.addPointForReadAndShare(mT?.linkUrl, "readInformation")
    }
}
