/*
 * Opened from any activity through start, which passes the URL under the inherited EXTRA_URL key;
 * onPageLoaded adds nothing after the page loads.
 */
package com.sdk.qrcode.module.page;

import android.app.Activity;
import android.content.Intent;

/**
 * 进出站页面，网页由地铁服务的stationUrl给出，complete=0进站、1出站
 */
public class QdMetroSdkScanActivity extends QdMetroSdkBaseActivity {

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, QdMetroSdkScanActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    public void onPageLoaded() {
    }
}
