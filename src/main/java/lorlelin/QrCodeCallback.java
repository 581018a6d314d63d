package lorlelin;

/**
 * 乘车码网页经JsBridge通知的事件
 */
public interface QrCodeCallback {

    /**
     * 网页收到状态码后的处理请求，如90001打开蓝牙、8005打开地铁APP
     */
    void onQrCodeState(String code);

    /**
     * 网页要求加载二维码，forceLoad为true时刷新
     */
    void onStartLoad(boolean forceLoad);
}
