// Stand-in for the WeChat open SDK's request base class. WeChat is not installed here: no request
// is ever delivered (see WXAPIFactory).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
