// Stand-in for the Alipay client SDK's payment task. Alipay is not installed here: payV2 returns
// at once with resultStatus "6001" (left without paying); the order stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return AlipayUnavailable.result();
    }
}
