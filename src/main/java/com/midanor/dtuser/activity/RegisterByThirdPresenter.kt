/*
 * Wraps the two remote calls made during third-party registration through
 * DataRepository.sRemoteUserDataRepository: requesting a captcha for a mobile number and
 * submitting a ThirdRegister. Each call passes an anonymous IRequestCallback that forwards the
 * result to the IRegisterByThirdPresenter given at construction. On success it passes the returned
 * data, which may be null; on failure it passes only the error's detail text. The presenter keeps
 * no other state, so calls can repeat, and results arrive in whatever order the repository
 * delivers them.
 */
package com.midanor.dtuser.activity

import com.midanor.dtdataengine.DataRepository
import com.midanor.dtdataengine.bean.CommonInfo
import com.midanor.dtdataengine.bean.LoginInfo
import com.midanor.dtdataengine.bean.ThirdRegister
import com.midanor.dtdataengine.info.ErrorMessage
import com.midanor.dtdataengine.inter.IRequestCallback

import java.util.HashMap

class RegisterByThirdPresenter(private val registerByThirdPresenter: IRegisterByThirdPresenter) {

    interface IRegisterByThirdPresenter {
        fun onFetchCaptchaSuccess(commonInfo: CommonInfo?)

        fun onFetchCaptchaFail(err: String?)

        fun onRegisterByThirdSuccess(loginInfo: LoginInfo?)

        fun onRegisterByThirdFail(err: String?)
    }

    fun fetchCaptcha(mobile: String) {
        // The request body holds one mobile entry, and the number is passed on as given.
        val map = HashMap<String, String>()
        map["mobile"] = mobile
        DataRepository.sRemoteUserDataRepository.fetchRegisterByThirdCaptcha(map, object : IRequestCallback<CommonInfo> {
            override fun onFetchSuccess(data: CommonInfo?) {
                registerByThirdPresenter.onFetchCaptchaSuccess(data)
            }

            override fun onFetchFail(errorMessage: ErrorMessage?) {
                // When the ErrorMessage itself is null, the view receives null instead of a
                // message.
                registerByThirdPresenter.onFetchCaptchaFail(errorMessage?.errorDetail)
            }
        })
    }

    fun registerByThird(thirdRegister: ThirdRegister) {
        DataRepository.sRemoteUserDataRepository.registerByThird(thirdRegister, object : IRequestCallback<LoginInfo> {
            override fun onFetchSuccess(data: LoginInfo?) {
                registerByThirdPresenter.onRegisterByThirdSuccess(data)
            }

            override fun onFetchFail(errorMessage: ErrorMessage?) {
                registerByThirdPresenter.onRegisterByThirdFail(errorMessage?.errorDetail)
            }
        })
    }
}
