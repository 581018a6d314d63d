/*
 * Retrofit declarations of the HTTP endpoints behind LegalData. Each method returns an unexecuted
 * Call, which the caller must execute or enqueue. The two list lookups for operators and
 * authorized units are GETs that carry the token as a query parameter. Every other method POSTs a
 * JSON body. All responses are wrapped in KTCommonInfo, and calls whose payload is not read use
 * Any.
 */
package com.midanor.dtdataengine.inter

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

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface LegalService {

    @Headers(
        "Content-Type: application/json"
    )
    /**
     * The leading slash makes Retrofit resolve this path from the base URL's host root, dropping
     * any path in the base URL. The same holds for every endpoint here.
     */
    @POST("/app_api/user/legalRoles")
    fun legalInfoList(
        @Body token: KTToken
    ): Call<KTCommonInfo<List<LegalInfoList>>>

    @Headers(
        "Content-Type: application/json"
    )
    @POST("/app_api/user/legalRoleCreate")
    fun legalAdd(
        @Body legalAdd: LegalAdd
    ): Call<KTCommonInfo<Any>>

    @Headers(
        "Content-Type: application/json"
    )
    @POST("/app_api/user/legalRoleSwitch")
    fun legalSwitch(
        @Body legalSwitch: LegalSwitch
    ): Call<KTCommonInfo<Any>>

    @Headers(
        "Content-Type: application/json"
    )
    @POST("/app_api/user/operator/create")
    fun addOperator(
        @Body addOperator: AddOperator
    ): Call<KTCommonInfo<Any>>

    @Headers(
        "Content-Type: application/json"
    )
    @POST("/app_api/user/operator/modify")
    fun modifyOperator(
        @Body modifyOperator: ModifyOperator
    ): Call<KTCommonInfo<Any>>

    @Headers(
        "Content-Type: application/json"
    )
    @POST("/app_api/user/operator/del")
    fun deleteOperator(
        @Body deleteOperator: DeleteOperator
    ): Call<KTCommonInfo<Any>>

    /**
     * Retrofit URL-encodes the token and appends it as the query parameter ?token=…, so the token
     * is visible in the request URL.
     */
    @GET("/app_api/user/operator/list")
    fun getOperatorList(@Query("token") token: String): Call<KTCommonInfo<List<LegalOperatorInfo>>>

    @GET("/app_api/user/operator/authList")
    fun getAuthUnitList(@Query("token") token: String): Call<KTCommonInfo<List<LegalInfoList>>>

    @POST("/app_api/user/operator/auth")
    fun authOperator(@Body authOperator: AuthOperator): Call<KTCommonInfo<Any>>

    /**
     * Takes the same DeleteOperator body as deleteOperator, but it targets the delAuth path.
     */
    @POST("/app_api/user/operator/delAuth")
    fun deleteAuth(@Body deleteOperator: DeleteOperator): Call<KTCommonInfo<Any>>
}
