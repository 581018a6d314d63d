/*
 * Shares a link to one named channel, or opens a WeChat mini program, for the web page.
 * directShare validates the JSON payload, keeps the caller's callback in a field and builds a
 * ShareUtil that reports back through this class's share-listener methods, which turn the outcome
 * into a success or fail result. Only the latest callback is kept, so when a second share starts
 * before the first finishes, both outcomes go to the second caller. openWXMiniProgram sends its
 * request and emits a fail result only when the payload is not valid JSON.
 */
package com.midanor.dthybrid.module;

import android.app.Activity;
import android.content.Context;

import com.midanor.dthybridlib.internal.result.CallbackProvider;
import com.midanor.dthybridlib.internal.result.FailResult;
import com.midanor.dthybridlib.internal.result.SuccessResult;
import com.midanor.dthybridlib.internal.utils.ShareUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接分享分享模块，分到指定渠道
 */
public class DirectShareModule implements UMShareListener {

    public static final String DIRECT_SHARE = "biz.util.directShare";
    public static final String DIRECT_SHARE_MINIPTOGRAM = "biz.util.openWXMiniProgram";

    private Context mContext;
    private CallbackProvider mShareCallback;
    private ShareUtil mShareUtil;

    public DirectShareModule(Context context) {
        mContext = context;
    }

    public void directShare(String data, CallbackProvider callbackProvider) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String channel = jsonObject.getString("channel");
            // Channel names are case-insensitive: "WeChat" is lower-cased to "wechat" before the
            // check and again when dispatching.
            if (!validateChannel(channel.toLowerCase())) {
                callbackProvider.emitFailResult(new FailResult("暂不支持分享到该应用").toJson());
                return;
            }
            // Only the url is required; title, content and image default to empty strings.
            String shareUrl = jsonObject.optString("url", "");
            String subTitle = jsonObject.optString("content", "");
            // Rewrites one brand name to another in the title before it is shared.
            String title = jsonObject.optString("title", "").replaceAll("青e通", "爱山东·青e办");
            String imageUrl = jsonObject.optString("image", "");
            if (shareUrl.isEmpty() || !shareUrl.startsWith("http")) {
                callbackProvider.emitFailResult(new FailResult("url 参数错误").toJson());
                return;
            }
            // Set only after validation passes, so a rejected request leaves the previous share's
            // callback in place.
            mShareCallback = callbackProvider;
            directShare(shareUrl, title, subTitle, imageUrl, channel.toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
            callbackProvider.emitFailResult(new FailResult().toJson());
        }
    }

    public void openWXMiniProgram(String data, CallbackProvider callbackProvider) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = jsonObject.optString("userName", "");// 填小程序原始id
            req.path = jsonObject.optString("path", "");  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = 0;

            // No success result is emitted here; the callback is used only when the payload fails
            // to parse.
            msgApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            callbackProvider.emitFailResult(new FailResult().toJson());
        }
    }

    /**
     * Expects the name already lower-cased; only these four channels are accepted.
     */
    private boolean validateChannel(String channel) {
        switch (channel) {
            case "wechat":
            case "wechat_moments":
            case "weibo":
            case "alipay":
                return true;
            default:
                return false;
        }
    }

    private void directShare(String url, String title, String content, String image, String channel) {
        // A new ShareUtil is made for each share with this module as its listener, so the
        // onResult, onError and onCancel methods below receive its outcome.
        mShareUtil = new ShareUtil((Activity) mContext, this);
        switch (channel) {
            case "wechat":
                mShareUtil.setShareUrl(url);
                mShareUtil.setTitleStr(title);
                mShareUtil.setImageUrl(image);
                mShareUtil.setContentStr(content);
                mShareUtil.shareNow(SHARE_MEDIA.WEIXIN);
                break;
            case "wechat_moments":
                mShareUtil.setShareUrl(url);
                mShareUtil.setTitleStr(title);
                mShareUtil.setImageUrl(image);
                mShareUtil.setContentStr(content);
                mShareUtil.shareNow(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case "weibo":
                mShareUtil.setShareUrl(url);
                mShareUtil.setTitleStr(title);
                mShareUtil.setImageUrl(image);
                mShareUtil.setContentStr(content);
                mShareUtil.shareNow(SHARE_MEDIA.SINA);
                break;
            case "alipay":
                mShareUtil.setShareUrl(url);
                mShareUtil.setTitleStr(title);
                mShareUtil.setImageUrl(image);
                mShareUtil.setContentStr(content);
                mShareUtil.shareNow(SHARE_MEDIA.ALIPAY);
            default:
        }
    }

    /**
     * 分享成功回调
     *
     * @param share_media 分享到的渠道
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // The null check covers listener calls that arrive before any directShare call has stored
        // a callback.
        if (mShareCallback != null) {
            mShareCallback.emitSuccessResult(new SuccessResult().toJson());
        }
    }

    /**
     * 分享失败回调
     *
     * @param share_media 分享到的渠道
     * @param throwable   失败信息
     */
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (mShareCallback != null) {
            mShareCallback.emitFailResult(new FailResult("分享失败").toJson());
        }
    }

    /**
     * 分享取消回调
     *
     * @param share_media 分享到的渠道
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (mShareCallback != null) {
            mShareCallback.emitFailResult(new FailResult("分享取消").toJson());
        }
    }

    /**
     * 分享开始的回调
     *
     * @param share_media 分享的渠道
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }
}
