/*
 * Supplies the binder for the add-credential list item: it names the dtcard_item_credentials_add
 * layout and builds an AddCredentialsViewHolder over the inflated view, passing on the click
 * observer this binder was given.
 */
package com.midanor.dtcard.binder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.midanor.binder.binder.BaseViewBinder
import com.midanor.dtcard.R
import com.midanor.dtcard.observer.CardBannerClickObserver

class AddCredentialsViewBinder(private val listener: CardBannerClickObserver) : BaseViewBinder<CredentialsBean, AddCredentialsViewHolder>() {
    override fun getLayoutId(): Int {
        return R.layout.dtcard_item_credentials_add
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AddCredentialsViewHolder {
        return AddCredentialsViewHolder(getItemView(inflater, parent), listener)
    }
}
