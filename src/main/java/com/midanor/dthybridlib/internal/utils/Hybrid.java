package com.midanor.dthybridlib.internal.utils;

import com.midanor.dtdataengine.DataRepository;
import com.midanor.dthybridlib.BuildConfig;
import com.midanor.dthybridlib.internal.jsbridge.CallBackFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * State the web page screens share: the title bar's menu icons by name, where picked files are
 * uploaded, and the page callback waiting for a dialog's answer (speech recognition).
 */
public final class Hybrid {

    /**
     * Names under which a page's callback waits (HybridActivity.putCallback) for the screen's answer
     * to a scan, an upload, a share, the stored city, a shake or a tap on the title bar's menu.
     */
    public static final String CALLBACK_SCAN = "scan";
    public static final String CALLBACK_UPLOAD = "upload";
    public static final String CALLBACK_SHARE = "share";
    public static final String CALLBACK_LOCAL_CITY = "localCity";
    public static final String CALLBACK_SHAKE = "shake";
    public static final String CALLBACK_MENU = "menu";

    public static final Map<String, Integer> MENU_ICON = new HashMap<>();

    public static String UPLOAD_FILE_SITE;

    public static CallBackFunction mCallBackFunction;

    /**
     * Host of the web pages' own services (file upload, the payment pages' stylesheet), set by
     * setHostIP; it follows DataRepository's default IP while unset.
     */
    private static String sHostIP;

    private Hybrid() {
    }

    public static void setHostIP(String ip) {
        sHostIP = ip;
    }

    public static String getHostIP() {
        return sHostIP != null ? sHostIP : DataRepository.sDefaultIP;
    }

    /**
     * The file upload service on that host.
     */
    public static String getUploadFileSite() {
        return getHostIP() + BuildConfig.UPLOAD_FILE_PATH;
    }
}
