// Stand-in for the Alipay client SDK's sign-in (authorisation) task. Alipay is not installed here:
// authV2 returns at once with resultStatus "6001" and an empty result, so no auth code is given.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return AlipayUnavailable.result();
    }
}
