/*
 * Encrypts a byte array with AES in CFB mode without padding, after putting four random bytes in
 * front of it, so the ciphertext is four bytes longer than the input. The caller supplies both the
 * key and the IV.
 */
package com.ixrorio.hsp.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * AES CFB Encryption
 * 4바이트 랜덤 헤더를 data 앞에 붙인 후 암호화
 *
 */

public class AESCrypto{

    /**
     * Returns null for null or empty data. Otherwise it returns data.length + 4 bytes, so 10 input
     * bytes give 14 output bytes. The key must be 16, 24 or 32 bytes and the IV 16 bytes, or
     * cipher.init throws.
     */
    public static byte[] encrypt(byte[] key, byte[] iv, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{

        byte[] header = new byte[4];
        Arrays.fill(header, (byte)0x11);
        Random r = new Random();
        // The random bytes replace the fill, so calls with the same key, IV and data almost always
        // give different output.
        r.nextBytes(header);

        byte[] data2 = null;
        if(data != null && data.length > 0){
            byte[] data1 = new byte[data.length + header.length];
            System.arraycopy(header, 0, data1, 0, header.length);
            System.arraycopy(data, 0, data1, header.length, data.length);

            // NoPadding works because CFB acts as a stream mode: output length equals input length
            // whatever the block alignment.
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            data2 = cipher.doFinal(data1);
        }
        return data2;
    }

}
