/*
 * Key listener for a money amount field: it accepts only digits and a single decimal point, limits
 * the digits after the point, and caps the value. Android calls filter for each edit with the
 * inserted text and the current content. Returning the inserted text accepts it, returning ""
 * drops it, and returning dest's replaced range keeps the old characters in place. setDigits
 * changes the decimal limit and the maximum; the minimum stays 0.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw;

import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WithDrawValueInputFilter extends DigitsKeyListener {

    /**
     * 最大数字
     */
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    public static final String POINTER = ".";
    private static final String ZERO = "0";


    /**
     * 小数点后的数字的位数
     */
    private static final int POINTER_LENGTH = 2;

    /**
     * 小数点后允许的位数
     */
    private int digits = 2;


    /**
     * 最大输入的值
     */
    private double maxInput = MAX_VALUE;

    private double minInput = 0;

    //输入的模式
    private Pattern mPattern;

    //用于对象是否输入合法的正则表达式
    private String digitsRegex = "([0-9]|\\.)*";

    public WithDrawValueInputFilter() {
        // The base listener is unsigned and allows a decimal point; the pattern admits only
        // strings made of digits and points.
        super(false, true);
        //初始化正则表达式
        mPattern = Pattern.compile(digitsRegex);
    }


    /**
     * Returns this so the call can be chained when the filter is set on a field.
     */
    public WithDrawValueInputFilter setDigits(int digits, double maxInput) {
        this.digits = digits;
        this.maxInput = maxInput;
        return this;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        // 如果删除完了，直接返回
        if (TextUtils.isEmpty(sourceText)) {
            // An empty insertion, such as a deletion, is passed through as empty.
            return "";
        }
        //验证输入文本的合法性
        Matcher matcher = mPattern.matcher(source);
        if (destText.contains(POINTER)) {
            // 验证文本合法性
            if (!matcher.matches()) {
                return "";
            }
            // 如果输入的内容为点，那么直接返回
            if (sourceText.contains(POINTER)) {
                return "";
            }
            // 计算小数点后的有效长度
            if (dend - destText.indexOf(POINTER) > digits) {
                // Rejects a digit past the decimal limit: in "12.34" with the cursor at the end, 5
                // - 2 = 3 > 2, so the empty range dest[5,5] is returned and nothing is inserted.
                return dest.subSequence(dstart, dend);
            }
        } else {//原内容中没有点
            if (!matcher.matches()) {
                return "";
            }
            // More than one point in a single insertion, e.g. pasted "1.2.3", is dropped.
            if (sourceText.indexOf(POINTER) != sourceText.lastIndexOf(POINTER)) {
                return "";
            }

            // 如果直接输入点，或者零，那么把它变成0.
            if (POINTER.contentEquals(source)
                    || ZERO.contentEquals(source)) {
                if (TextUtils.isEmpty(destText)) {
                    // Typing "." or "0" into an empty field yields "0.".
                    return ZERO + POINTER;
                }
            }

        }

        //如果输入的数字大于最大值，那么直接返回原来的数字
        double data = Double.parseDouble(destText + sourceText);
        // Parses dest followed by the insertion, as if typed at the end; with maxInput 1000,
        // adding "1" to "1000" gives 10001, so the insertion is rejected.
        if (data > maxInput) {
            return dest.subSequence(dstart, dend);
        }


        //如果输入金额不大于最小值，并且小数位数已达上限，则直接不输入
        int pointerIndex = destText.indexOf(POINTER);
        int dNumberLength = dend - pointerIndex;
        // Blocks more digits on a zero value once the limit is reached: for "0.0" plus "0", 3 - 1
        // = 2 >= 2, so it is dropped; with no point the index is -1, so "0" plus "0" gives 1 + 1 =
        // 2 and is dropped too.
        if (data <= minInput && dNumberLength >= digits) {
            return "";
        }
        return sourceText;
    }
}
