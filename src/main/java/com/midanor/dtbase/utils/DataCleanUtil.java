package com.midanor.dtbase.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats storage sizes for the materials screens.
 */
public class DataCleanUtil {

    /**
     * A size given in MB, with `scale` decimals, in MB below 1024 MB and in GB from there on:
     * (2, 0.5) gives "0.50MB", (0, 2048) gives "2GB".
     */
    public static String getMFormatSize(int scale, double sizeInMb) {
        if (sizeInMb >= 1024) {
            return format(sizeInMb / 1024, scale) + "GB";
        }
        return format(sizeInMb, scale) + "MB";
    }

    private static String format(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
