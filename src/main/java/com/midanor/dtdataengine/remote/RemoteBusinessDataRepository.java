/*
 * Turns business-data requests into asynchronous Retrofit calls taken from RetrofitUtil service
 * getters, then reports each reply on an IRequestCallback that is either passed in directly or
 * read from a ParamInfo. In most methods a reply counts as success only when Retrofit produced a
 * body whose success flag is set, and some methods also require non-null data. Otherwise the
 * body's error detail, or a fixed retry-later message when there is no body, becomes the
 * ErrorMessage. Transport errors go through the inherited getHttpExceptionErrorDetail. Most
 * ParamInfo methods also save a successful body as Gson JSON under the ParamInfo id, and several
 * first start the matching DataRepository.sLocalDataRepository lookup when isCache() is set.
 */
package com.midanor.dtdataengine.remote;

import android.text.TextUtils;
import android.util.Log;

import com.midanor.dtdataengine.DataRepository;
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
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.BusinessData;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.ActivityDetailResp;
import com.midanor.dtdataengine.resp.AnnouncementResp;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtdataengine.resp.HistoryRecordResp;
import com.midanor.dtdataengine.resp.NewsBannerResp;
import com.midanor.dtdataengine.resp.PublicInfoAnnouceResp;
import com.midanor.dtdataengine.resp.PublicInfoNewsResp;
import com.midanor.dtdataengine.resp.ServiceRankResp;
import com.midanor.dtdataengine.utils.RetrofitUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Declares no fields. All request state lives in the method arguments and in the anonymous
 * Callback objects that capture them. setCacheData and getHttpExceptionErrorDetail are called
 * unqualified and are not declared here, so they come from a supertype. Every method returns as
 * soon as its call is enqueued; any result arrives later through the callback.
 */
public class RemoteBusinessDataRepository extends BaseDataRepository implements BusinessData {

    /**
     * Goes to the update service rather than the business service. When isCache() is true, the
     * local repository gets the very same ParamInfo, and with it the callback the network reply
     * will later use. The remote request is enqueued whether or not caching is on, so the network
     * is always asked.
     */
    @Override
    public void fetchBannerData(final ParamInfo<BannerInfo> paramInfo, String cityCode, String token) {
        if (paramInfo.isCache()) {
            DataRepository.sLocalDataRepository.fetchBannerData(paramInfo, cityCode, token);
        }
        RetrofitUtil.getUpdateService().fetchBannerData(cityCode, token).enqueue(new Callback<BannerInfo>() {
            @Override
            public void onResponse(Call<BannerInfo> call, Response<BannerInfo> response) {
                // Success needs three checks to pass: a body exists, isSuccess() is true and
                // getData() is non-null. For example, an HTTP 200 reply whose success flag is true
                // but whose data is null falls to the else branch. The failure text is then
                // whatever getErrorDetail() returns for a body that claimed success.
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    // The callback runs before the cache write. If onFetchSuccess throws, the
                    // exception leaves onResponse and setCacheData is never reached for that
                    // reply.
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    // The whole response body is serialized, success flag and error detail
                    // included, not just getData(). It is written under paramInfo.getId() whether
                    // isCache() is true or not. A new Gson instance is created for each reply.
                    setCacheData(paramInfo.getId(), new Gson().toJson(response.body()));
                } else {
                    // Retrofit leaves body() null for any non-2xx status and for empty 204 or 205
                    // replies. A 500 reply therefore produces the fixed retry-later message, and
                    // the error body the server may have sent is not read.
                    paramInfo.getRequestCallback().
                            onFetchFail(new ErrorMessage
                                    (response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<BannerInfo> call, Throwable t) {
                // Reached when no usable HTTP response exists, for example on a connection error,
                // a timeout, a cancelled call or a body the converter could not parse. The
                // throwable is turned into text by the inherited helper, and nothing is cached.
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Success checks, the error text and the cache write match fetchBannerData. The difference is
     * that this request goes to the business service.
     */
    @Override
    public void fetchServiceAppData(final ParamInfo<ServiceAppInfo> paramInfo, String cityCode, String token) {
        if (paramInfo.isCache()) {
            // The local side is asked through fetchAllAppServiceData while the remote call is
            // fetchServiceAppData. Both receive the same cityCode and token values.
            DataRepository.sLocalDataRepository.fetchAllAppServiceData(paramInfo, cityCode, token);
        }
        RetrofitUtil.getBusinessService().fetchServiceAppData(cityCode, token).enqueue(new Callback<ServiceAppInfo>() {
            @Override
            public void onResponse(Call<ServiceAppInfo> call, Response<ServiceAppInfo> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    // The key is the same paramInfo.getId() the local lookup received. The value
                    // is the ServiceAppInfo from fetchServiceAppData serialized as JSON, so the
                    // cached entry holds whatever that remote method returned.
                    setCacheData(paramInfo.getId(), new Gson().toJson(response.body()));
                } else {
                    paramInfo.getRequestCallback().
                            onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<ServiceAppInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Works like fetchBannerData, but exhibitionId is forwarded unchanged to both the local lookup
     * and the business service.
     */
    @Override
    public void fetchHotServiceData(final ParamInfo<ExhibitionInfo> paramInfo, String cityCode, String exhibitionId, String token) {
        if (paramInfo.isCache()) {
            DataRepository.sLocalDataRepository.fetchHotServiceData(paramInfo, cityCode, exhibitionId, token);
        }
        RetrofitUtil.getBusinessService().fetchHotServiceData(cityCode, exhibitionId, token).enqueue(new Callback<ExhibitionInfo>() {
            @Override
            public void onResponse(Call<ExhibitionInfo> call, Response<ExhibitionInfo> response) {
                // ExhibitionInfo exposes its flag through getSuccess() rather than isSuccess().
                // Any other method handling ExhibitionInfo has to use the same accessor.
                if (response.body() != null && response.body().getSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    setCacheData(paramInfo.getId(), new Gson().toJson(response.body()));
                } else {
                    paramInfo.getRequestCallback().
                            onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<ExhibitionInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Takes only cityCode, so neither the local lookup nor the message service receives a token.
     * The success rule and the cache write are those of fetchBannerData.
     */
    @Override
    public void fetchNewsBannerData(final ParamInfo<NewsBannerInfo> paramInfo, String cityCode) {
        if (paramInfo.isCache()) {
            DataRepository.sLocalDataRepository.fetchNewsBannerData(paramInfo, cityCode);
        }
        RetrofitUtil.getMessageBusinessService().fetchNewsBannerData(cityCode).enqueue(new Callback<NewsBannerInfo>() {
            @Override
            public void onResponse(Call<NewsBannerInfo> call, Response<NewsBannerInfo> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    setCacheData(paramInfo.getId(), new Gson().toJson(response.body()));
                } else {
                    paramInfo.getRequestCallback().
                            onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<NewsBannerInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void fetchAllServiceData(final ParamInfo<ServiceInfo> paramInfo, String cityCode, String exhibitionCategoryId, String token) {
        if (paramInfo.isCache()) {
            // exhibitionCategoryId and token reach both the local repository and the server
            // unchanged, as strings. Nothing here checks them for range or format.
            DataRepository.sLocalDataRepository.fetchAllServiceData(paramInfo, cityCode, exhibitionCategoryId, token);
        }
        // The remote call carries the same three values as the local lookup. A successful
        // ServiceInfo reply is written under paramInfo.getId() even when the caller turned caching
        // off.
        RetrofitUtil.getBusinessService().fetchAllServiceData(cityCode, exhibitionCategoryId, token).enqueue(new Callback<ServiceInfo>() {
            @Override
            public void onResponse(Call<ServiceInfo> call, Response<ServiceInfo> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    setCacheData(paramInfo.getId(), new Gson().toJson(response.body()));
                } else {
                    paramInfo.getRequestCallback().
                            onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<ServiceInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void fetchExhibitionListByCode(ParamInfo<ServiceInfo> paramInfo, String cityCode, String exhibitionCategoryCode, String token) {
        // The plain lookup is the allowEmptyExhibition=false case of the method below. The other
        // three arguments are passed on unchanged.
        fetchExhibitionListByCodeWithEmpty(paramInfo, cityCode, exhibitionCategoryCode, token, false);
    }

    /**
     * Never consults the local repository, even when isCache() is true, yet a successful reply is
     * still written to the cache under paramInfo.getId(). allowEmptyExhibition goes to the service
     * as the fourth argument. A call through fetchExhibitionListByCode therefore sends false.
     */
    @Override
    public void fetchExhibitionListByCodeWithEmpty(final ParamInfo<ServiceInfo> paramInfo, String cityCode, String exhibitionCategoryCode, String token, boolean allowEmptyExhibition) {
        RetrofitUtil.getBusinessService().fetchExhibitionListByCode(cityCode, exhibitionCategoryCode, token, allowEmptyExhibition).enqueue(new Callback<ServiceInfo>() {
            @Override
            public void onResponse(Call<ServiceInfo> call, Response<ServiceInfo> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    setCacheData(paramInfo.getId(), new Gson().toJson(response.body()));
                } else {
                    paramInfo.getRequestCallback().
                            onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<ServiceInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }


    /**
     * Never consults the local repository. serviceDataListParam is passed to the service as it is,
     * and this method does not inspect its fields.
     */
    @Override
    public void fetchAllServiceDataList(final ParamInfo<NestedServiceInfo> paramInfo, ServiceDataListParam serviceDataListParam) {
        RetrofitUtil.getBusinessService().fetchAllServiceDataList(serviceDataListParam).enqueue(new Callback<NestedServiceInfo>() {
            @Override
            public void onResponse(Call<NestedServiceInfo> call, Response<NestedServiceInfo> response) {
                // The body is read once into a local variable for the success test. The else
                // branch calls response.body() again; Retrofit returns the same object, so both
                // reads agree.
                NestedServiceInfo allServiceDataList = response.body();
                if (allServiceDataList != null && allServiceDataList.isSuccess() && allServiceDataList.getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(allServiceDataList);
                    setCacheData(paramInfo.getId(), new Gson().toJson(allServiceDataList));
                } else {
                    paramInfo.getRequestCallback().
                            onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<NestedServiceInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * The interface name fetchAllMessage maps to the message service's fetchMessage, keyed by
     * userId with the AllMessage body. Success needs non-null data, and the reply is cached under
     * paramInfo.getId() without checking isCache().
     */
    @Override
    public void fetchAllMessage(final ParamInfo<MessageInfo> paramInfo, String userId, AllMessage allMessage) {
        RetrofitUtil.getMessageBusinessService().fetchMessage(userId, allMessage).enqueue(new Callback<MessageInfo>() {
            @Override
            public void onResponse(Call<MessageInfo> call, Response<MessageInfo> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    setCacheData(paramInfo.getId(), new Gson().toJson(response.body()));
                } else {
                    paramInfo.getRequestCallback().
                            onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<MessageInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Differs from fetchAllMessage only in the service method, fetchMessageByAppId, and the
     * AppMessage body. Both store MessageInfo JSON through setCacheData, so the ParamInfo id
     * decides where each reply ends up.
     */
    @Override
    public void fetchAppMessage(final ParamInfo<MessageInfo> paramInfo, String userId, AppMessage appMessage) {
        RetrofitUtil.getMessageBusinessService().fetchMessageByAppId(userId, appMessage).enqueue(new Callback<MessageInfo>() {
            @Override
            public void onResponse(Call<MessageInfo> call, Response<MessageInfo> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    setCacheData(paramInfo.getId(), new Gson().toJson(response.body()));
                } else {
                    paramInfo.getRequestCallback().
                            onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<MessageInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Neither reads nor writes the cache, even though it takes a ParamInfo. versionCode is sent as
     * an int. A successful reply that carries no data is reported through onFetchFail, not as a
     * success with nothing in it.
     */
    @Override
    public void updateApp(final ParamInfo<VersionInfo> paramInfo, int versionCode, String cityCode) {
        RetrofitUtil.getUpdateService().updateApp(versionCode, cityCode).enqueue(new Callback<VersionInfo>() {
            @Override
            public void onResponse(Call<VersionInfo> call, Response<VersionInfo> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                } else {
                    paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<VersionInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * currentPage and size are forwarded without range checks. If one ParamInfo is reused across
     * pages, every page's reply is written under the same getId() key.
     */
    @Override
    public void getFeedback(final ParamInfo<FeedbackInfo> paramInfo, String userId, String appId, int currentPage, int size) {
        RetrofitUtil.getUpdateService().getFeedback(userId, appId, currentPage, size).enqueue(new Callback<FeedbackInfo>() {
            @Override
            public void onResponse(Call<FeedbackInfo> call, Response<FeedbackInfo> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    setCacheData(paramInfo.getId(), new Gson().toJson(response.body()));
                } else {
                    paramInfo.getRequestCallback().
                            onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<FeedbackInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * The multipart body is built by the caller and sent as given. Success needs only the body's
     * flag; data may be null. Nothing is cached.
     */
    @Override
    public void addFeedback(final ParamInfo<CommonInfo> paramInfo, MultipartBody requestBody, String userId) {
        RetrofitUtil.getUpdateService().addFeedback(requestBody, userId).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                } else {
                    paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Ignores isCache() entirely: there is no local lookup and no cache write. The ParamInfo
     * serves only to supply the callback. A successful body counts as success even when its data
     * is null.
     */
    @Override
    public void fetchLifeData(final ParamInfo<LifeInfo> paramInfo, String cityCode) {
        RetrofitUtil.getBusinessService().fetchLifeData(cityCode).enqueue(new Callback<LifeInfo>() {
            @Override
            public void onResponse(Call<LifeInfo> call, Response<LifeInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                } else {
                    paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<LifeInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Uses the weather service, takes a bare callback and skips the isSuccess() check. Any body
     * with non-null data is a success. Every other reply yields the fixed retry-later message,
     * because WeatherInfo's own error detail is never consulted.
     */
    @Override
    public void fetchWeatherData(final IRequestCallback<WeatherInfo> callback, String cityName) {
        RetrofitUtil.getWeatherService().fetchWeatherData(cityName).enqueue(new Callback<WeatherInfo>() {
            @Override
            public void onResponse(Call<WeatherInfo> call, Response<WeatherInfo> response) {
                if (response.body() != null && response.body().getData() != null) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage("业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<WeatherInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Takes no arguments. The SplashPicInfo body must carry non-null data to count as success,
     * which is stricter than most bare-callback methods here.
     */
    @Override
    public void fetchSplashData(final IRequestCallback<SplashPicInfo> callback) {
        RetrofitUtil.getUpdateService().fetchSplashData().enqueue(new Callback<SplashPicInfo>() {
            @Override
            public void onResponse(Call<SplashPicInfo> call, Response<SplashPicInfo> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<SplashPicInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * The argument order puts the message first and the callback second, unlike the ParamInfo
     * methods. Any successful CommonInfo body is a success, with or without data.
     */
    @Override
    public void sendMessage(SendMessage sendMessage, final IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getMessageBusinessService().sendMessage(sendMessage).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Unwraps the reply, unlike its neighbours: the callback receives the Integer from getData(),
     * not the body. A reply with data 3 gives onFetchSuccess(3). A successful reply with null data
     * goes to onFetchFail with the body's error detail.
     */
    @Override
    public void getUnreadMessageNum(String userId, IRequestCallback<Integer> callback) {
        RetrofitUtil.getMessageBusinessService().getUnreadMessageNum(userId).enqueue(new Callback<BaseResp<Integer>>() {
            @Override
            public void onResponse(Call<BaseResp<Integer>> call, Response<BaseResp<Integer>> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    callback.onFetchSuccess(response.body().getData());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<BaseResp<Integer>> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * isCache() decides only whether the reply is written. No local lookup is started, so the
     * callback hears from the network alone.
     */
    @Override
    public void getLocation(String cityName, final ParamInfo<CityLocationInfo> paramInfo) {
        RetrofitUtil.getUpdateService().getLocation(cityName).enqueue(new Callback<CityLocationInfo>() {
            @Override
            public void onResponse(Call<CityLocationInfo> call, Response<CityLocationInfo> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    // Unlike the fetch methods above, the write is skipped when isCache() is
                    // false, so a non-caching caller leaves the stored entry untouched.
                    if (paramInfo.isCache()) {
                        setCacheData(paramInfo.getId(), new Gson().toJson(response.body()));
                    }
                } else {
                    paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CityLocationInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Both a missing body and an unsuccessful body give the same fixed message, so a
     * server-supplied error detail never reaches the caller here.
     */
    @Override
    public void getCitizenTel(String uid, final IRequestCallback<AddressBookInfo> callback) {
        RetrofitUtil.getUpdateService().getCitizenTel(uid).enqueue(new Callback<AddressBookInfo>() {
            @Override
            public void onResponse(Call<AddressBookInfo> call, Response<AddressBookInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage("业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<AddressBookInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * keywords go to the update service unescaped and unchecked. An empty string is sent as it is.
     * Failure handling matches getCitizenTel, with the fixed message only.
     */
    @Override
    public void searchCitizenTel(String uid, String keywords, final IRequestCallback<SearchAddressBookInfo> callback) {
        RetrofitUtil.getUpdateService().searchCitizenTel(uid, keywords).enqueue(new Callback<SearchAddressBookInfo>() {
            @Override
            public void onResponse(Call<SearchAddressBookInfo> call, Response<SearchAddressBookInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage("业务繁忙，请稍后再试！"));
                }
            }

            @Override
            public void onFailure(Call<SearchAddressBookInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * The four strings are forwarded in order to the business service's getAppInfo. A successful
     * AppInfo is passed on without any check of its data.
     */
    @Override
    public void getAppInfoWithAppId(String id, String citycode, String optType, String stage, final IRequestCallback<AppInfo> callback) {
        RetrofitUtil.getBusinessService().getAppInfo(id, citycode, optType, stage).enqueue(new Callback<AppInfo>() {
            @Override
            public void onResponse(Call<AppInfo> call, Response<AppInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<AppInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Returns the same AppInfo type as getAppInfoWithAppId but is keyed only by uid. Success needs
     * only the body's flag.
     */
    @Override
    public void getRecentUse(String uid, final IRequestCallback<AppInfo> callback) {
        RetrofitUtil.getBusinessService().getRecentUse(uid).enqueue(new Callback<AppInfo>() {
            @Override
            public void onResponse(Call<AppInfo> call, Response<AppInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<AppInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Takes no arguments. A body that is present and successful counts as success even with null
     * data, so the callback must expect an empty skin payload.
     */
    @Override
    public void getDynamicSkin(final IRequestCallback<DynamicSkinInfo> callback) {
        RetrofitUtil.getUpdateService().getDynamicSkin().enqueue(new Callback<DynamicSkinInfo>() {
            @Override
            public void onResponse(Call<DynamicSkinInfo> call, Response<DynamicSkinInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<DynamicSkinInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * userId and MaterialListBody travel separately to the update service, and the body is not
     * inspected here. Nothing is cached, so each call goes to the network.
     */
    @Override
    public void getElectronicMaterialList(String userId, MaterialListBody materialListBody, final IRequestCallback<MaterialListInfo> callback) {
        RetrofitUtil.getUpdateService().getElectronicMaterialList(userId, materialListBody).enqueue(new Callback<MaterialListInfo>() {
            @Override
            public void onResponse(Call<MaterialListInfo> call, Response<MaterialListInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<MaterialListInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * All input is inside RenameMaterialBody. The CommonInfo reply is forwarded as soon as its
     * success flag is set.
     */
    @Override
    public void renameMaterial(RenameMaterialBody renameMaterialBody, final IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUpdateService().renameMaterial(renameMaterialBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Mirrors renameMaterial with a RecategoryMaterialBody. The two methods differ only in which
     * update-service method is called.
     */
    @Override
    public void recategoryMaterial(RecategoryMaterialBody recategoryMaterialBody, final IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUpdateService().recategoryMaterial(recategoryMaterialBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Only materialId is sent. A successful MaterialContentInfo is forwarded whether or not it
     * carries data.
     */
    @Override
    public void getMaterialContentSize(String materialId, final IRequestCallback<MaterialContentInfo> callback) {
        RetrofitUtil.getUpdateService().getMaterialContentSize(materialId).enqueue(new Callback<MaterialContentInfo>() {
            @Override
            public void onResponse(Call<MaterialContentInfo> call, Response<MaterialContentInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<MaterialContentInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Takes no arguments and uses no cache, so every call costs a request.
     */
    @Override
    public void getMaterialCategory(final IRequestCallback<MaterialCategoryInfo> callback) {
        RetrofitUtil.getUpdateService().getMaterialCategory().enqueue(new Callback<MaterialCategoryInfo>() {
            @Override
            public void onResponse(Call<MaterialCategoryInfo> call, Response<MaterialCategoryInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<MaterialCategoryInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * ids is a single string passed through untouched; how several ids are joined inside it is up
     * to the caller. A successful CommonInfo reply is the only confirmation the caller gets.
     */
    @Override
    public void deleteMaterial(String userId, String ids, final IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUpdateService().deleteMaterial(userId, ids).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * The argument order to the service is userId then body, the reverse of addFeedback's body
     * then userId. Swapping them when editing would not compile, because the types differ.
     */
    @Override
    public void uploadMaterial(String userId, MultipartBody requestBody, final IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUpdateService().uploadMaterial(userId, requestBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Delegates to the update service's certicateExist with the userToken as its only input. A
     * successful CertificateExistInfo counts as success regardless of its data.
     */
    @Override
    public void certificateExist(String userToken, final IRequestCallback<CertificateExistInfo> callback) {
        RetrofitUtil.getUpdateService().certicateExist(userToken).enqueue(new Callback<CertificateExistInfo>() {
            @Override
            public void onResponse(Call<CertificateExistInfo> call, Response<CertificateExistInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CertificateExistInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Keyed by userId rather than by a token, unlike certificateExist. The success rule is the
     * body flag alone.
     */
    @Override
    public void registerCertificate(String userId, final IRequestCallback<RegisterCertificateInfo> callback) {
        RetrofitUtil.getUpdateService().registerCertificate(userId).enqueue(new Callback<RegisterCertificateInfo>() {
            @Override
            public void onResponse(Call<RegisterCertificateInfo> call, Response<RegisterCertificateInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<RegisterCertificateInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * userId and SignTaskBody go to the update service, and the SignTaskResultInfo reply is
     * forwarded whole. Nothing here links this call to startDownloadPdf or getSignPdf.
     */
    @Override
    public void startSignTask(String userId, SignTaskBody signTaskBody, final IRequestCallback<SignTaskResultInfo> callback) {
        RetrofitUtil.getUpdateService().startSignTask(userId, signTaskBody).enqueue(new Callback<SignTaskResultInfo>() {
            @Override
            public void onResponse(Call<SignTaskResultInfo> call, Response<SignTaskResultInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<SignTaskResultInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Sends the same SignPdfBody type that getSignPdf uses, but to a different update-service
     * method. Both report a plain CommonInfo.
     */
    @Override
    public void startDownloadPdf(String userId, SignPdfBody signPdfBody, final IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUpdateService().startDownloadPdf(userId, signPdfBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Same argument and callback shape as startDownloadPdf. Success needs only the body's flag,
     * and nothing is cached.
     */
    @Override
    public void getSignPdf(String userId, SignPdfBody signPdfBody, final IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getUpdateService().getSignPdf(userId, signPdfBody).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * 获取服务列表
     *
     * @param cityCode        城市代码
     * @param areaCode        区域代码
     * @param exhibitionId    服务的展示 id
     * @param requestCallback 回调接口
     */
    @Override
    public void getServiceWithExhibition(String cityCode, String areaCode, String exhibitionId, IRequestCallback<CardExhibitionInfo> requestCallback) {
        // Sends the exhibition id with a null code, so of the two identifiers only the id is set.
        getServiceExhibition(cityCode, areaCode, exhibitionId, null, requestCallback);
    }

    /**
     * 获取服务列表
     *
     * @param cityCode        城市代码
     * @param areaCode        区域代码
     * @param exhibitionCode  服务展示的编码
     * @param requestCallback 回调接口
     */
    @Override
    public void getServiceWithExhibitionByCode(String cityCode, String areaCode, String exhibitionCode, IRequestCallback<CardExhibitionInfo> requestCallback) {
        // The mirror of getServiceWithExhibition: the id is null and only exhibitionCode is set.
        getServiceExhibition(cityCode, areaCode, null, exhibitionCode, requestCallback);
    }

    /**
     * Sends a request to the given url through the card service. Both callbacks are empty, and the
     * method takes no callback, so no outcome of this request reaches any caller.
     */
    public void getStaticApi(String url) {
        RetrofitUtil.getCardService().getStaticApi(url).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {

            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {

            }
        });
    }

    /**
     * 获取服务列表
     *
     * @param cityCode        城市代码
     * @param areaCode        区域代码
     * @param exhibitionId    服务的展示 id
     * @param exhibitionCode  服务展示的编码
     * @param requestCallback 回调接口
     */
    @Override
    public void getServiceExhibition(String cityCode, String areaCode, String exhibitionId, String exhibitionCode, IRequestCallback<CardExhibitionInfo> requestCallback) {
        // Whichever of exhibitionId and exhibitionCode the wrappers set to null is still passed to
        // the service as null. requestCallback is not declared final but is never reassigned, so
        // the anonymous Callback can capture it.
        RetrofitUtil.getBusinessService().getServiceWithExhibition(cityCode, areaCode, exhibitionId, exhibitionCode).enqueue(new Callback<CardExhibitionInfo>() {
            @Override
            public void onResponse(Call<CardExhibitionInfo> call, Response<CardExhibitionInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CardExhibitionInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Takes the same four identifiers as getServiceExhibition but calls the business service's
     * fetchHedaerImgData and returns HomeTopImgInfo. That bean's flag is read through
     * getSuccess().
     */
    public void getHeaderImgExhibition(String cityCode, String areaCode, String exhibitionId, String exhibitionCode, IRequestCallback<HomeTopImgInfo> requestCallback) {
        RetrofitUtil.getBusinessService().fetchHedaerImgData(cityCode, areaCode, exhibitionId, exhibitionCode).enqueue(new Callback<HomeTopImgInfo>() {
            @Override
            public void onResponse(Call<HomeTopImgInfo> call, Response<HomeTopImgInfo> response) {
                if (response.body() != null && response.body().getSuccess()) {
                    requestCallback.onFetchSuccess(response.body());
                } else {
                    requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<HomeTopImgInfo> call, Throwable t) {
                requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void getPublicNews(String cityCode, int pageNo, int pageSize, IRequestCallback<PublicInfoNewsResp> callback) {
        // A new map is built on each call with three entries. pageNo and pageSize are autoboxed to
        // Integer because the map values are Object.
        Map<String, Object> params = new HashMap<>(3);
        params.put("cityCode", cityCode);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // Success needs only the body's flag, so a page with null data is forwarded as a success.
        RetrofitUtil.getMessageBusinessService().getPublicInfoNews(params).enqueue(new Callback<PublicInfoNewsResp>() {
            @Override
            public void onResponse(Call<PublicInfoNewsResp> call, Response<PublicInfoNewsResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<PublicInfoNewsResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void getPublicAnnounce(String cityCode, int pageNo, int pageSize, IRequestCallback<PublicInfoAnnouceResp> callback) {
        // Same three keys as getPublicNews, but sent to getPublicInfoAnnounce and parsed as
        // PublicInfoAnnouceResp.
        Map<String, Object> params = new HashMap<>(3);
        params.put("cityCode", cityCode);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        RetrofitUtil.getMessageBusinessService().getPublicInfoAnnounce(params).enqueue(new Callback<PublicInfoAnnouceResp>() {
            @Override
            public void onResponse(Call<PublicInfoAnnouceResp> call, Response<PublicInfoAnnouceResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<PublicInfoAnnouceResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * The callback is typed with the raw BaseResp, so it gets the body with no typed data. The
     * success rule is the body's flag alone.
     */
    @Override
    public void readMessage(String uid, ReadMessage readMessage, IRequestCallback<BaseResp> callback) {
        RetrofitUtil.getMessageBusinessService().readMessage(uid, readMessage).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * NewsBannerBody is sent unchanged. Unlike fetchNewsBannerData, this path takes no ParamInfo
     * and never touches the cache.
     */
    @Override
    public void getNewsAndAnnounce(NewsBannerBody newsBannerBody, IRequestCallback<NewsBannerResp> callback) {
        RetrofitUtil.getMessageBusinessService().getNewsAndAnnounce(newsBannerBody).enqueue(new Callback<NewsBannerResp>() {
            @Override
            public void onResponse(Call<NewsBannerResp> call, Response<NewsBannerResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<NewsBannerResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * filter is forwarded as an int without a range check. The ServiceRankResp is passed on as
     * soon as its flag is set.
     */
    @Override
    public void getServiceRankList(int filter, IRequestCallback<ServiceRankResp> callback) {
        RetrofitUtil.getBusinessService().getServiceRankList(filter).enqueue(new Callback<ServiceRankResp>() {
            @Override
            public void onResponse(Call<ServiceRankResp> call, Response<ServiceRankResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<ServiceRankResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Shares the ServiceRankResp type with getServiceRankList but sends a size instead of a
     * filter, to getServiceHitsList.
     */
    @Override
    public void getServiceHitsList(int size, IRequestCallback<ServiceRankResp> callback) {
        RetrofitUtil.getBusinessService().getServiceHitsList(size).enqueue(new Callback<ServiceRankResp>() {
            @Override
            public void onResponse(Call<ServiceRankResp> call, Response<ServiceRankResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<ServiceRankResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * serviceInfoId and maintenanceType are sent unchanged. A successful CommonInfo is the only
     * confirmation.
     */
    @Override
    public void addServiceMaintenanceMarkup(String serviceInfoId, int maintenanceType, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getBusinessService().addServiceMaintenanceMarkup(serviceInfoId, maintenanceType).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Sends serviceInfoId, uid and tagType in that order. Reordering the two strings would still
     * compile, so the order must match the service declaration.
     */
    @Override
    public void tagFlash(String serviceInfoId, String uid, int tagType, IRequestCallback<CommonInfo> callback) {
        RetrofitUtil.getBusinessService().tagFlash(serviceInfoId, uid, tagType).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Uses the update service, although the other serviceInfoId-keyed calls above use the business
     * service.
     */
    @Override
    public void getActivityDetail(String serviceInfoId, IRequestCallback<ActivityDetailResp> callback) {
        RetrofitUtil.getUpdateService().getActivityDetail(serviceInfoId).enqueue(new Callback<ActivityDetailResp>() {
            @Override
            public void onResponse(Call<ActivityDetailResp> call, Response<ActivityDetailResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<ActivityDetailResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * The id and RecordHistoryBody go to the message service. The raw BaseResp body is forwarded
     * on success.
     */
    @Override
    public void recordHistory(String id, RecordHistoryBody recordHistoryBody, IRequestCallback<BaseResp> callback) {
        RetrofitUtil.getMessageBusinessService().recordHistory(id, recordHistoryBody).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * The callback comes from the ParamInfo. No local lookup is started, even when isCache() is
     * true.
     */
    @Override
    public void queryHistoryRecords(String id, String type, int currentPage, int size, ParamInfo<HistoryRecordResp> paramInfo) {
        RetrofitUtil.getMessageBusinessService().queryRecordList(id, type, currentPage, size).enqueue(new Callback<HistoryRecordResp>() {
            @Override
            public void onResponse(Call<HistoryRecordResp> call, Response<HistoryRecordResp> response) {
                // Success requires non-null data here, unlike recordHistory and
                // deleteRecordHistory.
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    // Writes only when caching was requested and the id is non-empty.
                    // TextUtils.isEmpty treats both null and "" as empty, so a ParamInfo without
                    // an id never produces a write.
                    if (paramInfo.isCache() && !TextUtils.isEmpty(paramInfo.getId())) {
                        setCacheData(paramInfo.getId(), new Gson().toJson(response.body()));
                    }
                } else {
                    paramInfo.getRequestCallback().
                            onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<HistoryRecordResp> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void deleteRecordHistory(String userId, String recordId, IRequestCallback<BaseResp> callback) {
        // recordId becomes the single value under the key "ids" in a new map. Several records go
        // through the same entry, in whatever string form the caller built.
        Map<String, String> map = new HashMap<>();
        map.put("ids", recordId);
        RetrofitUtil.getMessageBusinessService().deleteHistoryRecords(userId, map).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    /**
     * Passes pageNo and pageSize straight to the service as separate arguments, where
     * getPublicNews and getPublicAnnounce wrap them in a map.
     */
    @Override
    public void getAnnouncement(String cityCode, int pageNo, int pageSize, IRequestCallback<AnnouncementResp> callback) {
        RetrofitUtil.getMessageBusinessService().getAnnouncement(cityCode, pageNo, pageSize).enqueue(new Callback<AnnouncementResp>() {
            @Override
            public void onResponse(Call<AnnouncementResp> call, Response<AnnouncementResp> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<AnnouncementResp> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void getExhibitionWithGroupInfo(String cityCode, String areaCode, String serveId, boolean isEmpty
            , IRequestCallback<ExhibitionCategoryInfo> requestCallback) {
        // isEmpty is forwarded unchanged as the fourth argument. Success needs only the body's
        // flag, and the ExhibitionCategoryInfo is passed on whole.
        RetrofitUtil.getBusinessService().getExhibitionWithGroupInfo(cityCode, areaCode, serveId, isEmpty)
                .enqueue(new Callback<ExhibitionCategoryInfo>() {
                    @Override
                    public void onResponse(Call<ExhibitionCategoryInfo> call, Response<ExhibitionCategoryInfo> response) {
                        if (response.body() != null && response.body().isSuccess()) {
                            requestCallback.onFetchSuccess(response.body());
                        } else {
                            requestCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ExhibitionCategoryInfo> call, Throwable t) {
                        requestCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
                    }
                });
    }

    public void getCurrentAreaData(String cityId, String userId, IRequestCallback<ExhibitionInfo> callback) {
        // cityId and userId are the only two entries in a new map sent to the intend service.
        Map<String, String> map = new HashMap<>();
        map.put("cityId",cityId);
        map.put("userId",userId);
        RetrofitUtil.getIntendService().getCurrentAreaData(map)
                .enqueue(new Callback<ExhibitionInfo>() {
                    @Override
                    public void onResponse(Call<ExhibitionInfo> call, Response<ExhibitionInfo> response) {
                        // Only a present body with getSuccess() true reaches the callback as
                        // itself.
                        if (response.body() != null && response.body().getSuccess()) {

                            callback.onFetchSuccess(response.body());
                        } else {
                            // A missing or unsuccessful body is still reported through
                            // onFetchSuccess, with null as the value. For example, an HTTP 500
                            // reply leaves body() null and the callback receives
                            // onFetchSuccess(null). onFetchFail is reached only from onFailure, so
                            // callers must check for null on the success path.
                            callback.onFetchSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ExhibitionInfo> call, Throwable t) {
                        callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
                    }
                });

    }

    public void getIntendInfo(String userId, IRequestCallback<HomeIntendInfo> callback) {
        // Keyed by userId alone. The HomeIntendInfo body is forwarded as soon as its flag is set,
        // without a data check.
        RetrofitUtil.getIntendService().getIntendWithGroupInfo(userId)
                .enqueue(new Callback<HomeIntendInfo>() {
                    @Override
                    public void onResponse(Call<HomeIntendInfo> call, Response<HomeIntendInfo> response) {
                        // A null or unsuccessful body is reported through onFetchFail with the
                        // usual message rules.
                        if (response.body() != null && response.body().isSuccess()) {
                            callback.onFetchSuccess(response.body());
                        } else {
                            callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                        }
                    }

                    @Override
                    public void onFailure(Call<HomeIntendInfo> call, Throwable t) {
                        callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));

                    }
                });
    }

    public void getIntendDetailsList(String labelId, IRequestCallback<ExhibitionInfo> callback) {
        // labelId is the only map entry. A null labelId is still put into the map and sent.
        Map<String, String> map = new HashMap<>();
        map.put("labelId", labelId);
        // Writes the whole query map, labelId included, to the Android log at error level under
        // the tag "TAG" on every call.
        Log.e("TAG", "getIntendDetailsList: " + map);
        RetrofitUtil.getIntendService().getIntendDetailsList(map)
                .enqueue(new Callback<ExhibitionInfo>() {
                    @Override
                    public void onResponse(Call<ExhibitionInfo> call, Response<ExhibitionInfo> response) {
                        // As in getIntendInfo, a null or unsuccessful body is reported through
                        // onFetchFail.
                        if (response.body() != null && response.body().getSuccess()) {
                            callback.onFetchSuccess(response.body());

                        } else {
                            callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ExhibitionInfo> call, Throwable t) {
                        callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
                    }
                });
    }

    public void getUserLabelStatus(String userId, IRequestCallback<BaseResp> callback) {
        // Passes userId directly, while the setter calls below wrap it in a map. The raw BaseResp
        // goes to the callback on success.
        RetrofitUtil.getIntendService().getUserLabelStatus(userId)
                .enqueue(new Callback<BaseResp>() {
                    @Override
                    public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                        if (response.body() != null && response.body().isSuccess()) {
                            callback.onFetchSuccess(response.body());
                        } else {
                            callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                        }
                    }

                    // Transport failures reach onFetchFail, as server-side failures above do.
                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
                    }
                });
    }

    public void getAllLabelWithUserSelect(String userId, IRequestCallback<MineLabelInfo> callback) {
        // Keyed by userId, and returns MineLabelInfo once its flag is set. Nothing is cached, so
        // each call repeats the request.
        RetrofitUtil.getIntendService().getAllLabelWithUserSelect(userId)
                .enqueue(new Callback<MineLabelInfo>() {
                    @Override
                    public void onResponse(Call<MineLabelInfo> call, Response<MineLabelInfo> response) {
                        if (response.body() != null && response.body().isSuccess()) {
                            callback.onFetchSuccess(response.body());
                        } else {
                            callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                        }
                    }

                    @Override
                    public void onFailure(Call<MineLabelInfo> call, Throwable t) {
                        callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
                    }
                });
    }

    public void setNoRemindUserSelect(String userId, IRequestCallback<BaseResp> callback) {
        // userId is the only map entry. A successful BaseResp is the only sign that the setting
        // was accepted.
        Map<String, String> map = new HashMap<>();
        map.put("userId",userId);
        RetrofitUtil.getIntendService().setNoRemind(map)
                .enqueue(new Callback<BaseResp>() {
                    @Override
                    public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                        if (response.body() != null && response.body().isSuccess()) {
                            callback.onFetchSuccess(response.body());
                        } else {
                            callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
                    }
                });
    }

    public void updInterestUser(String userId, String interestId, IRequestCallback<BaseResp> callback) {
        // Puts userId and interestId into a new two-entry map, which is passed to updInterestUser
        // unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("interestId", interestId);
        RetrofitUtil.getIntendService().updInterestUser(map)
                .enqueue(new Callback<BaseResp>() {
                    @Override
                    public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                        if (response.body() != null && response.body().isSuccess()) {
                            callback.onFetchSuccess(response.body());
                        } else {
                            callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
                    }
                });
    }

    /**
     * Uses the metro service with the accessToken as its only input. The QDMetroInfo reply is
     * forwarded once its flag is set, and a body-less reply falls back to the fixed retry-later
     * message.
     */
    public void getQDMetroRecordInfo(String accessToken, IRequestCallback<QDMetroInfo> callback) {
        RetrofitUtil.getMetroService().getMetroRecord(accessToken).enqueue(new Callback<QDMetroInfo>() {
            @Override
            public void onResponse(Call<QDMetroInfo> call, Response<QDMetroInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.onFetchSuccess(response.body());
                } else {
                    callback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<QDMetroInfo> call, Throwable t) {
                callback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }
}
