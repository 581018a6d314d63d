// Stand-in for the WeChat open SDK's handler of requests and responses WeChat sends to the app.
// WeChat is not installed here, so it is never called.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
