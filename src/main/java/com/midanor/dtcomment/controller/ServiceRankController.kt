/*
 * Fetches two ranked service lists of a given size from the remote business repository, one for
 * comment ranking and one for hit counts, both answered as ServiceRankResp. A success is delivered
 * only when the controller's fragment is the matching type, and always as page 1. A failure shows
 * the server's error text as a toast.
 */
package com.midanor.dtcomment.controller

import com.midanor.dtbase.base.BaseController
import com.midanor.dtbase.base.BaseFragment
import com.midanor.dtbase.utils.Tools
import com.midanor.dtcomment.fragment.CommentRankFragment
import com.midanor.dtcomment.fragment.HitsRankFragment
import com.midanor.dtdataengine.DataRepository
import com.midanor.dtdataengine.info.ErrorMessage
import com.midanor.dtdataengine.inter.IRequestCallback
import com.midanor.dtdataengine.resp.ServiceRankResp

class ServiceRankController(baseFragment: BaseFragment) : BaseController(baseFragment) {

    fun getServiceRankList(size: Int) {
        DataRepository.sRemoteBusinessDataRepository.getServiceRankList(size, object : IRequestCallback<ServiceRankResp> {
            override fun onFetchSuccess(data: ServiceRankResp) {
                // The type check lets one controller serve either fragment, but a HitsRankFragment
                // calling this method gets nothing back.
                if (mBaseFragment is CommentRankFragment) {
                    (mBaseFragment as CommentRankFragment).onComplete(1, data.data)
                }
            }

            override fun onFetchFail(errorMessage: ErrorMessage) {
                Tools.showToast(errorMessage.errorDetail)
            }
        })
    }

    fun getServiceHitsList(size: Int) {
        DataRepository.sRemoteBusinessDataRepository.getServiceHitsList(size, object : IRequestCallback<ServiceRankResp> {
            override fun onFetchSuccess(data: ServiceRankResp) {
                if (mBaseFragment is HitsRankFragment) {
                    (mBaseFragment as HitsRankFragment).onComplete(1, data.data)
                }
            }

            override fun onFetchFail(errorMessage: ErrorMessage) {
                Tools.showToast(errorMessage.errorDetail)
            }
        })
    }
}
