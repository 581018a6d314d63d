/*
 * Turns three callback-based calls on the remote business repository into RxJava Singles: tab card
 * data for an exhibition code, and paged news and announcement lists. Each Single is fed from an
 * IRequestCallback, and nothing is delivered once the subscriber has disposed. A failure becomes a
 * Throwable whose message is the error detail. The repository call runs on the IO scheduler and
 * results arrive on the Android main thread. No request is made until subscription, and each
 * subscription makes a new request.
 */
package com.midanor.qdgovernment.controller

import com.midanor.dtbase.utils.AppConfig
import com.midanor.dtbase.utils.Users
import com.midanor.dtdataengine.DataRepository
import com.midanor.dtdataengine.bean.CardExhibitionInfo
import com.midanor.dtdataengine.bean.PublicInfoAnnounceBean
import com.midanor.dtdataengine.bean.PublicInfoNewsBean
import com.midanor.dtdataengine.info.ErrorMessage
import com.midanor.dtdataengine.inter.IRequestCallback
import com.midanor.dtdataengine.resp.PublicInfoAnnouceResp
import com.midanor.dtdataengine.resp.PublicInfoNewsResp

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PublicInfoController {
    /**
     * The field is read on the first request rather than at construction, because the value is
     * resolved lazily.
     */
    private val repo by lazy {
        DataRepository.sRemoteBusinessDataRepository
    }

    //获取页签
    fun getTab(code: String = "gongkai"): Single<CardExhibitionInfo.DataBean> = Single.create<CardExhibitionInfo.DataBean> { emitter ->
        repo.getServiceWithExhibitionByCode(Users.TOKEN, AppConfig.CITY_CODE, code, object : IRequestCallback<CardExhibitionInfo> {
            override fun onFetchSuccess(data: CardExhibitionInfo) {
                // This check skips delivery after disposal, for example once the screen that
                // subscribed has gone away.
                if (!emitter.isDisposed) {
                    // Only the inner data is emitted, not the response wrapper.
                    emitter.onSuccess(data.data)
                }
            }

            override fun onFetchFail(errorMessage: ErrorMessage) {
                if (!emitter.isDisposed) {
                    // The error detail becomes the Throwable's message, which the subscriber
                    // receives through its error path.
                    emitter.onError(Throwable(errorMessage.errorDetail))
                }
            }
        })
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Here pageNo and pageSize pass to the repository unchanged, and map then unwraps the response
     * to its data list.
     */
    fun getNews(pageNo: Int, pageSize: Int): Single<List<PublicInfoNewsBean>> = Single.create<PublicInfoNewsResp> { emitter ->
        repo.getPublicNews(AppConfig.CITY_CODE, pageNo, pageSize, object : IRequestCallback<PublicInfoNewsResp> {
            override fun onFetchSuccess(data: PublicInfoNewsResp) {
                if (!emitter.isDisposed) {
                    emitter.onSuccess(data)
                }
            }

            // In this method errorMessage may be null, and then the Throwable carries a null
            // message.
            override fun onFetchFail(errorMessage: ErrorMessage?) {
                if (!emitter.isDisposed) {
                    emitter.onError(Throwable(errorMessage?.errorDetail))
                }
            }
        })
    }.map { it.data }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * The announcement list follows the same pattern as getNews, unwrapping PublicInfoAnnouceResp
     * to its data list.
     */
    fun getAnnounce(pageNo: Int, pageSize: Int): Single<List<PublicInfoAnnounceBean>> = Single.create<PublicInfoAnnouceResp> { emitter ->
        repo.getPublicAnnounce(AppConfig.CITY_CODE, pageNo, pageSize, object : IRequestCallback<PublicInfoAnnouceResp> {
            override fun onFetchSuccess(data: PublicInfoAnnouceResp) {
                if (!emitter.isDisposed) {
                    emitter.onSuccess(data)
                }
            }

            override fun onFetchFail(errorMessage: ErrorMessage?) {
                if (!emitter.isDisposed) {
                    emitter.onError(Throwable(errorMessage?.errorDetail))
                }
            }
        })
    }.map { it.data }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
