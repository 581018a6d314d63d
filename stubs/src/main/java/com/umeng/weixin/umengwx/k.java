// Stand-in for the Umeng WeChat adapter's share response (obfuscated name "k"), which
// WXCallbackActivity handles itself. WeChat is not installed here, so none is ever made.
package com.umeng.weixin.umengwx;

public class k extends b {
}
