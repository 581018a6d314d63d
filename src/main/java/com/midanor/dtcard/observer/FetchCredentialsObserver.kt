/*
 * Result callback for a credentials fetch: onSuccess delivers a list of card-bag entries, and
 * onEmpty carries no data.
 */
package com.midanor.dtcard.observer

import com.midanor.binder.click.OnItemClickObserver
import com.midanor.dtdataengine.bean.CredentialsInfo

interface FetchCredentialsObserver : OnItemClickObserver {

    fun onSuccess(cardList: List<CredentialsInfo.CardBagVOListBean>)

    fun onEmpty()
}
