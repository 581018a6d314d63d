package com.midanor.dtcard.binder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.midanor.binder.binder.BaseViewBinder
import com.midanor.dtcard.R
import com.midanor.dtcard.holder.CardBannerViewHolder
import com.midanor.dtdataengine.resp.CredentialsResp

/**
 * The home tab's credentials wallet: a title row and a gallery of the first group's cards. Click
 * observers added to this binder (CardBannerClickObserver) reach each holder on bind.
 */
class CardBannerViewBinder : BaseViewBinder<CredentialsResp, CardBannerViewHolder>() {
    override fun getLayoutId(): Int {
        return R.layout.dtcard_card_banner
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CardBannerViewHolder {
        return CardBannerViewHolder(getItemView(inflater, parent))
    }
}
