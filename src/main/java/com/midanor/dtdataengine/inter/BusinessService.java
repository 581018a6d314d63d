/*
 * Describes, for Retrofit, the HTTP requests behind home services and exhibitions, news and
 * banners, messages, electronic signatures and materials, feedback, interest labels, browse
 * history and app updates. Each method returns a Call that does nothing until execute or enqueue
 * is called, and a Call runs only once, so clone it to repeat a request. Here the user token
 * travels as a query parameter, and Retrofit drops any query parameter whose value is null. Bodies
 * are serialized by the converter on the Retrofit instance, except MultipartBody, which is sent as
 * built. Paths that begin with a slash resolve against the host root of the base URL, and the
 * others resolve against the base URL's own path.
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
import com.midanor.dtdataengine.bean.HomeIntendInfo;
import com.midanor.dtdataengine.bean.HomeTopImgInfo;
import com.midanor.dtdataengine.bean.LifeInfo;
import com.midanor.dtdataengine.bean.MaterialCategoryInfo;
import com.midanor.dtdataengine.bean.MaterialContentInfo;
import com.midanor.dtdataengine.bean.MaterialListInfo;
import com.midanor.dtdataengine.bean.MessageInfo;
import com.midanor.dtdataengine.bean.MineLabelInfo;
import com.midanor.dtdataengine.bean.NestedServiceInfo;
import com.midanor.dtdataengine.bean.NewsBannerInfo;
import com.midanor.dtdataengine.bean.QDMetroInfo;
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
import com.midanor.dtdataengine.resp.ActivityDetailResp;
import com.midanor.dtdataengine.resp.AnnouncementResp;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtdataengine.resp.HistoryRecordResp;
import com.midanor.dtdataengine.resp.NewsBannerResp;
import com.midanor.dtdataengine.resp.PublicInfoAnnouceResp;
import com.midanor.dtdataengine.resp.PublicInfoNewsResp;
import com.midanor.dtdataengine.resp.ServiceRankResp;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 处理和业务相关的请求
 */
public interface BusinessService {

    /**
     * Uses the same path as fetchHotServiceData, but sends it as a POST with an extra
     * exhibitionCode and reads the reply as HomeTopImgInfo. A null exhibitionCode is left out of
     * the URL.
     */
    @POST("/app_api/selectService")
    Call<HomeTopImgInfo> fetchHedaerImgData(@Query("cityId") String cityId, @Query("exhibitionId") String exhibitionId, @Query("exhibitionCode") String exhibitionCode, @Query("token") String token);

    /**
     * Sends the same path as a GET with no exhibitionCode, so the reply is parsed as
     * ExhibitionInfo instead.
     */
    @GET("/app_api/selectService")
    Call<ExhibitionInfo> fetchHotServiceData(@Query("cityId") String cityId, @Query("exhibitionId") String exhibitionId, @Query("token") String token);


    /**
     * Looks up services by exhibition category id. fetchExhibitionListByCode reaches this same
     * path by category code instead.
     */
    @GET("/app_api/selectServiceByExhibitionCategoryId")
    Call<ServiceInfo> fetchAllServiceData(@Query("cityId") String cityId, @Query("exhibitionCategoryId") String exhibitionCategoryId, @Query("token") String token);

    /**
     * Sends every filter inside the ServiceDataListParam body and attaches no query parameters.
     */
    @POST("/app_api/selectServiceByExhibitionCategoryIdList")
    Call<NestedServiceInfo> fetchAllServiceDataList(
            @Body ServiceDataListParam param);


    /**
     * allowEmptyExhibition is a primitive boolean, so it is always sent as true or false. A null
     * String argument is dropped instead.
     */
    @GET("/app_api/selectServiceByExhibitionCategoryId")
    Call<ServiceInfo> fetchExhibitionListByCode(@Query("cityId") String cityId, @Query("exhibitionCategoryCode") String exhibitionCategoryCode,
                                                @Query("token") String token,
                                                @Query("allowEmptyExhibition") boolean allowEmptyExhibition);

    /**
     * Sends only cityCode, with no token.
     */
    @GET("/app_api/home/HotNewsList")
    Call<NewsBannerInfo> fetchNewsBannerData(@Query("cityCode") String cityCode);

    @POST("/app_api/tagFlash")
    Call<CommonInfo> tagFlash(@Query("token") String token, @Query("id") String id, @Query("type") int type);

    /**
     * The path sits outside app_api, directly under the host root of the base URL.
     */
    @GET("/bannerContent/searchBannerContent")
    Call<BannerInfo> fetchBannerData(@Query("cityCode") String cityCode, @Query("token") String token);

    @GET("/app_api/selectServiceGroupByCategoryId")
    Call<ServiceAppInfo> fetchServiceAppData(@Query("cityId") String cityId, @Query("token") String token);

    /**
     * Has no leading slash, so the path is appended to the base URL's path instead of replacing
     * it. idArray is a single String, so several ids must already be joined into one value before
     * the call.
     */
    @POST("app_api/selectServiceInfoByIdArr")
    Call<AppInfo> getAppInfo(@Query("idArray") String idAray, @Query("exhibitionId") String exhibitionId, @Query("cityCode") String cityCode, @Query("token") String token);

    @GET("/app_api/queryLUApp")
    Call<AppInfo> getRecentUse(@Query("token") String token);

    @GET("/app_api/selectSpecial")
    Call<LifeInfo> fetchLifeData(@Query("cityId") String cityId);

    /**
     * Has a relative path like getAppInfo. It is a POST whose only input, cityCode, goes in the
     * query.
     */
    @POST("app_api/citizenTel/groupCitizenTelInfoByCityCode")
    Call<AddressBookInfo> getCitizenTel(@Query("cityCode") String cityCode);

    /**
     * Retrofit URL-encodes name, so Chinese text or spaces in the search term need no manual
     * encoding.
     */
    @POST("app_api/citizenTel/groupInheritedCitizenTelInfoByCityCodeAndName")
    Call<SearchAddressBookInfo> searchCitizenTel(@Query("cityCode") String cityCode, @Query("name") String name);

    /**
     * Follows the same rule as fetchExhibitionListByCode: allowEmptyExhibition is always sent as
     * true or false.
     */
    @GET("/app_api/selectExhibitionServiceWithCategoryByCategoryId")
    Call<ExhibitionCategoryInfo> getExhibitionWithGroupInfo(@Query("cityId") String cityId, @Query("token") String token, @Query("exhibitionCategoryCode") String exhibitionCategoryCode, @Query("allowEmptyExhibition") boolean allowEmptyExhibition);

    @GET("/app_api/appStyle/all")
    Call<DynamicSkinInfo> getDynamicSkin();

    /**
     * The token rides in the query string, while the converter serializes SignTaskBody as the
     * request body.
     */
    @POST("/app_api/electronicSign/signTask")
    Call<SignTaskResultInfo> startSignTask(@Query("token") String token, @Body SignTaskBody body);

    /**
     * Sends the same SignPdfBody shape as startDownloadPdf, but to a different endpoint.
     */
    @POST("/app_api/electronicSign/signPdf")
    Call<CommonInfo> getSignPdf(@Query("token") String token, @Body SignPdfBody body);

    @POST("/app_api/electronicMaterial/list")
    Call<MaterialListInfo> getElectronicMaterialList(@Query("token") String token, @Body MaterialListBody body);

    @GET("/app_api/electronicMaterial/allCategory")
    Call<MaterialCategoryInfo> getMaterialCategory();

    @GET("/app_api/electronicMaterial/size")
    Call<MaterialContentInfo> getMaterialContentSize(@Query("token") String token);

    /**
     * MultipartBody is already a RequestBody, so Retrofit sends it unchanged, with the multipart
     * content type and boundary it was built with. The caller must assemble every part.
     */
    @POST("/app_api/electronicMaterial/upload")
    Call<CommonInfo> uploadMaterial(@Query("token") String token, @Body MultipartBody form);

    /**
     * Posts to the same path as renameMaterial; the two differ only in which body class gets
     * serialized.
     */
    @POST("/app_api/electronicMaterial/rename")
    Call<CommonInfo> recategoryMaterial(@Body RecategoryMaterialBody body);

    @POST("/app_api/electronicMaterial/rename")
    Call<CommonInfo> renameMaterial(@Body RenameMaterialBody body);

    @POST("/app_api/electronicSign/startDownload")
    Call<CommonInfo> startDownloadPdf(@Query("token") String token, @Body SignPdfBody body);

    /**
     * Deletes through a GET, so both id and token appear in the URL.
     */
    @GET("/app_api/electronicMaterial/delete")
    Call<CommonInfo> deleteMaterial(@Query("id") String id, @Query("token") String token);

    /**
     * Parses into MessageInfo, like fetchMessageByAppId; the two differ only in path and in body
     * type, AllMessage versus AppMessage.
     */
    @POST("/app_api/home/message")
    Call<MessageInfo> fetchMessage(@Query("token") String token, @Body AllMessage message);

    @POST("/app_api/home/messageList")
    Call<MessageInfo> fetchMessageByAppId(@Query("token") String token, @Body AppMessage message);

    /**
     * Puts the body before the token. Retrofit binds arguments by annotation, so parameter order
     * does not change the request.
     */
    @POST("/app_api/feedback/addFeedback")
    Call<CommonInfo> addFeedback(@Body MultipartBody body, @Query("token") String token);

    @GET("/app_api/addServiceMaintenanceMarkup")
    Call<CommonInfo> addServiceMaintenanceMarkup(@Query("token") String token, @Query("serviceId") int serviceId);

    /**
     * Declared with a raw BaseResp, so no payload type reaches the converter, unlike
     * getUnreadMessageNum.
     */
    @POST("/app_api/home/readMessage")
    Call<BaseResp> readMessage(@Query("token") String token, @Body ReadMessage message);

    /**
     * Sends only the SendMessage body, with no token query.
     */
    @POST("/app_api/home/messageTask")
    Call<CommonInfo> sendMessage(@Body SendMessage message);

    /**
     * BaseResp<Integer> passes Integer as the payload type to the converter, which is how the
     * unread count arrives typed.
     */
    @GET("/app_api/home/unReadMessageNum")
    Call<BaseResp<Integer>> getUnreadMessageNum(@Query("token") String token);

    /**
     * This is a POST without a body, so the token is the only input and Retrofit posts an empty
     * body.
     */
    @POST("/app_api/electronicSign/register")
    Call<RegisterCertificateInfo> registerCertificate(@Query("token") String token);

    @GET("/app_api/electronicSign/exist")
    Call<CertificateExistInfo> certicateExist(@Query("token") String token);

    /**
     * pageNum and pageSize are primitive ints, so both are always sent.
     */
    @GET("/app_api//feedback/getFeedback")
    Call<FeedbackInfo> getFeedback(@Query("token") String token, @Query("userId") String userId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Has a relative path with no app_api prefix, and mobileNo is its only input.
     */
    @GET("subwayController/subwayByMobileNo")
    Call<QDMetroInfo> getMetroRecord(@Query("mobileNo") String mobileNo);

    /**
     * Has a relative path, and parentCode is its only query value.
     */
    @GET("city/listChildren")
    Call<CityLocationInfo> getLocation(@Query("parentCode") String parentCode);

    /**
     * platform is an int and is always sent, while userVersion is dropped from the query if it is
     * null.
     */
    @GET("/verSetting/checkNewVersion")
    Call<VersionInfo> updateApp(
            @Query("platform") int platform,
            @Query("userVersion") String version);

    /**
     * Sits at the host root of whatever base URL the Retrofit instance uses. Retrofit URL-encodes
     * the city name.
     */
    @GET("/weather_mini")
    Call<WeatherInfo> fetchWeatherData(@Query("city") String city);

    @GET("/appHome/selectStartPic")
    Call<SplashPicInfo> fetchSplashData();

    /**
     * The converter turns the map entries into the body's fields, while the token stays in the
     * query string.
     */
    @POST("/browseRecord/deleteUserRecord")
    Call<BaseResp> deleteHistoryRecords(@Query("token") String token, @Body Map<String, String> param);

    /**
     * Like the label endpoints that follow, this one identifies the user by userId instead of by
     * token.
     */
    @GET("/label/checkIfInterestSelect")
    Call<BaseResp> getUserLabelStatus(@Query("userId") String userId);

    @GET("/label/selectLabelList")
    Call<HomeIntendInfo> getIntendWithGroupInfo(@Query("userId") String userId);

    @GET("/label/selectInterestInfoByUser")
    Call<MineLabelInfo> getAllLabelWithUserSelect(@Query("userId") String userId);

    /**
     * Changes a setting through a GET. openStatus is a String and is sent exactly as given.
     */
    @GET("/label/updOpenStatusByUserId")
    Call<BaseResp> setIntendOpenStatus(@Query("userId") String userId, @Query("openStatus") String openStatus);

    /**
     * Has a relative path with no leading slash, unlike most label endpoints.
     */
    @POST("label/updRemindByUser")
    Call<BaseResp> setNoRemind(@Body Map<String, String> param);

    @GET("/label/getOpenStatusByUserId")
    Call<BaseResp> getIntendOpenStatus(@Query("userId") String userId);

    /**
     * Returns ExhibitionInfo, as getIntendDetailsList and fetchHotServiceData do, so one parsing
     * path serves all three.
     */
    @POST("/label/selectServiceByUser")
    Call<ExhibitionInfo> getCurrentAreaData(@Body Map<String, String> param);

    @POST("/label/selectLabelServiceList")
    Call<ExhibitionInfo> getIntendDetailsList(@Body Map<String, String> param);

    /**
     * Has a relative path, and the whole request rides in the map body.
     */
    @POST("label/updInterestUser")
    Call<BaseResp> updInterestUser(@Body Map<String, String> param);

    /**
     * pageNo and pageSize are boxed Integers, so passing null leaves them out of the query.
     * getFeedback's int paging, by contrast, is always sent.
     */
    @GET("/browseRecord/selectUserRecordList")
    Call<HistoryRecordResp> queryRecordList(@Query("token") String token,
                                            @Query("recordType") String recordType,
                                            @Query("pageNo") Integer pageNo,
                                            @Query("pageSize") Integer pageSize);

    /**
     * The token goes in the query string, while the converter serializes RecordHistoryBody as the
     * body.
     */
    @POST("/browseRecord/insertUserRecord")
    Call<BaseResp> recordHistory(@Query("token") String token, @Body RecordHistoryBody recordHistoryBody);

    @GET("/app_api/themeActivity/getThemeActivity")
    Call<ActivityDetailResp> getActivityDetail(@Query("id") String id);

    /**
     * 获取公告列表
     *
     * @param cityCode  cityCode 城市code
     * @param pageIndex 页索引
     * @param pageSize  每页显示条数
     * @return Call<AnnouncementResp>
     */
    @GET("/announcement/selectAnnouncement")
    Call<AnnouncementResp> getAnnouncement(@Query("cityCode") String cityCode,
                                           @Query("pageNo") Integer pageIndex,
                                           @Query("pageSize") Integer pageSize);

    /**
     * Map<String, Object> lets values of any type go into the body; the converter decides how each
     * one is written.
     */
    @POST("/app_api/qdGov/announce/list")
    Call<PublicInfoAnnouceResp> getPublicInfoAnnounce(@Body Map<String, Object> body);

    @POST("/app_api/qdGov/news/list")
    Call<PublicInfoNewsResp> getPublicInfoNews(@Body Map<String, Object> body);

    /**
     * 获取新闻列表
     *
     * @param body cityCode orderType
     * @return Call<NewsBannerResp>
     */
    @POST("/app_api/qdGov/newsAndAnnounce")
    Call<NewsBannerResp> getNewsAndAnnounce(@Body NewsBannerBody body);

    /**
     * size is an int and always sent. This endpoint and getServiceRankList both have relative
     * paths and share ServiceRankResp.
     */
    @GET("app_api/queryTopAccessService")
    Call<ServiceRankResp> getServiceHitsList(@Query("size") int size);

    @GET("app_api/queryTopScoreService")
    Call<ServiceRankResp> getServiceRankList(@Query("size") int size);

    /**
     * Takes the same values as fetchHedaerImgData, but with token first and a different order.
     * Because all four are Strings, swapping arguments silently swaps query values.
     */
    @POST("/app_api/selectServiceWithExhibition")
    Call<CardExhibitionInfo> getServiceWithExhibition(@Query("token") String token, @Query("cityId") String cityId, @Query("exhibitionId") String exhibitionId, @Query("exhibitionCode") String exhibitionCode);

}
