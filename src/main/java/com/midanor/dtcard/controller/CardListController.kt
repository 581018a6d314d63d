/*
 * Requests one page of credential cards for the stored city and reports the result to a
 * FetchCredentialsObserver. fetchCardListInfo builds the request, picks the endpoint by
 * activityType and sends it with the saved access token. On success handelData calls onSuccess
 * with a non-empty card list, or onEmpty otherwise. On failure only a toast is shown, and the
 * observer gets neither call.
 */
package com.midanor.dtcard.controller

import com.midanor.dtbase.utils.SharedPreferencesUtil
import com.midanor.dtbase.utils.Tools
import com.midanor.dtcard.observer.FetchCredentialsObserver
import com.midanor.dtdataengine.DataRepository
import com.midanor.dtdataengine.bean.CardBanner
import com.midanor.dtdataengine.bean.CredentialsInfo
import com.midanor.dtdataengine.info.ErrorMessage
import com.midanor.dtdataengine.inter.IRequestCallback
import com.midanor.dtdataengine.resp.CredentialsResp

class CardListController {
    /**
     * Stays 1 when the single-argument constructor is used, and only the value 2 changes the
     * endpoint.
     */
    private var activityType =1;
    private var mFetchCredentialsObserver: FetchCredentialsObserver

    constructor(fetchCredentialsObserver: FetchCredentialsObserver) {
        mFetchCredentialsObserver = fetchCredentialsObserver
    }

    constructor(fetchCredentialsObserver: FetchCredentialsObserver,activityType:Int) {
        mFetchCredentialsObserver = fetchCredentialsObserver
        this.activityType = activityType;
   }


    fun fetchCardListInfo() {
        val cityCode = SharedPreferencesUtil.getString("cityCode", "370299")
        val cardBanner = CardBanner()
        cardBanner.channel = "a"
        cardBanner.cityCode = cityCode
        // Each call asks for the first page of at most 10 items.
        cardBanner.pageNo = 1
        cardBanner.pageSize = 10
        cardBanner.showList = true
        var url :String
        // activityType 2 lists the user's own credentials
        if(activityType == 2){
            url = "/app_api/user/myCredentials"
        }else{
            url ="/app_api/card/index/v1"
        }
        DataRepository.sRemoteCardDataRepository.fetchZJCardBannerList(url
                , SharedPreferencesUtil.getString("access_token", ""), cardBanner,
                object : IRequestCallback<CredentialsResp> {
                    override fun onFetchSuccess(data: CredentialsResp) {
                        handelData(data)
                    }

                    override fun onFetchFail(errorMessage: ErrorMessage) {
                        Tools.showToast(errorMessage.errorDetail)
                    }
                })
    }

    /**
     * Null data, a null cardBagVOList and an empty list all lead to onEmpty. A response with zero
     * cards therefore reports onEmpty, never an empty onSuccess.
     */
    private fun handelData(data: CredentialsResp) {
        if (data.getData() != null && (data.getData() as CredentialsInfo).cardBagVOList != null
                && (data.getData() as CredentialsInfo).cardBagVOList.size > 0) {
            mFetchCredentialsObserver?.onSuccess((data.getData() as CredentialsInfo).cardBagVOList)
        }else{
            mFetchCredentialsObserver?.onEmpty()
        }
    }
}
