/*
 * Receives integer Bluetooth adapter states; BleScanner wraps one in BluetoothReceiver.
 */
package lorlelin;

public interface BluetoothStateListener {
    void onStateChanged(int state);
}
