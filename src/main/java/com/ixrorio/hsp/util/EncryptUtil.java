package com.ixrorio.hsp.util;

/**
 * Utility functions for Encryption.
 */
public final class EncryptUtil {

    /**
     * Constructor.
     */
    private EncryptUtil() {
    }
    
    /**
     * Reverses the bit order of a 32bit value; applying it twice gives the original value.
     * @param value 32bit value
     * @return transformed value
     */
    private static int feistel(int value) {
        return Integer.reverse(Integer.reverseBytes(value));
    }

    /**
     * Masks telephone number. A leading "+82" is replaced by "0" and
     * only the digits are used.
     *
     * @param phoneNumber number
     * @return masked telephone number. 0 if phoneNumber is null.
     */
    public static int maskPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return 0;
        }

        if (phoneNumber.startsWith("+82")) {
            phoneNumber = phoneNumber.replace("+82", "0");
        }

        final int length = phoneNumber.length();
        int result = 0;
        char ch;
        for (int i = 0; i < length; i++) {
            ch = phoneNumber.charAt(i);
            if (ch < 48 || ch > 57) {
                continue;
            }
            result = result * 10 + (ch - 48);
        }

        result = feistel(result);

        return result;
    }

    /**
     * Unmask the hidden telephone number.
     * 
     * @param phoneNumber masked number
     * @return unmasked phone number with a leading "0".
     */
    public static String unmaskPhoneNumber(int phoneNumber) {
        long result = feistel(phoneNumber);

        // Values that overflowed the 32bit int during masking are restored.
        if ((result < 0) ||
            (result >= 410065408) && (result < 510065408)) {
            result += 8589934592L;
        }
        return "0" + result;
    }
}
