/*
 * Drives the bottom feature bar's network work. It checks and changes collection, subscription and
 * evaluation state, and fetches details for sharing, reporting each result to the
 * BottomFeaturesCallback given at construction. Every request reads the access token from shared
 * preferences and goes through the OkHttpManager singleton, with base addresses taken from
 * HybridConfig. Status checks update the passed FeatureInfo's label, icon and operate flag in
 * place before handing it back. Share-detail fetches fall back to getCommonShareDetail when the
 * reply is unusable. Subscribing is two requests in sequence: a count of existing subscriptions,
 * then the add call only if the configured limit is not reached.
 */
package com.midanor.dthybridlib.bottom;

import com.midanor.dtbase.utils.HybridInfo;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dthybridlib.R;
import com.midanor.dthybridlib.bottom.bean.Collection;
import com.midanor.dthybridlib.bottom.bean.CollectionDelete;
import com.midanor.dthybridlib.bottom.bean.CollectionListInfo;
import com.midanor.dthybridlib.bottom.bean.EvaluateStatusInfo;
import com.midanor.dthybridlib.bottom.bean.ShareDetailInfo;
import com.midanor.dthybridlib.bottom.bean.Subscribe;
import com.midanor.dthybridlib.bottom.bean.SubscribeStatusInfo;
import com.midanor.dthybridlib.bottom.bean.Unsubscribe;
import com.midanor.dthybridlib.bottom.net.Callback;
import com.midanor.dthybridlib.bottom.net.OkHttpManager;
import com.midanor.dthybridlib.bottom.net.Response;
import com.midanor.dthybridlib.internal.bean.HybridConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class BottomController {

    /**
     * Obtained once from OkHttpManager.getSingleton() and used for every request this controller
     * makes.
     */
    private OkHttpManager mOkHttpManager;

    /**
     * Status, evaluate and subscribe callbacks dereference this directly, so it must be non-null
     * for them; only the share-detail paths check it for null first.
     */
    private BottomFeaturesCallback mBottomFeaturesCallback;

    public BottomController(BottomFeaturesCallback bottomFeaturesCallback) {
        mBottomFeaturesCallback = bottomFeaturesCallback;
        mOkHttpManager = OkHttpManager.getSingleton();
    }

    /**
     * Does nothing at all, and fires no callback, unless hybridInfo is non-null, the user is
     * logged in and the page allows collection.
     */
    public void checkCollectStatus(final FeatureInfo featureInfo, HybridInfo hybridInfo) {
        if (hybridInfo != null) {
            if (Tools.isLogin()) {
                if (hybridInfo.isCanCollection()) {
                    String accessToken = SharedPreferencesUtil.getString("access_token", "");
                    // The token goes into the query string, while the request body comes from
                    // RequestParamUtil.getCollectionStatusParam.
                    mOkHttpManager.doPost(HybridConfig
                                    .getInstance()
                                    .collectSite + "/app_api/collection/select?token=" + accessToken
                            , RequestParamUtil.getCollectionStatusParam(hybridInfo), new Callback<CollectionListInfo>() {

                                @Override
                                public void onResponse(Response<CollectionListInfo> response) {
                                    // These defaults mean an unsuccessful or empty reply is shown
                                    // as not collected, with an empty collection id.
                                    boolean operateStatus = false;
                                    String id = "";
                                    if (response.isSuccess() && response.getData() != null) {
                                        // Any non-zero total counts as collected, e.g. a total of
                                        // 1 or 3 both set operateStatus to true.
                                        if (response.getData().getTotal() != 0) {
                                            operateStatus = true;
                                        }
                                        // Only the first returned record's id is kept, and it is
                                        // stored on the FeatureInfo as its collection id.
                                        if (response.getData().getData() != null && response.getData().getData().size() > 0) {
                                            id = response.getData().getData().get(0).getId();
                                        }
                                    }
                                    // The caller's FeatureInfo instance itself is mutated and then
                                    // passed back through featureOperateStatus.
                                    featureInfo.setCollectionId(id);
                                    featureInfo.setOperateStatus(operateStatus);
                                    featureInfo.setName(operateStatus ? "已收藏" : "收藏");
                                    featureInfo.setImgResId(operateStatus ? R.drawable.dthybrid_ic_feature_collected : R.drawable.dthybrid_ic_feature_collect);
                                    mBottomFeaturesCallback.featureOperateStatus(featureInfo);
                                }

                                @Override
                                public void onFailure(Response<CollectionListInfo> response) {
                                    // A transport failure resets the item to the uncollected label
                                    // and icon. Unlike onResponse, it leaves the stored collection
                                    // id unchanged.
                                    featureInfo.setName("收藏");
                                    featureInfo.setOperateStatus(false);
                                    featureInfo.setImgResId(R.drawable.dthybrid_ic_feature_collect);
                                    mBottomFeaturesCallback.featureOperateStatus(featureInfo);
                                }
                            });
                }
            }
        }
    }

    /**
     * Posts the collection bean to the insert endpoint. A successful reply only shows a toast, and
     * neither path notifies the callback, so the caller must update the feature item itself.
     */
    public void collectNewsOrSubject(Collection collection) {
        String accessToken = SharedPreferencesUtil.getString("access_token", "");
        mOkHttpManager.doPost(HybridConfig
                        .getInstance()
                        .collectSite + "/app_api/collection/insert?token=" + accessToken
                , collection, new Callback<Object>() {

                    @Override
                    public void onResponse(Response<Object> response) {
                        if (response.isSuccess()) {
                            Tools.showToast("收藏成功");
                        }
                    }

                    @Override
                    public void onFailure(Response<Object> response) {

                    }
                });
    }

    /**
     * Mirrors collectNewsOrSubject against the delete endpoint, taking a CollectionDelete body.
     * The only visible result is a success toast.
     */
    public void deleteCollectionNewsOrSubject(CollectionDelete collection) {
        String accessToken = SharedPreferencesUtil.getString("access_token", "");
        mOkHttpManager.doPost(HybridConfig
                        .getInstance()
                        .collectSite + "/app_api/collection/delete?token=" + accessToken
                , collection, new Callback<Object>() {

                    @Override
                    public void onResponse(Response<Object> response) {
                        if (response.isSuccess()) {
                            Tools.showToast("取消收藏成功");
                        }
                    }

                    @Override
                    public void onFailure(Response<Object> response) {

                    }
                });
    }

    public void checkSubscribeStatusWithUrl(String s) {

    }

    /**
     * Fetches a news item by its id for sharing; hybridInfo must be non-null because it is read
     * directly. A successful reply with data is forwarded, while an error reply, empty data or a
     * transport failure falls back to getCommonShareDetail, built from the page itself.
     */
    public void getNewsDetail(final HybridInfo hybridInfo) {
        mOkHttpManager.doGet(HybridConfig
                        .getInstance()
                        .newsSite + "/app_api/home/getNewsInfoById?news_id=" + hybridInfo.getNewsOrSubjectId()
                , new Callback<ShareDetailInfo>() {

                    @Override
                    public void onResponse(Response<ShareDetailInfo> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            if (mBottomFeaturesCallback != null) {
                                // The type is forced to NEWS whatever hybridInfo's own type is, so
                                // BottomDataUtil.initShareData takes its NEWS branch.
                                response.getData().setType(HybridInfo.Type.NEWS);
                                mBottomFeaturesCallback.shareDetail(response.getData());
                            }
                        } else {
                            getCommonShareDetail(hybridInfo);
                        }
                    }

                    @Override
                    public void onFailure(Response<ShareDetailInfo> response) {
                        getCommonShareDetail(hybridInfo);
                    }
                });
    }

    /**
     * Builds share data locally from the page's type, URL and title without any network call. When
     * a callback is set, it delivers the result synchronously.
     */
    public void getCommonShareDetail(HybridInfo hybridInfo) {
        ShareDetailInfo shareDetailInfo = new ShareDetailInfo();
        shareDetailInfo.setType(hybridInfo.getType());
        shareDetailInfo.setShareUrl(hybridInfo.getUrl());
        shareDetailInfo.setTitle(hybridInfo.getTitle());
        if (mBottomFeaturesCallback != null) {
            mBottomFeaturesCallback.shareDetail(shareDetailInfo);
        }
    }

    /**
     * Fetches a special topic by id. Unlike the news path, it keeps the page's own type and uses
     * the page URL as the share URL.
     */
    public void getSubjectDetail(final HybridInfo hybridInfo) {
        SharedPreferencesUtil.getString("access_token", "");
        mOkHttpManager.doGet(HybridConfig
                        .getInstance()
                        .subscribeSite + "/app_api/selectSpecialById?specialId=" + hybridInfo.getNewsOrSubjectId()
                , new Callback<ShareDetailInfo>() {

                    @Override
                    public void onResponse(Response<ShareDetailInfo> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            if (mBottomFeaturesCallback != null) {
                                // The share URL and type come from the page rather than the server
                                // reply, so initShareData's SUBJECT or INTEGRATE branch reads the
                                // page URL.
                                response.getData().setShareUrl(hybridInfo.getUrl());
                                response.getData().setType(hybridInfo.getType());
                                mBottomFeaturesCallback.shareDetail(response.getData());
                            }
                        } else {
                            getCommonShareDetail(hybridInfo);
                        }
                    }

                    @Override
                    public void onFailure(Response<ShareDetailInfo> response) {
                        getCommonShareDetail(hybridInfo);
                    }
                });
    }

    /**
     * Asks whether the logged-in user may evaluate the current service. Only a non-null SERVICE
     * page with a logged-in user triggers the request; otherwise nothing is reported.
     */
    public void checkEvaluateStatus(HybridInfo hybridInfo) {
        if (hybridInfo != null) {
            if (Tools.isLogin()) {
                if (hybridInfo.getType() == HybridInfo.Type.SERVICE) {
                    String accessToken = SharedPreferencesUtil.getString("access_token", "");
                    mOkHttpManager.doGet(HybridConfig
                                    .getInstance()
                                    .evaluateSite + "/app_api/evaluate/canEvaluateService?token=" + accessToken
                                    + "&appId=" + hybridInfo.getServiceId()
                            , new Callback<EvaluateStatusInfo>() {

                                @Override
                                public void onResponse(Response<EvaluateStatusInfo> response) {
                                    if (response.isSuccess() && response.getData() != null) {
                                        // Only the exact value 1 means the user should evaluate,
                                        // e.g. 0 or 2 both yield false.
                                        boolean shouldEvaluate = response.getData().getCanEvaluateService() == 1;
                                        mBottomFeaturesCallback.shouldEvaluate(shouldEvaluate);
                                    } else {
                                        mBottomFeaturesCallback.shouldEvaluate(false);
                                    }
                                }

                                @Override
                                public void onFailure(Response<EvaluateStatusInfo> response) {
                                    mBottomFeaturesCallback.shouldEvaluate(false);
                                }
                            });
                }
            }
        }
    }

    /**
     * Checks whether the current service is subscribed, updating the feature item and also
     * forwarding the raw status object. Nothing happens for a null page, a logged-out user or a
     * non-SERVICE page.
     */
    public void checkSubscribeStatusWithServiceId(final FeatureInfo featureInfo, HybridInfo hybridInfo) {
        if (hybridInfo != null) {
            if (Tools.isLogin() && hybridInfo.getType() == HybridInfo.Type.SERVICE) {
                String accessToken = SharedPreferencesUtil.getString("access_token", "");
                mOkHttpManager.doGet(HybridConfig
                                .getInstance()
                                .subscribeSite + "/app_api/selectServiceOrderStatus?token=" + accessToken
                                + "&serviceId=" + hybridInfo.getServiceId()
                        , new Callback<SubscribeStatusInfo>() {

                            @Override
                            public void onResponse(Response<SubscribeStatusInfo> response) {
                                boolean operateStatus = false;
                                if (response.isSuccess() && response.getData() != null) {
                                    // The count must equal exactly 1 to mean subscribed; 0 or any
                                    // other value shows the unsubscribed state.
                                    operateStatus = response.getData().getCount() == 1;
                                }
                                featureInfo.setName(operateStatus ? "已订阅" : "订阅");
                                featureInfo.setOperateStatus(operateStatus);
                                featureInfo.setImgResId(operateStatus ? R.drawable.dthybrid_ic_feature_subscribed : R.drawable.dthybrid_ic_feature_subscribe);
                                mBottomFeaturesCallback.featureOperateStatus(featureInfo);
                                // This is called on every response, so the receiver gets null when
                                // the reply carries no data.
                                mBottomFeaturesCallback.subscribeStatusInfo(response.getData());
                            }

                            @Override
                            public void onFailure(Response<SubscribeStatusInfo> response) {
                                featureInfo.setName("订阅");
                                featureInfo.setOperateStatus(false);
                                featureInfo.setImgResId(R.drawable.dthybrid_ic_feature_subscribe);
                                mBottomFeaturesCallback.featureOperateStatus(featureInfo);
                            }
                        });
            }
        }
    }

    /**
     * Only starts the limit check; the add request is made later from inside that check's
     * callback.
     */
    public void subscribeService(final Subscribe subscribe) {
        getCollectionSize(subscribe);
    }

    /**
     * Removes the service by id through a GET request. On success it shows a toast and notifies
     * the callback with the service id; otherwise it shows the server's error detail.
     */
    public void unsubscribeService(final Unsubscribe unsubscribe) {
        String token = SharedPreferencesUtil.getString("access_token", "");
        mOkHttpManager.doGet(HybridConfig.getInstance().subscribeSite + "/app_api/deleteHotExhibitionService?token=" + token + "&serviceId=" + unsubscribe.getServiceId(), new Callback<Object>() {

            @Override
            public void onResponse(Response<Object> response) {
                if (response.isSuccess()) {
                    Tools.showToast("取消订阅成功");
                    mBottomFeaturesCallback.unsubscribeSuccess(unsubscribe.getServiceId());
                } else {
                    Tools.showToast(response.getErrorDetail());
                }
            }

            @Override
            public void onFailure(Response<Object> response) {
                Tools.showToast(response.getErrorDetail());
            }
        });
    }

    /**
     * Loads the user's current subscriptions for the stored city code, using a fixed default code
     * when none is stored. If the list size reaches HybridConfig.subscribeNum, it shows the limit
     * toast instead of subscribing: with a limit of 8, eight entries stop the add and seven let it
     * proceed. A null list with a successful reply is treated as under the limit. The returned
     * boolean is constant and does not reflect the asynchronous outcome.
     */
    private boolean getCollectionSize(final Subscribe subscribe) {
        // Declared final so the same token can be passed to subscribe from inside the anonymous
        // callback.
        final String token = SharedPreferencesUtil.getString("access_token", "");
        String cityCode = SharedPreferencesUtil.getString("cityCode", "500223");
        mOkHttpManager.doGet(HybridConfig.getInstance().subscribeSite + "/app_api/selectExhibitionServiceByUserId?token=" + token + "&cityCode=" + cityCode, new Callback<List>() {
            @Override
            public void onResponse(Response<List> response) {
                if (response.isSuccess()) {
                    if (response.getData() != null) {
                        if (response.getData().size() >= HybridConfig.getInstance().subscribeNum) {
                            Tools.showToast("最多可订阅" + HybridConfig.getInstance().subscribeNum + "个应用");
                        } else {
                            subscribe(token, subscribe);
                        }
                    } else {
                        subscribe(token, subscribe);
                    }
                } else {
                    Tools.showToast("订阅失败");
                }
            }

            @Override
            public void onFailure(Response<List> response) {
                Tools.showToast("订阅失败");
            }
        });
        return false;
    }

    /**
     * Adds the service, passing its image URL as a query parameter. The image is URL-encoded as
     * UTF-8 so characters such as & or ? in it cannot split the query; the raw value is used if
     * encoding throws.
     */
    private void subscribe(String token, final Subscribe subscribe) {
        String img;
        try {
            img = URLEncoder.encode(subscribe.getImg(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            img = subscribe.getImg();
        }
        mOkHttpManager.doGet(HybridConfig.getInstance().subscribeSite + "/app_api/addHotExhibitionService?token=" + token
                + "&img=" + img + "&serviceId=" + subscribe.getServiceId(), new Callback<Object>() {
            @Override
            public void onResponse(Response<Object> response) {
                if (response.isSuccess()) {
                    Tools.showToast("订阅成功");
                    // Only a successful add notifies the callback, which lets the receiver refresh
                    // the subscribe item for this service id.
                    mBottomFeaturesCallback.subscribeSuccess(subscribe.getServiceId());
                } else {
                    Tools.showToast("订阅失败");
                }
            }

            @Override
            public void onFailure(Response<Object> response) {
                Tools.showToast("订阅失败");
            }
        });
    }

    /**
     * Receives every result the controller delivers, all from inside network callbacks.
     * featureOperateStatus gets the same FeatureInfo instance the caller passed in.
     */
    public interface BottomFeaturesCallback {
        void featureOperateStatus(FeatureInfo featureInfo);

        void shareDetail(ShareDetailInfo shareDetailInfo);

        void subscribeStatusInfo(SubscribeStatusInfo subscribeStatusInfo);

        void shouldEvaluate(boolean shouldEvaluate);

        void subscribeSuccess(String serviceId);

        void unsubscribeSuccess(String serviceId);
    }
}
