// Stand-in for the Umeng analytics SDK. There is no analytics service here: events are recorded
// nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
