/*
 * An input filter that lets only digits through and rejects any edit whose resulting number is
 * above maxInput, keeping the text it would have replaced.
 */
package com.lorlavio.modularapp.live.give_gift;

import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 赠送礼物数量限制类
 *
 */
public class GiftCountInputFilter extends DigitsKeyListener {

    /**
     * 数值的最大值
     */
    private final static int MAX_VALUE = Integer.MAX_VALUE;

    /**
     * Inclusive upper bound, set by setDigits; a result equal to it is accepted.
     */
    private int maxInput = MAX_VALUE;

    private Pattern mPattern = Pattern.compile("([0-9])*");



    public GiftCountInputFilter() {
        super(false, true);
    }

    public void setDigits(int maxInput) {
        this.maxInput = maxInput;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        Matcher matcher = mPattern.matcher(source);
        // An empty source is a deletion, and returning "" lets it happen; a source with any
        // non-digit is dropped the same way.
        if(TextUtils.isEmpty(sourceText) || !matcher.matches())return "";

        int limit;
        try {
            // The new value is the current text with the typed text at the cursor, replacing any
            // selection, e.g. "12" plus "3" at the end is checked as 123.
            limit = Integer.parseInt(destText.substring(0, dstart) + sourceText + destText.substring(dend));
        } catch (NumberFormatException e) {
            // 超出int范围，视为超过上限
            return dest.subSequence(dstart, dend);
        }
        // Returning the replaced part of dest undoes the edit, e.g. with a maximum of 99, typing
        // "9" after "99" gives 999 and is refused.
        if (limit > maxInput) {
            return dest.subSequence(dstart, dend);
        }
        return sourceText;
    }
}
