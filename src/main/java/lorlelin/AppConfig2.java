/*
 * Holds fixed build settings for the SDK; the metro service address is read from the shared
 * SdkConfig init data on every call rather than stored here.
 */
package lorlelin;

public final class AppConfig2 {
    /**
     * 是否调试
     */
    public static final boolean DEBUG = false;

    /**
     * 包名
     */
    public static final String PACKAGE_NAME= "com.sdk.qrcode";

    /**
     * build类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 地铁服务地址，QDMetroSDK.start写入初始化数据
     */
    public static String getNetworkUrl() {
        return SdkConfig.getInstance().getInitData().getNetworkUrl();
    }

}
