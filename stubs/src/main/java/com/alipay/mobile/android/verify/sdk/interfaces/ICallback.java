// Stand-in for the Alipay identity verification SDK's result callback (see ServiceFactory).
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> result);
}
