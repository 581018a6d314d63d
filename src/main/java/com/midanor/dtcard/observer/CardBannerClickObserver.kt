/*
 * Callback contract on top of OnItemClickObserver with three events: a card tap that passes a map
 * of string pairs, a "more" tap and an "add card" tap.
 */
package com.midanor.dtcard.observer

import com.midanor.binder.click.OnItemClickObserver

interface CardBannerClickObserver : OnItemClickObserver {

    fun onCardClick(cardComList: Map<String, String>)

    fun onCardMoreClick()

    fun onAddCardClick()

}
