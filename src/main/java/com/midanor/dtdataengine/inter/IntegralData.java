package com.midanor.dtdataengine.inter;

import com.midanor.dtdataengine.resp.PointResp;

/**
 * 积分相关接口
 */
public interface IntegralData {

    /**
     * 签到
     *
     * @param token    token
     * @param callback callback
     */
    void addPointSign(String token, IRequestCallback<PointResp> callback);


    /**
     * 入驻签到
     *
     * @param token    token
     * @param callback callback
     */
    void addEntrySign(String token, IRequestCallback<PointResp> callback);


    /**
     * 查询是否已签到
     *
     * @param token    token
     * @param callback callback
     */
    void checkIfSign(String token, IRequestCallback<PointResp> callback);

    /**
     * 阅读/转发增加积分
     *
     * @param token       token
     * @param pointTaskId pointTaskId
     * @param url         url
     * @param callback    callback
     */
    void addPointForReadAndShare(String token, String pointTaskId, String url, IRequestCallback<PointResp> callback);

    /**
     * 点赞应用积分
     *
     * @param token    token
     * @param appId    appId
     * @param callback callback
     */
    void addPointAPP(String token, String appId, IRequestCallback<PointResp> callback);
}
