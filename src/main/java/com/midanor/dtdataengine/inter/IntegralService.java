/*
 * Declares the Retrofit endpoints for points: checking and adding the daily sign-in, and adding
 * points for app actions and for reading or sharing articles. Every method sends the token as a
 * query parameter and returns a Call<PointResp>, which sends nothing until it is executed or
 * enqueued.
 */
package com.midanor.dtdataengine.inter;

import com.midanor.dtdataengine.resp.PointResp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IntegralService {

    /**
     *判断用户今日是否已签到
     */
    @GET("/app_api/home/checkIfSign")
    Call<PointResp> checkIfSign(@Query("token")String token);

    /**
     * 积分签到接口   addPointSign
     */
    @GET("app_api/home/addPointSign")
    Call<PointResp> addPointSign(@Query("token")String token);

    /**
     * In Retrofit, a path that starts with a slash, as here, resolves from the host root. A path
     * without one, like addPointSign's, is appended to the base URL's path.
     */
    @GET("/app_api/home/addEntrySign")
    Call<PointResp> addEntrySign(@Query("token")String token);

    /**
     * 积分添加 (APP点击、浏览、分享)
     * @param tid TASKID
     */

    @GET("pointRecord/addPointAPP")
    Call<PointResp> addPointAPP(@Query("token") String token, @Query("tid") String tid);

    /**
     * 阅读、分享文章后的积分累加
     */
    @GET("pointRecord/addPointForReadAndShare")
    Call<PointResp> addPointForReadAndShare(@Query("token") String token,
                                            @Query("pointTaskId") String pointTaskId,
                                            @Query("url") String url);


}
