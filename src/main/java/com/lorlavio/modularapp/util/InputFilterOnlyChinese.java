/*
 * Keeps only characters in the CJK Unified Ideographs range U+4E00 to U+9FA5 and the middle dot,
 * as an InputFilter on typed or pasted text.
 */
package com.lorlavio.modularapp.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only Chinese characters (and the middle dot of transliterated names) be typed.
 */
public class InputFilterOnlyChinese implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '\u4e00' && c <= '\u9fa5') || c == '·') {
                kept.append(c);
            } else {
                changed = true;
            }
        }
        // Returning null keeps the input as typed; any dropped character returns the kept ones
        // instead, so pasting "张a三" gives "张三".
        return changed ? kept.toString() : null;
    }
}
