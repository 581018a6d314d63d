/*
 * Declares callback-style operations for legal representatives and their operators: listing,
 * adding and switching legal roles, and creating, modifying, deleting, listing and authorizing
 * operators. Each method takes the same request argument as the matching LegalService method, but
 * it reports through an IRequestCallback instead of returning a Call. The result type in each
 * callback mirrors the Call type in LegalService.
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

import retrofit2.http.Body

/**
 * The two list calls taking a plain String token match the GET endpoints in LegalService, where
 * the token goes into the query string. legalInfoList wraps the token in KTToken because its
 * endpoint posts it as a JSON body. deleteAuth reuses the DeleteOperator body that deleteOperator
 * takes.
 */
interface LegalData {


    /**
     * 获取法定代表人列表
     */
    fun legalInfoList(@Body token: KTToken, iRequestCallback: IRequestCallback<KTCommonInfo<List<LegalInfoList>>>)


    /**
     * 法定代表人新增
     */
    fun legalAdd(@Body legalAdd: LegalAdd, iRequestCallback: IRequestCallback<KTCommonInfo<Any>>)

    /**
     * 法定代表人切换
     */
    fun legalSwitch(@Body legalSwitch: LegalSwitch, iRequestCallback: IRequestCallback<KTCommonInfo<Any>>)

    /**
     * 操作员新建
     */
    fun addOperator(@Body addOperator:AddOperator, iRequestCallback: IRequestCallback<KTCommonInfo<Any>>)

    /**
     * 操作员修改
     */
    fun modifyOperator(@Body modifyOperator: ModifyOperator, iRequestCallback: IRequestCallback<KTCommonInfo<Any>>)

    /**
     * 操作员删除
     */
    fun deleteOperator(@Body deleteOperator: DeleteOperator, iRequestCallback: IRequestCallback<KTCommonInfo<Any>>)

    /**
     * 获取操作员列表
     */
    fun getOperatorList(token: String, iRequestCallback: IRequestCallback<KTCommonInfo<List<LegalOperatorInfo>>>)

    /**
     * 获取授权单位
     */
    fun getAuthUnitList(token: String, iRequestCallback: IRequestCallback<KTCommonInfo<List<LegalInfoList>>>)

    /**
     * 操作员授权
     */
    fun authOperator(@Body authOperator: AuthOperator, iRequestCallback: IRequestCallback<KTCommonInfo<Any>>)

    /**
     * 操作员删除权限
     */
    fun deleteAuth(@Body deleteOperator: DeleteOperator, iRequestCallback: IRequestCallback<KTCommonInfo<Any>>)

}
