// Stand-in for the Umeng share SDK's activity that Alipay returns to after a share. Alipay is not
// installed here, so no share result ever arrives: the activity just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class ShareCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
