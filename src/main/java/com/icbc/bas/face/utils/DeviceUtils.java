package com.icbc.bas.face.utils;

import android.os.Build;

/**
 * 设备检查.
 */
public class DeviceUtils {

    /** The ABIs the face engine's native libraries are built for. */
    private static final String[] ENGINE_ABIS = {"arm64-v8a", "armeabi-v7a", "armeabi"};

    /**
     * Whether the device runs one of the engine's ABIs; on any other CPU (e.g. x86) the check
     * ends with BAS_ERROR_UNSUPPORTED_DEVICE.
     */
    public static boolean isCPULibSupport() {
        for (String abi : Build.SUPPORTED_ABIS) {
            for (String engineAbi : ENGINE_ABIS) {
                if (engineAbi.equals(abi)) {
                    return true;
                }
            }
        }
        return false;
    }
}
