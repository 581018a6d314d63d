/*
 * Fetches card info, QR codes, gate-message signatures and QR processing results by POST, and
 * hands every outcome to the attached QrCodeView. Each public method builds its request and runs
 * it through execute. execute wraps a small Answer in an HttpResponseHandler, so the view also
 * hears showLoading when a request starts and onFinish when it ends. An unparsable success body
 * takes the same failure path as a network error, so loadPreData, requestSignBean and
 * notifyMessage each report to the view on both outcomes. The current QR code is shared through
 * CodeDataStore: requestSignBean stores it and clearSign reads it back to poll its result.
 */
package lorlelin;

import android.content.Context;

import com.google.gson.Gson;
import com.sdk.qrcode.entity.MetroCodeBean;
import com.sdk.qrcode.entity.MetroCodePreBean;
import com.sdk.qrcode.entity.MetroCodeResultBean;
import com.sdk.qrcode.entity.MetroCodeSignBean;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * @描述 乘车码请求中心：卡信息、二维码、闸机密文签名、二维码处理结果，结果交给QrCodeView
 */
public class QrCodePresenter {

    //卡信息接口
    public static final String CARD_INFO_PATH = "/thirdParty/queryCardInfo";
    //二维码接口
    public static final String QR_CODE_PATH = "/thirdParty/requestQrCode";
    //二维码处理结果接口
    public static final String QR_CODE_RESULT_PATH = "/thirdParty/queryQrCodeResult";

    //二维码被闸机处理后的结果
    public static final String QR_STATUS_IN_LIST = "2";

    /**
     * Only used to reach the CodeDataStore that holds the current QR code.
     */
    private Context context;
    private QrCodeView view;
    /**
     * One Gson instance, reused by parse for every response body.
     */
    private Gson gson = new Gson();

    public QrCodePresenter(Context context) {
        this.context = context;
    }

    /**
     * Must be called before any request, because every callback, including onStart and onFinish in
     * execute, uses view without a null check.
     */
    public void attachView(QrCodeView view) {
        this.view = view;
    }

    /**
     * 获取卡信息
     */
    public void loadPreData() {
        // Card info is posted with null params, and the path is appended to the configured base
        // URL.
        execute(new GenericRequest(AppConfig2.getNetworkUrl() + CARD_INFO_PATH, null), new Answer() {
            @Override
            public void onSuccess(String data) {
                MetroCodePreBean bean = parse(data, MetroCodePreBean.class);
                // An unparsable body goes to onFailure with a parse-error code and message, so the
                // view gets a bean carrying that code instead of nothing.
                if (bean == null) {
                    onFailure(HttpConfig.STATUS_CODE_05, HttpConfig.ERROR_MESSAGE_1);
                } else {
                    view.showPreData(bean);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure still produces a MetroCodePreBean with only code and msg set, so
                // showPreData is the single place where the view learns the outcome.
                MetroCodePreBean bean = new MetroCodePreBean();
                bean.setCode(code);
                bean.setMsg(msg);
                view.showPreData(bean);
            }
        });
    }

    /**
     * 获取二维码
     *
     * @param isRefresh 是否强制生成新码
     */
    public void requestSignBean(boolean isRefresh) {
        // Builds {"refresh":"1"} for a forced new code and {"refresh":"0"} otherwise, and the flag
        // is sent as a string, not a number.
        String params = "{\"refresh\":\"" + (isRefresh ? "1" : "0") + "\"}";
        execute(new GenericRequest(AppConfig2.getNetworkUrl() + QR_CODE_PATH, params), new Answer() {
            @Override
            public void onSuccess(String data) {
                MetroCodeBean bean = parse(data, MetroCodeBean.class);
                if (bean == null) {
                    onFailure(HttpConfig.STATUS_CODE_05, HttpConfig.ERROR_MESSAGE_1);
                    return;
                }
                // Only a successful answer that is not a refresh signal replaces the stored code.
                // A refresh answer or a failure leaves the earlier code in place.
                if (bean.isSuccess() && !bean.isRefresh()) {
                    CodeDataStore.getInstance(context).setCodeData(bean.getQrCode());
                }
                // The view is given the stored code rather than bean.getQrCode(), so after a
                // refresh answer it still receives whatever code was saved last.
                view.showQrCode(bean, CodeDataStore.getInstance(context).getCodeData());
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the view gets a bean built from code and msg, together with the last
                // stored code, so it can keep showing the old one.
                view.showQrCode(new MetroCodeBean(code, msg), CodeDataStore.getInstance(context).getCodeData());
            }
        });
    }

    /**
     * 上报闸机传来的密文，取得签名信息
     *
     * @param message 闸机密文
     * @param qrCode  当前二维码
     */
    public void notifyMessage(String message, final String qrCode) {
        // The request is built from the gate message alone. qrCode is never sent; it only travels
        // back to the view.
        execute(new SignInfoRequest(message), new Answer() {
            @Override
            public void onSuccess(String data) {
                MetroCodeSignBean bean = parse(data, MetroCodeSignBean.class);
                if (bean == null) {
                    onFailure(HttpConfig.STATUS_CODE_05, HttpConfig.ERROR_MESSAGE_1);
                } else {
                    view.showSignData(bean, qrCode);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Both outcomes pass the same qrCode back, which lets the view match the answer to
                // the code that was on screen.
                view.showSignData(new MetroCodeSignBean(code, msg), qrCode);
            }
        });
    }

    /**
     * 查询当前二维码的处理结果：需强制刷新时要求刷新，二维码状态在结果的状态列表中时（已进出站）回调结果。
     * 查询失败时等下次轮询。
     */
    public void clearSign() {
        final String qrCode = CodeDataStore.getInstance(context).getCodeData();
        // With no stored code there is nothing to query, so no request is sent and the view gets
        // neither showLoading nor onFinish.
        if (qrCode == null) {
            return;
        }
        // JSONObject.quote adds the quotes and escapes the code, so a code containing quotes or
        // backslashes still yields valid JSON, e.g. {"qrCode":"ab\"c"}.
        String params = "{\"qrCode\":" + JSONObject.quote(qrCode) + "}";
        execute(new GenericRequest(AppConfig2.getNetworkUrl() + QR_CODE_RESULT_PATH, params), new Answer() {
            @Override
            public void onSuccess(String data) {
                MetroCodeResultBean bean = parse(data, MetroCodeResultBean.class);
                // An unparsable or unsuccessful answer is dropped without telling the view, and
                // the next call of clearSign asks again.
                if (bean == null || !bean.isSuccess()) {
                    return;
                }
                // A forced refresh takes priority over the status check. The view receives an
                // otherwise empty bean flagged as refresh, together with the code that was
                // queried.
                if (bean.isNeedForceRefresh()) {
                    MetroCodeBean refresh = new MetroCodeBean();
                    refresh.setRefresh(true);
                    view.showQrCode(refresh, qrCode);
                } else if (QR_STATUS_IN_LIST.equals(QrCodeParser.validateQrStatus(bean.getResult(), bean.getStatusCode()))) {
                    view.onResult(bean.getCode(), bean.getMsg());
                }
            }

            // Left empty, so a failed poll changes nothing in the view beyond the onFinish sent by
            // execute.
            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }

    /**
     * Returns null for any exception Gson throws on malformed JSON or mismatched types, and Gson
     * itself returns null for a null or empty body. Callers treat null as a parse failure.
     */
    private <T> T parse(String data, Class<T> type) {
        try {
            return gson.fromJson(data, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adapts an Answer to the shared CallbackHandler. The handler's getResponse does the POST
     * through HttpClient, and its success and failure calls are forwarded to the Answer; on
     * success only data is passed on and msg is dropped.
     */
    private void execute(final BaseRequest2 request, final Answer answer) {
        CallbackHandler.getInstance().executeRequest(new HttpResponseHandler() {
            @Override
            public Response getResponse() {
                return HttpClient.postRequest(request);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Every request, including clearSign polls, puts the view into its loading state.
                view.showLoading();
            }

            @Override
            public void onSuccess(String data, String msg) {
                answer.onSuccess(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                answer.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Paired with showLoading above, so the view can end its loading state once per
                // request.
                view.onFinish();
            }
        });
    }

    /**
     * Two-outcome result handed to execute. The onSuccess implementations above call their own
     * onFailure when parsing fails, so parse errors and network errors share one path.
     */
    private interface Answer {
        void onSuccess(String data);

        void onFailure(String code, String msg);
    }
}
