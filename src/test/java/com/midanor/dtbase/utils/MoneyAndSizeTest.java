/*
 * Checks two small formatters: QDMoneyTools.changeF2Y turns fen strings into yuan with two
 * decimals, and DataCleanUtil.getMFormatSize formats MB values, switching to GB at 1024.
 */
package com.midanor.dtbase.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoneyAndSizeTest {

    @Test
    public void metroFaresAreFenShownAsYuan() {
        // 150 fen / 100 = 1.50 yuan, and 5 fen pads to 0.05.
        assertEquals("1.50", QDMoneyTools.changeF2Y(null, "150"));
        assertEquals("0.05", QDMoneyTools.changeF2Y(null, "5"));
        assertEquals("0.00", QDMoneyTools.changeF2Y(null, "0"));
    }

    @Test(expected = NumberFormatException.class)
    public void aFareThatIsNoNumberThrows() {
        // Non-numeric input throws NumberFormatException instead of returning a default.
        QDMoneyTools.changeF2Y(null, "abc");
    }

    @Test
    public void storageSizesInMbSwitchToGbAt1024() {
        // The first argument sets the number of decimals: 2 gives "0.50MB" and 0 gives whole
        // numbers. 2048 MB / 1024 = 2, hence "2GB".
        assertEquals("0.50MB", DataCleanUtil.getMFormatSize(2, 0.5));
        assertEquals("1023MB", DataCleanUtil.getMFormatSize(0, 1023));
        assertEquals("2GB", DataCleanUtil.getMFormatSize(0, 2048));
    }
}
