/*
 * Restricts a text field to digits and rejects any edit whose resulting number would fall outside
 * a configurable integer range. Each edit is checked against the whole text it would produce.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers;

import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WatchPaynputFilter extends DigitsKeyListener {

    private static final int MAX_VALUE = Integer.MAX_VALUE;
    /**
     * 数字输入规则
     */
    private Pattern mPattern;
    private int minInput = -MAX_VALUE;
    private int maxInput = MAX_VALUE;

    public WatchPaynputFilter() {
        // Passes false for sign and true for decimal to the parent key listener. The digit pattern
        // below still rejects any non-digit input.
        super(false, true);
        mPattern = Pattern.compile("([0-9])*");
    }

    /**
     * The maximum comes first and the minimum second. Both bounds are inclusive.
     */
    public void setDigits(int maxInput, int minInput) {
        this.maxInput = maxInput;
        this.minInput = minInput;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String orignText = source.toString();
        String destText = dest.toString();

        // Empty input, which comes from deletions, returns "". That equals the requested
        // replacement, so deletions always go through unchecked.
        Matcher matcher = mPattern.matcher(source);
        //不符合匹配规则则不输入
        if (TextUtils.isEmpty(orignText) || !matcher.matches())
            return "";

        // The candidate is the existing text with the new characters placed at the cursor, replacing
        // any selection. For example, "20" + "1" = 201, which is rejected when the max is 200.
        int newNumber;
        try {
            newNumber = Integer.parseInt(destText.substring(0, dstart) + orignText + destText.substring(dend));
        } catch (NumberFormatException e) {
            // Parsing fails when the resulting text exceeds int range. Returning the replaced span
            // keeps the field unchanged.
            return dest.subSequence(dstart, dend);
        }
        // With a minimum of 1, typing "0" into an empty field gives 0 and is rejected.
        if (newNumber > maxInput || newNumber < minInput) {
            return dest.subSequence(dstart, dend);
        }
        return orignText;
    }


}
