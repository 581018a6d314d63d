// Stand-in for the Hanweb platform library's string checks.
package com.hanweb.android.complat.utils;

public class StringUtils {

    /** True for null or a string of length 0. */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
