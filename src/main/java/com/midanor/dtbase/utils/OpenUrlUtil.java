package com.midanor.dtbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.auth.AuthFragment;
import com.midanor.dtbase.common.GlobalConstant;
import com.midanor.dtbase.dialog.AuthorityAlterDialog;
import com.midanor.dtbase.dialog.LoadingDialog;
import com.midanor.dtbase.dialog.MaintainDialog;
import com.midanor.dtbase.dialog.ShareDialog;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.AppInfo;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.NewsAnnoInfo;
import com.midanor.dtdataengine.bean.NewsBannerInfo;
import com.midanor.dtdataengine.bean.NewsCollectionInfo;
import com.midanor.dtdataengine.bean.NewsListInfo;
import com.midanor.dtdataengine.bean.PublicInfoNewsBean;
import com.midanor.dtdataengine.bean.SearchInfo;
import com.midanor.dtdataengine.body.RecordHistoryBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.ActivityDetailResp;
import com.midanor.dtdataengine.resp.BaseResp;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.hanweb.android.jssdklib.intent.WebviewCountActivity;
import com.hanweb.android.weexlib.HanwebWeex;
import com.sdk.qrcode.QDMetroSDK;
import com.sdk.qrcode.listener.OnInitListener;
import com.umeng.analytics.MobclickAgent;

import valleto.valleto.ValleTo;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state; all methods are static and read login, user type, auth level, city code
 * and token from SharedPreferencesUtil at the moment of each call.
 */
public class OpenUrlUtil {
    public static String mTitle;
    /**
     * Name reported to analytics and service history. It is only ever assigned in this class,
     * never cleared, so an opener that does not set it (public news, collections) reports the
     * previous item's name.
     */
    public static String mName;
    /**
     * Any URL containing this path is treated as an activity page: its id query parameter is
     * looked up on the backend before the page opens.
     */
    private static final String ACTIVITY = "/activity/index.html";
    public static final String ALI_URL = "alipays://";
    public static final String WECHAT_URL = "weixin://";
    public static final String ZWFW_URL = "qdzwfw://";
    public static final String ROUTER_URL = "router://BridgeActivity?url=";
    private static final String LOGIN_URL = "router://LoginActivity";
    public static final String ALI_TIP = "无法跳转到支付宝，请检查您是否安装了支付宝！";
    public static final String WECHAT_TIP = "无法跳转到微信，请检查您是否安装了微信！";
    public static final String DEV_TIP = "开发中";
    /**
     * The code appends "id=" to this prefix with no separator, so the value must already end where
     * a query parameter can begin.
     */
    private static final String INTEGRATED_URL = App.INTEGRATED_URL;

    private static final String INTEGRAL = "h5/integral/#/";

    /**
     * Key for mName in the Umeng TIMES event properties, and also the bundle key for the name
     * handed to AuthFragment.
     */
    public static final String NAME = "name";
    public static final String TIMES = "apply_use_times";

    /**
     * Matched with contains, not startsWith; the id is then taken as the text between the first
     * and second '=' of the URL.
     */
    private static final String BANNER_PAGE = "qdzwfw://pageexhibition?pageexhibitionid=";

    public static final String OPEN_ACTIVITY = "openActivity://";

    public static void openUrl(Context context, String url) {
        if (Tools.isEmpty(url)) {
            mTitle = null;
            return;
        }

        // exhibition page links are rewritten to the integrated page for the current city
        if (url.contains(BANNER_PAGE)) {
            String[] result = url.split("=");
            // Falls back to a fixed default code when no city has been stored.
            String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
            if (result.length > 1) {
                url = INTEGRATED_URL + "id=" + result[1] + "&cityCode=" + cityCode;
            }
        }

        // Runs before the scheme checks and after the rewrite, so any url containing the activity
        // path, whatever its scheme, goes to the activity lookup.
        if (url.contains(ACTIVITY)) {
            umengTrack(context);
            getActivityDetailId(context, url);
        } else if (url.startsWith(ALI_URL) || url.startsWith(WECHAT_URL)) {
            // startActivity throws when no installed app handles the scheme; the catch turns that
            // into the Alipay or WeChat tip, chosen by the same prefix test.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                Tools.showToast(url.startsWith(ALI_URL)?ALI_TIP:WECHAT_TIP);
            }
        } else if (url.startsWith(ZWFW_URL)) {
            // In-app targets never show the bridge title. openAppWithId sets its own title if its
            // lookup succeeds.
            mTitle = null;

            Log.e("TAG", "gotoNext1: "+url );
            try {
                // A dialog needs an Activity window. With any other context a Share link skips
                // this branch and falls through to the generic ACTION_VIEW intent below.
                if (url.contains("qdzwfw://Share") && context instanceof Activity) {
                    ShareDialog shareDialog = new ShareDialog(context);
                    shareDialog.show();
                } else if (url.contains("qdzwfw://app")) {
                    Uri uri = Uri.parse(url);
                    if(uri!=null){
                        // A missing appid gives null, which is still passed on to the backend
                        // lookup.
                        String appId = uri.getQueryParameter("appid");
                        openAppWithId(appId,context);
                    }
                } else if (url.contains("qdzwfw://Auth") || url.contains("qdzwfw://LegalAuth")) {
                    HanwebWeex.intentUserInfo(context);
                } else {
                    if(url.contains("qdzwfw://news")){
                        // The flag is set before the intent starts, so it is already true when the
                        // news target runs.
                        App.sIsToHomeFragment = true;
                    }
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets this intent start from a non-Activity context such as the
                    // application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                // Any failure in the branches above, including no handler for the qdzwfw link,
                // ends in the same development tip.
                Tools.showToast(DEV_TIP);
            }
        } else if (url.startsWith("tel:")) {
            // Here the prefix includes the colon; dispatchScheme and the service opener test only
            // "tel".
            startTelScheme(context, url);
        } else {
            // Set before launching, so the flag is already true when BridgeActivity starts.
            App.sIsInBridgeActivity = true;
            if (mName != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put(NAME, mName);
                MobclickAgent.onEvent(context, TIMES, map);
            }
            HybridInfo hybridInfo = new HybridInfo();
            hybridInfo.setUrl(url);
            // -1 is not the service code 1, so this yields Type.URL unless
            // GlobalConstant.INTEGRATED_PAGE equals -1.
            hybridInfo.setType(transformType(-1));
            startBridgeActivity(context, hybridInfo);
        }
    }

    /**
     * Same routing as openUrl, but first gated by level. Level 1 needs no login. Legal persons may
     * use only levels 1 and 5, and level 5 is only for legal persons. Level 3 is refused at auth
     * level "1", and level 4 at "1" or "2". Example: a logged-in person at auth level "2" opening
     * level 3 passes every gate. Each refusal clears mTitle.
     */
    public static void openBannerUrl(Context context, String url, int level) {
        if (Tools.isEmpty(url)) {
            mTitle = null;
            return;
        }
        int userType = SharedPreferencesUtil.getInt("user_type", GlobalConstant.PERSON);
        // An empty default means the level 3 and 4 checks pass when no auth level is stored.
        String auth_level = SharedPreferencesUtil.getString("auth_level", "");

        // Checked first, so an anonymous user gets the login page rather than a user-type message.
        if (level != 1 && !Tools.isLogin()) {
            HanwebWeex.intnetLogin(context);
            mTitle = null;
            return;
        }
        if (userType == GlobalConstant.LEGAL_PERSON && level != 5 && level != 1) {
            Tools.showToast("此服务不支持法人用户");
            mTitle = null;
            return;
        }
        if (level == 5 && userType != GlobalConstant.LEGAL_PERSON) {
            Tools.showToast("此服务不支持个人用户");
            mTitle = null;
            return;
        }
        if (level == 3 && auth_level.equals("1")) {
            // Without an Activity context no dialog can be shown; the open is still refused,
            // silently.
            if (context instanceof Activity) {
                AuthorityAlterDialog authorityAlterDialog = new AuthorityAlterDialog(context);
                authorityAlterDialog.show();
            }
            mTitle = null;
            return;
        }

        if (level == 4 && (auth_level.equals("1") || auth_level.equals("2"))) {
            if (context instanceof Activity) {
                AuthorityAlterDialog authorityAlterDialog = new AuthorityAlterDialog(context);
                authorityAlterDialog.show();
            }
            mTitle = null;
            return;
        }

        // Rewrite happens only after all access checks, so a refused banner is never rewritten.
        if (url.contains(BANNER_PAGE)) {
            String[] result = url.split("=");
            String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
            if (result.length > 1) {
                url = INTEGRATED_URL + "id=" + result[1] + "&cityCode=" + cityCode;
            }
        }

        if (url.contains(ACTIVITY)) {
            umengTrack(context);
            getActivityDetailId(context, url);
        } else if (url.startsWith(ALI_URL) || url.startsWith(WECHAT_URL)) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                Tools.showToast(url.startsWith(ALI_URL)?ALI_TIP:WECHAT_TIP);
            }
        } else if (url.startsWith(ZWFW_URL)) {
            mTitle = null;
            Log.e("TAG", "gotoNext2: "+url );
            try {
                if (url.contains("qdzwfw://Share") && context instanceof Activity) {
                    ShareDialog shareDialog = new ShareDialog(context);
                    shareDialog.show();
                } else if (url.contains("qdzwfw://app")) {
                    Uri uri = Uri.parse(url);
                    if(uri!=null){
                        String appId = uri.getQueryParameter("appid");
                        openAppWithId(appId,context);
                    }
                } else if (url.contains("qdzwfw://Qdmetro/record/person")) {
                    Routers.open(context, "router://QDMQRActivity");
                } else if (url.contains("qdzwfw://Auth") || url.contains("qdzwfw://LegalAuth")) {
                    HanwebWeex.intentUserInfo(context);
                } else if(url.contains("qdzwfw://news")){
                    App.sIsToHomeFragment = true;
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                Tools.showToast(DEV_TIP);
            }
        } else if (url.startsWith("tel:")) {
            startTelScheme(context, url);
        } else {
            App.sIsInBridgeActivity = true;
            if (mName != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put(NAME, mName);
                MobclickAgent.onEvent(context, TIMES, map);
            }
            HybridInfo hybridInfo = new HybridInfo();
            hybridInfo.setUrl(url);
            hybridInfo.setType(transformType(-1));
            startBridgeActivity(context, hybridInfo);
        }
    }

    public static void openNewsInNewsList(Context context, NewsListInfo.DataBean bean) {
        String url = bean.getUrl();
        String newUrl = url;
        if (Tools.isLogin() && isOwnHost(url)) {
            newUrl = Uri.parse(url).buildUpon()
                    .appendQueryParameter("token", SharedPreferencesUtil.getString("access_token", ""))
                    .build()
                    .toString();
        }
        mName = bean.getTitle();
        mTitle = bean.getTitle();
        // Concatenation with "" turns the numeric id into the string id openNewsUrl expects, e.g.
        // 17 becomes "17".
        openNewsUrl(context, newUrl, "" + bean.getId());
    }

    public static void openNewsInHomeNewsBanner(Context context, NewsAnnoInfo bean) {
        String url = bean.getNewsLinkurl();
        String newUrl = url;
        if (Tools.isLogin() && isOwnHost(url)) {
            newUrl = Uri.parse(url).buildUpon()
                    .appendQueryParameter("token", SharedPreferencesUtil.getString("access_token", ""))
                    .build()
                    .toString();
        }
        mName = bean.getNewsTitle();
        mTitle = bean.getNewsTitle();
        openNewsUrl(context, newUrl, bean.getNewsGuid());
    }

    /**
     * Sets neither mName nor mTitle, so umengTrack in openNewsUrl reports whatever name the
     * previous open left.
     */
    public static void openNewsInPublicNews(Context context, PublicInfoNewsBean bean) {
        String url = bean.getLinkUrl();
        String newUrl = url;
        if (Tools.isLogin() && isOwnHost(url)) {
            newUrl = Uri.parse(url).buildUpon()
                    .appendQueryParameter("token", SharedPreferencesUtil.getString("access_token", ""))
                    .build()
                    .toString();
        }
        openNewsUrl(context, newUrl, bean.getGuid());
    }

    /**
     * The hit's status feeds the removed/maintenance check, and its type decides both the
     * HybridInfo type and whether spliceUrl builds an integrated-page URL.
     */
    public static void openSubjectOrGuideInSearch(Context context, SearchInfo.DataBean.ResultsBean.HitsBean bean) {
        int type = bean.getType();
        openSubjectOrGuideUrl(context, bean.getUrl(), bean.getStatus(), type);
    }

    /**
     * Decides on a stored, non-empty token rather than Tools.isLogin, as the banner and collection
     * openers also do.
     */
    public static void openNewsInSearch(Context context, SearchInfo.DataBean.ResultsBean.HitsBean bean) {
        String accessToken = SharedPreferencesUtil.getString("access_token", "");
        String url = bean.getUrl();
        String newUrl = url;
        if (!accessToken.isEmpty() && isOwnHost(url)) {
            newUrl = Uri.parse(bean.getUrl()).buildUpon()
                    .appendQueryParameter("token", accessToken)
                    .build()
                    .toString();
        }
        // Search hits carry no title here, so a fixed label is used for both analytics and title.
        mName = "新闻详情";
        mTitle = "新闻详情";
        openNewsUrl(context, newUrl, bean.getId());
    }

    public static void openNewsInBanner(Context context, NewsBannerInfo.DataBean bean) {
        mName = bean.getTitle();
        mTitle = bean.getTitle();
        String accessToken = SharedPreferencesUtil.getString("access_token", "");
        String url = bean.getUrl();
        String newUrl = url;
        if (!accessToken.isEmpty() && isOwnHost(url)) {
            newUrl = Uri.parse(bean.getUrl()).buildUpon()
                    .appendQueryParameter("token", accessToken)
                    .build()
                    .toString();
        }
        openNewsUrl(context, newUrl, "" + bean.getId());
    }

    /**
     * Leaves mName and mTitle unchanged; the id comes from the nested data object.
     */
    public static void openNewsInCollection(Context context, NewsCollectionInfo.DataBeanXX.DataBeanX bean) {
        String accessToken = SharedPreferencesUtil.getString("access_token", "");
        String url = bean.getData().getUrl();
        String newUrl = url;
        if (!accessToken.isEmpty() && isOwnHost(url)) {
            newUrl = Uri.parse(bean.getData().getUrl()).buildUpon()
                    .appendQueryParameter("token", accessToken)
                    .build()
                    .toString();
        }
        openNewsUrl(context, newUrl, "" + bean.getData().getId());
    }

    /**
     * Maps 1 to SERVICE and INTEGRATED_PAGE to INTEGRATE; every other value, including -1, falls
     * back to URL.
     */
    private static HybridInfo.Type transformType(int type) {
        switch (type) {
            case 1:
                return HybridInfo.Type.SERVICE;
            case GlobalConstant.INTEGRATED_PAGE:
                return HybridInfo.Type.INTEGRATE;
            default:
                return HybridInfo.Type.URL;
        }
    }

    /**
     * First applies the exhibition rewrite. Then, for INTEGRATED_PAGE only, it wraps the whole
     * (possibly rewritten) url as the id. Example: type INTEGRATED_PAGE and url "88" give
     * INTEGRATED_URL + "id=88&cityCode=" + code. With -1, as from openNewsUrl, only the rewrite
     * can apply.
     */
    private static String spliceUrl(String url, int type) {
        if (url.contains(BANNER_PAGE)) {
            String[] result = url.split("=");
            if (result.length > 1) {
                url = INTEGRATED_URL + "id=" + result[1] + "&cityCode=" + SharedPreferencesUtil.getString("cityCode", "370299");
            }
        }
        return type == GlobalConstant.INTEGRATED_PAGE ? INTEGRATED_URL + "id=" + url + "&cityCode=" + SharedPreferencesUtil.getString("cityCode", "370299") : url;
    }

    /**
     * Returns true ("handled") for an empty url after clearing mTitle, which stops the dispatch
     * chain; any other url returns false and the chain goes on.
     */
    private static boolean dispatchException(String url) {
        boolean show;
        if (Tools.isEmpty(url)) {
            mTitle = null;
            show = true;
        } else {
            show = false;
        }
        return show;
    }

    /**
     * Used only for search hits. Removed and maintained items show a toast and stop the chain. The
     * service opener instead shows MaintainDialog for maintenance.
     */
    private static boolean dispatchMaintainUrl(int status) {
        boolean show;
        if (status == GlobalConstant.REMOVED) {
            Tools.showToast("应用已下架");
            mTitle = null;
            show = true;
        } else if (status == GlobalConstant.MAINTAIN) {
            Tools.showToast("应用维护中");
            mTitle = null;
            show = true;
        } else {
            show = false;
        }
        return show;
    }

    /**
     * Returns false for every url, so the chain always moves on to dispatchScheme.
     */
    private static boolean dispatchSpecialUrl(Context context, String url) {
        return false;
    }

    private static boolean dispatchScheme(Context context, String url) {
        boolean show = true;
        if (url.startsWith(ALI_URL) || url.startsWith(WECHAT_URL)) {
            startWechatOrAlipayScheme(context, url);
        } else if (url.startsWith(ZWFW_URL)) {
            mTitle = null;
            show = startZwfwScheme(context, url);
        } else if (url.startsWith("tel")) {
            startTelScheme(context, url);
        } else {
            show = false;
        }
        return show;
    }

    private static void startWechatOrAlipayScheme(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            Tools.showToast(url.startsWith(ALI_URL)?ALI_TIP:WECHAT_TIP);
        }
    }

    /**
     * Returns true once a branch ran without throwing, and false after any exception, which is
     * swallowed without a toast. The final intent carries no NEW_TASK flag, so it relies on
     * context being an Activity.
     */
    private static boolean startZwfwScheme(Context context, String url) {
        try {
            if (url.contains("qdzwfw://Share") && context instanceof Activity) {
                ShareDialog shareDialog = new ShareDialog(context);
                shareDialog.show();
                mTitle = null;
            } else if (url.contains("qdzwfw://app")) {
                Uri uri = Uri.parse(url);
                if(uri!=null){
                    String appId = uri.getQueryParameter("appid");
                    openAppWithId(appId,context);
                }
            } else if (url.contains("qdzwfw://Auth") || url.contains("qdzwfw://LegalAuth")) {
                HanwebWeex.intentUserInfo(context);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * ACTION_VIEW on a tel: uri opens the dialer with the number filled in rather than placing the
     * call. A missing handler shows the development tip.
     */
    private static void startTelScheme(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            Tools.showToast(DEV_TIP);
        }
    }

    /**
     * BridgeActivity is loaded by class name, so this module needs no compile-time reference to
     * it; if the class is absent, the stack trace is printed and nothing opens. HybridInfo travels
     * as JSON under "hybrid_info", with the url also sent on its own. setFlags replaces all flags
     * with NEW_TASK.
     */
    public static void startBridgeActivity(Context context, HybridInfo hybridInfo) {
        try {
            Class clazz = Class.forName("com.midanor.dthybrid.BridgeActivity");
            Intent intent = new Intent(context, clazz);
            String str = new Gson().toJson(hybridInfo);
            intent.putExtra("hybrid_info", str);
            intent.putExtra("url", hybridInfo.getUrl());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }
    }

    /**
     * Reports the Umeng TIMES event only when mName is set; a null name skips the event entirely.
     */
    private static void umengTrack(Context context) {
        if (mName != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put(NAME, mName);
            MobclickAgent.onEvent(context, TIMES, map);
        }
    }

    /**
     * The || chain short-circuits: once a step returns true, the later steps are not evaluated and
     * the bridge is not opened. Only a url that no step claims becomes a collectable NEWS page
     * carrying the given id.
     */
    private static void openNewsUrl(Context context, String url, String string) {
        boolean show = dispatchException(url);
        show = show || dispatchSpecialUrl(context, url);
        show = show || dispatchScheme(context, url);
        if (!show) {
            umengTrack(context);
            HybridInfo hybridInfo = new HybridInfo();
            String newsUrl = spliceUrl(url, -1);
            hybridInfo.setUrl(newsUrl);
            hybridInfo.setType(HybridInfo.Type.NEWS);
            hybridInfo.setNewsOrSubjectId(string);
            hybridInfo.setCanCollection(true);
            startBridgeActivity(context, hybridInfo);
        }
    }

    private static void openSubjectOrGuideUrl(Context context, String url, int status, int type) {
        boolean show = dispatchException(url);
        show = show || dispatchMaintainUrl(status);
        show = show || dispatchSpecialUrl(context, url);
        show = show || dispatchScheme(context, url);
        if (!show) {
            umengTrack(context);
            HybridInfo hybridInfo = new HybridInfo();
            String subjectOrGuideUrl = spliceUrl(url, type);
            hybridInfo.setUrl(subjectOrGuideUrl);
            hybridInfo.setType(transformType(type));
            hybridInfo.setCanCollection(false);
            startBridgeActivity(context, hybridInfo);
        }
    }

    /**
     * Looks up the app by id with the current city and token; "2" is passed as the service expects
     * it. On success only the first entry is used. The user-type and auth-level gates are applied
     * here without a login check; the eight-argument openUrl then repeats them with login. A
     * failed lookup toasts the error detail.
     */
    private static void openAppWithId(String appId,Context context){
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        DataRepository.sRemoteBusinessDataRepository.getAppInfoWithAppId(appId, "2", cityCode, SharedPreferencesUtil.getToken(), new IRequestCallback<AppInfo>() {
            @Override
            public void onFetchSuccess(AppInfo appInfo) {
                // Null or empty data ends silently: no toast, no navigation.
                if(appInfo.getData()!=null&&appInfo.getData().size()>0){
                    String url = appInfo.getData().get(0).getUrl();
                    int level = appInfo.getData().get(0).getLevel();
                    int appType = appInfo.getData().get(0).getType();
                    int maintenanceStatus = appInfo.getData().get(0).getStatus();
                    String authLevel = SharedPreferencesUtil.getString("auth_level", "");
                    int serviceId = appInfo.getData().get(0).getServiceId();
                    String serviceImg = appInfo.getData().get(0).getServiceImg();
                    String operateCode =  appInfo.getData().get(0).getOperateCode();
                    int userType = SharedPreferencesUtil.getInt("user_type", GlobalConstant.PERSON);

                    if (userType == GlobalConstant.LEGAL_PERSON && level != 5 && level != 1) {
                        Tools.showToast("此应用不支持法人用户");
                        return;
                    }
                    if (level == 5 && userType != GlobalConstant.LEGAL_PERSON) {
                        Tools.showToast("此应用不支持个人用户");
                        return;
                    }
                    if (level == 3 && "1".equals(authLevel)) {
                        // Shown without the Activity check the other openers use, and these
                        // refusals leave mTitle unchanged.
                        new AuthorityAlterDialog(context).show();
                        return;
                    }

                    if (level == 4 && ("1".equals(authLevel)||"2".equals(authLevel))) {
                        new AuthorityAlterDialog(context).show();
                        return;
                    }
                    // Set only after the gates pass, because the service opener reads mName for
                    // statistics and history and mTitle for the bridge title.
                    mTitle = appInfo.getData().get(0).getServiceName();
                    mName = appInfo.getData().get(0).getServiceName();
                    openUrl(context,url,level,appType,maintenanceStatus,serviceId,serviceImg,operateCode);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Service opener. Steps run in a fixed order: the appType 2001 exhibition, the empty check,
     * statistics, history, maintenance, the More page, the login and level gates, appType 3001 and
     * 3, faceAuth, and then scheme routing. Because history and statistics come first, a service
     * later refused by maintenance or a gate is still counted and recorded.
     */
    public static void openUrl(Context context, String url, int level, int appType,int maintenanceStatus,int serviceId,String serviceImg,String operateCode) {
        // For this type url holds an exhibition id, not a link. The branch runs before the empty
        // check and all gates, and launches through an implicit action.
        if(appType == 2001){
            Log.e("TAG", "onClick: 专区");
            Intent intent = new Intent("com.midaNor.qdGovernment.ExhibitionActivity_dtView.action.ENTER");
            Bundle bundle = new Bundle();
            bundle.putString("exhibitionId", url);
            intent.putExtras(bundle);
            context.startActivity(intent);
            return;
        } else {

            if (Tools.isEmpty(url)) {
                mTitle = null;
                return;
            }

            // The ValleTo event is sent only after statistics are initialised; Recent and More
            // entries are not counted, and serviceId goes as a string.
            if (App.sIsInitStatistic) {
                if(!url.contains("qdzwfw://Recent")&&!url.contains("qdzwfw://More")){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("app_name", mName);
                    map.put("app_id", serviceId+"");
                    map.put("app_img", serviceImg);
                    ValleTo.happenEvent("app_use_times", map);
                }
            }

            // Recent entries are not written back into history; everything else is recorded
            // through the asynchronous recordHistory call.
            if(!url.contains("qdzwfw://Recent")){
                String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
                recordHistory(RecordHistoryBody.createServiceRecord(mName,url,cityCode, serviceId +""));
            }

            if (maintenanceStatus == GlobalConstant.REMOVED) {
                Tools.showToast("应用已下架");
                mTitle = null;
                return;
            } else if (maintenanceStatus == GlobalConstant.MAINTAIN) {
                // The service is not opened. Tapping OK marks the service for the logged-in user
                // through addServiceMaintenanceMarkup, or sends an anonymous user to login.
                MaintainDialog dialog = new MaintainDialog(context);
                dialog.setOnOkClickListener(new MaintainDialog.OnOkClickListener() {
                    @Override
                    public void onOkClick(View view) {
                        if (Tools.isLogin()) {
                            addServiceMaintenanceMarkup(serviceId);
                        } else {
                            HanwebWeex.intnetLogin(context);
                        }
                    }
                });
                dialog.show();
                mTitle = null;
                return;
            }

            // Placed after maintenance but before the login gate, so the subscription page opens
            // for anonymous users too.
            if(url.contains("qdzwfw://More")){
                Routers.open(context, "router://SubscribeServiceActivity");
                return;
            }

            int userType = SharedPreferencesUtil.getInt("user_type", GlobalConstant.PERSON);
            String authLevel = SharedPreferencesUtil.getString("auth_level", "");
            // Same gates as openBannerUrl, applied to the service's level.
            if (level != 1 && !Tools.isLogin()) {
                HanwebWeex.intnetLogin(context);
                mTitle = null;
                return;
            }
            if (userType == GlobalConstant.LEGAL_PERSON && level != 5 && level != 1) {
                Tools.showToast("此应用不支持法人用户");
                mTitle = null;
                return;
            }
            if (level == 5 && userType != GlobalConstant.LEGAL_PERSON) {
                Tools.showToast("此应用不支持个人用户");
                mTitle = null;
                return;
            }
            if (level == 3 && authLevel.equals("1")) {
                if (context instanceof Activity) {
                    AuthorityAlterDialog authorityAlterDialog = new AuthorityAlterDialog(context);
                    authorityAlterDialog.show();
                }
                mTitle = null;
                return;
            }

            if (level == 4 && (authLevel.equals("1") || authLevel.equals("2"))) {
                if (context instanceof Activity) {
                    AuthorityAlterDialog authorityAlterDialog = new AuthorityAlterDialog(context);
                    authorityAlterDialog.show();
                }
                mTitle = null;
                return;
            }

            if (appType == 3001) {
                Log.e("TAG", "openUrl: "+url );
                // Requires context to be an AppCompatActivity; any other context fails the cast.
                // The faceAuth and scheme steps are skipped.
                WebviewCountActivity.intentActivity((AppCompatActivity) context, url, "", "", "");
                return;
            } else if (appType == 3) {
                // Here url is an integrated-page id: "120" becomes INTEGRATED_URL +
                // "id=120&cityCode=" + code, which then continues through faceAuth and routing.
                url = INTEGRATED_URL + "id=" + url + "&cityCode=" + SharedPreferencesUtil.getString("cityCode", "370299");
            }

            // apps flagged with faceAuth go through the auth fragment first
            if(!Tools.isEmpty(operateCode)) {
                // Gson reads JSON true/false as Boolean, so {"faceAuth":true} takes the fragment
                // path and {"faceAuth":false} or a missing key continues to routing. The fragment
                // is added without a container and gets the final url and mName.
                // commitAllowingStateLoss lets the commit go ahead even after the activity's state
                // has been saved.
                Map<String,Object> param = new Gson().fromJson(operateCode, Map.class);
                if(param!=null) {
                    if (param.containsKey("faceAuth")) {
                        if ("true".equals(((Boolean) param.get("faceAuth")).toString())) {
                            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                            FragmentTransaction t = fm.beginTransaction();
                            AuthFragment authFragment = new AuthFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            bundle.putString(NAME, mName);
                            authFragment.setArguments(bundle);
                            t.add(authFragment, "appAliAuth");
                            t.commitAllowingStateLoss();
                            return;
                        }
                    }
                }
            }

            if (url.startsWith(ALI_URL) || url.startsWith(WECHAT_URL)) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Tools.showToast(url.startsWith(ALI_URL)?ALI_TIP:WECHAT_TIP);
                }
            } else if (url.startsWith(ZWFW_URL)) {
                mTitle = null;
                Log.e("TAG", "gotoNext3: "+url );
                try {
                    if (url.contains("qdzwfw://Share") && context instanceof Activity) {
                        ShareDialog shareDialog = new ShareDialog(context);
                        shareDialog.show();
                    } else if (url.contains("qdzwfw://app")) {
                        Uri uri = Uri.parse(url);
                        if(uri!=null){
                            String appId = uri.getQueryParameter("appid");
                            openAppWithId(appId,context);
                        }
                    } else if (url.contains("qdzwfw://Mine/AuthData")) {
                        Routers.open(context, "router://MineLicenceAuthActivity?pushType=data");
                    }else if (url.contains("qdzwfw://Qdmetro/person")) {
                        // The stored phone is set as SDK user info before start. The loading
                        // dialog is shown in onStart and dismissed in onFinish, and onResponse is
                        // ignored. start needs context to be an Activity.
                        String phone = SharedPreferencesUtil.getString("phone","");
                        LoadingDialog loadingDialog = new LoadingDialog(context,"正在努力加载");
                        QDMetroSDK.getInstance().setUserInfo(phone);
                        QDMetroSDK.getInstance().start((Activity) context, new OnInitListener() {
                            @Override
                            public void onStart() {
                                loadingDialog.show();
                            }

                            @Override
                            public void onResponse(int code,String msg) {

                            }

                            @Override
                            public void onFinish() {
                                loadingDialog.dismiss();
                            }
                        });
                    } else if (url.contains("qdzwfw://Qdmetro/record/person")) {
                        Routers.open(context, "router://QDMQRActivity");
                    } else if(url.contains("qdzwfw://StaticCode")){
                        Routers.open(context, "router://QDStaticCodeManageActivity");
                    } else if(url.contains("qdzwfw://onecode/testing")){
                        Routers.open(context, "router://HealthQrCodePassByActivity");
                    } else if(url.contains("qdzwfw://vaccine/query")){
                        Routers.open(context, "router://OneCodeVaccineActivity");
                    } else if(url.contains("qdzwfw://scan")){
                        Intent intent = new Intent(context,CaptureActivity.class);
                        intent.putExtra("pushCode", 22620);
                        context.startActivity(intent);
                    }else if (url.contains("qdzwfw://Auth") || url.contains("qdzwfw://LegalAuth")) {
                        HanwebWeex.intentUserInfo(context);
                    } else if(url.contains("qdzwfw://news")){
                        App.sIsToHomeFragment = true;
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    else {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    Tools.showToast(DEV_TIP);
                }
            } else if (url.startsWith("tel")) {
                startTelScheme(context, url);
            } else {
                // Remaining urls open as a non-collectable SERVICE page. The url itself doubles as
                // the id, and the title is the mTitle that openAppWithId or the caller set.
                App.sIsInBridgeActivity = true;
                if (mName != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put(NAME, mName);
                    MobclickAgent.onEvent(context, TIMES, map);
                }
                HybridInfo hybridInfo = new HybridInfo();
                hybridInfo.setUrl(url);
                hybridInfo.setType(HybridInfo.Type.SERVICE);
                hybridInfo.setNewsOrSubjectId(url);
                hybridInfo.setCanCollection(false);
                hybridInfo.setServiceId(serviceId+"");
                hybridInfo.setTitle(mTitle);
                hybridInfo.setLevel(level);
                startBridgeActivity(context, hybridInfo);
                Log.e("TAG", "打开url");
            }
        }
    }

    /**
     * Login is checked again because the dialog callback may run after the user signed out. The
     * marking request's result is ignored either way.
     */
    private static void addServiceMaintenanceMarkup(int serviceId){
        if (!Tools.isLogin()) {
            return;
        }
        DataRepository.sRemoteBusinessDataRepository.addServiceMaintenanceMarkup(SharedPreferencesUtil.getToken(),serviceId, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {

            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {

            }
        });
    }

    /**
     * Both outcomes open the page: a failed lookup passes null, so openActivtiy falls back to
     * placeholder values. A url without an id query parameter sends a null id.
     */
    private static void getActivityDetailId(Context context, String url) {
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("id");
        DataRepository.sRemoteBusinessDataRepository.getActivityDetail(id, new IRequestCallback<ActivityDetailResp>() {
            @Override
            public void onFetchSuccess(ActivityDetailResp activityDetailResp) {
                openActivtiy(context, activityDetailResp, url);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                openActivtiy(context, null, url);
            }
        });
    }

    /**
     * The token is appended only when logged in and on the backend's host. The page is a
     * collectable ACTIVITY; without detail data the id is fixed text and the title is the app
     * name.
     */
    private static void openActivtiy(Context context, ActivityDetailResp resp, String str) {
        String accessToken = SharedPreferencesUtil.getString("access_token", "");
        String newUrl = str;
        if (Tools.isLogin() && isOwnHost(str)) {
            Uri uri = Uri.parse(str);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("token", accessToken);
            Uri finalUri = builder.build();
            newUrl = finalUri.toString();
        }

        HybridInfo hybridInfo = new HybridInfo();
        hybridInfo.setUrl(newUrl);
        hybridInfo.setType(HybridInfo.Type.ACTIVITY);
        hybridInfo.setCanCollection(true);
        if (resp != null && resp.getData() != null) {
            hybridInfo.setNewsOrSubjectId("" + resp.getData().getId());
            hybridInfo.setTitle(resp.getData().getTitle());
        } else {
            hybridInfo.setNewsOrSubjectId("can not get id");
            hybridInfo.setTitle(Tools.getAppName());
        }
        startBridgeActivity(context, hybridInfo);
    }

    /**
     * Asynchronous call with its result ignored; failures are only logged with their detail.
     */
    private static void recordHistory(RecordHistoryBody body){
        DataRepository.sRemoteBusinessDataRepository.recordHistory(SharedPreferencesUtil.getToken(), body, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp baseResp) {

            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Log.d("_app", "上传失败"+errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * Whether url is on the backend's own host (DataRepository's default IP), the only host that
     * is handed the user's access token.
     */
    public static boolean isOwnHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equals(Uri.parse(DataRepository.sDefaultIP).getHost());
    }

    public static void openUserProtocol(Context context){
        // Goes through the two-argument openUrl, which, being https, opens it in the bridge as a
        // URL page and reports mName if set.
        openUrl(context,"https://portal.example:7113/personalCenter/QEBUserProtocol");
    }

    public static void openPrivacyProtocol(Context context){
        // Same path as openUserProtocol, for the privacy page.
        openUrl(context,"https://portal.example:7113/personalCenter/QEBPrivacyProtocol");
    }

}
