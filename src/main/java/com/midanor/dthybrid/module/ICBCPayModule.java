/*
 * Starts a payment in the WeChat or Alipay app for the web page. pay reads the order string and
 * channel from JSON and dispatches: WeChat gets a PayReq sent directly, while Alipay's blocking
 * payV2 runs on a new thread and posts its result map to a main-looper handler that turns it into
 * a success or fail result. The callback and the WeChat app id live in public static fields, so
 * the newest instance's callback receives every later result and other classes can read them
 * without a reference to the module.
 */
package com.midanor.dthybrid.module;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.midanor.dthybridlib.bean.AliPayResult;
import com.midanor.dthybridlib.internal.result.CallbackProvider;
import com.midanor.dthybridlib.internal.utils.ResultCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ICBCPayModule {
    public static final String DT_PAYMENT = "biz.util.DTPay";

    private Context mContext;
    /**
     * Overwritten by each constructor, so a result arriving after a newer module is built goes to
     * the newer callback.
     */
    public static CallbackProvider sCallbackProvider;
    /**
     * Set from each WeChat order before sending, so it holds the app id of the latest WeChat
     * payment.
     */
    public static String sWXAppId;

    private static final int SDK_PAY_FLAG = 1;

    public ICBCPayModule(Context context, CallbackProvider callbackProvider) {
        mContext = context;
        sCallbackProvider = callbackProvider;
    }

    public void pay(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String orderInfo = jsonObject.optString("orderStr");
            String channel = jsonObject.optString("paychannel");
            // Sandbox mode needs both the payload flag and a debuggable build; a release build
            // ignores "isDebug": true.
            boolean isDebug = jsonObject.optBoolean("isDebug") && isDebuggableApp();
            // An unknown or missing channel does nothing and emits no result. Malformed JSON emits
            // a fail result.
            switch (channel) {
                case "WXPay":
                    launchWXPay(orderInfo);
                    break;
                case "AliPay":
                    launchAliPay(orderInfo, isDebug);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sCallbackProvider.emitFailResult();
        }
    }


    private boolean isDebuggableApp() {
        return (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 调起微信支付
     *
     * @param data 接口提供的参数
     */
    private void launchWXPay(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Each field is read with optString, so a missing key becomes an empty string and the
            // request is still sent; only an order string that is not JSON reaches the catch.
            String appId = jsonObject.optString("appid");
            String partnerId = jsonObject.optString("partnerid");
            String prepayId = jsonObject.optString("prepayid");
            String nonceStr = jsonObject.optString("noncestr");
            String timeStamp = jsonObject.optString("timestamp");
            String packageValue = jsonObject.optString("packagevalue");
            String sign = jsonObject.optString("sign");
            sWXAppId = appId;
            IWXAPI msgApi = WXAPIFactory.createWXAPI((Activity) mContext, appId);
            // The app is registered with the id taken from the order before the request is sent.
            msgApi.registerApp(appId);

            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.packageValue = packageValue;
            request.sign = sign;
            msgApi.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
            sCallbackProvider.emitFailResult();
        }
    }

    /**
     * 调起支付宝支付
     *
     * @param data 接口提供的支付参数
     */
    private void launchAliPay(String data, boolean isDebug) {
        alipay(data, isDebug);
    }

    /**
     * Bound to the main looper, so the callback runs on the UI thread even though payV2 runs on a
     * worker thread.
     */
    private Handler mRequestHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map that the payment runnable in alipay put there under
                    // SDK_PAY_FLAG.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        sCallbackProvider.emitSuccessResult("支付成功");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        sCallbackProvider.emitFailResult(new ResultCallBack().onFailResult(resultStatus + ":" + resultInfo));
                    }
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void alipay(final String orderInfo, final boolean inSandBox) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The environment is set inside the runnable, just before the PayTask is built, so
                // the choice applies to this payment.
                EnvUtils.setEnv(inSandBox ? EnvUtils.EnvEnum.SANDBOX : EnvUtils.EnvEnum.ONLINE);
                PayTask alipay = new PayTask((Activity) mContext);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The result map travels to the handler as msg.obj, tagged with SDK_PAY_FLAG so
                // handleMessage recognizes it.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mRequestHandler.sendMessage(msg);
            }
        };

        // A new thread is started for each payment; nothing joins or cancels it.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
