/*
 * Implements LegalData by turning each call into an asynchronous Retrofit request on the service
 * returned by RetrofitUtil.getLegalUserService(). It then reports the outcome through the caller's
 * IRequestCallback. Every method takes the same path: it enqueues the call and returns at once.
 * Later, onResponse forwards the whole body when it is non-null and its success flag is true, and
 * otherwise reports the body's errorDetail, or NET_ERROR when there is no body. onFailure turns
 * the throwable into one of three fixed messages through getHttpExceptionErrorDetail. Requests
 * share no state beyond those three message constants.
 */
package com.midanor.dtdataengine.remote

import com.midanor.dtdataengine.bean.kt.KTCommonInfo
import com.midanor.dtdataengine.bean.kt.LegalInfoList
import com.midanor.dtdataengine.bean.kt.LegalOperatorInfo
import com.midanor.dtdataengine.body.kt.AddOperator
import com.midanor.dtdataengine.body.kt.AuthOperator
import com.midanor.dtdataengine.body.kt.DeleteOperator
import com.midanor.dtdataengine.body.kt.KTToken
import com.midanor.dtdataengine.body.kt.LegalAdd
import com.midanor.dtdataengine.body.kt.LegalSwitch
import com.midanor.dtdataengine.body.kt.ModifyOperator
import com.midanor.dtdataengine.info.ErrorMessage
import com.midanor.dtdataengine.inter.IRequestCallback
import com.midanor.dtdataengine.inter.LegalData
import com.midanor.dtdataengine.utils.RetrofitUtil
import java.net.ConnectException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Holds no per-request state, so one instance can serve many calls that overlap; each enqueued
 * call captures its own callback in an anonymous Callback object.
 */
class RemoteLegalDataRepository : LegalData {
    /**
     * Reported in three cases: a ConnectException, any throwable that is not an HttpException, and
     * a response without a body. It is internal rather than private, so code elsewhere in the
     * module can read it.
     */
    internal val NET_ERROR = "网络开了个小差~请检查网络设置"
    /**
     * Chosen only for an HttpException whose status code is exactly 503.
     */
    private val MUCH_ERROR = "当前用户过多，请稍后再试"
    /**
     * Chosen for an HttpException with any status other than 503, for example 500 or 404.
     */
    private val OTHER_ERROR = "网络或服务器错误，请稍后重试"

    /**
     * 请求发生异常时处理
     */
    fun getHttpExceptionErrorDetail(throwable: Throwable): String {
        // A ConnectException (the socket could not be opened) maps straight to NET_ERROR, before
        // the HttpException check runs.
        return if (throwable is ConnectException) {
            NET_ERROR
        } else if (throwable is HttpException) {
            // Worked case: an HttpException with code() 503 yields MUCH_ERROR, while one with
            // code() 502 yields OTHER_ERROR.
            if (throwable.code() == 503) {
                MUCH_ERROR
            } else {
                OTHER_ERROR
            }
        } else {
            // Every other throwable, such as a read timeout or a parsing failure, also falls back
            // to NET_ERROR, so the user sees the same message as for a dropped connection.
            NET_ERROR
        }
    }

    /**
     * Sends ls through the service's legalSwitch call. The outcome reaches iRequestCallback later,
     * through either onFetchSuccess or onFetchFail.
     */
    override fun legalSwitch(ls: LegalSwitch, iRequestCallback: IRequestCallback<KTCommonInfo<Any>>) {
        RetrofitUtil.getLegalUserService()
                .legalSwitch(ls)
                .enqueue(object : Callback<KTCommonInfo<Any>> {
                    override fun onResponse(call: Call<KTCommonInfo<Any>>, response: Response<KTCommonInfo<Any>>) {
                        // Both checks are needed. With Retrofit, a non-2xx HTTP status still
                        // arrives in onResponse but with a null body(), and a body whose success
                        // is false is a rejection reported by the server itself. Checking null
                        // first keeps the !! from throwing.
                        if (response.body() != null && response.body()!!.success) {
                            iRequestCallback.onFetchSuccess(response.body())
                        } else {
                            // A missing body, for example after an HTTP 503 delivered here rather
                            // than as an exception, is reported as NET_ERROR. A present but
                            // unsuccessful body passes the server's errorDetail through unchanged.
                            iRequestCallback.onFetchFail(ErrorMessage(if (response.body() == null) NET_ERROR else response.body()!!.errorDetail))
                        }
                    }

                    override fun onFailure(call: Call<KTCommonInfo<Any>>, t: Throwable) {
                        // Reached when no HTTP response was obtained at all, so the message comes
                        // from the throwable's type alone.
                        iRequestCallback.onFetchFail(ErrorMessage(getHttpExceptionErrorDetail(t)))
                    }
                })
    }

    /**
     * Same response contract as legalSwitch, applied to the service's legalAdd call with the
     * LegalAdd body.
     */
    override fun legalAdd(add: LegalAdd, iRequestCallback: IRequestCallback<KTCommonInfo<Any>>) {
        RetrofitUtil.getLegalUserService()
                .legalAdd(add)
                .enqueue(object : Callback<KTCommonInfo<Any>> {
                    override fun onResponse(call: Call<KTCommonInfo<Any>>, response: Response<KTCommonInfo<Any>>) {
                        if (response.body() != null && response.body()!!.success) {
                            iRequestCallback.onFetchSuccess(response.body())
                        } else {
                            iRequestCallback.onFetchFail(ErrorMessage(if (response.body() == null) NET_ERROR else response.body()!!.errorDetail))
                        }
                    }

                    override fun onFailure(call: Call<KTCommonInfo<Any>>, t: Throwable) {
                        iRequestCallback.onFetchFail(ErrorMessage(getHttpExceptionErrorDetail(t)))
                    }
                })
    }

    /**
     * On success the callback receives the whole KTCommonInfo wrapper, not only the list, so
     * callers unwrap the LegalInfoList items themselves.
     */
    override fun legalInfoList(token: KTToken, iRequestCallback: IRequestCallback<KTCommonInfo<List<LegalInfoList>>>) {
        RetrofitUtil.getLegalUserService()
                .legalInfoList(token)
                .enqueue(object : Callback<KTCommonInfo<List<LegalInfoList>>> {
                    // Identical success and failure rules to the methods above; only the generic
                    // payload type differs.
                    override fun onResponse(call: Call<KTCommonInfo<List<LegalInfoList>>>, response: Response<KTCommonInfo<List<LegalInfoList>>>) {
                        if (response.body() != null && response.body()!!.success) {
                            iRequestCallback.onFetchSuccess(response.body())
                        } else {
                            iRequestCallback.onFetchFail(ErrorMessage(if (response.body() == null) NET_ERROR else response.body()!!.errorDetail))
                        }
                    }

                    override fun onFailure(call: Call<KTCommonInfo<List<LegalInfoList>>>, t: Throwable) {
                        iRequestCallback.onFetchFail(ErrorMessage(getHttpExceptionErrorDetail(t)))
                    }
                })
    }

    /**
     * Takes the token as a plain String, unlike legalInfoList, which takes a KTToken object. The
     * string is handed to the service unchanged.
     */
    override fun getOperatorList(token: String, iRequestCallback: IRequestCallback<KTCommonInfo<List<LegalOperatorInfo>>>) {
        RetrofitUtil.getLegalUserService()
                .getOperatorList(token)
                .enqueue(object : Callback<KTCommonInfo<List<LegalOperatorInfo>>> {
                    override fun onResponse(call: Call<KTCommonInfo<List<LegalOperatorInfo>>>, response: Response<KTCommonInfo<List<LegalOperatorInfo>>>) {
                        if (response.body() != null && response.body()!!.success) {
                            iRequestCallback.onFetchSuccess(response.body())
                        } else {
                            iRequestCallback.onFetchFail(ErrorMessage(if (response.body() == null) NET_ERROR else response.body()!!.errorDetail))
                        }
                    }

                    override fun onFailure(call: Call<KTCommonInfo<List<LegalOperatorInfo>>>, t: Throwable) {
                        iRequestCallback.onFetchFail(ErrorMessage(getHttpExceptionErrorDetail(t)))
                    }
                })
    }

    /**
     * Passes the AddOperator body to the service's addOperator call; success carries only the
     * generic KTCommonInfo<Any> wrapper.
     */
    override fun addOperator(operator: AddOperator, iRequestCallback: IRequestCallback<KTCommonInfo<Any>>) {
        RetrofitUtil.getLegalUserService()
                .addOperator(operator)
                .enqueue(object : Callback<KTCommonInfo<Any>> {
                    override fun onResponse(call: Call<KTCommonInfo<Any>>, response: Response<KTCommonInfo<Any>>) {
                        if (response.body() != null && response.body()!!.success) {
                            iRequestCallback.onFetchSuccess(response.body())
                        } else {
                            iRequestCallback.onFetchFail(ErrorMessage(if (response.body() == null) NET_ERROR else response.body()!!.errorDetail))
                        }
                    }

                    override fun onFailure(call: Call<KTCommonInfo<Any>>, t: Throwable) {
                        iRequestCallback.onFetchFail(ErrorMessage(getHttpExceptionErrorDetail(t)))
                    }
                })
    }

    /**
     * Same flow for modifyOperator, with the ModifyOperator body forwarded unchanged.
     */
    override fun modifyOperator(operator: ModifyOperator, iRequestCallback: IRequestCallback<KTCommonInfo<Any>>) {
        RetrofitUtil.getLegalUserService()
                .modifyOperator(operator)
                .enqueue(object : Callback<KTCommonInfo<Any>> {
                    override fun onResponse(call: Call<KTCommonInfo<Any>>, response: Response<KTCommonInfo<Any>>) {
                        if (response.body() != null && response.body()!!.success) {
                            iRequestCallback.onFetchSuccess(response.body())
                        } else {
                            iRequestCallback.onFetchFail(ErrorMessage(if (response.body() == null) NET_ERROR else response.body()!!.errorDetail))
                        }
                    }

                    override fun onFailure(call: Call<KTCommonInfo<Any>>, t: Throwable) {
                        iRequestCallback.onFetchFail(ErrorMessage(getHttpExceptionErrorDetail(t)))
                    }
                })
    }

    /**
     * Same flow for deleteOperator. The DeleteOperator body type is shared with deleteAuth below.
     */
    override fun deleteOperator(operator: DeleteOperator, iRequestCallback: IRequestCallback<KTCommonInfo<Any>>) {
        RetrofitUtil.getLegalUserService()
                .deleteOperator(operator)
                .enqueue(object : Callback<KTCommonInfo<Any>> {
                    override fun onResponse(call: Call<KTCommonInfo<Any>>, response: Response<KTCommonInfo<Any>>) {
                        if (response.body() != null && response.body()!!.success) {
                            iRequestCallback.onFetchSuccess(response.body())
                        } else {
                            iRequestCallback.onFetchFail(ErrorMessage(if (response.body() == null) NET_ERROR else response.body()!!.errorDetail))
                        }
                    }

                    override fun onFailure(call: Call<KTCommonInfo<Any>>, t: Throwable) {
                        iRequestCallback.onFetchFail(ErrorMessage(getHttpExceptionErrorDetail(t)))
                    }
                })
    }

    /**
     * Returns the same LegalInfoList element type as legalInfoList but calls the service's
     * getAuthUnitList with a String token.
     */
    override fun getAuthUnitList(token: String, iRequestCallback: IRequestCallback<KTCommonInfo<List<LegalInfoList>>>) {
        RetrofitUtil.getLegalUserService()
                .getAuthUnitList(token)
                .enqueue(object : Callback<KTCommonInfo<List<LegalInfoList>>> {
                    override fun onResponse(call: Call<KTCommonInfo<List<LegalInfoList>>>, response: Response<KTCommonInfo<List<LegalInfoList>>>) {
                        if (response.body() != null && response.body()!!.success) {
                            iRequestCallback.onFetchSuccess(response.body())
                        } else {
                            iRequestCallback.onFetchFail(ErrorMessage(if (response.body() == null) NET_ERROR else response.body()!!.errorDetail))
                        }
                    }

                    override fun onFailure(call: Call<KTCommonInfo<List<LegalInfoList>>>, t: Throwable) {
                        iRequestCallback.onFetchFail(ErrorMessage(getHttpExceptionErrorDetail(t)))
                    }
                })
    }

    /**
     * Forwards the AuthOperator body to the service's authOperator call under the same null and
     * success checks.
     */
    override fun authOperator(operator: AuthOperator, iRequestCallback: IRequestCallback<KTCommonInfo<Any>>) {
        RetrofitUtil.getLegalUserService()
                .authOperator(operator)
                .enqueue(object : Callback<KTCommonInfo<Any>> {
                    override fun onResponse(call: Call<KTCommonInfo<Any>>, response: Response<KTCommonInfo<Any>>) {
                        if (response.body() != null && response.body()!!.success) {
                            iRequestCallback.onFetchSuccess(response.body())
                        } else {
                            iRequestCallback.onFetchFail(ErrorMessage(if (response.body() == null) NET_ERROR else response.body()!!.errorDetail))
                        }
                    }

                    override fun onFailure(call: Call<KTCommonInfo<Any>>, t: Throwable) {
                        iRequestCallback.onFetchFail(ErrorMessage(getHttpExceptionErrorDetail(t)))
                    }
                })
    }

    /**
     * Accepts a DeleteOperator like deleteOperator, but sends it to the service's deleteAuth call
     * instead, so the body type alone does not tell the two requests apart.
     */
    override fun deleteAuth(operator: DeleteOperator, iRequestCallback: IRequestCallback<KTCommonInfo<Any>>) {
        RetrofitUtil.getLegalUserService()
                .deleteAuth(operator)
                .enqueue(object : Callback<KTCommonInfo<Any>> {
                    override fun onResponse(call: Call<KTCommonInfo<Any>>, response: Response<KTCommonInfo<Any>>) {
                        if (response.body() != null && response.body()!!.success) {
                            iRequestCallback.onFetchSuccess(response.body())
                        } else {
                            iRequestCallback.onFetchFail(ErrorMessage(if (response.body() == null) NET_ERROR else response.body()!!.errorDetail))
                        }
                    }

                    // As in every method here, transport failures go through
                    // getHttpExceptionErrorDetail, so this request reports the same three fixed
                    // messages.
                    override fun onFailure(call: Call<KTCommonInfo<Any>>, t: Throwable) {
                        iRequestCallback.onFetchFail(ErrorMessage(getHttpExceptionErrorDetail(t)))
                    }
                })
    }
}
