/*
 * Turns the screen's requests into calls on DataRepository.sRemoteLegalDataRepository and passes
 * each outcome back through ILegalManagerPresenter. fetchLegalInfoList reads the saved token
 * itself, while legalSwitch sends a body the caller has already built. Each callback forwards only
 * the data or the error detail, and either may be null, so the view decides how to treat missing
 * results. The presenter keeps no state beyond the view callback.
 */
package com.midanor.dtuser.activity

import com.midanor.dtbase.utils.SharedPreferencesUtil
import com.midanor.dtdataengine.DataRepository
import com.midanor.dtdataengine.bean.kt.KTCommonInfo
import com.midanor.dtdataengine.bean.kt.LegalInfoList
import com.midanor.dtdataengine.body.kt.KTToken
import com.midanor.dtdataengine.body.kt.LegalSwitch
import com.midanor.dtdataengine.info.ErrorMessage
import com.midanor.dtdataengine.inter.IRequestCallback

class LegalManagerPresenter(var legalManagerPresenter: ILegalManagerPresenter) {

    fun fetchLegalInfoList() {
        val kt = KTToken(SharedPreferencesUtil.getToken())
        DataRepository.sRemoteLegalDataRepository.legalInfoList(kt,
                object : IRequestCallback<KTCommonInfo<List<LegalInfoList>>> {
                    override fun onFetchSuccess(commonInfo: KTCommonInfo<List<LegalInfoList>>?) {
                        // When commonInfo or its data is null, null is passed on rather than an
                        // empty list.
                        legalManagerPresenter.onLoadLegalInfoListSuccess(commonInfo?.data)
                    }

                    override fun onFetchFail(error: ErrorMessage?) {
                        // Only errorDetail is passed on; a null error gives a null message.
                        legalManagerPresenter.onLoadLegalInfoListFail(error?.errorDetail)
                    }
                })
    }

    interface ILegalManagerPresenter {
        fun onLoadLegalInfoListSuccess(infoList: List<LegalInfoList>?)
        fun onLoadLegalInfoListFail(err: String?)

        fun onSwitchLegalSuccess()
        fun onSwitchLegalFail(err: String?)
    }

    fun legalSwitch(ls: LegalSwitch) {
        DataRepository.sRemoteLegalDataRepository.legalSwitch(ls,
                object : IRequestCallback<KTCommonInfo<Any>> {
                    override fun onFetchSuccess(commonInfo: KTCommonInfo<Any>?) {
                        // The response body is ignored; any success callback counts as a completed
                        // switch.
                        legalManagerPresenter.onSwitchLegalSuccess()
                    }

                    override fun onFetchFail(error: ErrorMessage?) {
                        legalManagerPresenter.onSwitchLegalFail(error?.errorDetail)
                    }
                })
    }

}
