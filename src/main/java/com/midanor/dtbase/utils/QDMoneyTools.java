package com.midanor.dtbase.utils;

import android.content.Context;

import java.math.BigDecimal;

/**
 * Money amounts: the metro server sends fen (1/100 yuan).
 */
public class QDMoneyTools {

    /**
     * Fen to yuan with two decimals: "150" gives "1.50". Text that is not a whole number of fen
     * throws NumberFormatException or ArithmeticException.
     */
    public static String changeF2Y(Context context, String amount) {
        return new BigDecimal(amount.trim()).movePointLeft(2).setScale(2).toPlainString();
    }
}
