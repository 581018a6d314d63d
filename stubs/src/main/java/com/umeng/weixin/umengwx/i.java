// Stand-in for the Umeng WeChat adapter's sign-in response (obfuscated name "i"): "a" is the
// status (0 granted, -2 cancelled, -4 refused), "e" the sign-in code. WeChat is not installed
// here, so none is ever made.
package com.umeng.weixin.umengwx;

public class i extends b {
    public int a;
    public String e;
}
