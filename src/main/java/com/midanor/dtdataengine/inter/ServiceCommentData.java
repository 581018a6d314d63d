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

/**
 * 服务评价相关接口
 */
public interface ServiceCommentData {

    /**
     * 查询能否评价
     */
    void getEvaluateStatus(String serviceId, int itemId, IRequestCallback<ServiceCommentStatusResp> callback);

    /**
     * 提交评价
     */
    void addComment(AddComment bean, IRequestCallback<BaseResp> callback);

    /**
     * 获取评价标签
     */
    void getServiceTags(ServiceTags bean, IRequestCallback<ServiceTagsResp> callback);

    /**
     * 获取服务评分
     */
    void getServiceCommentScore(ServiceCommentScoreBody bean, IRequestCallback<ServiceCommentScoreResp> callback);

    /**
     * 获取评价列表
     */
    void getServiceCommentList(ServiceCommentListBody bean, IRequestCallback<ServiceCommentListResp> callback);
}
