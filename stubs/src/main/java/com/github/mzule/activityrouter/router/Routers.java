// Stand-in for ActivityRouter's Routers (com.github.mzule.activityrouter), which is not served
// here. It holds the names the RouterMapping tables map to activities and opens a "router://Name"
// URL (scheme in any case) by starting the named activity, with the URL's query parameters as
// string extras (named as the route's ExtraTypes says) and the whole URL under KEY_RAW_URL. The
// tables are filled once, before the first URL is opened, by the project's RouterInit.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class Routers {

    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";

    private static final String SCHEME = "router";

    private static final class Mapping {
        final Class<? extends Activity> activity;
        final ExtraTypes extraTypes;

        Mapping(Class<? extends Activity> activity, ExtraTypes extraTypes) {
            this.activity = activity;
            this.extraTypes = extraTypes == null ? new ExtraTypes() : extraTypes;
        }
    }

    private static final Map<String, Mapping> MAPPINGS = new LinkedHashMap<>();
    private static boolean sInitialized;

    /**
     * Called by the tables; a name mapped again opens the class mapped last. method stands for a
     * method route, which the tables never give (always null).
     */
    public static void map(String format, Class<? extends Activity> activity, Object method,
                           ExtraTypes extraTypes) {
        MAPPINGS.put(format, new Mapping(activity, extraTypes));
    }

    /** Opens the URL's activity; false when the URL is no router URL or its name is not mapped. */
    public static boolean open(Context context, String url) {
        return open(context, url, -1);
    }

    public static boolean openForResult(Activity activity, String url, int requestCode) {
        return open(activity, url, requestCode);
    }

    private static boolean open(Context context, String url, int requestCode) {
        initIfNeeded();
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!SCHEME.equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
            return false;
        }
        Mapping mapping = MAPPINGS.get(uri.getHost());
        if (mapping == null) {
            return false;
        }
        Bundle extras = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            extras.putString(mapping.extraTypes.extraName(name), uri.getQueryParameter(name));
        }
        extras.putString(KEY_RAW_URL, url);
        Intent intent = new Intent(context, mapping.activity);
        intent.putExtras(extras);
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return true;
    }

    private static synchronized void initIfNeeded() {
        if (!sInitialized) {
            sInitialized = true;
            RouterInit.init();
        }
    }
}
