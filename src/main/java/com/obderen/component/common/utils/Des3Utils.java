/*
 * Decrypts DESede data under a key of any non-empty length, stretched to the 24 bytes the cipher
 * needs.
 */
package com.obderen.component.common.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Triple DES (DESede/ECB/PKCS5Padding); a 16-byte key is used as K1 K2 K1. */
public class Des3Utils {

    public static byte[] decode(byte[] key, byte[] data) {
        // The key is repeated cyclically up to 24 bytes: an 8-byte key becomes K1 K1 K1, and a
        // 24-byte key is used as is.
        byte[] k = new byte[24];
        for (int i = 0; i < 24; i++) {
            k[i] = key[i % key.length];
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("3DES decode failed", e);
        }
    }
}
