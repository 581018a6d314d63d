/*
 * Static helpers that read device identity and state from Android Build fields, Settings.Secure,
 * the filesystem and ConnectivityManager. Each string getter turns a null field or a thrown
 * exception into an empty string, so callers get a non-null value. The boolean checks fall back to
 * false. The methods share no state and need no call order; the ones taking a Context use it only
 * for the system lookups.
 */
package lorlelin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 手机设备信息工具类
 */
public final class DeviceInfo {

    /**
     * 获取设备品牌信息
     *
     * @return String 返回类型
     */
    public static String getBrand() {

        try {
            String brand = android.os.Build.BRAND;

            return brand == null ? "" : brand;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取设备生产厂商
     *
     * @return String 返回类型
     */
    public static String getManufacturer() {

        try {
            String manufacturer = android.os.Build.MANUFACTURER;

            return manufacturer == null ? "" : manufacturer;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取设备型号
     *
     * @return String 返回类型
     */
    public static String getModel() {

        try {
            String model = android.os.Build.MODEL;

            // The regex removes every whitespace run anywhere in the model, not only at the ends,
            // so " AB 12 C " becomes "AB12C".
            return model == null ? "" : model.trim().replaceAll("\\s*", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取 Android API SDK 版本号
     *
     * @return int 返回类型
     */
    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取设备序列号SN，如果参数不可用，返回""
     *
     * @return String 返回类型
     */
    public static String getSerialNumber() {
        try {
            String serial = android.os.Build.SERIAL;

            return serial == null ? "" : serial;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取系统版本号
     */
    public static String getOsVersion() {
        try {
            String osVersion = android.os.Build.VERSION.RELEASE;

            return osVersion == null ? "" : osVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 判断手机是否进行了ROOT
     */
    public static boolean isRooted() {
        String binPath = "/system/bin/";
        String xBinPath = "/system/xbin/";
        String[] paths = {binPath, xBinPath, "/sbin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/",
                "/data/local/"};

        // Returns true at the first listed directory that holds a file named su; if none does, the
        // result is false.
        for (String path : paths) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取手机特征值
     */
    public static String getAndroidId(Context mContext) {
        // Starts as an empty string so that a failed lookup returns "" rather than null.
        String androidID = "";
        try {
            String ANDROID_ID = Settings.Secure.getString(
                    mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            androidID = ANDROID_ID == null ? "" : ANDROID_ID;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return androidID;
    }

    /**
     * 判断移动网络是否已连接
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Before API 21 only the mobile network type is queried directly, because
            // getAllNetworks exists from API 21 on.
            if (Build.VERSION.SDK_INT < 21) {
                NetworkInfo info = connectivityManager.getNetworkInfo
                        (ConnectivityManager.TYPE_MOBILE);
                return info.isConnected();
            }
            // Maps each network's type name to its connected flag; when two networks share a type
            // name, the last one seen wins.
            Map<String, Boolean> networkMap = new HashMap<>();
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (int i = 0; i < networks.length; i++) {
                networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                networkMap.put(networkInfo.getTypeName(), networkInfo.isConnected());
            }

            // Only the "MOBILE" entry decides the result, so a device connected solely over Wi-Fi
            // reports false.
            if (networkMap.containsKey("MOBILE")) {
                return networkMap.get("MOBILE");
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
