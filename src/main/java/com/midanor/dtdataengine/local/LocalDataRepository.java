/*
 * Answers each LocalData fetch from the CacheData table instead of the network. Every public
 * method hands its ParamInfo and the bean class to parse into getDataObject. That method looks the
 * row up through the shared DataRepository.sDaoSession, turns the stored JSON into that class with
 * a Gson built on first use, and passes the object to the ParamInfo's request callback on the
 * calling thread. The session must exist before any fetch. BaseDataRepository.setCacheData writes
 * rows of this same entity.
 */
package com.midanor.dtdataengine.local;

import com.midanor.dtdataengine.DataRepository;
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
import com.midanor.dtdataengine.inter.LocalData;
import com.midanor.dtdataengine.local.entity.CacheData;
import com.midanor.dtdataengine.local.greendao.CacheDataDao;
import com.google.gson.Gson;

/**
 * LocalData backed by the cache table. Every fetch reads one JSON row keyed only by the ParamInfo
 * id. City, exhibition, page and token arguments play no part in the lookup.
 */
public class LocalDataRepository implements LocalData {

    /**
     * Created on the first cache hit and reused by later fetches; it stays null if no row is ever
     * found.
     */
    private Gson mGson;

    /**
     * Matches the row whose Id equals key; unique() gives null when no row matches, which
     * getDataObject treats as a miss.
     */
    private CacheData getCacheData(String key){
        return DataRepository.sDaoSession.getCacheDataDao().queryBuilder()
                .where(CacheDataDao.Properties.Id.eq(key)).build().unique();
    }

    /**
     * classType is a raw Class, so nothing ties it to the ParamInfo's type parameter, and each
     * caller pairs them by hand, e.g. ParamInfo<BannerInfo> with BannerInfo.class. Stored JSON
     * that Gson cannot parse makes fromJson throw, and that exception goes out to the fetch
     * caller.
     */
    private void getDataObject(ParamInfo paramInfo, Class classType){
        CacheData cacheData = getCacheData(paramInfo.getId());
        // A missing row, or a row with null data, ends the call with no callback at all, neither
        // success nor failure, so callers cannot wait on one.
        if(cacheData != null && cacheData.getData() != null) {
            if(mGson == null) {
                mGson = new Gson();
            }
            paramInfo.getRequestCallback().onFetchSuccess(mGson.fromJson(cacheData.getData(),classType));
        }
    }

    /**
     * cityCode and token are ignored here. Two cities that share a ParamInfo id read the same
     * cached banner.
     */
    @Override
    public void fetchBannerData(ParamInfo<BannerInfo> bannerParamInfo, String cityCode, String token) {
        getDataObject(bannerParamInfo, BannerInfo.class);
    }

    @Override
    public void fetchHotServiceData(ParamInfo<ExhibitionInfo> exhibitionParamInfo,
                                    String cityCode, String exhibitionId, String token) {
        getDataObject(exhibitionParamInfo, ExhibitionInfo.class);
    }

    @Override
    public void fetchNewsBannerData(ParamInfo<NewsBannerInfo> newsBannerParamInfo, String cityCode) {
        getDataObject(newsBannerParamInfo, NewsBannerInfo.class);
    }

    @Override
    public void fetchAllServiceData(ParamInfo<ServiceInfo> serviceParamInfo, String cityCode, String exhibitionCategoryId, String token) {
        getDataObject(serviceParamInfo, ServiceInfo.class);
    }

    @Override
    public void fetchAllAppServiceData(ParamInfo<ServiceAppInfo> serviceParamInfo, String cityCode, String token) {
        getDataObject(serviceParamInfo, ServiceAppInfo.class);
    }

    /**
     * appId, channelId, page and size are ignored, so every page request returns the same cached
     * FeedbackInfo.
     */
    @Override
    public void getFeedback(ParamInfo<FeedbackInfo> feedbackInfoParamInfo, String appId, String channelId, int page, int size) {
        getDataObject(feedbackInfoParamInfo, FeedbackInfo.class);
    }

    @Override
    public void fetchLifeData(ParamInfo<LifeInfo> lifeInfoParamInfo, String cityCode) {
        getDataObject(lifeInfoParamInfo, LifeInfo.class);
    }

    @Override
    public void fetchUserInfo(ParamInfo<UserInfo> userInfoParamInfo) {
        getDataObject(userInfoParamInfo, UserInfo.class);
    }

    @Override
    public void fetchAllServiceDataList(ParamInfo<NestedServiceInfo> serviceParamInfo, ServiceDataListParam param) {
        getDataObject(serviceParamInfo, NestedServiceInfo.class);
    }

    @Override
    public void fetchLegalUserInfo(ParamInfo<LegalPersonalInfo> paramInfo) {
        getDataObject(paramInfo, LegalPersonalInfo.class);
    }

    @Override
    public void checkAuthResultWithCache(ParamInfo<AuthResultInfo> paramInfo) {
        getDataObject(paramInfo, AuthResultInfo.class);
    }

    /**
     * The Token is not read; the cached level goes to any caller that uses this ParamInfo id.
     */
    @Override
    public void getUserSecurityLevel(ParamInfo<SecurityLevelInfo> paramInfo, Token token) {
        getDataObject(paramInfo, SecurityLevelInfo.class);
    }

    @Override
    public void getLegalAuthResult(ParamInfo<LegalAuthResultInfo> paramInfo, Token token) {
        getDataObject(paramInfo, LegalAuthResultInfo.class);
    }
}
