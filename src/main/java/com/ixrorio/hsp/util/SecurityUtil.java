package com.ixrorio.hsp.util;

import java.security.MessageDigest;

public final class SecurityUtil {

    private SecurityUtil() {
    }

    /** MD5 of the UTF-8 bytes as 32 lower-case hex digits; null when the digest cannot be made. */
    public static String makeMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e("SecurityUtil", e.toString(), e);
            return null;
        }
    }
}
