/*
 * Hosts a hybrid web page and answers its bridge calls with native work: login and token refresh,
 * city choice, face verification, file upload, certificate signing, screen brightness, navigation
 * and other modules. Most flows park the page's callback in a field, start another activity or a
 * controller request, and finish either in onActivityResult or in a public method such as
 * initUserData, launchZMSDK, the refreshToken methods or the certificate steps. mCallBackFunction
 * is shared by login, fetchToken and face verification, and mCallbackProvider by reflected tasks,
 * file upload and signing, so a newer call of the same kind replaces the one still pending.
 * Signing runs as a chain (startSignTask, hasCertificate, getCertificateStatus, getSignImage, then
 * the controller's own startSignTask), and the guide dialog appears whenever a step finds no
 * usable certificate.
 */
package com.midanor.dthybrid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.org.bjca.signet.component.core.activity.SignetToolApi;
import cn.org.bjca.signet.component.core.bean.results.GetDeviceIdResult;
import cn.org.bjca.signet.component.core.bean.results.GetUserListResult;
import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.bean.results.UserStateResult;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.dialog.QDMicroProtocolDialog;
import com.midanor.dtbase.utils.BitmapUtil;
import com.midanor.dtbase.utils.HybridInfo;
import com.midanor.dtbase.utils.IntegralUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcomment.activity.ServiceCommentListActivity;
import com.midanor.dtdataengine.bean.BridgeAliAuthInfo;
import com.midanor.dtdataengine.bean.CertificateExistInfo;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtdataengine.body.BridgeAliAuth;
import com.midanor.dtdataengine.body.BridgeCertifyResult;
import com.midanor.dthybrid.controller.BridgeCertificateController;
import com.midanor.dthybrid.controller.BridgeController;
import com.midanor.dthybrid.controller.FileUploadController;
import com.midanor.dthybrid.device.FileUtil;
import com.midanor.dthybrid.dialog.CertificateGuideAlterDialog;
import com.midanor.dthybrid.module.AmapNavigationModule;
import com.midanor.dthybrid.module.DirectShareModule;
import com.midanor.dthybrid.module.HealthKit;
import com.midanor.dthybrid.module.ICBCFaceModule;
import com.midanor.dthybrid.module.ICBCPayModule;
import com.midanor.dthybrid.module.UserTypeModule;
import com.midanor.dthybrid.module.ZMLiveAuthModule;
import com.midanor.dthybridlib.AuthProvider;
import com.midanor.dthybridlib.HybridConfigCreator;
import com.midanor.dthybridlib.activity.DtHybridActivity;
import com.midanor.dthybridlib.bottom.BottomDataUtil;
import com.midanor.dthybridlib.bottom.EvaluateInfo;
import com.midanor.dthybridlib.bottom.bean.ShareDetailInfo;
import com.midanor.dthybridlib.internal.bean.HybridConfig;
import com.midanor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.midanor.dthybridlib.internal.jsbridge.CallBackFunction;
import com.midanor.dthybridlib.internal.result.CallbackProvider;
import com.midanor.dthybridlib.internal.result.FailResult;
import com.midanor.dthybridlib.internal.result.SuccessResult;
import com.midanor.dthybridlib.internal.utils.ToastUtil;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.hanweb.android.weexlib.HanwebWeex;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.AndPermission;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Implements the upload, signing, certificate-guide and protocol-dialog listener interfaces so
 * each of those components reports its outcome back to this activity.
 */
public class BridgeActivity extends DtHybridActivity implements FileUploadController.onFileUploadCallback,
        BridgeCertificateController.OnSignCallback, CertificateGuideAlterDialog.OnGoCertificateClickListener,
        CertificateGuideAlterDialog.OnCancelClickListener, QDMicroProtocolDialog.OnDialogClick {
    /**
     * Request codes are matched one by one in onActivityResult, so each must stay distinct for a
     * result to reach its own branch.
     */
    private final int REQUEST_CODE_LOGIN = 100;
    private final int REQUEST_CODE_UAA = 200;
    private final int REQUEST_CODE_SELECTTICY = 300;
    private static final int REQUEST_FETCH_TOKEN = 30;
    private final int ICBC_FACE_CODE = 9558;
    /**
     * Set by appendRefreshToken and completed by refreshTokenUnexpired, refreshTokenFail or the
     * REQUEST_CODE_UAA result.
     */
    private AuthProvider.SingleResult<String> mRefreshTokenCallBack;

    private static final int REQUEST_CODE_FILE = 400;
    /**
     * Provider of the latest disPathTask call; file-upload and signing results are emitted to it.
     */
    private CallbackProvider mCallbackProvider;
    private CallbackProvider mICBCProvider;//活体认证回调
    /**
     * Static so the live-auth module started by a page call stays reachable outside this instance;
     * onDestroy sets it back to null.
     */
    public static ZMLiveAuthModule sZmLiveAuthModule;
    private BridgeController mBridgeController;
    private String mUserName;
    private String mUserIdNum;
    private String mTicketId;
    private String mBizNo;
    private List<String> mSignImgUrls;
    /**
     * Pending page callback shared by the login in getUserInfo, by fetchToken and by the
     * face-verification chain; each of them overwrites it.
     */
    private CallBackFunction mCallBackFunction;
    private BridgeWebView mWebView;
    /**
     * Answered in the REQUEST_CODE_SELECTTICY branch once the city screen returns.
     */
    private CallBackFunction selectCituCallBack;
    private FileUploadController mFileUploadController;
    private BridgeCertifyResult mBridgeCertifyResult;
    private BridgeCertificateController mCertificateController;
    private CertificateGuideAlterDialog mCertificateGuideAlterDialog;
    /**
     * True only between onStart and onStop; the certificate guide dialog is shown only while it is
     * true.
     */
    private boolean isActivityExist;
    /**
     * Set in hasCertificate and read by hasMsspId and the later signing steps, so those steps need
     * hasCertificate to run first.
     */
    private String msspID;
    /**
     * Recorded in shareDetail and checked in onResult to decide whether a finished share earns
     * points.
     */
    private HybridInfo.Type mShareType;
    /**
     * level, serviceId and type come from the "hybrid_info" extra and decide whether the protocol
     * dialog must be accepted before the page loads.
     */
    private int level;
    private String serviceId;
    private HybridInfo.Type type;

    /**
     * Non-null once the protocol dialog has been created, which stops a second dialog from being
     * built.
     */
    private QDMicroProtocolDialog protocolDialog;

    @Override
    protected void initListener() {
        super.initListener();

        // The extra is JSON turned into HybridInfo by Gson; without it level stays 0 and serviceId
        // null, so the page simply reloads.
        String extraHybridInfo = getIntent().getStringExtra("hybrid_info");
        if (extraHybridInfo != null) {
            Log.d("HybridInfo", "HybridInfo---->" + extraHybridInfo);
            HybridInfo mHybridInfo = new Gson().fromJson(extraHybridInfo, HybridInfo.class);
            level = mHybridInfo.getLevel();
            serviceId = mHybridInfo.getServiceId();
            type = mHybridInfo.getType();
        }

        // Loading is halted first so the page only comes back through reload, either at once or
        // after the user accepts the protocol.
        mWebView.stopLoading();

        // Example: level 3, SERVICE type and nothing stored under serviceId shows the dialog;
        // level 1 or 6, or any other type, reloads straight away.
        if (serviceId != null && level > 1 && level < 6 && type == HybridInfo.SERVICE) {
            // onAgreeListener stores "1" under the serviceId, so an empty value means this service
            // was never accepted.
            String isTrue = SharedPreferencesUtil.getString(serviceId, "");
            if (Tools.isEmpty(isTrue)) {
                // Leaves the page stopped when a dialog already exists, since that dialog's
                // buttons decide what happens next.
                if (protocolDialog != null) {
                    return;
                }
                protocolDialog = new QDMicroProtocolDialog(this);
                protocolDialog.setListener(this);
                protocolDialog.setCancelable(false);
                protocolDialog.show();
            } else {
                mWebView.reload();
            }
        } else {
            mWebView.reload();
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The config is set and the controller created before super.initView, so both already
        // exist while the base class initializes.
        setHybridConfig(getConfig());
        mBridgeController = new BridgeController(this);
        super.initView(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The first child of the content view is made to fit system windows so the layout
            // leaves room for the system bars.
            View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(true);
            }
        }
        shouldAddHeaderExtraPadding(true);
        setHeaderStyle(Color.parseColor("#3e3e3e"), new ColorDrawable(Color.WHITE),Color.parseColor("#1677ff"));
    }

    @Override
    public void loadScheme(String scheme) {
        super.loadScheme(scheme);
        // For these map-app schemes the web view steps back one page, then the scheme goes to
        // ACTION_VIEW; if no app can take it, startActivity throws and a toast reports that the
        // app is not installed.
        if (scheme.startsWith("amapuri") || scheme.startsWith("baidumap") || scheme.startsWith("qqmap")) {
            mWebView.goBack();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(getBaseContext(), "您所打开的第三方App未安装！");
            }
        }
    }

    @Override
    protected void initWebView(BridgeWebView webView) {
        super.initWebView(webView);
        // Kept because initListener, loadScheme and the protocol dialog callbacks all act on this
        // same web view.
        mWebView = webView;
    }

    private HybridConfig getConfig() {
        // Every "v" is removed from the version name, so "v2.1" becomes "2.1" and the user agent
        // gets "HNDTPortalWeb/2.1".
        String version = Tools.getVersionName(this);
        version = version.replace("v", "");
        // Besides the authorization sites, the config takes its site URLs from App, sets the
        // subscribe number to 7 and turns all four share channels off.
        return new HybridConfigCreator()
                .debuggable(true)
                .uaaSites("203.0.113.2:9001/uaa/authorize","203.0.113.2:9003/uaa/authorize",
                        "auth.portal.example:9001/uaa/authorize","auth.portal.example:9002/uaa/authorize","auth.portal.example:9003/uaa/authorize",
                        "203.0.113.1:9001/uaa/authorize","203.0.113.1:9002/uaa/authorize","203.0.113.1:9003/uaa/authorize","203.0.113.1:9004/uaa/authorize",
                        "203.0.113.1:9005/uaa/authorize","203.0.113.1:9006/uaa/authorize")
                .appendUserAgent("HNDTPortalWeb/" + version)
                .uploadSite(App.HYBRID_UPLOAD_URL)
                .jssdkUrl(App.JSSDK_URL)
                .newsSite(App.NEWS_URL)
                .collectSite(App.COLLECTION_URL)
                .evaluateSite(App.EVALUATE_URL)
                .subscribeSite(App.SUBSCRIBE_URL)
                .subscribeNun(7)
                .shareDD(false)
                .shareWeiBo(false)
                .shareWeiXin(false)
                .shareAlipay(false)
                .create();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // After the base class handles the click, the first entry of the shared bottom feature
        // list is removed on every click.
        BottomDataUtil.getFeatureList().remove(0);
    }

    @Override
    public void getUserInfo(CallBackFunction callBackFunction) {
        String token = SharedPreferencesUtil.getString("access_token", "");
        // An empty token means no login: the login screen opens for REQUEST_CODE_LOGIN and the
        // callback waits there; otherwise it is answered at once with token, user id and auth
        // level.
        if ("".equals(token)) {
            HanwebWeex.intnetLoginForResult(this, REQUEST_CODE_LOGIN);
            mCallBackFunction = callBackFunction;
        } else {
            UserInfoTuple userInfoTuple = getUserInfoTuple();
            callBackFunction.onCallBack(new SuccessResult(userInfoTuple).toJson());
        }

    }

    private UserInfoTuple getUserInfoTuple() {
        // Each of the three stored values defaults to an empty string when missing.
        String token = SharedPreferencesUtil.getString("access_token", "");
        String uid = SharedPreferencesUtil.getString("user_id", "");
        String level = SharedPreferencesUtil.getString("auth_level", "");
        return new UserInfoTuple(token, uid, level);
    }

    @Override
    protected String getHeaderTitle() {
        // Uses the title left in OpenUrlUtil.mTitle and clears it, so only the next opened page
        // receives that title.
        String title = OpenUrlUtil.mTitle;
        OpenUrlUtil.mTitle = null;
        return title;
    }

    @Override
    protected String getUrl() {
        final String rawUrl = "router://BridgeActivity\\?url=";
        String url = getIntent().getStringExtra(Routers.KEY_RAW_URL);

        Log.e("TAG", "getUrl: "+url );
        return Tools.isEmpty(url) ? "" : url.replaceAll(rawUrl, "");

    }

    @Override
    public void zhimaRealAuthentication(CallBackFunction callBackFunction) {
        // Starts the face-verification chain that continues in initUserData, launchZMSDK and
        // synZMAuthResult; every failure along it ends in onZhimaFail on this parked callback.
        mCallBackFunction = callBackFunction;
        mBridgeController.getUserInfo();
    }

    public void initUserData(UserInfo userInfo) {
        // Missing user data fails the chain at once, before any request is built.
        if (userInfo == null || userInfo.getData() == null) {
            onZhimaFail();
            return;
        }
        mUserName = userInfo.getData().getOriginalName();
        mUserIdNum = userInfo.getData().getOriginalIdnum();
        // Both the real name and the ID number are needed; the request also carries the stored
        // token, the app's return scheme and the channel name.
        if (mUserIdNum != null&&mUserName!=null) {
            String token = SharedPreferencesUtil.getString("access_token", "");
            BridgeAliAuth bridgeAliAuth = new BridgeAliAuth();
            bridgeAliAuth.setIdCard(mUserIdNum);
            bridgeAliAuth.setName(mUserName);
            bridgeAliAuth.setToken(token);
            bridgeAliAuth.setReturnUrl("qdzwfw://BridgeActivity");
            bridgeAliAuth.setAuthenticationChannel("zhimaAlipayFaceSdk");
            mBridgeController.getVerifyToken(bridgeAliAuth);
        } else {
            onZhimaFail();
        }
    }




    public void launchZMSDK(BridgeAliAuthInfo bridgeAliAuthInfo){
        if (bridgeAliAuthInfo == null||bridgeAliAuthInfo.getData() == null){
            onZhimaFail();
            return;
        }
        // Ticket id and biz number are kept because synZMAuthResult sends both and onZhimaSuccess
        // returns the ticket id to the page.
        mTicketId = bridgeAliAuthInfo.getData().getTicketId();
        mBizNo = bridgeAliAuthInfo.getData().getBizNo();
        // The SDK takes a JSON object holding the verification URL and the biz number as
        // certifyId.
        JSONObject json = new JSONObject();
        json.put("url", bridgeAliAuthInfo.getData().getUrl());
        json.put("certifyId", bridgeAliAuthInfo.getData().getBizNo());
        ServiceFactory.build().startService(this, json, new ICallback() {

            @Override
            public void onResponse(Map<String, String> resultMap) {
                // A null map or a missing status returns without any callback, so the page's
                // callback stays pending.
                if (resultMap == null){
                    return;
                }

                String resultStatus = resultMap.get("resultStatus");
                if (Tools.isEmpty(resultStatus)){
                    return;
                }
                // Only "9000" continues to the result sync; every other status, listed or not,
                // ends in onZhimaFail.
                switch (resultStatus){
                    case "9000":
                        // 刷脸成功，同步认证结果
                        synZMAuthResult();
                        break;
                    case "6002":
                    case "6001":
                    case "4000":
                        onZhimaFail();
                        break;
                    default:
                        // 其他失败
                        onZhimaFail();
                        break;
                }
            }
        });
    }

    private void synZMAuthResult(){
        // Builds the sync request from the current token and the name, ID number, ticket and biz
        // number stored by the earlier steps.
        mBridgeCertifyResult = new BridgeCertifyResult();
        mBridgeCertifyResult.setToken(SharedPreferencesUtil.getString("access_token", ""));
        mBridgeCertifyResult.setUsername(mUserName);
        mBridgeCertifyResult.setIdnum(mUserIdNum);
        mBridgeCertifyResult.setTicketId(mTicketId);
        mBridgeCertifyResult.setBizNo(mBizNo);
        mBridgeController.getCertifyResult(mBridgeCertifyResult);
    }




    @Override
    protected void openLink(String url) {
        // When a service name is set, an analytics event is counted with it; the URL then opens in
        // a new BridgeActivity, whose getUrl strips the router prefix again.
        if (OpenUrlUtil.mName != null) {
            HashMap<String,String> params = new HashMap<>();
            params.put("name",OpenUrlUtil.mName);
            MobclickAgent.onEvent(this,"apply_use_times",params);
        }
        Routers.open(this, "router://BridgeActivity?url=" + url);
    }

    @Override
    protected boolean isUrlSchemeInWhiteList(String url) {
        // A plain prefix test; "tel" has no colon, so any URL starting with those three letters
        // passes.
        return url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("qdzwfw://") || url.startsWith("tel");
    }

    @Override
    protected void openScheme(String url) {
        OpenUrlUtil.openUrl(this, url);
    }

    public void onZhimaSuccess() {
        // The ticket id from launchZMSDK is returned as the success payload.
        Map map = new HashMap();
        map.put("ticketId", mTicketId);
        onCallback(mCallBackFunction, map, true);
    }

    public void onZhimaFail() {
        onCallback(mCallBackFunction, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch answers the callback parked by the flow that started its request; after
        // login the user tuple is read fresh from storage.
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == RESULT_OK) {
                mCallBackFunction.onCallBack(new SuccessResult(getUserInfoTuple()).toJson());
            } else {
                mCallBackFunction.onCallBack(new FailResult("尚未登录").toJson());
            }
        } else if (requestCode == REQUEST_CODE_SELECTTICY) {
            if (resultCode == RESULT_OK) {

                // The city code and name come back as extras and are returned under cityId and
                // cityName, the same keys getCurrentSelectedCity uses.
                String cityCode = data.getStringExtra("cityCode");
                String locationName = data.getStringExtra("locationName");
                Map<String, String> map = new HashMap<>();
                map.put("cityId", cityCode);
                map.put("cityName", locationName);

                selectCituCallBack.onCallBack(new SuccessResult(map).toJson());
            } else {
                selectCituCallBack.onCallBack(new FailResult().toJson());
            }
        } else if (requestCode == REQUEST_CODE_UAA) {
            // A failed re-login fails the pending refresh and also closes this activity.
            if (resultCode == RESULT_OK) {
                String refreshToken = SharedPreferencesUtil.getString("refresh_token", "");
                mRefreshTokenCallBack.onSuccess(refreshToken);
            } else {
                mRefreshTokenCallBack.onFail();
                finish();
            }
        } else if (requestCode == REQUEST_FETCH_TOKEN) {
            // On success the page receives the new access token under "token".
            if (resultCode == RESULT_OK) {
                String token = SharedPreferencesUtil.getString("access_token", "");
                Map map = new HashMap<>();
                map.put("token", token);
                onCallback(mCallBackFunction, map, true);
            } else {
                onCallback(mCallBackFunction, false);
            }

        }else if (requestCode == REQUEST_CODE_FILE) {
            if (resultCode == RESULT_OK) {

                // The chosen content URI is turned into a file path and uploaded by a controller
                // created on first use; the outcome arrives in onFileUploadSuccess or
                // onFileUploadFail.
                Uri uri = data.getData();
                if (uri != null) {
                    String path = FileUtil.getFileAbsolutePath(this, uri);
                    ToastUtil.showToast(this, "开始上传");
                    if (mFileUploadController == null) {
                        mFileUploadController = new FileUploadController(this);
                    }
                    mFileUploadController.uploadFile(path);

                } else {
                    ToastUtil.showToast(this, "文件选择失败");
                }

            }
        }
        else if (requestCode == ICBC_FACE_CODE) {
            if (resultCode == RESULT_OK) {

                // A missing success flag counts as failure.
                Boolean success = data.getBooleanExtra("bas_result_success", false);
                String errorMessage = data.getStringExtra("bas_result_error_message");
                int errorCode = data.getIntExtra("bas_result_error_code", 7890);

                if (success) {
                    Log.e("TAG", "onActivityResult: 成功");
                    String imagePath = data.getStringExtra("result_image_path");
                    String videoPath = data.getStringExtra("result_video_data");
                    if (mICBCProvider != null) {
                        // The result image at imagePath is turned into a string by BitmapUtil and
                        // emitted to the provider saved by the icbc_face call.
                        String imgToString = BitmapUtil.bitmapToString_NO_WRAP(imagePath);
                        mICBCProvider.emitSuccessResult(imgToString);
                    }
                } else {
                    if (mICBCProvider != null) {
                        mICBCProvider.emitFailResult();
                    }
                }
                // This return keeps super.onActivityResult from seeing a handled face result; a
                // non-OK result is only logged and falls through to super.
                return;
            } else {
                Log.e("TAG", "onActivityResult: 回掉失败");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Map<String, String> getCurrentSelectedCity() {
        Map<String, String> map = new HashMap<>();
        // Falls back to a default city code and name when no city has been saved.
        String cityId = SharedPreferencesUtil.getString("cityCode", "370299");
        String cityName = SharedPreferencesUtil.getString("locationName", "青岛市");
        map.put("cityId", cityId);
        map.put("cityName", cityName);
        return map;
    }

    @Override
    protected void getCurrentSelectedCity(CallBackFunction callBackFunction) {
        selectCituCallBack = callBackFunction;
        // The chosen city comes back in the REQUEST_CODE_SELECTTICY branch of onActivityResult.
        Routers.openForResult(this, "router://SelectCityActivity", REQUEST_CODE_SELECTTICY);
    }

    @Override
    public void appendRefreshToken(AuthProvider.SingleResult<String> refreshTokenCallBack) {
        mRefreshTokenCallBack = refreshTokenCallBack;
        // Uses the existing controller, or a fresh one if initView has not created it yet; the
        // outcome comes through refreshTokenInvalid, refreshTokenUnexpired or refreshTokenFail.
        if (mBridgeController!=null){
            mBridgeController.checkRefreshToken();
        }else {
            new BridgeController(this).checkRefreshToken();
        }

    }

    @Override
    public void fetchToken(CallBackFunction callBackFunction) {
        Log.d("BridgeActivity","fetchToken --- >"+ Tools.isLogin());
        // An already logged-in user gets a fail result with a message; otherwise cookies and the
        // stored user are cleared so the login sets a new token, and the result arrives in the
        // REQUEST_FETCH_TOKEN branch.
        if (Tools.isLogin()) {
            onCallback(callBackFunction, "已经登录", false);
        } else {
            Tools.removeCookies(this);
            SharedPreferencesUtil.clearUser();
            HanwebWeex.intnetLoginForResult(this, REQUEST_FETCH_TOKEN);
            mCallBackFunction = callBackFunction;
        }
    }

    public void refreshTokenInvalid() {
        // Clears cookies and the stored user before logging in again; the REQUEST_CODE_UAA branch
        // then finishes the pending refresh.
        Tools.removeCookies(this);

        SharedPreferencesUtil.clearUser();
        HanwebWeex.intnetLoginForResult(this, REQUEST_CODE_UAA);
    }

    public void refreshTokenUnexpired() {
        // Hands the stored refresh token to the pending callback as it is, with no new login.
        String refreshToken = SharedPreferencesUtil.getString("refresh_token", "");
        mRefreshTokenCallBack.onSuccess(refreshToken);
    }

    public void refreshTokenFail() {
        mRefreshTokenCallBack.onFail();
    }

    @Override
    protected boolean onJsCall(String handlerName, String data, CallbackProvider provider) {
        // These two names go to disPathTask, which finds the handler class and method by
        // reflection.
        if (handlerName.equals("device.notification.qdChooseFile")){
            disPathTask(handlerName,data,provider);
            return true;
        }
        else if (handlerName.equals("device.notification.qdElectronicSignature")){
            disPathTask(handlerName,data,provider);
            return true;
        }
        else if (handlerName.equals("biz.user.zhimaAuth")) {
            // Stored in the static field so the running live-auth module can be reached again
            // later.
            sZmLiveAuthModule = new ZMLiveAuthModule(this, provider);
            sZmLiveAuthModule.launchZMLiveAuth(data);
            return true;
        } else if (handlerName.equals("biz.util.directShare")) {
            DirectShareModule shareModule = new DirectShareModule(this);
            shareModule.directShare(data, provider);
            return true;
        }  else if (handlerName.equals("biz.util.openWXMiniProgram")) {
            DirectShareModule directShareModule = new DirectShareModule(this);
            directShareModule.openWXMiniProgram(data, provider);
            return true;
        } else if (handlerName.contains("biz.util.setBrightness")) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                int brightness = jsonObject.getInt("brightness");
                setBrightness(brightness);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }else if (handlerName.equals("biz.util.amap_navigation")) {
            // Navigation starts only when both location permissions are held; otherwise the page
            // gets a fail message.
            if (AndPermission.hasPermission(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION"})){
                AmapNavigationModule amapNavigationModule= new AmapNavigationModule(this,provider);
                amapNavigationModule.launchAmapNavigation(data);
            }else {
                provider.emitFailResult("请打开定位权限");
            }
            return true;
        }else if (handlerName.equals("biz.user.getUserType")){
            UserTypeModule userTypeModule = new UserTypeModule(this,provider);
            userTypeModule.getUserType();
            return true;
        }else if (handlerName.equals("biz.user.getUserT")){
            UserTypeModule userTypeModule = new UserTypeModule(this,provider);
            userTypeModule.getUserT();
            return true;
        }else if (handlerName.equals("device.health.getStepCount")){
            HealthKit healthKit = new HealthKit(this,provider);
            healthKit.getStepCount();
            return true;
        }else if (handlerName.equals("biz.util.DTPay")){
            ICBCPayModule icbcPayModule = new ICBCPayModule(this,provider);
            icbcPayModule.pay(data);
            return true;
        }else if (handlerName.equals("biz.util.icbc_face")){//活体认证
            // The provider is saved so the ICBC_FACE_CODE branch of onActivityResult can answer
            // the page.
            ICBCFaceModule icbcFaceModule = new ICBCFaceModule(this);
            icbcFaceModule.startLiveness();
            mICBCProvider = provider;
            return true;
        }else {
            return super.onJsCall(handlerName, data, provider);

        }
    }

    private void setBrightness(int brightness) {
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        // Maps 0–255 onto the window's 0.0–1.0 brightness, so 128 gives about 0.502; only this
        // window is changed.
        float f = brightness / 255.0F;
        localLayoutParams.screenBrightness = f;
        localWindow.setAttributes(localLayoutParams);
    }
    public void disPathTask(String scheme,String data,CallbackProvider provider){
        // Example: "device.notification.qdChooseFile" gives class
        // "com.midanor.dthybrid.device.Notification" and method "qdChooseFile"; the second-last
        // segment is capitalized and the name needs at least two segments.
        String[] strArray = scheme.split("\\.");
        String className = strArray[strArray.length-2];
        String action = strArray[strArray.length-1];
        String classFullName = "com.midanor.dthybrid";

        for (int i=0;i<strArray.length-2;i++){
            classFullName += "."+strArray[i];
        }
        classFullName = classFullName +"."+Character.toUpperCase(className.charAt(0))+className.substring(1);

        try {
            // Stored before reflection so later file-upload and signing results reach this
            // provider.
            mCallbackProvider = provider;
            Class clazz = Class.forName(classFullName);
            // The target class needs a public Context constructor and a public method taking
            // (String, CallbackProvider).
            Constructor constructor = clazz.getConstructor(Context.class);
            Object testInstance = constructor.newInstance(this);
            Method method = clazz.getMethod(action,String.class,CallbackProvider.class);
            method.invoke(testInstance,data,provider);

        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException
                | InstantiationException | ClassNotFoundException e) {
            e.printStackTrace();
            provider.emitFailResult();
        }
    }
    public void chooseFile(boolean c){
        // Lets the user pick any openable file of any MIME type; the pick returns in the
        // REQUEST_CODE_FILE branch.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(i,REQUEST_CODE_FILE);
    }
    @Override
    public void onFileUploadSuccess(String url) {
        // The uploaded file's URL goes to the provider of the latest reflected task.
        ToastUtil.showToast(this, "上传成功");
        if (mCallbackProvider != null) {
            mCallbackProvider.emitSuccessResult(url);
        }
    }

    @Override
    public void onFileUploadFail() {
        ToastUtil.showToast(this, "上传失败");
        if (mCallbackProvider != null) {
            mCallbackProvider.emitFailResult();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the screen as visible so showCertificateGuideDialog may show its dialog.
        isActivityExist = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityExist = false;
    }

    public void startSignTask(List<String> urlList) {

        // The URLs are kept until getSignImage passes them to the controller's signing task.
        mSignImgUrls = urlList;

        // 如果证书控制器为空，重新创建
        if (mCertificateController == null) {
            mCertificateController = new BridgeCertificateController(this, this);
        }

        // 判断本地有无证书（有证书走下一步，否则提示未找到证书，跳转到证书认领）
        mCertificateController.hasCertificate();

    }

    /**
     * Controller answer to the presence check; only a non-empty msspid lets signing continue.
     */
    public void hasCertificate(CertificateExistInfo certificateExist) {
        // 判断有无证书信息
        if (certificateExist == null || certificateExist.getData() == null || Tools.isEmpty(certificateExist.getData().getMsspid())) {
            // 没有证书信息提示未找到证书，跳转到证书认领
            showCertificateGuideDialog();
            return;
        }

        // 获得证书的 msspId
        msspID = certificateExist.getData().getMsspid();
        // 判断 app 端证书信息和本地证书信息是否一致（通过 msspId）
        mCertificateController.getCertificateStatus(this, msspID);
    }

    /**
     * Checks that the locally read certificate list holds this user's msspID; an error code other
     * than "0x00000000" ends in onSignFail, while a null or empty list shows the guide dialog.
     */
    public void getUserList(GetUserListResult userListResult) {
        if (userListResult == null) {
            showCertificateGuideDialog();
            return;
        }

        // 判断是否读取证书成功
        if ("0x00000000".equals(userListResult.getErrCode())) {

            HashMap<String, String> usedMap = userListResult.getUserListMap();

            if (usedMap == null) {
                showCertificateGuideDialog();
                return;
            }

            Set<String> userSet = usedMap.keySet();
            if (userSet == null || userSet.size() == 0) {
                // 没有证书用户
                showCertificateGuideDialog();
                return;
            }

            // 判断本地证书和 app 端是否一致
            boolean hasUser = hasMsspId(userSet);
            if (hasUser) {
                mCertificateController.getCertificateStatus(this, msspID);
            } else {
                showCertificateGuideDialog();
            }

        } else {
            // 读取证书失败
            onSignFail();
        }
    }

    /**
     * Linear scan of the local ids, stopping at the first match; it reads msspID, which
     * hasCertificate sets.
     */
    private boolean hasMsspId(Set<String> set) {
        boolean result = false;
        for (String id : set) {
            if (msspID.equals(id)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * A read that returns "0x00000000" with user state "0" moves on to fetching the signature
     * image; any other state shows the guide dialog.
     */
    public void getCertificateStatus(UserStateResult state) {
        if (state == null) {
            showCertificateGuideDialog();
            return;
        }

        // 判断读取证书是否成功
        if ("0x00000000".equals(state.getErrCode())) {
            if ("0".equals(state.getUserStateCode())) { //判断用户状态
                // 判断本地证书信息和 app 端是否一致成功
                mCertificateController.getSignImage(this, msspID);

            } else {
                // 没有证书用户
                showCertificateGuideDialog();
            }

        } else { // 读取证书失败
            onSignFail();
        }
    }

    /**
     * Signing starts only when the signature image source is non-empty, together with the saved
     * URLs and the device id.
     */
    public void getSignImage(SignImageResult signImage) {
        if (signImage == null) {
            showCertificateGuideDialog();
            return;
        }

        // 判断是否读取证书成功
        if ("0x00000000".equals(signImage.getErrCode())) {
            if (Tools.isEmpty(signImage.getSignImageSrc())) {
                showCertificateGuideDialog();
            } else {
                mCertificateController.startSignTask(mSignImgUrls, getDeviceId_2());
            }
        } else {
            // 读取证书失败
            onSignFail();
        }
    }


    private String getDeviceId_2() {
        // Returns an empty string when the lookup gives null or an error code other than
        // "0x00000000".
        GetDeviceIdResult getDeviceIdResult = SignetToolApi.getDeviceId(this);

        Log.e("certificate", "get device id: " + new Gson().toJson(getDeviceIdResult));

        if (getDeviceIdResult != null && "0x00000000".equals(getDeviceIdResult.getErrCode())) {
            return getDeviceIdResult.getDeviceId();
        }
        return "";
    }

    public void showCertificateGuideDialog() {
        // The dialog is made non-cancelable so the user must choose: Go opens the certificate
        // screen, and cancel fails the pending signing task.
        if (isActivityExist) {
            mCertificateGuideAlterDialog = new CertificateGuideAlterDialog(this);
            mCertificateGuideAlterDialog.setOnGoCertificateClickListener(this);
            mCertificateGuideAlterDialog.setOnCancelClickListener(this);
            mCertificateGuideAlterDialog.show();
            mCertificateGuideAlterDialog.setCancelable(false);
        }
    }

    @Override
    public void onGoCertificateClick(View view) {

        // Opens the certificate screen without answering the pending provider.
        Routers.open(this, "router://CertificateActivity");

    }

    @Override
    public void onCancelClick(View view) {
        onSignFail();
    }

    @Override
    public void onSignSuccess(String signedPdfSrc) {
        // The signed PDF location is returned to the page under the key "PDF".
        Map<String, String> map = new HashMap<>();
        map.put("PDF", signedPdfSrc);
        if (mCallbackProvider != null) {
            mCallbackProvider.emitSuccessResult(map);
        }
    }

    @Override
    public void onSignFail() {
        if (mCallbackProvider != null) {
            mCallbackProvider.emitFailResult();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("BridgeActivity", "onDestroy");
        // Clears the static live-auth module and the app-wide flag that this screen is open.
        sZmLiveAuthModule=null;
        App.sIsInBridgeActivity = false;
    }

    @Override
    protected boolean shouldDoEvaluate() {
        return super.shouldDoEvaluate();
    }

    @Override
    public void doEvaluate(EvaluateInfo updateEvalInfo) {
        // Evaluating from here just closes the page.
        finish();
    }

    @Override
    public void turnToEvaluateDetail(EvaluateInfo evalInfo) {
        // Opens the comment list for the service named in the evaluation info.
        Intent intent = new Intent(this, ServiceCommentListActivity.class);
        intent.putExtra("serviceId", evalInfo.getServiceId());
        intent.putExtra("serviceName", evalInfo.getServiceName());
        startActivity(intent);
    }

    @Override
    public void subscribeSuccess(String msg) {
        super.subscribeSuccess(msg);
    }

    @Override
    public void unsubscribeSuccess(String msg) {
        super.unsubscribeSuccess(msg);
    }

    @Override
    public void shareDetail(ShareDetailInfo detail) {
        super.shareDetail(detail);
        // Remembers the share type so onResult can tell whether points apply.
        mShareType = detail.getType();
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        super.onResult(share_media);
        // Only shares of the ACTIVITY type add points.
        if (mShareType == HybridInfo.Type.ACTIVITY) {
            IntegralUtil.addPointApp("shareAction");
        }
    }


    @Override
    public void onAgreeListener() {
        // Stores "1" under the serviceId so later visits skip the dialog, then loads the page.
        SharedPreferencesUtil.putString(serviceId, "1");
        mWebView.reload();
    }

    @Override
    public void onCancelListener() {
        // Declining the protocol closes the page without loading it.
        finish();
    }
}
