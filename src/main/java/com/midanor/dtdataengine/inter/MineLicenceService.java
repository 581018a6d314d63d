/*
 * Declares the Retrofit endpoints for a user's licences and block-chain data. They cover listing,
 * viewing, binding and unbinding licences, and sending, listing, approving or rejecting
 * authorization requests for licences and for data. Every call except the block-chain data list is
 * a POST. Its fields travel as a Map<String, String> body, serialized by the converter on the
 * Retrofit instance. The block-chain data list is a GET with no parameters.
 */
package com.midanor.dtdataengine.inter;

import com.midanor.dtdataengine.bean.MineApplyLicenceListData;
import com.midanor.dtdataengine.bean.MineAuthDataDetailsInfo;
import com.midanor.dtdataengine.bean.MineBlockChainDataInfo;
import com.midanor.dtdataengine.bean.MineLicenceListData;
import com.midanor.dtdataengine.resp.BaseResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Map keys are the only contract with the server, so the compiler cannot catch a misspelled key.
 * Binding, unbinding, authorizing, the two state updates and the licence detail query all return
 * plain BaseResp. The four queries for applied-for and granted licences and block-chain data all
 * decode into MineApplyLicenceListData, so a change to that class affects each of them. Paths that
 * start with a slash resolve from the host root, and the others resolve relative to the base URL.
 */
public interface MineLicenceService {

    /**
     * 根据userId去查询所拥有的我的执照列表
     */
    @POST("/license/getLicenseByUser")
    Call<MineLicenceListData> fetchLicenceListData(@Body Map<String, String> body);


    /**
     * 我的执照详情接口 /license/selectLicenseByUser
     */
    @POST("license/selectLicenseByUser")
    Call<BaseResp> fetchLicenceDetailsData(@Body Map<String, String> body);

    /**
     * 我的执照的解绑 接口
     */
    @POST("license/removeLicense")
    Call<BaseResp> unboundLicence(@Body Map<String, String> body);

    /**
     * 我的执照的绑定 接口
     */
    @POST("license/addLicenseByUser")
    Call<BaseResp> addLicence(@Body Map<String, String> body);

    /**
     * 区块链 数据列表接口
     */
    @GET("/data/queryDataInfo")
    Call<MineBlockChainDataInfo> fetchMineBlockChainDataList();

    /**
     * 区块链 数据 详情接口
     */
    @POST("data/queryDataInfo/1d4ee884-087e-48ac-bd87-c82dcbd4bffd")
    Call<MineAuthDataDetailsInfo> fetchBlockChainDataDetails(@Body Map<String, String> body);

    /**
     * 区块链 数据 授权
     */
    @POST("authorization/data/sendDataAuthorization")
    Call<BaseResp> sendBlockChainAuthorization(@Body Map<String, String> body);

    /**
     * 我的执照授权 接口
     */
    @POST("authorization/sendLicenseAuthorization")
    Call<BaseResp> sendLicenseAuthorization(@Body Map<String, String> body);

    /**
     * 查询当前用户的授权申请我的执照数据列表
     */
    @POST("authorization/selectApplyAuthorizationInfo")
    Call<MineApplyLicenceListData> getUserApplyLicenceData(@Body Map<String, String> body);

    /**
     * 查询当前用户的授予我的执照数据列表
     */
    @POST("authorization/selectLicenseAuthorizationInfo")
    Call<MineApplyLicenceListData> getMyAuthorizeData(@Body Map<String, String> body);

    /**
     * 修改当前申请我的执照的状态
     */
    @POST("authorization/updLicenseAuthorizationState")
    Call<BaseResp> updLicenseAuthorizationState(@Body Map<String, String> body);

    /**
     * 获取当前申请的区块链数据列表
     */
    @POST("authorization/data/selectApplyDataAuthorizationInfo")
    Call<MineApplyLicenceListData> getUserApplyBlockChainData(@Body Map<String, String> body);

    /**
     * 获取当前授权的区块链数据列表
     */
    @POST("authorization/data/selectDataAuthorizationInfo")
    Call<MineApplyLicenceListData> getBlockChainDataList(@Body Map<String, String> body);

    /**
     * 区块链批准/驳回
     */
    @POST("authorization/data/updDataAuthorizationState")
    Call<BaseResp> updBlockChaniDataAuthorizationState(@Body Map<String, String> body);

}
