/*
 * start puts the given URL in the intent under the inherited EXTRA_URL key, and this screen does
 * nothing of its own in onPageLoaded.
 */
package com.sdk.qrcode.module.page;

import android.app.Activity;
import android.content.Intent;

/**
 * 支付页面（补缴、充值），网页由地铁服务的payUrl给出
 */
public class QdMetroSdkPayActivity extends QdMetroSdkBaseActivity {

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, QdMetroSdkPayActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    public void onPageLoaded() {
    }
}
