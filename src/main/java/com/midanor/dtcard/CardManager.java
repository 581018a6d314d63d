/*
 * Decides how to open a card described by a string map and then opens it. The checks run in a
 * fixed order: maintenance, login, required authentication level, then fixed URL schemes that go
 * to the metro SDK, router screens or the scanner. After that, the relation flags choose between
 * the card URL/type and the enterprise URL/type. A history record is sent remotely, and the type
 * selects a web page, an unsupported mini-program message or a native bridge fragment. All members
 * are static; the only outside state read is SharedPreferences ("phone", "cityCode", "auth_level",
 * token).
 */
package com.midanor.dtcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.midanor.dtbase.dialog.AuthorityAlterDialog;
import com.midanor.dtbase.dialog.LoadingDialog;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcard.fragment.CardBridgeFragment;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.body.RecordHistoryBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.BaseResp;
import com.github.mzule.activityrouter.router.Routers;
import com.hanweb.android.weexlib.HanwebWeex;
import com.sdk.qrcode.QDMetroSDK;
import com.sdk.qrcode.listener.OnInitListener;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class CardManager {
    /**
     * Absent keys come back as null, and every flag helper treats null as "not 1", so a sparse map
     * falls through to the least restrictive path. context must be an Activity for the metro
     * branch and an AppCompatActivity for native cards.
     */
    public static void openCard(final Context context, Map<String, String> info) {
        String isReleate = info.get("relation");
        String needLogin = info.get("needLogin");
        String userOwn = info.get("userOwn");
        String status = info.get("status");
        String url = info.get("cardUrl");
        String entUrl = info.get("entUrl");
        String authLevel = info.get("authLevel");
        Log.e("TAG", "openCard: " + info);
        String cardName = info.get("cardName");
        String cardType = info.get("detailType");
        String enterpriseType = info.get("applyType");
        String cardSign = info.get("sign");
        String bindAuth = info.get("bindAuth");
        String checkAuth = info.get("checkAuth");

        // Maintenance is checked before login, so even logged-out users get the maintenance toast
        // and nothing opens.
        if (checkMaintainStatus(status)) {
            Tools.showToast("维护中");
            return;
        }
        // Login is forced only when the card declares needLogin "1"; otherwise anonymous users
        // continue.
        if (!checkLoginStatus() && isNeedLogin(needLogin)) {
            HanwebWeex.intnetLogin(context);
            return;
        }
        // checkAuthStatus returns true when the locally stored auth level is below the card's
        // requirement, which shows the authentication dialog and stops.
        if (isNeedLogin(needLogin) && checkAuthStatus(authLevel)) {
            //弹窗去认证
            AuthorityAlterDialog alterDialog = new AuthorityAlterDialog(context);
            alterDialog.show();
            return;
        }

        //地铁码
        if (url != null && url.contains("qdzwfw://Qdmetro/person")) {
            // An empty phone is passed to the SDK when no phone has been stored.
            String userPhone = SharedPreferencesUtil.getString("phone", "");
            // The dialog is built here but shown only when the SDK calls onStart, and it is
            // dismissed in onFinish.
            LoadingDialog dialog = new LoadingDialog(context, "正在努力加载");
            QDMetroSDK.getInstance().setUserInfo(userPhone);
            // The cast throws ClassCastException if context is not an Activity.
            QDMetroSDK.getInstance().start((Activity) context, new OnInitListener() {
                @Override
                public void onStart() {
                    dialog.show();
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                }

                @Override
                public void onResponse(int errorCode, String errorMsg) {

                }
            });
            return;
        }
        //地铁码记录
        if (url != null && url.contains("qdzwfw://Qdmetro/record/person")) {
            Routers.open(context, "router://QDMQRActivity");
            return;
        }
        //静态码
        if (url != null && url.contains("qdzwfw://StaticCode")) {
            Routers.open(context, "router://QDStaticCodeManageActivity");
            return;
        }
        //健康码
        if (url != null && url.contains("qdzwfw://onecode/testing")) {
            Routers.open(context, "router://HealthQrCodePassByActivity");
            return;
        }
        //疫苗接种
        if (url != null && url.contains("qdzwfw://vaccine/query")) {
            Routers.open(context, "router://OneCodeVaccineActivity");
            return;
        }
        if (url != null && url.contains("qdzwfw://scan")) {
            //扫码
            Intent intent = new Intent(context, CaptureActivity.class);
            // Fixed extra read by CaptureActivity; its meaning lives in that activity.
            intent.putExtra("pushCode", 22620);
            context.startActivity(intent);
            return;
        }
        //证书是否与用户有关
        if (isNeedRelation(isReleate)) {
            //证书是否需要与用户关联userOwn   0：已关联  1：未关联
            if (checkRelationStatus(userOwn)) {
                // History is skipped for null URLs and for URLs containing the Recent scheme.
                if (url != null && !url.contains("qdzwfw://Recent"))
                    recordHistory(RecordHistoryBody.createOneCodeRecord(cardName, url, SharedPreferencesUtil.getString("cityCode", "370299"), ""));
                // A bound user opens the card itself, using detailType and checkAuth, with
                // isCertificate true and hasBound true.
                openCardWithType(info, context, cardType, url, isNeedAuthWhenCheck(checkAuth), cardSign, true, true);
            } else {
                // An unbound user is sent to the enterprise/binding entry, which uses applyType,
                // entUrl and bindAuth with isCertificate false.
                if (entUrl != null && !entUrl.contains("qdzwfw://Recent"))
                    recordHistory(RecordHistoryBody.createOneCodeRecord(cardName, entUrl, SharedPreferencesUtil.getString("cityCode", "370299"), ""));
                openCardWithType(info, context, enterpriseType, entUrl, isNeedAuthWhenBind(bindAuth), cardSign, false, true);
            }
        } else {
            if (url != null && !url.contains("qdzwfw://Recent"))
                recordHistory(RecordHistoryBody.createOneCodeRecord(cardName, url, SharedPreferencesUtil.getString("cityCode", "370299"), ""));
            // Cards with no relation use the card URL with hasBound false.
            openCardWithType(info, context, cardType, url, isNeedAuthWhenCheck(checkAuth), cardSign, true, false);
        }
    }

    /**
     * The upload does not block the caller: success is ignored and failure is only logged, so
     * opening the card never waits on or depends on it.
     */
    private static void recordHistory(RecordHistoryBody body) {
        DataRepository.sRemoteBusinessDataRepository.recordHistory(SharedPreferencesUtil.getToken(), body, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp data) {
            }

            @Override
            public void onFetchFail(ErrorMessage error) {
                Log.d("_app", "上传失败"+error.getErrorDetail());
            }
        });
    }

    /**
     * Like the other flag helpers below, this compares against "1" with the constant first, so
     * null never throws and counts as false.
     */
    private static boolean checkMaintainStatus(String status) {
        return "1".equals(status);
    }

    private static boolean isNeedRelation(String isReleate) {
        return "1".equals(isReleate);
    }

    private static boolean isNeedLogin(String needLogin) {
        return "1".equals(needLogin);
    }

    private static boolean checkLoginStatus() {
        return Tools.isLogin();
    }

    private static boolean isNeedAuthWhenBind(String bindAuth) {
        return "1".equals(bindAuth);
    }

    private static boolean isNeedAuthWhenCheck(String checkAuth) {
        return "1".equals(checkAuth);
    }

    /**
     * Example: a card requiring "2" with a stored level of "1" returns true and triggers the
     * dialog, while a stored "2" or "3" passes. A requirement of "3" accepts only a stored "3". A
     * requirement of "1" defers to isNeedAuth, which returns false. null and unknown levels return
     * false.
     */
    private static boolean checkAuthStatus(String authLevel) {
        if (authLevel == null) return false;
        switch (authLevel) {
            case "1":
                return isNeedAuth();
            case "2": {
                String authLevelLocal = SharedPreferencesUtil.getString("auth_level", "");
                return !"2".equals(authLevelLocal) && !"3".equals(authLevelLocal);
            }
            case "3":
                return !"3".equals(SharedPreferencesUtil.getString("auth_level", ""));
            default:
                return false;
        }
    }

    private static boolean isNeedAuth() {
        return false;
    }

    /**
     * Only "0" counts as bound; null or any other value takes the unbound branch.
     */
    private static boolean checkRelationStatus(String userOwn) {
        //userOwn 1:没有关联，需要绑定 0：已绑定
        return "0".equals(userOwn);
    }

    //打开证书  enterpriseType 1 小程序  2 h5  3 原生
    private static void openCardWithType(Map<String, String> info, Context context, String enterpriseType, String url, boolean needRealName, String cardSign, boolean isCertificate, boolean hasBound) {
        // A null type or URL returns without any message to the user.
        if (enterpriseType == null || url == null) return;
        switch (enterpriseType) {
            case "1":
                openCardWithMpass(context, info, url);
                break;
            case "2":
                openCardWithH5(context, info, url);
                break;
            case "3":
                openCardWithNative(context, info, url, needRealName, cardSign, isCertificate, hasBound);
                break;
            default:
                // Unknown type codes get a toast instead of an exception.
                Tools.showToast("尚不支持该种链接类型，请及时升级最新版本");
                break;
        }
    }

    private static void openCardWithH5(Context context, Map<String, String> info, String url) {
        OpenUrlUtil.openUrl(context, url);
    }

    private static void openCardWithMpass(Context context, Map<String, String> info, String url) {
        Tools.showToast("小程序容器打开、暂时不支持");
    }

    private static void openCardWithNative(Context context, Map<String, String> info, String url, boolean needRealName, String cardSign, boolean isCertificate, boolean hasBound) {
        // Requires an AppCompatActivity. The fragment is added headless (no container) under the
        // tag "aliauth", and commitAllowingStateLoss avoids an exception if the activity state is
        // already saved.
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        CardBridgeFragment fragment = new CardBridgeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The bundle key names differ from the parameters: "isReleated" carries isCertificate and
        // "needRelation" carries hasBound, so CardBridgeFragment must read these exact keys.
        bundle.putBoolean("isReleated", isCertificate);
        bundle.putString("cardSign", cardSign);
        bundle.putBoolean("needAuth", needRealName);
        bundle.putBoolean("needRelation", hasBound);
        fragment.setArguments(bundle);
        transaction.add(fragment, "aliauth");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds "&k=v&...&cityCode=C&type=detail" from every entry except cardUrl and entUrl, in the
     * map's iteration order. The whole suffix, including & and =, is URL-encoded and appended.
     * Example: info {cardName=A}, url "u" and a stored cityCode of 370299 give
     * "u%26cardName%3DA%26cityCode%3D370299%26type%3Ddetail".
     */
    private static String urlWithParam(Map<String, String> info, String url) {
        StringBuilder builder = new StringBuilder();
        builder.append("&");
        Iterator<Map.Entry<String, String>> iterator =
                info.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey().equals("cardUrl") || entry.getKey().equals("entUrl")) {
                continue;
            }
            builder
                    .append(entry.getKey())
                    .append("=")
                    .append(entry.getValue())
                    .append("&");
        }
        builder.append("cityCode=")
                .append(SharedPreferencesUtil.getString("cityCode", "370299"))
                .append("&")
                .append("type=detail");

        try {
            // UTF-8 is a charset every Java runtime must support, so the fallback of returning the
            // bare url is not expected to run.
            return url + URLEncoder.encode(builder.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }


}
