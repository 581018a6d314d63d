/*
 * Drives a QR code that is shown to the user and then checked against BLE scan data. startFetch
 * steps a state machine through platform, Bluetooth adapter, BLE support and Bluetooth-on checks,
 * reports any failing step to the CodeListener, and on success asks QrCodePresenter for pre-data.
 * FetchCallback receives the presenter's results, and handleBean renders the code to encoded image
 * data for the ResultListener before starting a scan and a timer. Scan data that pass the
 * identifier filter, the cache and verification are handed back to the presenter.
 */
package lorlelin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Base64;

import com.sdk.qrcode.R;
import com.sdk.qrcode.entity.MetroCodeBean;
import com.sdk.qrcode.entity.MetroCodePreBean;
import com.sdk.qrcode.entity.MetroCodeSignBean;

public class MetroCodeController {

    private Context context;

    //默认超时时间
    public static final int DEFAULT_TIMEOUT = 4000;

    //请求间隔
    public static final int TOO_FREQUENT_INTERVAL = 6000;

    private SdkConfig config;

    private BleScanner bleClient;

    //监听器
    private CodeListener listener;
    //结果回调
    private ResultListener resultCallback;

    //请求中心
    private QrCodePresenter requester;

    //超时时间
    private int timeoutMs = DEFAULT_TIMEOUT;

    //当前状态
    private int state = 1;

    //上次请求时间
    private long lastFetchTime = 0;
    //二维码大小
    private int qrSize;

    /**
     * 构造函数
     */
    public MetroCodeController(Context context) {
        // Attaches a private FetchCallback to the presenter, so every presenter result flows back
        // into this instance.
        this.context = context;
        //初始化ble客户端
        bleClient = new BleScanner(context);
        //初始化
        config = SdkConfig.getInstance();

        //请求中心
        requester = new QrCodePresenter(context);
        //请求回调
        requester.attachView(new FetchCallback());
    }

    /**
     * 初始化并请求数据
     */
    public void requestQrCode() {
        //进行检查
        startFetch(false);
    }

    /**
     * 启用蓝牙
     */
    public void startBleScan(){
        // Despite its name, this method only asks the scanner to turn Bluetooth on and starts no
        // scan. Without an adapter, it shows a long toast instead.
        if(bleClient == null){
            //没有实例则创建
            bleClient = new BleScanner(context);
        }

        //有蓝牙适配器
        if(bleClient.isBluetoothAvailable()) {
            //尝试启用蓝牙
            bleClient.enableBluetooth();
        } else{
            //没有蓝牙适配器，不支持
            ToastUtils2.showLong(context, context.getString(R.string.metro_sdk_not_support_ble));
        }
    }

    /**
     * 刷新二维码
     */
    public void refreshQrCode() {
        //判断距离上次刷新时间是否大于间隔
        if (SystemClock.elapsedRealtime() - lastFetchTime > TOO_FREQUENT_INTERVAL) {
            //大于间隔，记录刷新时间，执行刷新
            lastFetchTime = SystemClock.elapsedRealtime();
            //去获取二维码
            startFetch(true);
        } else {
            // A refresh requested within 6000 ms of the last accepted one is dropped, and exactly
            // 6000 ms also counts as too soon. For example, accepted at 10000 ms, a call at 14000
            // is refused and one at 16001 runs. The toast only appears while a result callback is
            // set.
            if (resultCallback != null) {
                //刷新太频繁提醒
                ToastUtils2.showShort(context, context.getString(R.string.metro_sdk_fetch_metro_code_too_much));
            }
        }
    }

    /**
     * 清理状态
     */
    public void stop(){
        //停掉所有任务
        stopAllTasks();
    }

    /**
     * 设置数据监听者
     */
    public void setListener(CodeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置回调
     */
    public void setResultCallback(ResultListener resultCallback){
        this.resultCallback = resultCallback;
    }

    /**
     * 如果调用了，相应的回调接口将会全部释放
     */
    public void release() {
        //停止任务
        stopAllTasks();
        //清理缓存
        TimedStringCache.getInstance().clear();
        //清理蓝牙
        if(bleClient != null){
            bleClient.release();
        }
        // Clearing both callbacks silences later presenter results and state changes, since every
        // notification checks for null. Clearing TimedStringCache above also forgets which scan
        // data were already handled.
        listener = null;
        //回调
        resultCallback = null;
    }

    /**
     * listener提醒
     */
    private void notifyListener(int state) {
        // Codes sent here: 1 when AppUtils.isKitKatOrLater fails, 2 with no Bluetooth adapter, 4
        // when BLE is unsupported, 3 when Bluetooth is off, 0 when all checks pass, and 5 when the
        // adapter reports state 1.
        if (listener != null) {
            listener.onCode(state);
        }
    }

    /**
     * 停止ble扫描并关闭计时器
     */
    private void stopAllTasks() {
        //停止监听
        stopBleScan();
        //关闭计时器
        cancelTimer();
    }

    /**
     * 轮询定时器
     */
    private CountdownTimer countDownTimer;

    /**
     * 开始启动定时器
     */
    private void startTimer() {
        // Only one timer exists at a time; while one is alive, further calls are ignored, so
        // stopAllTasks must run first to restart it. The timer is built with DEFAULT_TIMEOUT and
        // started after timeoutMs, both 4000 ms.
        if(countDownTimer != null){
            return;
        }

        //启动计时器
        countDownTimer = new CountdownTimer(DEFAULT_TIMEOUT) {
            @Override
            public void onTick(long countdownTime) {
                // Every tick discards the presenter's current sign through stopRequest.
                stopRequest();
            }

            @Override
            public void onFinish() {
            }
        };

        //延时启动
        countDownTimer.startDelayed(timeoutMs);
    }

    /**
     * 停止计时器
     */
    private void cancelTimer() {
        // Nulling the field lets the next startTimer build a fresh timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Only calls requester.clearSign; this runs both on timer ticks and after a successful sign
     * response.
     */
    private void stopRequest() {
        requester.clearSign();
    }

    /**
     * 开始启动扫描
     */
    private void startListening(){
        //注册返回数据的回调
        registerDataCallback();

        //开始启动定时器
        startTimer();
    }

    /**
     * 停止ble扫描
     */
    private void stopBleScan(){
        // Calls BleScanner.restartTimer, which is the only scanner call made when tasks stop.
        if(bleClient != null){
            bleClient.restartTimer();
        }
    }

    /**
     * Despite its name, this calls requester.loadPreData, the request startFetch issues once every
     * check passes.
     */
    private void cancelRequests() {
        requester.loadPreData();
    }

    /**
     * 依次检查环境、蓝牙适配器、权限和蓝牙开关，全部通过后开始请求
     */
    private void startFetch(boolean isRefresh) {
        //停止所有任务
        stopAllTasks();
        if (bleClient == null) {
            bleClient = new BleScanner(context);
        }
        // state holds the first check still to pass, so each call resumes from there. A failing
        // check reports its code and returns, leaving state at that step so the next call retries
        // it.
        if (state == 1) {
            if (!AppUtils.isKitKatOrLater()) {
                notifyListener(1);
                return;
            }
            state = 2;
        }
        if (state == 2) {
            if (!bleClient.isBluetoothAvailable()) {
                notifyListener(2);
                return;
            }
            state = 4;
        }
        // When state is already 3, 0 or 5 from an earlier run, the three earlier checks are
        // skipped and only the Bluetooth-on check repeats.
        if (state == 4 && !bleClient.isBleSupported(context)) {
            notifyListener(4);
            return;
        }
        // The state receiver is registered before the on/off check, so a later switch-on still
        // reaches BleStateHandler even when this call stops with code 3.
        state = 3;
        //注册蓝牙状态监听
        registerStateHandler();
        if (!bleClient.isBluetoothEnabled()) {
            notifyListener(3);
            return;
        }
        // All checks passed: the listener gets 0 and the pre-data request starts.
        state = 0;
        notifyListener(0);
        cancelRequests();
    }

    /**
     * Stops scanning and the timer first, so no scan result or tick from the previous code
     * overlaps the new sign request; isRefresh is passed through unchanged.
     */
    private void fetchQrCode(boolean isRefresh) {
        //停止所有任务
        stopAllTasks();

        requester.requestSignBean(isRefresh);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // 蓝牙数据回调处理
    ///////////////////////////////////////////////////////////////////////////////////////////

    /**
     * ble回调
     */
    public class BleStateHandler implements BluetoothStateListener {
        private BleStateHandler() {
        }

        /**
         * Any value other than 1 stops all tasks and drops back to state 3, so the next startFetch
         * re-checks only the Bluetooth switch. A value of 1 moves to state 5 but starts no fetch
         * by itself.
         */
        @Override
        public void onStateChanged(final int state) {
            //蓝牙如果没处于【打开】状态
            if (state != 1) {
                //停除所有任务
                stopAllTasks();
                MetroCodeController.this.state = 3;
                notifyListener(3);
            } else {
                //蓝牙状态处于打开，可以进行通讯
                MetroCodeController.this.state = 5;
                notifyListener(5);
            }
        }
    }

    /**
     * 注册回调
     */
    private void registerStateHandler(){
        if(bleClient == null){
            //没有实例则创建
            bleClient = new BleScanner(context);
        }
        //给bt适配器添加监听器
        bleClient.registerStateReceiver(new BleStateHandler());
    }

    /**
     * 处理BLE扫描结果
     */
    private BleScanner.ScanCallback bleDataCallback = new BleScanner.ScanCallback() {
        // Takes hex characters 10 to 13, the bytes at index 5 and 6, so data shorter than 7 bytes
        // makes substring throw. The accepted values are listed in pairs whose two bytes are
        // swapped.
        @Override
        public void onScanResult(byte[] data) {
            //收到hex对象
            String hex = AppUtils.bytesToHex(data);
            //判断id
            String uuid = hex.substring(10, 14).toLowerCase();
            //限定符
            if (uuid.equals("180a") || uuid.equals("180d")
                    || uuid.equals("190a") || uuid.equals("190d")
                    || uuid.equals("200a") || uuid.equals("200d")
                    || uuid.equals("210a") || uuid.equals("210d")
                    || uuid.equals("0a18") || uuid.equals("0d18")
                    || uuid.equals("0a19") || uuid.equals("0d19")
                    || uuid.equals("0a20") || uuid.equals("0d20")
                    || uuid.equals("0a21") || uuid.equals("0d21")) {
                //如果缓存到了
                if (TimedStringCache.getInstance().isCached(hex)) {
                    //什么事情都不用处理了.
                    return;
                }
                //校验 ， 相关缓存中的判断
                boolean valid = AppUtils.verifyCode(hex, qrCode);
                // Frames already in TimedStringCache were returned above, so each frame is
                // forwarded at most once while it stays cached. Only frames that
                // AppUtils.verifyCode accepts against the current qrCode are cached and passed to
                // requester.notifyMessage.
                if (valid) {
                    //1.记录缓存
                    TimedStringCache.getInstance().update(hex);
                    //发送【回调】
                    requester.notifyMessage(hex, qrCode);
                }
            }
        }
    };

    /**
     * 注册这个回调后，在解码到设备传来的密文的时候，就会回调给本类一个结果
     */
    private void registerDataCallback() {
        // The same callback object is handed to startScan on every call.
        if (bleClient != null) {
            bleClient.startScan(bleDataCallback);
        }
    }

    /**
     * 当前地铁卡号
     */
    private String cardNum;

    ///////////////////////////////////////////////////////////////////////////////////////
    // 卡处理回调
    ///////////////////////////////////////////////////////////////////////////////////////

    private String qrCode;

    /**
     * 请求回调
     */
    public class FetchCallback implements QrCodeView {
        private FetchCallback() {
        }

        @Override
        public void showLoading() {

        }

        /**
         * A successful pre-data response leads straight to the sign request. A failed one goes to
         * onSuccess with the server code and message, so onSuccess here carries the failure.
         */
        @Override
        public void showPreData(MetroCodePreBean bean) {
            if (bean.isSuccess()) {
                //开始获取二维码
                fetchQrCode(false);
                //记录卡号
                cardNum = bean.getCardNum();
            } else if (resultCallback != null) {
                resultCallback.onSuccess(bean.getCode(), bean.getMsg());
            }
        }

        /**
         * A successful sign only clears the presenter's sign through stopRequest; the controller
         * issues no further request from here, and failures go to onWarning.
         */
        @Override
        public void showSignData(MetroCodeSignBean bean, String sign) {
            if (bean.isSuccess()) {
                stopRequest();
            } else if (resultCallback != null) {
                resultCallback.onWarning(bean.getCode(), bean.getMsg());
            }
        }

        /**
         * A bean flagged as refresh triggers another sign request even when it reports success.
         * Only a successful, non-refresh bean is displayed.
         */
        @Override
        public void showQrCode(MetroCodeBean bean, String sign) {
            if (bean.isSuccess() && !bean.isRefresh()) {
                handleBean(bean);
            } else {
                if (bean.isRefresh()) {
                    //刷新
                    fetchQrCode(true);
                } else if (resultCallback != null) {
                    resultCallback.onWarning(bean.getRetCode(), bean.getRetMsg());
                }
            }
        }

        /**
         * This is the final result of a verified scan: scanning and the timer stop before the data
         * and code go to onMessage.
         */
        @Override
        public void onResult(String data, String code) {
            //停止所有任务
            stopAllTasks();
            //传递结果
            if (resultCallback != null) {
                resultCallback.onMessage(data, code);
            }
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Without a result callback, this returns at once, so nothing is rendered and no scan starts.
     */
    private void handleBean(final MetroCodeBean bean) {
        if (resultCallback == null) {
            return;
        }
        // imageData stays null when the bean has no QR text, and that null is still passed to
        // onFailure.
        String imageData = null;

        //二维码
        if (StringCompareUtils.isNotBlank(bean.getQrCode())) {
            // The stored hex is what scan data are verified against. The bitmap text is that hex
            // turned into bytes and Base64 encoded without line breaks, so "0A1B" becomes bytes
            // 0x0A 0x1B and the text "Chs=". qrSize is 0 unless setQrSize was called.
            qrCode = bean.getQrCode();

            //调用create获取一个二位码的位图对象
            Bitmap bitmap = QrCodeGenerator.createQrBitmap(new String(Base64.encode(
                    AppUtils.hex2byte(bean.getQrCode()), Base64.NO_WRAP)),
                    qrSize, Color.BLACK, Color.WHITE, null);

            imageData = ImageCodec.encodeBitmap(bitmap);
        }

        //类型发生变化时刷新
        if (StringCompareUtils.isEqual(bean.getType(), "1")) {
            // A change of type triggers refreshQrCode and a loading flag: moving into type 1
            // reports false, and moving into type 2 reports true. The first bean, while type is
            // still null, never triggers this. refreshQrCode's 6000 ms throttle may turn the
            // refresh into a toast.
            if (type != null && bean.getType() != null && !type.equals(bean.getType())) {
                //刷新二维码
                refreshQrCode();
                resultCallback.onLoadingChanged(false);
            }
        } else if (StringCompareUtils.isEqual(bean.getType(), "2")) {
            if (type != null && bean.getType() != null && !type.equals(bean.getType())) {
                //刷新二维码
                refreshQrCode();
                resultCallback.onLoadingChanged(true);
            }
        }

        // type is updated only after the comparison, so the next bean is compared with this one;
        // onFailure is the callback that receives the image data.
        type = bean.getType();
        //有数据
        resultCallback.onFailure(imageData, bean.getType());

        //走到这里表示有二维码数据，开始扫描设备传来的密文
        startListening();
    }

    /**
     * Holds the type of the last handled bean; it is null until the first one arrives.
     */
    private String type;

    /**
     * Sets the size passed to QrCodeGenerator.createQrBitmap; set it before a code arrives, since
     * it starts at 0.
     */
    public void setQrSize(int qrSize) {
        this.qrSize = qrSize;
    }

    /**
     * Returns null until a successful pre-data response has been handled.
     */
    public String getCardNum() {
        return cardNum;
    }
}
