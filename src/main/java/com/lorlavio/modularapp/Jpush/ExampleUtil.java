package com.lorlavio.modularapp.Jpush;

/**
 * Helpers for handling push messages.
 */
public class ExampleUtil {

    /**
     * True for null and for text that is only whitespace.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
