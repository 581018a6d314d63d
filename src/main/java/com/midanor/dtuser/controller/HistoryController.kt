/*
 * Turns the remote repository's callback-style history requests into RxJava types, so callers get
 * a paged list of history items as a Single and a delete as a Completable. Each request sends the
 * inherited token, and each callback checks whether the emitter is disposed before it emits.
 * subscribeOn places the repository call on the Android main thread.
 */
package com.midanor.dtuser.controller

import com.midanor.dtbase.base.BaseController
import com.midanor.dtdataengine.DataRepository
import com.midanor.dtdataengine.bean.HistoryItem
import com.midanor.dtdataengine.info.ErrorMessage
import com.midanor.dtdataengine.info.ParamInfo
import com.midanor.dtdataengine.inter.IRequestCallback
import com.midanor.dtdataengine.resp.BaseResp
import com.midanor.dtdataengine.resp.HistoryRecordResp
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class HistoryController : BaseController() {

    /**
     * Requests one page of PAGE_SIZE records. The type is sent as a string, so type 1 with pageNo
     * 2 asks for page 2, ten records, of type "1".
     */
    fun fetchData(type: Int, pageNo: Int): Single<List<HistoryItem>> {
        return Single.create<List<HistoryItem>> { emitter ->
            DataRepository.sRemoteBusinessDataRepository.queryHistoryRecords(token, type.toString(),
                    pageNo, PAGE_SIZE, ParamInfo(false, object : IRequestCallback<HistoryRecordResp> {
                override fun onFetchSuccess(resp: HistoryRecordResp) {
                    if (!emitter.isDisposed) {
                        // Only the first response entry's recordDoList is used. An empty data list
                        // gives an empty list, not an error.
                        emitter.onSuccess(
                                if (resp.data.isNotEmpty())
                                    resp.data[0].recordDoList else emptyList()
                        )
                    }
                }

                override fun onFetchFail(errorMessage: ErrorMessage) {
                    if (!emitter.isDisposed) {
                        // Only the errorDetail text survives into the Throwable.
                        emitter.onError(Throwable(errorMessage.errorDetail))
                    }
                }

            }, REQUEST_TAG + userId))
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    fun deleteData(ids: MutableList<String>): Completable {
        return Completable.create { emitter ->
            DataRepository.sRemoteBusinessDataRepository.deleteRecordHistory(token, ids.joinToString(),
                    object : IRequestCallback<BaseResp<Any>> {
                        // The response body is ignored, and success only completes.
                        override fun onFetchSuccess(data: BaseResp<Any>?) {
                            if (!emitter.isDisposed) {
                                emitter.onComplete()
                            }
                        }

                        override fun onFetchFail(errorMessage: ErrorMessage) {
                            if (!emitter.isDisposed) {
                                emitter.onError(Throwable(errorMessage.errorDetail))
                            }
                        }
                    })
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        const val PAGE_SIZE = 10

        /**
         * Concatenated with userId to form the fetch request's tag, so "History_Record" followed
         * by the user id.
         */
        private const val REQUEST_TAG = "History_Record"
    }
}
