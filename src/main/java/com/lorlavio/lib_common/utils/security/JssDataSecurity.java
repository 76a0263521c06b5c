/*
 * Encrypts text with the backend's RSA public key under PKCS#1 v1.5 padding and returns one line
 * of Base64. The key is decoded from its Base64 X.509 form on every call.
 */
package com.lorlavio.lib_common.utils.security;

import android.util.Base64;

import com.lorlavio.lib_common.utils.security.config.SecurityConfig;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts passwords for the backend with its RSA public key (PKCS#1 padding, Base64 out).
 */
public class JssDataSecurity {
    private static final JssDataSecurity INSTANCE = new JssDataSecurity();

    public static JssDataSecurity getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) {
        try {
            byte[] keyBytes = Base64.decode(SecurityConfig.RSA_PUBLIC_KEY, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // With PKCS#1 padding, the UTF-8 text may be at most the key's size in bytes less 11,
            // e.g. 117 bytes for a 1024-bit key; longer text fails.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
