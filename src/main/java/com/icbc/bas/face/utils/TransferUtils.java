package com.icbc.bas.face.utils;

import com.icbc.bas.face.defines.LiveCheckError;

/**
 * 错误码转换. Turns the face engine's answers into the LiveCheckError codes the caller gets, and
 * the check's motions into the engine's liveness types.
 */
public class TransferUtils {

    /** cwInit: the engine is not licensed on this device. */
    static final int SDK_INIT_NOT_LICENSED = 20003;

    /** Motion timer ran out (FaceTimerRunnable). */
    static final int SDK_MOTION_TIMEOUT = 703;
    /** The best face was taken with an anti-hack method the check does not handle. */
    static final int SDK_ANTI_HACK_UNSUPPORTED = 618;
    /** The app went to the background while a step ran (checkLockOrBack). */
    static final int SDK_LEFT_DURING_CHECK = 75003901;
    /** The best face did not pass the liveness verification. */
    static final int SDK_VERIFY_FAILED = 75003902;

    /**
     * Engine liveness type per motion: 0 blink, 1 open mouth, 2 turn left, 3 turn right; the engine
     * numbers them in the same order.
     */
    private static final int[] LIVENESS_TYPES = {0, 1, 2, 3};

    public static int transferSDKInitErrorCode(int initRet) {
        if (initRet == SDK_INIT_NOT_LICENSED) {
            return LiveCheckError.BAS_ERROR_NO_LICENSE;
        }
        return LiveCheckError.BAS_ERROR_INIT_FAIL;
    }

    /**
     * A detection result: the timeout, the attack results (700 to 704 besides the timeout, leaving
     * the app during a step, a face not verified live) and an unhandled anti-hack method have
     * their own codes; anything else is an unknown error.
     */
    public static int transferErrorCode(int sdkCode) {
        switch (sdkCode) {
            case SDK_MOTION_TIMEOUT:
                return LiveCheckError.BAS_ERROR_DETECT_TIMEOUT;
            case 700:
            case 701:
            case 702:
            case 704:
            case SDK_LEFT_DURING_CHECK:
            case SDK_VERIFY_FAILED:
                return LiveCheckError.BAS_ERROR_ATTACK;
            case SDK_ANTI_HACK_UNSUPPORTED:
                return LiveCheckError.BAS_ERROR_ERROR_FUNCTION;
            default:
                return LiveCheckError.BAS_ERROR_UNKNOWN;
        }
    }

    /**
     * The engine's liveness type for a motion (0 to 3); -1 for any other value, which starts no
     * step.
     */
    public static int transferActionCode(int motion) {
        if (motion < 0 || motion >= LIVENESS_TYPES.length) {
            return -1;
        }
        return LIVENESS_TYPES[motion];
    }
}
