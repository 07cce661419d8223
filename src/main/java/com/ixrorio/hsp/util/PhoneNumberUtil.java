/*
 * Two separate checks of a mobile number: one of length and digits, one of prefix, so a number
 * passes both only when each holds.
 */
package com.ixrorio.hsp.util;

/**
 * Checks of a domestic mobile number in digits, e.g. "01012345678".
 */
public final class PhoneNumberUtil {

    private static final String[] EXCHANGE_NUMBERS = { "010", "011", "016", "017", "018", "019" };

    private PhoneNumberUtil() {
    }

    public static boolean checkPhoneNumberLength(String phoneNo) {
        // matches tests the whole string, so only 10 or 11 digits with no hyphens or spaces pass.
        return phoneNo != null && phoneNo.matches("[0-9]{10,11}");
    }

    public static boolean checkExchangeNumber(String phoneNo) {
        if (phoneNo == null) {
            return false;
        }
        for (String exchange : EXCHANGE_NUMBERS) {
            // Only the prefix is tested, so a short string such as "0101" passes here.
            if (phoneNo.startsWith(exchange)) {
                return true;
            }
        }
        return false;
    }
}
