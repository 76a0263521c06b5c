/*
 * Holds two RSA key strings as public static constants, which other code reads directly without
 * creating an instance.
 */
package com.lorlavio.lib_common.utils.security.config;

public class SecurityConfig {

    public static final String RSA_PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
    public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCfxYtZzD3Fjno9K/Xb97gIc6vO+ck/F0geBnZFuYPUohrRPFV80D0t119e/fSBb+fEA3ehom3qmAabU6dXdIRhLlTRuxvGUj9FVldx/N8G8ZoO+WrVFOGwGGp/j1/KJ0SaruSStNNkW9PKCzf3yuoD6ddzxQn17/Dor1NUVvGj9QIDAQAB";
}
