/*
 * Declares the engine's data operations: splash, banners, weather, life and news, service and
 * exhibition listings, messages, app updates, location, skins, the address book, history records,
 * electronic materials, PDF signing and certificates, feedback, rankings and announcements. Every
 * method returns void, so each result reaches the caller only through an argument typed with it.
 * The interface holds no state, and tokens, city codes and paging values are passed in on each
 * call.
 */
package com.midanor.dtdataengine.inter;

import com.midanor.dtdataengine.bean.AddressBookInfo;
import com.midanor.dtdataengine.bean.AppInfo;
import com.midanor.dtdataengine.bean.BannerInfo;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.dtdataengine.bean.CertificateExistInfo;
import com.midanor.dtdataengine.bean.CityLocationInfo;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.DynamicSkinInfo;
import com.midanor.dtdataengine.bean.ExhibitionCategoryInfo;
import com.midanor.dtdataengine.bean.ExhibitionInfo;
import com.midanor.dtdataengine.bean.FeedbackInfo;
import com.midanor.dtdataengine.bean.LifeInfo;
import com.midanor.dtdataengine.bean.MaterialCategoryInfo;
import com.midanor.dtdataengine.bean.MaterialContentInfo;
import com.midanor.dtdataengine.bean.MaterialListInfo;
import com.midanor.dtdataengine.bean.MessageInfo;
import com.midanor.dtdataengine.bean.NestedServiceInfo;
import com.midanor.dtdataengine.bean.NewsBannerInfo;
import com.midanor.dtdataengine.bean.RegisterCertificateInfo;
import com.midanor.dtdataengine.bean.SearchAddressBookInfo;
import com.midanor.dtdataengine.bean.ServiceAppInfo;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtdataengine.bean.SignTaskResultInfo;
import com.midanor.dtdataengine.bean.SplashPicInfo;
import com.midanor.dtdataengine.bean.VersionInfo;
import com.midanor.dtdataengine.bean.WeatherInfo;
import com.midanor.dtdataengine.body.AllMessage;
import com.midanor.dtdataengine.body.AppMessage;
import com.midanor.dtdataengine.body.MaterialListBody;
import com.midanor.dtdataengine.body.NewsBannerBody;
import com.midanor.dtdataengine.body.ReadMessage;
import com.midanor.dtdataengine.body.RecategoryMaterialBody;
import com.midanor.dtdataengine.body.RecordHistoryBody;
import com.midanor.dtdataengine.body.RenameMaterialBody;
import com.midanor.dtdataengine.body.SendMessage;
import com.midanor.dtdataengine.body.ServiceDataListParam;
import com.midanor.dtdataengine.body.SignPdfBody;
import com.midanor.dtdataengine.body.SignTaskBody;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.resp.ActivityDetailResp;
import com.midanor.dtdataengine.resp.AnnouncementResp;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtdataengine.resp.HistoryRecordResp;
import com.midanor.dtdataengine.resp.NewsBannerResp;
import com.midanor.dtdataengine.resp.PublicInfoAnnouceResp;
import com.midanor.dtdataengine.resp.PublicInfoNewsResp;
import com.midanor.dtdataengine.resp.ServiceRankResp;

import okhttp3.MultipartBody;

/**
 * Two result styles coexist: methods taking a ParamInfo<T> deliver T through it, and the rest take
 * an IRequestCallback<T>; callers must supply whichever the signature names.
 */
public interface BusinessData {

    /**
     * Takes only a callback, so this request needs no city, token or paging input.
     */
    void fetchSplashData(IRequestCallback<SplashPicInfo> callback);

    void fetchBannerData(ParamInfo<BannerInfo> paramInfo, String cityCode, String token);

    /**
     * The callback comes first here, while the other callback methods put it last; the weather is
     * keyed by cityCode alone.
     */
    void fetchWeatherData(final IRequestCallback<WeatherInfo> callback, String cityCode);

    /**
     * Neither this nor fetchNewsBannerData takes a token, only a city code.
     */
    void fetchLifeData(ParamInfo<LifeInfo> paramInfo, String cityCode);

    void fetchNewsBannerData(ParamInfo<NewsBannerInfo> paramInfo, String cityCode);

    /**
     * Delivers ServiceInfo, as fetchExhibitionListByCode does, but takes a category ID where that
     * method takes a category code.
     */
    void fetchAllServiceData(ParamInfo<ServiceInfo> paramInfo, String cityCode, String exhibitionCategoryId, String token);

    /**
     * Takes an exhibitionId and delivers ExhibitionInfo rather than ServiceInfo.
     */
    void fetchHotServiceData(ParamInfo<ExhibitionInfo> paramInfo, String cityCode, String exhibitionId, String token);

    void fetchServiceAppData(ParamInfo<ServiceAppInfo> paramInfo, String cityCode, String token);

    /**
     * Among the fetch methods, the only one whose inputs all travel in a single object, here
     * ServiceDataListParam; it delivers NestedServiceInfo.
     */
    void fetchAllServiceDataList(ParamInfo<NestedServiceInfo> paramInfo, ServiceDataListParam param);

    void fetchExhibitionListByCode(ParamInfo<ServiceInfo> paramInfo, String cityCode, String exhibitionCategoryCode, String token);

    /**
     * Same arguments as fetchExhibitionListByCode plus allowEmptyExhibition, so callers choose which
     * behaviour they want by picking the method.
     */
    void fetchExhibitionListByCodeWithEmpty(ParamInfo<ServiceInfo> paramInfo, String cityCode, String exhibitionCategoryCode, String token, boolean allowEmptyExhibition);

    /**
     * Both message fetches deliver MessageInfo and differ only in the request object; AppMessage
     * carries an appId, a pageId and a pageSize.
     */
    void fetchAllMessage(ParamInfo<MessageInfo> paramInfo, String token, AllMessage allMessage);

    void fetchAppMessage(ParamInfo<MessageInfo> paramInfo, String token, AppMessage appMessage);

    /**
     * Unlike the two message fetches, sending takes no separate token, so anything it needs
     * travels in SendMessage.
     */
    void sendMessage(SendMessage sendMessage, IRequestCallback<CommonInfo> iRequestCallback);

    /**
     * Reports BaseResp, as recordHistory and deleteRecordHistory do, while sendMessage and the
     * material operations report CommonInfo.
     */
    void readMessage(String token, ReadMessage readMessage, IRequestCallback<BaseResp> iRequestCallback);

    void updateApp(ParamInfo<VersionInfo> paramInfo, int versionCode, String platform);

    /**
     * The unread count arrives as an Integer through the callback rather than as a return value.
     */
    void getUnreadMessageNum(String token, IRequestCallback<Integer> iRequestCallback);

    /**
     * Takes a ticket rather than the token the other user-specific calls take.
     */
    void getLocation(String ticket, ParamInfo<CityLocationInfo> paramInfo);

    void getDynamicSkin(IRequestCallback<DynamicSkinInfo> iRequestCallback);

    void getCitizenTel(String token, IRequestCallback<AddressBookInfo> callback);

    void searchCitizenTel(String token, String keyword, IRequestCallback<SearchAddressBookInfo> callback);

    /**
     * pageId is a String here, whereas getFeedback, getPublicNews and the other paged calls take
     * an int pageId.
     */
    void queryHistoryRecords(String token, String pageId, int pageSize, int applyWayType, ParamInfo<HistoryRecordResp> paramInfo);

    void recordHistory(String token, RecordHistoryBody body, IRequestCallback<BaseResp> iRequestCallback);

    /**
     * Three lookups deliver CardExhibitionInfo: this one by code, getServiceWithExhibitionByCode
     * by exhibitionCode, and getServiceExhibition by appId plus code; each also takes a type
     * string.
     */
    void getServiceWithExhibition(String token, String code, String type, IRequestCallback<CardExhibitionInfo> callback);

    void getRecentUse(String token, IRequestCallback<AppInfo> iRequestCallback);

    void getExhibitionWithGroupInfo(String token, String appId, String type, boolean showFavorite, IRequestCallback<ExhibitionCategoryInfo> iRequestCallback);

    void getServiceWithExhibitionByCode(String token, String exhibitionCode, String type, IRequestCallback<CardExhibitionInfo> callback);

    void getServiceExhibition(String token, String appId, String type, String code, IRequestCallback<CardExhibitionInfo> callback);

    /**
     * Listing and upload take a token, rename and recategory carry everything in their body
     * objects, delete takes a token and a material ID, and the category lookup takes only the
     * callback.
     */
    void getElectronicMaterialList(String token, MaterialListBody body, IRequestCallback<MaterialListInfo> iRequestCallback);

    /**
     * The caller builds the OkHttp MultipartBody before the call.
     */
    void uploadMaterial(String token, MultipartBody multipartBody, IRequestCallback<CommonInfo> iRequestCallback);

    void renameMaterial(RenameMaterialBody body, IRequestCallback<CommonInfo> iRequestCallback);

    void recategoryMaterial(RecategoryMaterialBody body, IRequestCallback<CommonInfo> iRequestCallback);

    void deleteMaterial(String token, String materialId, IRequestCallback<CommonInfo> iRequestCallback);

    void getMaterialCategory(IRequestCallback<MaterialCategoryInfo> iRequestCallback);

    /**
     * Keyed by appId alone, with no token.
     */
    void getMaterialContentSize(String appId, IRequestCallback<MaterialContentInfo> iRequestCallback);

    /**
     * getSignPdf and startDownloadPdf take the same token and SignPdfBody and both report
     * CommonInfo; only the chosen method tells them apart.
     */
    void getSignPdf(String token, SignPdfBody body, IRequestCallback<CommonInfo> iRequestCallback);

    /**
     * This call and certificateExist take only a token; startSignTask adds a SignTaskBody and
     * reports SignTaskResultInfo.
     */
    void registerCertificate(String token, IRequestCallback<RegisterCertificateInfo> iRequestCallback);

    void certificateExist(String token, IRequestCallback<CertificateExistInfo> iRequestCallback);

    void startSignTask(String token, SignTaskBody body, IRequestCallback<SignTaskResultInfo> iRequestCallback);

    void startDownloadPdf(String token, SignPdfBody signPdfBody, IRequestCallback<CommonInfo> iRequestCallback);

    /**
     * Looks up an activity by id with no token.
     */
    void getActivityDetail(String id, IRequestCallback<ActivityDetailResp> iRequestCallback);

    void getFeedback(ParamInfo<FeedbackInfo> paramInfo, String token, String code, int pageId, int pageSize);

    /**
     * Sends a MultipartBody like uploadMaterial, but reports through ParamInfo<CommonInfo> instead
     * of a callback.
     */
    void addFeedback(ParamInfo<CommonInfo> paramInfo, MultipartBody multipartBody, String token);

    /**
     * The rank and hits lists share the int top argument and the ServiceRankResp result.
     */
    void getServiceRankList(int top, IRequestCallback<ServiceRankResp> iRequestCallback);

    void getServiceHitsList(int top, IRequestCallback<ServiceRankResp> iRequestCallback);

    /**
     * itemId is an int, while every other ID in this interface is a String.
     */
    void addServiceMaintenanceMarkup(String token, int itemId, IRequestCallback<CommonInfo> iRequestCallback);

    void tagFlash(String token, String id, int type, IRequestCallback<CommonInfo> iRequestCallback);

    void getNewsAndAnnounce(NewsBannerBody newsBannerBody, IRequestCallback<NewsBannerResp> iRequestCallback);

    /**
     * This call, getPublicAnnounce and getAnnouncement share a token, an int pageId and an int
     * pageSize, and differ only in response type.
     */
    void getPublicNews(String token, int pageId, int pageSize, IRequestCallback<PublicInfoNewsResp> iRequestCallback);

    void getPublicAnnounce(String token, int pageId, int pageSize, IRequestCallback<PublicInfoAnnouceResp> iRequestCallback);

    void getAnnouncement(String token, int pageId, int pageSize, IRequestCallback<AnnouncementResp> iRequestCallback);

    /**
     * Combines appId with an exhibition code and type, and delivers AppInfo, the same type
     * getRecentUse delivers.
     */
    void getAppInfoWithAppId(String token, String appId, String exhibitionCode, String exhibitionType, IRequestCallback<AppInfo> iRequestCallback);

    /**
     * Takes the record id as a String and reports BaseResp, matching recordHistory.
     */
    void deleteRecordHistory(String token, String id, IRequestCallback<BaseResp> iRequestCallback);
}
