/*
 * An Auth holds one key pair. Each uploadToken call builds a fresh policy whose deadline is one
 * hour from now, signs its encoded text and joins the three parts.
 */
package com.obderen.gungunbook.utils.qiniu;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Qiniu upload tokens: accessKey:urlsafe(hmac-sha1(secretKey, policy)):policy, where policy is the
 * url-safe Base64 of the put policy {"scope":bucket,"deadline":seconds}.
 */
public class Auth {
    private static final long EXPIRES_SECONDS = 3600;
    private final String accessKey;
    private final String secretKey;

    private Auth(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public static Auth create(String accessKey, String secretKey) {
        return new Auth(accessKey, secretKey);
    }

    public String uploadToken(String bucket) {
        long deadline = System.currentTimeMillis() / 1000 + EXPIRES_SECONDS;
        String policy = encode(("{\"scope\":\"" + bucket + "\",\"deadline\":" + deadline + "}").getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // The signature covers the encoded policy text, not the raw JSON, and that same text
            // ends the token.
            return accessKey + ":" + encode(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8))) + ":" + policy;
        } catch (java.security.GeneralSecurityException e) {
            // Wraps the checked NoSuchAlgorithmException or InvalidKeyException in an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] data) {
        // URL_SAFE uses - and _ in place of + and /; NO_WRAP keeps the output on one line.
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
