/*
 * Sends the chosen password to the remote user repository and reports the outcome to the
 * IRegisterByThirdSetPwdPresenter passed in. On success the returned CommonInfo is dropped and
 * only onSetPwdSuccess fires. On failure only the error detail is forwarded, which is null when
 * the ErrorMessage is null.
 */
package com.midanor.dtuser.activity

import com.midanor.dtdataengine.DataRepository
import com.midanor.dtdataengine.bean.CommonInfo
import com.midanor.dtdataengine.bean.SetThirdRegisterPwd
import com.midanor.dtdataengine.info.ErrorMessage
import com.midanor.dtdataengine.inter.IRequestCallback

class RegisterByThirdSetPwdPresenter(private val registerByThirdSetPwdPresenter: IRegisterByThirdSetPwdPresenter) {

    interface IRegisterByThirdSetPwdPresenter {
        fun onSetPwdSuccess()

        fun onSetPwdFail(err: String?)
    }

    fun setPwd(setThirdRegisterPwd: SetThirdRegisterPwd) {
        DataRepository.sRemoteUserDataRepository.registerByThirdSetPwd(setThirdRegisterPwd, object : IRequestCallback<CommonInfo> {
            override fun onFetchSuccess(data: CommonInfo?) {
                registerByThirdSetPwdPresenter.onSetPwdSuccess()
            }

            override fun onFetchFail(errorMessage: ErrorMessage?) {
                registerByThirdSetPwdPresenter.onSetPwdFail(errorMessage?.errorDetail)
            }
        })
    }
}
