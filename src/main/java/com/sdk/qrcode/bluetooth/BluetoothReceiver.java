/*
 * Turns the system's Bluetooth adapter state broadcasts into the two constants passed to a
 * BluetoothStateListener.
 */
package com.sdk.qrcode.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lorlelin.BluetoothStateListener;

/**
 * 蓝牙开关广播：打开时回调1，关闭时回调0，打开中/关闭中不回调
 */
public class BluetoothReceiver extends BroadcastReceiver {

    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;

    private final BluetoothStateListener listener;

    public BluetoothReceiver(BluetoothStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A missing state extra reads as BluetoothAdapter.ERROR, which matches neither branch, so
        // no callback is made; other actions were already ignored above.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            listener.onStateChanged(STATE_ON);
        } else if (state == BluetoothAdapter.STATE_OFF) {
            listener.onStateChanged(STATE_OFF);
        }
    }
}
