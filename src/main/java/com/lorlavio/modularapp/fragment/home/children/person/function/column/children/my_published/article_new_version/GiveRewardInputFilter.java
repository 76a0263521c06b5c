/*
 * Limits a text field to whole numbers inside a configurable range. filter first drops any
 * insertion that is not all digits, then builds the text the field would hold after the edit. The
 * insertion is kept only if that text parses as an int between minInput and maxInput.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version;

import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GiveRewardInputFilter extends DigitsKeyListener {
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    private int minInput = -MAX_VALUE;
    private int maxInput = MAX_VALUE;
    private Pattern mPattern = Pattern.compile("([0-9])*");

    public GiveRewardInputFilter() {
        super(false, true);
    }

    /**
     * The argument order is max, then min. The defaults accept every int except Integer.MIN_VALUE.
     */
    public void setDigits(int maxInput, int minInput) {
        this.maxInput = maxInput;
        this.minInput = minInput;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        Matcher matcher = mPattern.matcher(source);
        // Deletions arrive with an empty source, and returning empty lets them go through.
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        } else if (!matcher.matches()) {
            // Typed or pasted text with any non-digit is dropped whole.
            return "";
        } else {
            // The typed text is placed at the cursor, replacing any selection. Example: with max
            // 100, text "12" and typed "3" at the end give 123, which is over the limit, so the
            // typed text is dropped.
            int destNum;
            try {
                destNum = Integer.parseInt(destText.substring(0, dstart) + sourceText + destText.substring(dend));
            } catch (NumberFormatException e) {
                // Returning the replaced span leaves the field unchanged. This also catches
                // numbers past int range, such as eleven digits.
                return dest.subSequence(dstart, dend);
            }

            if (destNum > maxInput || destNum < minInput) {
                return dest.subSequence(dstart, dend);
            }

            return sourceText;
        }

    }
}
