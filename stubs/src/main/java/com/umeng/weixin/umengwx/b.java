// Stand-in for the Umeng WeChat adapter's response base class (obfuscated name "b", as the app
// names it). WeChat is not installed here, so no response is ever made.
package com.umeng.weixin.umengwx;

public abstract class b {
}
