/*
 * Hashing and Base64 helpers built on the JDK message digest and Android's Base64.
 */
package com.obderen.component.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    /** MD5 of the UTF-8 bytes of text (16 bytes). */
    public static byte[] MD5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this branch is not expected to
            // run; it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static byte[] decodeBase64(byte[] data) {
        // With DEFAULT, line breaks in the input are accepted, while malformed Base64 makes
        // Android's decoder throw IllegalArgumentException.
        return Base64.decode(data, Base64.DEFAULT);
    }
}
