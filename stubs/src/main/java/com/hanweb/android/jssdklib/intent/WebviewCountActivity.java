// Stand-in for the Hanweb JS-SDK's web page screen. The JS-SDK is not here: opening a page
// through it shows nothing.
package com.hanweb.android.jssdklib.intent;

import android.content.Context;
import android.util.Log;

public class WebviewCountActivity {

    public static void intentActivity(Context context, String url, String title, String a, String b) {
        Log.w("WebviewCountActivity", "Hanweb JS-SDK is not available: not opening " + url);
    }
}
