// Stand-in for the Hanweb JS-SDK's start-up and user session entry points (start it with the app,
// hand the signed-in user to the JS-SDK's web pages, sign them out). The JS-SDK and its web pages
// are not here, so there is nothing to start and no one to hand the user to: all do nothing.
package com.hanweb.android.utils;

import android.app.Application;

public class HanwebJSSDKUtil {

    public static void init(Application application) {
    }

    public static void TransmittingUserInfo(String userInfo, int userType) {
    }

    public static void LoginOut() {
    }
}
