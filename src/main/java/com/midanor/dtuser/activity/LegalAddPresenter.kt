/*
 * Forwards a LegalAdd request to the remote legal data repository and reports the result to the
 * view through ILegalAddPresenter. Any fetch success, whatever its data, becomes
 * onLegalAddSuccess. A failure passes on the error detail, or null if no ErrorMessage arrived.
 */
package com.midanor.dtuser.activity

import com.midanor.dtdataengine.DataRepository
import com.midanor.dtdataengine.bean.kt.KTCommonInfo
import com.midanor.dtdataengine.body.kt.LegalAdd
import com.midanor.dtdataengine.info.ErrorMessage
import com.midanor.dtdataengine.inter.IRequestCallback

class LegalAddPresenter(var legalAddPresenter: ILegalAddPresenter) {

  interface ILegalAddPresenter{
    fun onLegalAddSuccess()
    fun onLegalAddFail(string: String?)
  }

  fun legalAdd(legalAdd: LegalAdd){
    DataRepository.sRemoteLegalDataRepository.legalAdd(legalAdd,object :
      IRequestCallback<KTCommonInfo<Any>>{
      override fun onFetchSuccess(data: KTCommonInfo<Any>?) {
        legalAddPresenter.onLegalAddSuccess()
      }
      override fun onFetchFail(errorMessage: ErrorMessage?) {
        legalAddPresenter.onLegalAddFail(errorMessage?.errorDetail)
      }
    })
  }
}
