// Stand-in for the WeChat open SDK's sign-in request. WeChat is not installed here: sending it
// fails (IWXAPI.sendReq answers false) and no code comes back.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
