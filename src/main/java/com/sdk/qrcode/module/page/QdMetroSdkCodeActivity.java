/*
 * Shows the QR-code page and drives a MetroCodeController that produces the code, linking it to
 * the page in both directions. State codes passed to onQrCodeState become controller calls or new
 * screens. Controller events come back through BluetoothStatusListener and PayCallback, which call
 * JavaScript functions whose names are held on jsBridge. The code is requested after each finished
 * page, stopped on pause and requested again in onStart. returnedFromPermission keeps the first
 * start, and a start after a permission return, from making a second request.
 */
package com.sdk.qrcode.module.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.qrcode.entity.SwitchGvmMethodBean;

import okhttp3.Response;

import org.json.JSONObject;

import lorlelin.AppUtils;
import lorlelin.CallbackHandler;
import lorlelin.ChangeTicketModeRequest;
import lorlelin.CodeListener;
import lorlelin.HttpClient;
import lorlelin.HttpResponseHandler;
import lorlelin.LoadingDialog2;
import lorlelin.MetroCodeController;
import lorlelin.QrCodeCallback;
import lorlelin.ResultListener;
import lorlelin.SdkConfig;
import lorlelin.ToastUtils2;

public class QdMetroSdkCodeActivity extends QdMetroSdkBaseActivity implements QrCodeCallback {

    /**
     * Created in initViews; onPageLoaded, onPause, onStart and onDestroy use it directly, so they
     * assume initViews has run.
     */
    private MetroCodeController qrCodeManager;

    /**
     * Starts true so the first onStart skips its request, leaving the first one to onPageLoaded.
     * After that, onStart requests on every return, except right after onNewIntent sets it again,
     * having already refreshed.
     */
    private boolean returnedFromPermission = true;

    /**
     * Opens this screen on the given page address, passed under EXTRA_URL.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, QdMetroSdkCodeActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    /**
     * Posts a ChangeTicketModeRequest behind the loading dialog. A successful SwitchGvmMethodBean
     * refreshes the QR code. An unsuccessful bean shows its message only when it is non-empty, so
     * a null bean or an empty message shows nothing. A transport failure toasts the handler's
     * message.
     */
    private void checkGvmStatus() {
        CallbackHandler.getInstance().executeRequest(new HttpResponseHandler() {
            @Override
            public Response getResponse() {
                return HttpClient.postRequest(new ChangeTicketModeRequest());
            }

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog2.show2(getLoadingContext(QdMetroSdkCodeActivity.this));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog2.dismiss();
            }

            @Override
            public void onFailure(String innerCode, String msg) {
                ToastUtils2.showToast(getErrorContext(QdMetroSdkCodeActivity.this), msg);
            }

            @Override
            public void onSuccess(String data, String msg) {
                SwitchGvmMethodBean bean = gson.fromJson(data, SwitchGvmMethodBean.class);
                if (bean != null && bean.isSuccess()) {
                    if (getScanner(QdMetroSdkCodeActivity.this) != null) {
                        getScanner(QdMetroSdkCodeActivity.this).refreshQrCode();
                    }
                } else {
                    if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                        ToastUtils2.showToast(getToastContext(QdMetroSdkCodeActivity.this), bean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Runs after every finished page, so each navigation requests the code again; the size from
     * jsBridge is applied after the request is issued.
     */
    @Override
    public void onPageLoaded() {
        qrCodeManager.requestQrCode();
        qrCodeManager.setQrSize(jsBridge.qrCodeSize);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy destroys the WebView first; the controller is released afterwards.
        qrCodeManager.release();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a return from the permission link. The code is refreshed only when the incoming
        // address has the same scheme and host as the merchant-based return schema and carries a
        // result parameter other than false or 0; a missing parameter counts as false. The flag
        // then stops the next onStart from requesting again.
        Uri uri = intent.getData();
        Uri returnUri = Uri.parse(SdkConfig.getInstance().getInitData().getQdMetroReturnSchema());
        if (uri.getScheme().equals(returnUri.getScheme()) && uri.getHost().equals(returnUri.getHost())) {
            if (uri.getBooleanQueryParameter("result", false)) {
                if (qrCodeManager != null) {
                    returnedFromPermission = true;
                    qrCodeManager.refreshQrCode();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        qrCodeManager.stop();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!returnedFromPermission) {
            qrCodeManager.requestQrCode();
        }
        returnedFromPermission = false;
    }

    @Override
    public void onQrCodeState(String code) {
        // Null or empty codes are ignored, as is any code without a case. 90001 calls
        // startBleScan, while 90002 and 90003 both request the code again; these three match codes
        // this class sends to the page. 7005 and 8011 open the pay page, 8005 opens the metro app,
        // 8017 runs checkGvmStatus and 8024 opens the permission link.
        if (TextUtils.isEmpty(code)) return;
        switch (code) {
            case "90001":
                if (qrCodeManager != null) {
                    qrCodeManager.startBleScan();
                }
                break;
            case "8005":
                AppUtils.openMetroApp(context);
                break;
            case "7005":
            case "8011":
                QdMetroSdkPayActivity.start(this, SdkConfig.getInstance().getInitFunBean().getPayUrl());
                break;
            case "90002":
                qrCodeManager.requestQrCode();
                break;
            case "90003":
                qrCodeManager.requestQrCode();
                break;
            case "8017":
                checkGvmStatus();
                break;
            case "8024":
                String permissionSchema = SdkConfig.getInstance().getInitData().getPermissionSchema();
                AppUtils.openUri(context, permissionSchema);
                break;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // The controller is created only after super.initViews has set up the WebView and
        // jsBridge, and is then given both listeners.
        qrCodeManager = new MetroCodeController(this);
        qrCodeManager.setListener(new BluetoothStatusListener());
        qrCodeManager.setResultCallback(new PayCallback());
    }

    /**
     * forceLoad true refreshes the code and false makes an ordinary request; nothing happens
     * before initViews has made the controller.
     */
    @Override
    public void onStartLoad(boolean forceLoad) {
        if (qrCodeManager != null) {
            if (forceLoad) {
                qrCodeManager.refreshQrCode();
            } else {
                qrCodeManager.requestQrCode();
            }
        }
    }

    /**
     * Turns controller status codes into calls to the page function named by jsBridge.qrCodeId,
     * skipped when that name is empty. 3 sends 90001 with a Bluetooth-off message, 2 and 4 send
     * 90001 with a not-supported message, and 1 sends 90002 with a below-4.4 system message. 5
     * requests a fresh code, and other codes are ignored.
     */
    public class BluetoothStatusListener implements CodeListener {

        private BluetoothStatusListener() {
        }

        @Override
        public void onCode(int code) {
            switch (code) {
                case 3:
                    try {
                        if (!TextUtils.isEmpty(jsBridge.qrCodeId)) {
                            JSONObject object = new JSONObject();
                            object.put("code", "90001");
                            object.put("msg", "蓝牙模块未打开");
                            webView.loadUrl("javascript:" + jsBridge.qrCodeId + "(" + JSONObject.quote(object.toString()) + ")");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                case 4:
                    try {
                        if (!TextUtils.isEmpty(jsBridge.qrCodeId)) {
                            JSONObject object = new JSONObject();
                            object.put("code", "90001");
                            object.put("msg", "蓝牙模块不支持");
                            webView.loadUrl("javascript:" + jsBridge.qrCodeId + "(" + JSONObject.quote(object.toString()) + ")");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        if (!TextUtils.isEmpty(jsBridge.qrCodeId)) {
                            JSONObject object = new JSONObject();
                            object.put("code", "90002");
                            object.put("msg", "系统版本低于4.4不支持");
                            webView.loadUrl("javascript:" + jsBridge.qrCodeId + "(" + JSONObject.quote(object.toString()) + ")");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    getScanner(QdMetroSdkCodeActivity.this).requestQrCode();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Relays controller results to the page. onSuccess, onMessage and onWarning call the function
     * named by jsBridge.qrCodeId, and onFailure calls the one named by jsBridge.qrCodeExtra; each
     * is skipped when its name is empty. onMessage and onWarning both send 90003 with the
     * controller's code as innerCode.
     */
    public class PayCallback implements ResultListener {

        private PayCallback() {
        }

        @Override
        public void onFailure(String msg, String isIn) {
            try {
                if (!TextUtils.isEmpty(jsBridge.qrCodeExtra)) {
                    JSONObject object = new JSONObject();
                    object.put("base64", msg);
                    object.put("isIn", isIn);
                    // A null card number from the controller is sent as an empty string.
                    object.put("cardNum", getScanner(QdMetroSdkCodeActivity.this).getCardNum() == null ? "" : getScanner(QdMetroSdkCodeActivity.this).getCardNum());
                    webView.loadUrl("javascript:" + jsBridge.qrCodeExtra + "(" + JSONObject.quote(object.toString()) + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadingChanged(boolean loadingFlag) {
            // Opens the scan page at the station URL with complete=0 while loading and 1
            // otherwise; for example, loadingFlag false gives the station URL followed by
            // ?complete=1.
            String url = SdkConfig.getInstance().getInitFunBean().getStationUrl() + "?complete=" + (loadingFlag ? 0 : 1);
            QdMetroSdkScanActivity.start(QdMetroSdkCodeActivity.this, url);
        }

        @Override
        public void onMessage(String code, String msg) {
            try {
                if (!TextUtils.isEmpty(jsBridge.qrCodeId)) {
                    JSONObject object = new JSONObject();
                    object.put("code", "90003");
                    object.put("innerCode", code);
                    object.put("msg", msg);
                    webView.loadUrl("javascript:" + jsBridge.qrCodeId + "(" + JSONObject.quote(object.toString()) + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(String msg, String isIn) {
            try {
                if (!TextUtils.isEmpty(jsBridge.qrCodeId)) {
                    JSONObject object = new JSONObject();
                    object.put("code", msg);
                    object.put("msg", isIn);
                    webView.loadUrl("javascript:" + jsBridge.qrCodeId + "(" + JSONObject.quote(object.toString()) + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWarning(String code, String msg) {
            try {
                if (!TextUtils.isEmpty(jsBridge.qrCodeId)) {
                    JSONObject object = new JSONObject();
                    object.put("code", "90003");
                    object.put("innerCode", code);
                    object.put("msg", msg);
                    webView.loadUrl("javascript:" + jsBridge.qrCodeId + "(" + JSONObject.quote(object.toString()) + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static accessors used by the anonymous handler and the inner classes; the three context
     * getters all return the same context field.
     */
    public static MetroCodeController getScanner(QdMetroSdkCodeActivity activity) {
        return activity.qrCodeManager;
    }

    public static Context getLoadingContext(QdMetroSdkCodeActivity activity) {
        return activity.context;
    }

    public static Context getToastContext(QdMetroSdkCodeActivity activity) {
        return activity.context;
    }

    public static Context getErrorContext(QdMetroSdkCodeActivity activity) {
        return activity.context;
    }
}
