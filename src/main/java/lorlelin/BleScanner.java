/*
 * Controls Bluetooth LE discovery on the default adapter and forwards each raw advertisement
 * record to a ScanCallback. A caller starts with startScan and may then call restartTimer to stop
 * the scan after SCAN_PERIOD. startScan cancels any pending timer, so a scan started without
 * restartTimer runs until release. The scanning flag is shared by startScan, the timer and
 * release, and keeps stopLeScan from being called twice. A separate broadcast receiver reports
 * adapter state changes to a BluetoothStateListener until unregisterReceiver or release.
 */
package lorlelin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;

import com.sdk.qrcode.bluetooth.BluetoothReceiver;

public class BleScanner {

    /**
     * Milliseconds, used as both the duration and the tick interval, so the timer in effect only
     * fires onFinish, 2000 ms after restartTimer.
     */
    public static final int SCAN_PERIOD = 2 * 1000;

    private Context context;
    private boolean scanning = false;

    private BluetoothAdapter adapter;
    private BluetoothReceiver receiver;
    private ScanCallback callback;
    private CountDownTimer timer;

    /**
     * Only the scan record bytes are passed on, and device and rssi are dropped. The callback
     * field is read at each result, so results go to the callback from the last scan start.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (callback != null) {
                callback.onScanResult(scanRecord);
            }
        }
    };

    public BleScanner(Context context) {
        this.context = context;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * The timer is cancelled before the scan is stopped, so onFinish cannot call stopLeScan
     * afterwards. The context is cleared last because unregisterReceiver still needs it.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (scanning) {
            scanning = false;
            adapter.stopLeScan(leScanCallback);
            adapter = null;
        }
        unregisterReceiver();
        this.context = null;
    }

    /**
     * Does nothing unless a scan is running. Calling it again cancels the old timer and starts a
     * full new 2000 ms window.
     */
    public void restartTimer() {
        if (!scanning) {
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(SCAN_PERIOD, SCAN_PERIOD) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Guards against stopping the scan twice if the flag was already cleared.
                if (scanning) {
                    scanning = false;
                    adapter.stopLeScan(leScanCallback);
                }
            }
        }.start();
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Checks if Bluetooth is supported on the device.
     */
    public boolean isBluetoothAvailable() {
        return adapter != null;
    }

    /**
     * Checks if Bluetooth is enabled on the device.
     */
    public boolean isBluetoothEnabled() {
        if (isBluetoothAvailable()) {
            return adapter.isEnabled();
        }
        return false;
    }

    /**
     * Enables Bluetooth.
     */
    public void enableBluetooth() {
        if (adapter == null) {
            return;
        }
        if (!adapter.isEnabled()) {
            adapter.enable();
        }
    }

    /**
     * Disables Bluetooth on the device.
     */
    public void disableBluetooth() {
        if (adapter == null) {
            return;
        }
        if (adapter.isEnabled()) {
            adapter.disable();
        }
    }

    /**
     * Determines if the device supports Bluetooth LE
     */
    public boolean isBleSupported(Context context) {
        // Uses the passed context, not the stored one, so it also works after release.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * registering bluetooth broadcast
     */
    public void registerStateReceiver(BluetoothStateListener listener) {
        // Registers only once. Later calls, even with another listener, are ignored until
        // unregisterReceiver clears the field.
        if (receiver == null && listener != null) {
            receiver = new BluetoothReceiver(listener);
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(receiver, filter);
        }
    }

    public void startScan(ScanCallback callback) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // This return comes after the timer is cancelled, so calling startScan during a scan keeps
        // it running with no time limit and keeps the old callback.
        if (scanning) {
            return;
        }
        // Without an adapter nothing starts and scanning stays false, so restartTimer then does
        // nothing.
        if (adapter != null) {
            scanning = true;
            this.callback = callback;
            adapter.startLeScan(leScanCallback);
        }
    }

    public interface ScanCallback {
        void onScanResult(byte[] scanRecord);
    }
}
