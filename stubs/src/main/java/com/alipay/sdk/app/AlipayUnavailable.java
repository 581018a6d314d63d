// Part of the stand-in for the Alipay client SDK (com.alipay.sdk.app): the result map the SDK
// hands back when the Alipay flow ends without success. Alipay is not installed here, so every
// payment and sign-in ends this way: status "6001" (the user left the flow), nothing paid, no
// auth code.
package com.alipay.sdk.app;

import java.util.HashMap;
import java.util.Map;

final class AlipayUnavailable {

    static final String STATUS_CANCELLED = "6001";

    private AlipayUnavailable() {
    }

    static Map<String, String> result() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", "Alipay is not installed");
        return result;
    }
}
