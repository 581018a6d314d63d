/*
 * Binds one news bean to a list row: a Glide image, a hot badge, the title and a date/origin line.
 * A click first records a reading point for linkUrl. It then chooses a target by origin: the
 * public-news screen for origin 0, otherwise the plain link.
 */
package com.midanor.qdgovernment.view.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.midanor.binder.holder.BaseViewHolderWrapper
import com.midanor.dtbase.utils.IntegralUtil
import com.midanor.dtbase.utils.OpenUrlUtil
import com.midanor.dtdataengine.bean.PublicInfoNewsBean
import com.midanor.qdgovernment.R

class NewsViewHolder(itemView: View) : BaseViewHolderWrapper<PublicInfoNewsBean>(itemView) {

    private val ivNews by lazy {
        itemView.findViewById<ImageView>(R.id.iv_news)
    }

    private val ivNewsHot by lazy {
        itemView.findViewById<ImageView>(R.id.iv_news_hot)
    }

    private val tvNewsTitle by lazy {
        itemView.findViewById<TextView>(R.id.tv_news_title)
    }

    private val tvNewsFeatures by lazy {
        itemView.findViewById<TextView>(R.id.tv_news_features)
    }

    override fun setData(t: PublicInfoNewsBean) {
        super.setData(t)
        Glide.with(mContext).load(t.imageUrl).into(ivNews)
        // Both branches set the visibility, so a recycled row drops the badge it showed for an
        // earlier hot item.
        ivNewsHot.visibility = if (t.isHot) View.VISIBLE else View.GONE
        tvNewsTitle.text = t.title
        // For example, publishDate "A" and infoorigion "B" are shown as "A|B".
        tvNewsFeatures.text = t.publishDate + "|" + t.infoorigion
    }

    override fun onClick(v: View) {
        super.onClick(v)
        IntegralUtil.addPointForReadAndShare(mT?.linkUrl, "readInformation")
        OpenUrlUtil.mTitle = mT?.title
        // An origin of 0 passes the whole bean to openNewsInPublicNews. Any other origin, or a
        // null mT, falls back to opening linkUrl.
        if (mT != null && mT.origin == 0) {
            OpenUrlUtil.openNewsInPublicNews(mContext, mT)
        } else
            OpenUrlUtil.openUrl(mContext, mT?.linkUrl)
    }
}
