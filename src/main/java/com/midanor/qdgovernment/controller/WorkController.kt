/*
 * Exposes two repository lookups as RxJava Singles, both keyed by a category code and a city code
 * supplied by the caller. The first returns the exhibition card data for a category, and the
 * second returns its list of service entries. Both feed an emitter from a callback and skip
 * delivery after disposal. They wrap failures in a Throwable carrying the error detail, run the
 * call on IO and deliver results on the main thread.
 */
package com.midanor.qdgovernment.controller

import com.midanor.dtbase.utils.SharedPreferencesUtil
import com.midanor.dtbase.utils.Users
import com.midanor.dtdataengine.DataRepository
import com.midanor.dtdataengine.bean.CardExhibitionInfo
import com.midanor.dtdataengine.bean.ServiceInfo
import com.midanor.dtdataengine.info.ErrorMessage
import com.midanor.dtdataengine.info.ParamInfo
import com.midanor.dtdataengine.inter.IRequestCallback

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WorkController {
    private val repo by lazy {
        DataRepository.sRemoteBusinessDataRepository
    }

    /**
     * The token comes from Users.TOKEN, and the city code comes from the caller rather than from
     * AppConfig.
     */
    fun getCategory(category: String, cityCode: String): Single<CardExhibitionInfo.DataBean> = Single.create<CardExhibitionInfo.DataBean> { emitter ->
        repo.getServiceWithExhibitionByCode(Users.TOKEN, cityCode, category, object : IRequestCallback<CardExhibitionInfo> {
            override fun onFetchSuccess(data: CardExhibitionInfo) {
                if (!emitter.isDisposed) {
                    emitter.onSuccess(data.data)
                }
            }

            override fun onFetchFail(errorMessage: ErrorMessage) {
                if (!emitter.isDisposed) {
                    emitter.onError(Throwable(errorMessage.errorDetail))
                }
            }
        })
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * The token here comes from SharedPreferencesUtil.getToken(), not Users.TOKEN. Because map
     * follows observeOn, unwrapping to the data list runs on the main thread.
     */
    fun getCategorySubList(category: String, cityCode: String): Single<List<ServiceInfo.DataBean>> = Single.create<ServiceInfo> { emitter ->
        repo.fetchExhibitionListByCodeWithEmpty(ParamInfo(false, object : IRequestCallback<ServiceInfo> {
            override fun onFetchSuccess(data: ServiceInfo) {
                if (!emitter.isDisposed) {
                    emitter.onSuccess(data)
                }
            }

            // A null errorMessage produces a Throwable with a null message.
            override fun onFetchFail(errorMessage: ErrorMessage?) {
                if (!emitter.isDisposed) {
                    emitter.onError(Throwable(errorMessage?.errorDetail))
                }
            }
        }, ""), cityCode, category, SharedPreferencesUtil.getToken(), true)
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { it.data }
}
