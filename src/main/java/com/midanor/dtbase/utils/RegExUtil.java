package com.midanor.dtbase.utils;

import java.util.regex.Pattern;

/**
 * Format checks for what users type: mobile numbers, passwords, ID card numbers and postcodes.
 * Null never passes.
 */
public class RegExUtil {
    /**
     * Mainland mobile numbers: 11 digits starting 13 to 19.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 8 to 16 visible ASCII characters (digits, letters, symbols, no spaces).
     */
    private static final Pattern PWD_CHARS = Pattern.compile("^[\\x21-\\x7E]{8,16}$");
    private static final Pattern DIGIT = Pattern.compile("\\d");
    private static final Pattern LETTER = Pattern.compile("[A-Za-z]");
    private static final Pattern SYMBOL = Pattern.compile("[^0-9A-Za-z]");
    private static final Pattern ID_18 = Pattern.compile("^\\d{17}[0-9Xx]$");
    private static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern POST_CODE = Pattern.compile("^[1-9]\\d{5}$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * The rule the screens' toast states: 8-16 digits, letters or symbols, combined, so at least
     * two of the three kinds must occur.
     */
    public static boolean isPWD(String pwd) {
        if (pwd == null || !PWD_CHARS.matcher(pwd).matches()) {
            return false;
        }
        int kinds = 0;
        if (DIGIT.matcher(pwd).find()) {
            kinds++;
        }
        if (LETTER.matcher(pwd).find()) {
            kinds++;
        }
        if (SYMBOL.matcher(pwd).find()) {
            kinds++;
        }
        return kinds >= 2;
    }

    /**
     * A resident ID card number: 18 characters with a real birth date and a matching check
     * character (ISO 7064 MOD 11-2), or the older 15-digit form with a real birth date.
     */
    public static boolean isIdentity(String id) {
        if (id == null) {
            return false;
        }
        if (ID_18.matcher(id).matches()) {
            if (!isDate(id.substring(6, 14))) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES[sum % 11];
        }
        return ID_15.matcher(id).matches() && isDate("19" + id.substring(6, 12));
    }

    public static boolean isPostCode(String postCode) {
        return postCode != null && POST_CODE.matcher(postCode).matches();
    }

    private static boolean isDate(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        int max = month == 2 && leap ? 29 : days[month - 1];
        return day <= max;
    }
}
