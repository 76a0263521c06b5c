/*
 * Limits a text field to whole numbers within a configurable range. filter builds the text the
 * field would hold after an edit and rejects non-digit insertions and text made of more than one
 * zero. It strips leading zeros from text inserted at the start. If the value falls outside the
 * range, it keeps the old text and reports the value through ShowMsgListener, tagged with the id
 * given to setTargetViewId.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.util;

import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceSettingInputFilter extends DigitsKeyListener {

    /**
     * 最大数字
     */
    private int maxInput;
    /**
     * 最小数字
     */
    private int minInput;

    private static final int MAX_VALUE = Integer.MAX_VALUE;
    private Pattern mPattern;

    private int targetViewId;

    private ShowMsgListener showMsgListener;

    public void setShowMsgListener(ShowMsgListener showMsgListener) {
        this.showMsgListener = showMsgListener;
    }

    /**
     * The superclass is set up with no sign and with a decimal point allowed, but filter's
     * digits-only pattern still refuses '.'. The range starts at plus or minus Integer.MAX_VALUE.
     */
    public PriceSettingInputFilter() {
        super(false, true);
        maxInput = MAX_VALUE;
        minInput = -MAX_VALUE;
        mPattern = Pattern.compile("([0-9])*");
    }


    /**
     * Both bounds are inclusive and apply to the whole resulting value, not to the typed
     * characters.
     */
    public void setDigits(int max, int min) {
        this.maxInput = max;
        this.minInput = min;
    }

    public void setTargetViewId(int targetViewId) {
        this.targetViewId = targetViewId;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString(); // 即将输入的字符(如果是粘贴的，可能是多个字符)
        String destText = dest.toString(); // 原来的文字

        Matcher matcher = mPattern.matcher(source);
        // A deletion has an empty source, so returning "" lets it go ahead. A source with any
        // non-digit inserts nothing.
        if (TextUtils.isEmpty(sourceText) || !matcher.matches()) {
            return "";
        }
        // The candidate is the text the field would hold after the edit. For example, dest "12"
        // plus source "5" typed at the start gives "512".
        String sumText = destText.substring(0, dstart) + sourceText + destText.substring(dend);

        String[] chars = sumText.trim().split("");
        // Stays -1 when the trimmed text contains only zeros.
        int firstNonzeroIndex = -1;
        for (int index = 0; index < chars.length; index++) {
            //split("")可能产生空字符串，需先判空
            if (!TextUtils.isEmpty(chars[index]) && !chars[index].equals("0")) {
                firstNonzeroIndex = index;
                break;
            }
        }
        //文本只有0且不止一个0时，不允许输入
        if (firstNonzeroIndex < 0 &&
                (sumText.indexOf("0") != sumText.lastIndexOf("0"))) {
            return "";
        }

        //去除首位0
        if (sumText.contains("0") && sumText.indexOf("0") < firstNonzeroIndex && dstart == 0) {
            sourceText = sourceText.replaceFirst("^0+", "");
        }

        int input;
        try {
            // The range check uses sumText, so stripped leading zeros do not change the value:
            // "05" still parses as 5.
            input = Integer.valueOf(sumText);
        } catch (NumberFormatException e) {
            // Only digits get here, so the value lies above the int range and above maxInput.
            if (showMsgListener != null) {
                showMsgListener.onMsg(targetViewId, MAX_VALUE);
            }
            // Returning the replaced slice of dest leaves the field as it was.
            return dest.subSequence(dstart, dend);
        }

        //判断是否符合规则
        if (input > maxInput || input < minInput) {
            if (showMsgListener != null) {
                showMsgListener.onMsg(targetViewId, input);
            }
            return dest.subSequence(dstart, dend);
        }
        // The new digits replace any selected text.
        return sourceText;
    }

    /**
     * Receives the view id set through setTargetViewId and the rejected value, or
     * Integer.MAX_VALUE when the value did not fit in an int.
     */
    public interface ShowMsgListener {
        /**
         * 超出显示范围之外
         * @param inPut 输入数字
         * @param targetViewId
         */
        void onMsg(int targetViewId, int inPut);
    }

}
