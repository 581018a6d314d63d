// Stand-in for the WeChat open SDK's response base class: the error code and text that WeChat
// sends back, and the kind of request answered. WeChat is not installed here, so none arrives.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
