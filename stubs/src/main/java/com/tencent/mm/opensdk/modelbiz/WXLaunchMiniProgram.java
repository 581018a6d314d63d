// Stand-in for the WeChat open SDK's mini-program launch request and its response. WeChat is not
// installed here: the request is never sent and no response arrives.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXLaunchMiniProgram {

    public static class Req extends BaseReq {
        public String userName;
        public String path;
        public int miniprogramType;
    }

    public static class Resp extends BaseResp {
        /** Type of a mini-program launch response, the value WXPayEntryActivity checks. */
        public static final int TYPE = 19;

        public String extMsg;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
