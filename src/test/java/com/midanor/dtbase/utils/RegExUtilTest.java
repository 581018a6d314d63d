/*
 * Pins down the patterns behind RegExUtil's phone, password, ID number and postcode checks with
 * accepted and rejected samples. Each check returns false for null instead of throwing.
 */
package com.midanor.dtbase.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegExUtilTest {

    @Test
    public void phoneNumbersAreElevenDigitMobileNumbers() {
        assertTrue(RegExUtil.isPhoneNumber("13812345678"));
        assertTrue(RegExUtil.isPhoneNumber("19912345678"));
        // A second digit of 2 is rejected, so only some prefixes after the leading 1 pass.
        assertFalse(RegExUtil.isPhoneNumber("12812345678"));
        // Ten digits, or spaces inside the number, fail. Exactly eleven bare digits are required.
        assertFalse(RegExUtil.isPhoneNumber("1381234567"));
        assertFalse(RegExUtil.isPhoneNumber("138 1234 5678"));
        assertFalse(RegExUtil.isPhoneNumber(null));
    }

    @Test
    public void passwordsAreEightToSixteenMixedCharacters() {
        assertTrue(RegExUtil.isPWD("abc12345"));
        assertTrue(RegExUtil.isPWD("abcdefg!"));
        assertTrue(RegExUtil.isPWD("1234567890abcdef"));
        // Seven characters is too short and seventeen too long, so 8 to 16 pass. Letters only or
        // digits only also fail.
        assertFalse(RegExUtil.isPWD("abc1234"));
        assertFalse(RegExUtil.isPWD("1234567890abcdefg"));
        assertFalse(RegExUtil.isPWD("abcdefgh"));
        assertFalse(RegExUtil.isPWD("12345678"));
        assertFalse(RegExUtil.isPWD("abc 12345"));
        // Spaces and non-ASCII characters are rejected even when the length and mix are right.
        assertFalse(RegExUtil.isPWD("密码abc12345"));
        assertFalse(RegExUtil.isPWD(null));
    }

    @Test
    public void idNumbersNeedARealBirthDateAndCheckCharacter() {
        // The 18-digit form ends in a check character, and X is accepted in either case.
        assertTrue(RegExUtil.isIdentity("11010519491231002X"));
        assertTrue(RegExUtil.isIdentity("11010519491231002x"));
        // The older 15-digit form is also accepted.
        assertTrue(RegExUtil.isIdentity("110105491231002"));
        // Changing only the check digit fails, so the checksum is computed. A February 30 birth
        // date fails too.
        assertFalse(RegExUtil.isIdentity("110105194912310021"));
        assertFalse(RegExUtil.isIdentity("110105194902300025"));
        assertFalse(RegExUtil.isIdentity("11010519491231002"));
        assertFalse(RegExUtil.isIdentity(null));
    }

    @Test
    public void postCodesAreSixDigits() {
        assertTrue(RegExUtil.isPostCode("266000"));
        // A leading zero is rejected, and five digits are too few.
        assertFalse(RegExUtil.isPostCode("026600"));
        assertFalse(RegExUtil.isPostCode("26600"));
    }
}
