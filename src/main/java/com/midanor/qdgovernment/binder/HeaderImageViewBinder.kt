/*
 * Binds a CardExhibitionInfo to a row that shows one image taken from the first serviceInfo entry.
 * The holder looks up its image view once, when it is created. Each bind sets a click handler that
 * adds reading points, fills OpenUrlUtil's title and name, and then opens the entry's URL. Glide
 * loads the picture either from the entry's image address or from a bundled drawable.
 */
package com.midanor.qdgovernment.binder

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.midanor.dtbase.utils.IntegralUtil
import com.midanor.dtbase.utils.OpenUrlUtil
import com.midanor.dtdataengine.bean.CardExhibitionInfo
import com.midanor.qdgovernment.R

import me.drakeet.multitype.ItemViewBinder

class HeaderImageViewBinder : ItemViewBinder<CardExhibitionInfo, HeaderImageViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.binder_header_image, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: CardExhibitionInfo) {
        // Only the first serviceInfo entry is used, and any later entries are ignored.
        val bean = item.data.serviceInfo[0]
        // The listener is replaced on every bind, so a recycled holder opens the current item's
        // URL rather than an earlier one.
        holder.ivContent.setOnClickListener {
            Log.e("TAG", "onClick: ${bean.url}")
            IntegralUtil.addPointForReadAndShare(bean.url, "readInformation")
            // These shared fields are set just before openUrl, so they hold this entry's
            // serviceName when it runs.
            OpenUrlUtil.mTitle = bean.serviceName
            OpenUrlUtil.mName = bean.serviceName
            OpenUrlUtil.openUrl(holder.ivContent.context, bean.url, bean.level, bean.type, bean.status, bean.serviceId, bean.serviceImg, bean.operateCode)
        }
        // "default" as image means the bundled placeholder background is shown
        if ("default" == bean.serviceImg) {
            Glide.with(holder.itemView.context).load(R.drawable.home_bg_default).into(holder.ivContent)
        } else {
            Glide.with(holder.itemView.context).load(bean.serviceImg).into(holder.ivContent)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is looked up once per holder and then reused across binds.
         */
        val ivContent: ImageView = itemView.findViewById(R.id.iv_content)
    }


}
