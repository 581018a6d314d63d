/*
 * Runs a face verification inside a fragment and, once it passes, opens a target URL. onCreate
 * reads the saved name and ID number and asks AuthController for a ticket. The controller hands
 * the ticket back to launchZMSDK, which starts the verification SDK. A passing status leads
 * synZMAuthResult to report the result through the controller, whose success calls gotoNext.
 * gotoNext opens mUrl according to its scheme and then removes the fragment, as the failure paths
 * also do.
 */
package com.midanor.dtbase.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.common.GlobalConstant;
import com.midanor.dtbase.dialog.AuthorityAlterDialog;
import com.midanor.dtbase.dialog.ShareDialog;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.AppInfo;
import com.midanor.dtdataengine.bean.BridgeAliAuthInfo;
import com.midanor.dtdataengine.body.BridgeCertifyResult;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AuthFragment extends Fragment {
    protected AppCompatActivity mActivity;
    private Context mContext;
    private AuthController mAuthController;
    private String mName;
    private String mUrl;
    private String mUserOriginalName;
    private String mUserOriginalIdNum;
    private String mTicketId;
    private String mBizNo;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host context is cast to AppCompatActivity, so this fragment can only attach to such
        // an activity.
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Arguments are read as soon as they are set, ahead of onCreate, so url and name are in
        // place when the flow later reaches gotoNext.
        mUrl = (String) args.get("url");
        mName = (String) args.get("name");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAuthController = new AuthController(this);
        // Missing values fall back to empty strings, which are still sent to the server unchanged.
        mUserOriginalName = SharedPreferencesUtil.getString("user_original_name", "");
        mUserOriginalIdNum = SharedPreferencesUtil.getString("id_original_number", "");

        // The flow starts as soon as the fragment is created, not when it becomes visible.
        start();
    }

    private void start() {
        mAuthController.startZhiMaAuth(mUserOriginalName, mUserOriginalIdNum);
    }
    public void launchZMSDK(BridgeAliAuthInfo bridgeAliAuthInfo) {
        if (null != bridgeAliAuthInfo && null != bridgeAliAuthInfo.getData()) {
            // Ticket id and biz number are kept in fields because the SDK callback needs them
            // later to report the result. Null info or null data does nothing, and the fragment
            // stays attached.
            mTicketId = bridgeAliAuthInfo.getData().getTicketId();
            mBizNo = bridgeAliAuthInfo.getData().getBizNo();

            JSONObject params = new JSONObject();
            params.put("url", bridgeAliAuthInfo.getData().getUrl());
            params.put("certifyId", bridgeAliAuthInfo.getData().getBizNo());
            ServiceFactory.build().startService(getActivity(), params, new ICallback() {
                @Override
                public void onResponse(Map<String, String> result) {
                    // A null map or an empty status returns early, leaving the fragment in place
                    // with no further step.
                    if (null == result) {
                        return;
                    }
                    String resultStatus = result.get("resultStatus");

                    if (Tools.isEmpty(resultStatus)) {
                        return;
                    }
                    int certifyResult;
                    // The SDK status string is first mapped to a small code: the four listed
                    // values give 0 to 3, and anything else gives -1.
                    switch (resultStatus) {
                        case "9000":
                            certifyResult = 0;
                            break;
                        case "6002":
                            certifyResult = 1;
                            break;
                        case "6001":
                            certifyResult = 2;
                            break;
                        case "4000":
                            certifyResult = 3;
                            break;
                        default:
                            certifyResult = -1;
                            break;
                    }

                    // Only code 0 reports the result onward; codes 1 to 3 remove the fragment, and
                    // -1 takes no action. For example, a status of "6001" becomes 2 and removes
                    // the fragment.
                    switch (certifyResult) {
                        case 0:
                            synZMAuthResult(mTicketId, mBizNo);
                            break;
                        case 1:
                        case 2:
                        case 3:
                            removeFragment();
                            break;
                    }
                }
            });
        }
    }

    private void synZMAuthResult(String ticketId, String bizNo) {
        BridgeCertifyResult bridgeCertifyResult = new BridgeCertifyResult();
        // The report carries the token, the same name and ID number used for the ticket, and the
        // ticket id and biz number saved in launchZMSDK.
        bridgeCertifyResult.setToken(SharedPreferencesUtil.getString("access_token", ""));
        bridgeCertifyResult.setUsername(mUserOriginalName);
        bridgeCertifyResult.setIdnum(mUserOriginalIdNum);
        bridgeCertifyResult.setTicketId(ticketId);
        bridgeCertifyResult.setBizNo(bizNo);
        mAuthController.getCertifyResult(bridgeCertifyResult);
    }

    public void removeFragment() {
        // Skipped once the fragment is no longer added, so a repeated call does nothing.
        // commitAllowingStateLoss lets the removal go through even after the activity's state was
        // saved.
        if (isAdded()) {
            FragmentTransaction transaction =
                    getActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }

    public void gotoNext() {
        // The branches are tried in order by prefix or substring of mUrl, and removeFragment runs
        // after whichever branch is taken.
        if (mUrl.startsWith("alipays://") || mUrl.startsWith("weixin://")) {
            if (mUrl.startsWith("alipays://")) /*支付宝*/ {
                try {
                    Uri url = Uri.parse(mUrl);
                    // Payment-app schemes are handed to the system as a VIEW intent; if no app can
                    // take it, the exception is caught and a toast names the missing app.
                    Intent intent = new Intent("android.intent.action.VIEW", url);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Tools.showToast("无法跳转到支付宝，请检查您是否安装了支付宝！");
                }
            } else {//微信
                try {
                    Uri url = Uri.parse(mUrl);
                    Intent intent = new Intent("android.intent.action.VIEW", url);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Tools.showToast("无法跳转到微信，请检查您是否安装了微信！");

                }
            }
        } else if (mUrl.startsWith("qdzwfw://")){
            OpenUrlUtil.mTitle = null;

            try{
                // The share case applies only when the context is an Activity; a share URL from
                // any other context falls through to the later checks.
                if (mUrl.contains("qdzwfw://Share") && mContext instanceof Activity) {
                    ShareDialog shareDialog = new ShareDialog(mContext);
                    shareDialog.show();
                } else if (mUrl.contains("qdzwfw://app")) {
                    Uri uri = Uri.parse(mUrl);
                    if (uri != null) {
                        String serviceId = uri.getQueryParameter("appid");
                        openAppWithId(serviceId, mContext);
                    }
                } else {
                    if (mUrl.contains("qdzwfw://news")) {
                        // News links also set the static sIsToHomeFragment flag before being
                        // opened.
                        App.sIsToHomeFragment = true;
                    }
                    Uri uri = Uri.parse(mUrl);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                // Any exception in these in-app cases, such as no activity handling the intent,
                // only shows a toast.
                Tools.showToast("开发中");
            }
        }else if (mUrl.contains("openActivity://")) {
            String url = mUrl.replace("openActivity://", "");
            Routers.open(mContext, url);
        }else {
            //统计应用的使用情况
            if (mName != null) {
                HashMap<String, String> eventParam = new HashMap<>();
                eventParam.put("name", mName);
                MobclickAgent.onEvent(mContext, "apply_use_times", eventParam);
            }
            Log.e("TAG", "gotoNext: "+mUrl );
            // Any other URL opens in the bridge activity, appended unencoded as the url query
            // parameter.
            Routers.open(mContext, "router://BridgeActivity?url=" + mUrl);
        }

        removeFragment();
    }

    private static void openAppWithId(String appId, Context context) {
        // Falls back to a fixed default city code when none is saved.
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        DataRepository.sRemoteBusinessDataRepository.getAppInfoWithAppId(appId,
                "2", cityCode, SharedPreferencesUtil.getToken(),new IRequestCallback<AppInfo>() {
                    @Override
                    public void onFetchSuccess(AppInfo appInfo) {
                        // Only the first entry of the returned list is used; a null or empty list
                        // does nothing.
                        if (appInfo.getData() != null && appInfo.getData().size() > 0) {
                            String url = appInfo.getData().get(0).getUrl();
                            int level = appInfo.getData().get(0).getLevel();
                            int type = appInfo.getData().get(0).getType();
                            int status = appInfo.getData().get(0).getStatus();
                            String authLevel = SharedPreferencesUtil.getString("auth_level", "");
                            int serviceId = appInfo.getData().get(0).getServiceId();
                            String serviceImg = appInfo.getData().get(0).getServiceImg();
                            String operateCode = appInfo.getData().get(0).getOperateCode();
                            int userType = SharedPreferencesUtil.getInt("user_type", GlobalConstant.PERSON);
                            // Legal-person users may open only level 1 or 5 apps, and other users
                            // may open any level except 5. For example, a legal person opening a
                            // level 3 app sees a toast and stops here.
                            if (userType == GlobalConstant.LEGAL_PERSON) {
                                if (level != 5 && level != 1) {
                                    Tools.showToast("此应用不支持法人用户");
                                    return;
                                }
                            } else {
                                if (level == 5) {
                                    Tools.showToast("此应用不支持个人用户");
                                    return;
                                }
                            }
                            // Levels 3 and 4 also need a high enough saved auth level. "1" blocks
                            // level 3, and "1" or "2" blocks level 4; a blocked user sees
                            // AuthorityAlterDialog instead.
                            if (level == 3) {    //三级认证
                                if ("1".equals(authLevel)) {
                                    new AuthorityAlterDialog(context).show();
                                    return;
                                }
                            } else if (level == 4) {     //四级认证
                                if ("1".equals(authLevel) || "2".equals(authLevel)) {
                                    new AuthorityAlterDialog(context).show();
                                    return;
                                }
                            }
                            // The service name is set as both the static title and name before the
                            // shared opener receives the item's url, level, type, status, id,
                            // image and operate code.
                            OpenUrlUtil.mTitle = appInfo.getData().get(0).getServiceName();
                            OpenUrlUtil.mName = appInfo.getData().get(0).getServiceName();
                            OpenUrlUtil.openUrl(context, url, level, type, status, serviceId, serviceImg, operateCode);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage message) {
                        // Failure only shows the error detail as a toast; this static helper holds
                        // no fragment reference, so nothing is removed.
                        Tools.showToast(message.getErrorDetail());
                    }
                });
    }
}
