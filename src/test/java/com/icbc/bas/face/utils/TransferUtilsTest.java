/*
 * Pins how TransferUtils maps engine answers to LiveCheckError codes, for initialization results,
 * detection errors and action codes.
 */
package com.icbc.bas.face.utils;

import static org.junit.Assert.assertEquals;

import com.icbc.bas.face.defines.LiveCheckError;

import org.junit.Test;

public class TransferUtilsTest {

    @Test
    public void engineAnswersBecomeTheCallersErrorCodes() {
        assertEquals(LiveCheckError.BAS_ERROR_NO_LICENSE, TransferUtils.transferSDKInitErrorCode(20003));
        // -1 at init gives the general init failure.
        assertEquals(LiveCheckError.BAS_ERROR_INIT_FAIL, TransferUtils.transferSDKInitErrorCode(-1));

        assertEquals(LiveCheckError.BAS_ERROR_DETECT_TIMEOUT, TransferUtils.transferErrorCode(703));
        assertEquals(LiveCheckError.BAS_ERROR_ATTACK, TransferUtils.transferErrorCode(701));
        // Two different engine codes both map to the attack error. 600 has no mapping and gives
        // the unknown error.
        assertEquals(LiveCheckError.BAS_ERROR_ATTACK, TransferUtils.transferErrorCode(75003902));
        assertEquals(LiveCheckError.BAS_ERROR_ERROR_FUNCTION, TransferUtils.transferErrorCode(618));
        assertEquals(LiveCheckError.BAS_ERROR_UNKNOWN, TransferUtils.transferErrorCode(600));

        assertEquals(3, TransferUtils.transferActionCode(3));
        // Action code 3 passes through unchanged, while 4 becomes -1.
        assertEquals(-1, TransferUtils.transferActionCode(4));
    }
}
