/*
 * Defines the numeric error codes of the liveness check and maps each code to a localized message
 * loaded from an Android string array. Messages are available only after init has been given a
 * non-null Context, and until then getErrorMessage returns null.
 */
package com.icbc.bas.face.defines;

import android.content.Context;

import com.icbc.bas.face.R;

/**
 * 错误定义
 */
public class LiveCheckError {
    public static final int BAS_ERROR_UNKNOWN = 1000;
    public static final int BAS_ERROR_USER_CANCEL = 1001;
    public static final int BAS_ERROR_NO_PERMISSION = 1002;
    public static final int BAS_ERROR_NO_LICENSE = 1003;
    public static final int BAS_ERROR_NO_MODEL = 1004;
    public static final int BAS_ERROR_INIT_FAIL = 1005;
    public static final int BAS_ERROR_LICENSE_ERROR = 1006;
    public static final int BAS_ERROR_MODEL_ERROR = 1007;
    public static final int BAS_ERROR_LICENSE_EXPIRED = 1008;
    public static final int BAS_ERROR_LICENSE_NOT_MATCH = 1009;
    public static final int BAS_ERROR_ERROR_FUNCTION = 1010;
    public static final int BAS_ERROR_OVER_MOTION = 1011;
    public static final int BAS_ERROR_DETECT_TIMEOUT = 1012;
    public static final int BAS_ERROR_PREVIEW_ERROR = 1013;
    public static final int BAS_ERROR_UNSUPPORTED_DEVICE = 1014;

    // 外部调用终止检测
    public static final int BAS_ERROR_MANUAL_TERMINATE = 1015;
    // 对齐超时
    public static final int BAS_ERROR_ALIGN_TIMEOUT = 1016;
    public static final int BAS_ERROR_ATTACK = 1017;


    /**
     * Index i holds the message for code 1000 + i, so the array must list its messages in code
     * order, starting with the unknown error.
     */
    protected static String[] ERROR_MESSAGE_ARRAY;

    public static String getErrorDesc(int errorCode){
        return String.format("[BAS-ERROR-%d] [%s]", errorCode, getErrorMessage(errorCode));
    }

    public static String getErrorMessage(int errorCode) {
        if (ERROR_MESSAGE_ARRAY != null) {
            // Codes below 1000, or past the end of the table, fall back to index 0, the
            // unknown-error entry. Only the remainder is used, so 2005 reads the same entry as
            // 1005 when the table is longer than 5.
            if (errorCode < 1000 || errorCode % 1000 >= ERROR_MESSAGE_ARRAY.length) {
                errorCode = 1000;
            }
            return ERROR_MESSAGE_ARRAY[errorCode % 1000];
        }
        return null;
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        ERROR_MESSAGE_ARRAY = context.getResources().getStringArray(R.array.bas_error_message);
    }

    public static boolean isInit() {
        return ERROR_MESSAGE_ARRAY != null;
    }

}
