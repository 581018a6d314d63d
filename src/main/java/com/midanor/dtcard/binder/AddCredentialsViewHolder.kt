/*
 * Shows one add-credential tile. setData takes the bean's string map, loads its bigIcon into the
 * image or falls back to the built-in add drawable, and shows the card name. A click then hands
 * that same map to the observer.
 */
package com.midanor.dtcard.binder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.midanor.binder.holder.BaseViewHolderWrapper
import com.midanor.dtcard.R
import com.midanor.dtcard.observer.CardBannerClickObserver

class AddCredentialsViewHolder(itemView: View, private val observer: CardBannerClickObserver?) : BaseViewHolderWrapper<CredentialsBean>(itemView) {

    private val imageView: ImageView
    private val tvEvidence: TextView
    /**
     * Assigned only in setData and read by onClick, so each click reports the map of the last
     * bound item.
     */
    lateinit var data: Map<String, String>

    init {
        imageView = itemView.findViewById(R.id.iv_credentials_add)
        tvEvidence = itemView.findViewById(R.id.tv_credentials_add)
    }

    override fun setData(t: CredentialsBean) {
        super.setData(t)
        data = t.getMap()
        if (!TextUtils.isEmpty(data?.get("bigIcon"))) {
            val bigIcon = data?.get("bigIcon")
            Glide.with(mContext).load(bigIcon).into(imageView)
        } else {
            // Clearing cancels any Glide load still pending from a recycled row, so it cannot
            // replace the fallback drawable later.
            Glide.with(mContext).clear(imageView)
            imageView.setImageResource(R.drawable.dtcard_ic_add)
        }
        tvEvidence.text = data?.get("cardName")
    }

    override fun onClick(v: View) {
        observer?.onCardClick(data)
    }
}
