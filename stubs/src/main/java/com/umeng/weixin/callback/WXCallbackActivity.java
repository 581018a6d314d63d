// Stand-in for the Umeng WeChat adapter's activity that WeChat returns to. WeChat is not
// installed here, so the activity never receives a response: it closes when opened, and a
// response handed to a(b) just closes it too.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.weixin.umengwx.b;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void a(b resp) {
        finish();
    }
}
