/*
 * Static helpers that mask names, ID numbers and bank card numbers with '*' or space card numbers
 * out for display. Each helper splits the input with split("") and walks the pieces by index. For
 * every index it chooses between a '*' and the original piece by comparing the index with the
 * input's length. Inputs that are null, empty or too short for the method are returned as string +
 * "".
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw;

import android.text.TextUtils;

public class WithDrawStringUtil {


    /**
     * 用 * 遮盖持卡人姓名
     */
    public static String toShowBankUserName(String string) {
        // string + "" turns null into the text "null" and leaves an empty string empty.
        if (TextUtils.isEmpty(string) || string.length() < 1) {
            return string + "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        String[] split = string.split("");
        for (int i = 0; i < split.length; i++) {
            // Every piece whose index is below the string's length becomes '*'; with one piece per
            // character the whole name is masked, e.g. "abc" gives "***".
            if (i <= string.length() - 1) {
                stringBuilder.append("*");
            } else
                stringBuilder.append(split[i]);
        }
        return stringBuilder.toString();
    }

    /**
     * 用 * 遮盖身份证号，保留前两位
     */
    public static String toShowBankUserIdCardNumber(String string) {
        if (TextUtils.isEmpty(string) || string.length() < 1) {
            return string + "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        String[] split = string.trim().split("");
        for (int i = 0; i < split.length; i++) {
            // Indices 0 and 1 keep their pieces, and later ones up to length - 1 are masked; with
            // one piece per character, "12345" gives "12***".
            if (i <= string.length() - 1 && i>1) {
                stringBuilder.append("*");
            } else
                stringBuilder.append(split[i]);
        }
        return stringBuilder.toString();
    }

    /**
     * 用 * 遮盖银行卡号，每四位加空格
     */
    public static String toShowBankNumber(String string) {
        if (TextUtils.isEmpty(string) || string.length() < 4) {
            return string + "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        String[] split = string.split("");
        for (int i = 0; i < split.length; i++) {
            // Pieces up to index length - 4 are masked and the rest are shown; with 16 pieces for
            // a 16-digit number, indices 0 to 12 become '*' and the last three digits stay.
            if (i <= string.length() - 4) {//加空格
                stringBuilder.append("*");
                // A space follows each masked piece whose index is a non-zero multiple of 4,
                // giving spaces after indices 4, 8 and 12 in the 16-digit case.
                if (!(i == 0) && (i % 4 == 0)) {
                    stringBuilder.append(" ");
                }
            } else
                stringBuilder.append(split[i]);
        }
        return stringBuilder.toString();
    }

    /**
     * 显示完整银行卡号，每四位加空格
     */
    public static String toShowBankNumber(boolean isFourEnd, String string) {
        if (TextUtils.isEmpty(string) || string.length() < 4) {
            return string + "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        String[] split = string.split("");
        for (int i = 0; i < split.length; i++) {
            // Both branches append the piece unchanged; only indices up to length - 3 can be
            // followed by a space, which is added after each non-zero multiple of 4.
            if (i > string.length() - 4 && i > string.length() - 3) {
                stringBuilder.append(split[i]);
            } else {
                stringBuilder.append(split[i]);
                if (!(i == 0) && (i % 4 == 0)) {
                    stringBuilder.append(" ");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 用 * 遮盖银行卡号，不加空格
     */
    public static String toShowBankNumberWithOutSpace(String string) {
        if (TextUtils.isEmpty(string) || string.length() < 4) {
            return string + "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        String[] split = string.split("");
        for (int i = 0; i < split.length; i++) {
            // Same masking rule as the spaced version: pieces up to index length - 4 become '*'
            // and later ones are kept, with no separators.
            if (i <= string.length() - 4) {
                stringBuilder.append("*");
            } else
                stringBuilder.append(split[i]);
        }
        return stringBuilder.toString();
    }
}
