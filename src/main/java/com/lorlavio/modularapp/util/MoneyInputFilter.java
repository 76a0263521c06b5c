/*
 * Input filter for money amounts. It accepts only digits and one decimal point, caps the number of
 * decimals at digits, and caps the value at maxInput.
 */
package com.lorlavio.modularapp.util;

import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description ： 输入金额限制
 */
public class MoneyInputFilter extends DigitsKeyListener {
    /**
     * Maximum number of decimal places; setDigits changes it together with the upper bound.
     */
    private int digits = 2;
    private double maxInput = 2147483647;
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private static final int POINTER_LENGTH = 2;
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    private Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    public MoneyInputFilter() {
        // The DigitsKeyListener flags allow no sign and allow a decimal point. filter below does
        // not call super.filter, so all checks are done here.
        super(false, true);
    }

    public MoneyInputFilter setDigits(int digits, double maxInput) {
        this.digits = digits;
        this.maxInput = maxInput;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        // An empty source is a deletion. Returning empty lets it through.
        if (TextUtils.isEmpty(sourceText)) return "";
        Matcher matcher = mPattern.matcher(source);
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (sourceText.contains(POINTER)) {
                    return "";
                }
                //验证小数位精度是否正确
                if ((dend - destText.indexOf(POINTER)) > digits) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches() || sourceText.indexOf(POINTER) != sourceText.lastIndexOf(POINTER)) {
                return "";
            } else {
                // Typing "0" or "." into an empty field yields "0.".
                if ((POINTER.contentEquals(source) || ZERO.contentEquals(source)) && TextUtils.isEmpty(destText)) {
                    return ZERO + POINTER;
                }
            }
        }
        // The value is checked as if the input were appended at the end, regardless of where the
        // cursor is.
        double sumText = Double.parseDouble(destText + sourceText);
        if (sumText > maxInput) {
            if (destText.indexOf(POINTER) >= 0) {
                return "";
            } else return dest.subSequence(dstart, dend);
        }
        int dotIndex = destText.indexOf(POINTER);
        // With no point in dest, dotIndex is -1, so inputLength is dend+1.
        int inputLength = dend - dotIndex;
        // Zero totals are limited to keep from adding too many zero decimals. Example: dest "0.0"
        // plus "0" at the end gives 0 with inputLength 2, which is not below 2, so it is rejected.
        if (sumText > 0) return sourceText;
        else if (inputLength < digits) return sourceText;
        else return "";
    }
}
