/*
 * Encrypts text with AES in CBC mode with PKCS5 padding and writes the result as lower-case hex,
 * and decrypt undoes both steps. The key and the IV both come from the SHA-256 digest of the seed,
 * so each seed fixes one key and IV pair and equal plaintexts give equal output.
 */
package com.ixrorio.hsp.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 over a text seed. The same seed and text always give the same hex string (callers compare
 * encrypted values), and the output is plain text so it can be kept in preferences and files.
 */
public final class AES128 {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private AES128() {
    }

    public static String encrypt(String seed, String plain) throws Exception {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, seed);
        // Padding rounds the UTF-8 bytes up to whole 16-byte blocks, so the hex is a multiple of
        // 32 digits; a 5-byte text becomes one block and 32 hex digits.
        return toHex(cipher.doFinal(plain.getBytes("UTF-8")));
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, seed);
        // Non-hex characters make Integer.parseInt in fromHex throw NumberFormatException.
        return new String(cipher.doFinal(fromHex(encrypted)), "UTF-8");
    }

    private static Cipher cipher(int mode, String seed) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        // The 32-byte digest is split: bytes 0 to 15 form the key and bytes 16 to 31 the IV.
        System.arraycopy(digest, 0, key, 0, 16);
        System.arraycopy(digest, 16, iv, 0, 16);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff prints a negative byte as two digits, so (byte) -1 becomes "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        // Integer division drops an odd trailing hex digit.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
