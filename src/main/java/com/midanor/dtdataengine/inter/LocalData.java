package com.midanor.dtdataengine.inter;

import com.midanor.dtdataengine.bean.AuthResultInfo;
import com.midanor.dtdataengine.bean.BannerInfo;
import com.midanor.dtdataengine.bean.ExhibitionInfo;
import com.midanor.dtdataengine.bean.FeedbackInfo;
import com.midanor.dtdataengine.bean.LegalAuthResultInfo;
import com.midanor.dtdataengine.bean.LegalPersonalInfo;
import com.midanor.dtdataengine.bean.LifeInfo;
import com.midanor.dtdataengine.bean.NestedServiceInfo;
import com.midanor.dtdataengine.bean.NewsBannerInfo;
import com.midanor.dtdataengine.bean.SecurityLevelInfo;
import com.midanor.dtdataengine.bean.ServiceAppInfo;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtdataengine.body.ServiceDataListParam;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.info.ParamInfo;

/**
 * Every method returns void. The result comes back through the ParamInfo wrapper passed in, so
 * callers read it from there and not from a return value. Only checkAuthResultWithCache is
 * documented as also storing its result locally.
 */
public interface LocalData {

    /**
     * The result arrives in infoNestedServiceInfo, and the request fields come from param. The
     * other fetch methods take their filters as separate strings, such as cityCode or token, so
     * changing this one means editing ServiceDataListParam, not this signature.
     */
    void fetchAllServiceDataList(ParamInfo<NestedServiceInfo> infoNestedServiceInfo, ServiceDataListParam param);

    /**
     * 检查认证结果并保存本地（缓存）
     * @param paramInfo 返回包装对象
     */
    void checkAuthResultWithCache(ParamInfo<AuthResultInfo> paramInfo);

    /**
     * 包含了全部的服务数据
     * @param paramInfo 包装对象
     */
    void fetchAllServiceData(ParamInfo<ServiceInfo> paramInfo,String cityCode,String exhibitionCategoryId,String token);

    /**
     * 获取热点服务数据
     * @param infoParamInfo 包装类
     * @param cityCode 站点编码
     * @param exhibitionId 当前页面展示区域
     * @param token token
     */
    void fetchHotServiceData(ParamInfo<ExhibitionInfo> infoParamInfo, String cityCode, String exhibitionId, String token);

    /**
     * 获取图片数据内容
     * @param paramInfo 包装对象
     */
    void fetchBannerData(ParamInfo<BannerInfo> paramInfo,String cityCode,String token);

    /**
     * 获取所有APP上服务数据
     * @param paramInfo 包装对象
     */
    void fetchAllAppServiceData(ParamInfo<ServiceAppInfo> paramInfo, String cityCode, String token);

    /**
     * 获取用户数据信息
     */
    void fetchUserInfo(ParamInfo<UserInfo> paramInfo);

    /**
     * 获取法人用户信息
     */
    void fetchLegalUserInfo(ParamInfo<LegalPersonalInfo> paramInfo);

    /**
     * 获取生活信息
     * @param cityCode 当前定位地点区域代码
     */
    void fetchLifeData(ParamInfo<LifeInfo> paramInfo, String cityCode);

    /**
     * 获取反馈数据
     * @param paramInfo 结果包装对象
     * @param flag 标识返回数据
     * @param appKey appKey
     * @param page 要获取的页码
     * @param size 每一页的大小
     */
    void getFeedback(ParamInfo<FeedbackInfo> paramInfo, String flag, String appKey, int page, int size);

    /**
     * 获取新闻数据
     * @param paramInfo 信息包装对象
     * @param cityCode 当前位置代码
     */
    void fetchNewsBannerData(ParamInfo<NewsBannerInfo> paramInfo,String cityCode);

    /**
     * 获取用户安全等级
     * @param paramInfo 结果包装对象
     * @param token 参数
     */
    void getUserSecurityLevel(ParamInfo<SecurityLevelInfo> paramInfo, Token token);

    /**
     * 获取法人认证结果
     * @param resultInfoParamInfo 结果包装对象
     * @param request 参数
     */
    void getLegalAuthResult(ParamInfo<LegalAuthResultInfo> resultInfoParamInfo, Token request);

}
