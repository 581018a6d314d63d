// Stand-in for the Hanweb JS-SDK's user session entry points (hand the signed-in user to the
// JS-SDK's web pages, sign them out). The JS-SDK and its web pages are not here, so there is no
// one to hand the user to: both do nothing.
package com.hanweb.android.utils;

public class HanwebJSSDKUtil {

    public static void TransmittingUserInfo(String userInfo, int userType) {
    }

    public static void LoginOut() {
    }
}
