/*
 * Declares the Retrofit endpoints for the user's subscribed daily services. Two calls read the
 * subscription list, and four add, delete, reorder or advance-sort subscriptions. Every call
 * carries the token as a query parameter. A Call sends nothing until it is executed or enqueued,
 * and each Call can run only once.
 */
package com.midanor.dtdataengine.inter;

import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.SubscribeExhibitionInfo;
import com.midanor.dtdataengine.body.AdvanceSortSubscribe;
import com.midanor.dtdataengine.resp.SubscribeExhibitionInfoWithMoreResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The add, delete and sort writes are GETs, so their inputs travel in the URL query, where
 * Retrofit URL-encodes them. Only advanceSortSubscribeService sends a body, serialized by the
 * configured converter. The deptCode parameters go out as cityCode, so renaming the Java parameter
 * leaves the request unchanged. Every path starts with a slash, so it resolves from the host root.
 */
public interface SubscribeService {

    /**
     * 获取用户订阅的日常服务数据
     */
    @GET("/app_api/selectExhibitionServiceByUserId")
    Call<SubscribeExhibitionInfo> getSubscribeExhibition(@Query("token") String token, @Query("cityCode") String deptCode);


    /**
     * 获取用户订阅的日常服务数据（含更多）
     */
    @GET("/app_api/selectExhibitionServiceWithMoreByUserId")
    Call<SubscribeExhibitionInfoWithMoreResp> getSubscribeExhibitionWithMore(@Query("token") String token, @Query("cityCode") String deptCode);

    /**
     * 新增订阅,返回CommonInfo
     * @param token     token信息
     * @param serviceId 订阅服务id
     * @param img       订阅服务图标
     */
    @GET("/app_api/addHotExhibitionService")
    Call<CommonInfo> addSubscribeService(@Query("token") String token, @Query("serviceId") String serviceId, @Query("img") String img);

    /**
     * 删除订阅,返回CommonInfo
     * @param token     token信息
     * @param serviceId 删除订阅服务id
     */
    @GET("/app_api/deleteHotExhibitionService")
    Call<CommonInfo> deleteSubscribeService(@Query("token") String token, @Query("serviceId") String serviceId);

    /**
     * 排序服务
     */
    @GET("/app_api/updateHotExhibitionServiceSort")
    Call<CommonInfo> sortSubscribeService(@Query("token") String token,@Query("serviceIdList") String serviceIdList);

    /**
     * 高级排序服务
     */
    @POST("/app_api/userOrdering")
    Call<CommonInfo> advanceSortSubscribeService(@Query("token") String token, @Body AdvanceSortSubscribe bodyInfo);

}
