/*
 * Signs text with HMAC-SHA1, keyed by the key's UTF-8 bytes, and returns the digest as a single
 * line of Base64.
 */
package com.lorlavio.lib_common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 request signatures, Base64 encoded.
 */
public class HmacSHA1 {

    public static String genSign(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure to build or run the MAC comes out unchecked, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
