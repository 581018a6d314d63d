/*
 * Keeps one shared instance and a static host address, and fills the shared SdkConfig init data
 * before each certification request. start writes the host with SERVICE_PORT, the merchant and
 * public key strings from resources, the package name and device details into that data. It then
 * posts a CertificationRequest through CallbackHandler and parses the JSON answer into an
 * SdkInitFunBean. On success the bean is stored in SdkConfig and the code page opens with its
 * codeUrl; otherwise onFailure passes a numeric code to the listener and shows a toast.
 * setUserInfo writes into the same shared init data that start fills.
 */
package com.sdk.qrcode;

import android.app.Activity;

import com.google.gson.Gson;
import com.midanor.dtdataengine.DataRepository;
import com.sdk.qrcode.entity.SdkInitDataBean;
import com.sdk.qrcode.entity.SdkInitFunBean;
import com.sdk.qrcode.listener.OnInitListener;
import com.sdk.qrcode.module.page.QdMetroSdkCodeActivity;

import okhttp3.Response;

import lorlelin.CallbackHandler;
import lorlelin.CertificationRequest;
import lorlelin.DeviceInfo;
import lorlelin.HttpClient;
import lorlelin.HttpConfig;
import lorlelin.HttpResponseHandler;
import lorlelin.SdkConfig;
import lorlelin.ToastUtils2;

/**
 * 地铁乘车码SDK入口：setUserInfo登记用户（手机号），start初始化、向地铁服务申请本商户的页面地址
 * （数字证书申请），成功后打开乘车码页面。
 */
public class QDMetroSDK {

    /**
     * 地铁服务在其主机上的端口
     */
    public static final String SERVICE_PORT = ":8060";

    /**
     * 地铁服务的主机（如"http://127.0.0.1"），未设置时为应用的默认地址DataRepository.sDefaultIP
     */
    private static String sHostIP;

    private static final QDMetroSDK INSTANCE = new QDMetroSDK();

    private QDMetroSDK() {
    }

    public static QDMetroSDK getInstance() {
        return INSTANCE;
    }

    public static void setHostIP(String ip) {
        sHostIP = ip;
    }

    public static String getHostIP() {
        // A host set through setHostIP wins; before that, or after setHostIP(null), the
        // repository's default address is used.
        return sHostIP != null ? sHostIP : DataRepository.sDefaultIP;
    }

    /**
     * 登记用户
     *
     * @param phone 用户手机号
     */
    public void setUserInfo(String phone) {
        SdkConfig.getInstance().getInitData().setUserInfo(phone);
    }

    /**
     * 初始化并打开乘车码页面。listener依次收到onStart、onResponse（成功为0，失败为错误码和提示）、onFinish。
     */
    public void start(final Activity activity, final OnInitListener listener) {
        SdkInitDataBean initData = SdkConfig.getInstance().getInitData();
        initData.setCommonInfo(getHostIP() + SERVICE_PORT,
                activity.getString(R.string.metro_sdk_merchant),
                activity.getString(R.string.metro_sdk_public_key));
        initData.setAppPackageName(activity.getPackageName());
        initData.setBrand(DeviceInfo.getBrand());
        initData.setDeviceCoding(DeviceInfo.getAndroidId(activity));
        initData.setsVersion(DeviceInfo.getSdkVersion());

        CallbackHandler.getInstance().executeRequest(new HttpResponseHandler() {
            @Override
            public Response getResponse() {
                return HttpClient.postRequest(new CertificationRequest());
            }

            @Override
            public void onStart() {
                super.onStart();
                listener.onStart();
            }

            @Override
            public void onSuccess(String data, String msg) {
                SdkInitFunBean bean = null;
                try {
                    bean = new Gson().fromJson(data, SdkInitFunBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse error is only logged; the null bean is then reported as STATUS_CODE_05
                // with ERROR_MESSAGE_1.
                if (bean == null) {
                    onFailure(HttpConfig.STATUS_CODE_05, HttpConfig.ERROR_MESSAGE_1);
                } else if (!bean.isSuccess()) {
                    // A parsed answer that is not a success passes its own code and message
                    // through onFailure.
                    onFailure(bean.getCode(), bean.getMsg());
                } else {
                    // The result is stored in SdkConfig before the listener hears of success and
                    // before the code page opens.
                    SdkConfig.getInstance().setInitFunBean(bean);
                    listener.onResponse(0, bean.getMsg());
                    QdMetroSdkCodeActivity.start(activity, bean.getCodeUrl());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A code that is not an integer reaches the listener as -1 through toInt, and the
                // toast shows the same message.
                listener.onResponse(toInt(code), msg);
                ToastUtils2.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listener.onFinish();
            }
        });
    }

    /**
     * Integer.parseInt throws on null, empty or non-numeric text and on values outside the int
     * range; each of these becomes -1, so "05" gives 5 and "E01" gives -1.
     */
    private static int toInt(String code) {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return -1;
        }
    }
}
