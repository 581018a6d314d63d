/*
 * Shows one banner bean's image in a list row, loading imageUrl with Glide. This holder adds no
 * click handling of its own.
 */
package com.midanor.qdgovernment.view.item

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.midanor.binder.holder.BaseViewHolderWrapper
import com.midanor.qdgovernment.R

class PublicInfoBannerViewHolder(itemView: View) : BaseViewHolderWrapper<PublicInfoBannerBean>(itemView) {

    private val imageView by lazy {
        itemView.findViewById<ImageView>(R.id.iv_banner)
    }

    override fun setData(t: PublicInfoBannerBean) {
        super.setData(t)

        // ic_default fills the ImageView while the image loads, so a recycled row does not briefly
        // show the previous banner.
        Glide.with(mContext)
                .load(t.imageUrl)
                .apply(RequestOptions().placeholder(R.drawable.ic_default))
                .into(imageView)
    }
}
