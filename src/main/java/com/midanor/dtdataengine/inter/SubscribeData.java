/*
 * Declares callback-style operations on a user's subscribed daily services: fetching them, with or
 * without the extra "more" data, adding, deleting, reordering and advanced sorting. Every method
 * returns void and takes an IRequestCallback typed with the result it expects.
 */
package com.midanor.dtdataengine.inter;

import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.SubscribeExhibitionInfo;
import com.midanor.dtdataengine.body.AdvanceSortSubscribe;
import com.midanor.dtdataengine.resp.SubscribeExhibitionInfoWithMoreResp;

public interface SubscribeData {

    /**
     * Takes the same token and deptCode as SubscribeService.getSubscribeExhibition, which sends
     * deptCode under the query name cityCode.
     */
    void getSubscribeService(String token, String deptCode,
                             IRequestCallback<SubscribeExhibitionInfo> callback);


    /**
     * Same inputs as getSubscribeService; only the callback's result type,
     * SubscribeExhibitionInfoWithMoreResp, differs.
     */
    void getSubscribeServiceWithMore(String token, String deptCode,
                                     IRequestCallback<SubscribeExhibitionInfoWithMoreResp> callback);

    /**
     * 新增我的订阅
     */
    void addSubscribeService(String token,String serviceId, String img,
                             IRequestCallback<CommonInfo> callback);

    /**
     * 删除我的订阅
     */
    void deleteSubscribeService(String token,String serviceId,
                             IRequestCallback<CommonInfo> callback);

    /**
     * 排序我的订阅
     */
    void sortSubscribeService(String token,String serviceIds,
                             IRequestCallback<CommonInfo> callback);


    /**
     * 用户高级排序订阅日常服务
     */
    void advanceSortSubscribeService(String token,AdvanceSortSubscribe bodyInfo,
                                     IRequestCallback<CommonInfo> callback);
}
