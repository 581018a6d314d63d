// Stand-in for the step counter library's receiver of taps on its step notification. There is no
// step sensor or step service here, so no such notification is shown and nothing sends it; the
// app's subclass does its own work in onReceive.
package com.today.step.lib;

import android.content.BroadcastReceiver;

public abstract class BaseClickBroadcast extends BroadcastReceiver {
}
