/*
 * Retrofit definition of the service-evaluation endpoints: one GET that takes token and appId as
 * query values, and four POSTs that send their body object as the request body. Each method
 * returns a Call typed with the matching BaseResp subclass, so the converter fills the common
 * frame and the typed payload.
 */
package com.midanor.dtdataengine.inter;

import com.midanor.dtdataengine.body.AddComment;
import com.midanor.dtdataengine.body.ServiceCommentListBody;
import com.midanor.dtdataengine.body.ServiceCommentScoreBody;
import com.midanor.dtdataengine.body.ServiceTags;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtdataengine.resp.ServiceCommentListResp;
import com.midanor.dtdataengine.resp.ServiceCommentScoreResp;
import com.midanor.dtdataengine.resp.ServiceCommentStatusResp;
import com.midanor.dtdataengine.resp.ServiceTagsResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 服务评价（评价端口）：能否评价、提交评价、评价标签、评分和评价列表。
 */
public interface ServiceCommentService {

    /**
     * 当前用户能否评价该服务。The comment screen passes the user's token and the service's app id.
     */
    @GET("/app_api/evaluate/status")
    Call<ServiceCommentStatusResp> getEvaluateStatus(@Query("token") String token, @Query("appId") int appId);

    /**
     * Posts the AddComment object as the body; the answer is only BaseResp's frame, with no typed
     * payload.
     */
    @POST("/app_api/evaluate/add")
    Call<BaseResp> addComment(@Body AddComment body);

    /**
     * The evaluation tags come back as a list in data.
     */
    @POST("/app_api/evaluate/tags")
    Call<ServiceTagsResp> getServiceTags(@Body ServiceTags body);

    /**
     * The score arrives as a ServiceCommentScoreInfo in data.
     */
    @POST("/app_api/evaluate/score")
    Call<ServiceCommentScoreResp> getServiceCommentScore(@Body ServiceCommentScoreBody body);

    /**
     * The answer is nested: data holds a DataBean, whose own data field is the list of comments.
     */
    @POST("/app_api/evaluate/list")
    Call<ServiceCommentListResp> getServiceCommentList(@Body ServiceCommentListBody body);
}
