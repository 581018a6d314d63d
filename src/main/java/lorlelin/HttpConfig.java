/*
 * Constants shared by the network layer: the logcat tag, the 8000 ms connect, read and write
 * timeouts HttpClient applies to its OkHttpClient, two-character status codes, user-facing error
 * messages, and the JSON media type that HttpClient and RequestBuilder2 attach to JSON bodies.
 */
package lorlelin;

import okhttp3.MediaType;

/**
 * ================================================
 * 网络请求配置类
 * ================================================
 */
public class HttpConfig {
    //Logcat日志 TAG
    public static final String TAG = "HttpLog";

    //连接超时
    public static final long CONNECT_TIMEOUT = 8 * 1000L;
    //读取超时
    public static final long READ_TIMEOUT = 8 * 1000L;
    //写超时
    public static final long WRITE_TIMEOUT = 8 * 1000L;

    /**
     * The status codes are strings, so compare them with equals rather than ==.
     */
    public static final String STATUS_CODE_00 = "00";
    public static final String STATUS_CODE_01 = "01";
    public static final String STATUS_CODE_03 = "03";
    public static final String STATUS_CODE_04 = "04";
    public static final String STATUS_CODE_05 = "05";

    //异常错误
    public static final String ERROR_MESSAGE_1 = "数据解析出错";
    public static final String ERROR_MESSAGE_2 = "网络不给力~";
    public static final String ERROR_MESSAGE_3 = "状态码出错";

    //媒体类型
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

}
