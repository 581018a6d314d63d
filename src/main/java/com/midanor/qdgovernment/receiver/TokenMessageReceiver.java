/*
 * On any broadcast it gets, clears stored cookies and the saved user data; the intent's contents
 * are never read.
 */
package com.midanor.qdgovernment.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;

public class TokenMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Tools.removeCookies(context);
        SharedPreferencesUtil.clearUser();
    }
}
