/*
 * Input filter for decimal money text. Each edit is checked against the text it would produce,
 * allowing only digits and one dot, at most digits places after the dot, and a value no greater
 * than maxInput. filter returns "" to reject the new text, or dest.subSequence(dstart, dend) to
 * keep the replaced text unchanged.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.child;

import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoneyValueFilter extends DigitsKeyListener {
	private static final int MAX_VALUE = Integer.MAX_VALUE;
	private static final int POINTER_LENGTH = 2;
	private static final String POINTER = ".";
	private static final String ZERO = "0";
	
	private Pattern mPattern;
	private int digits = 2;
	private int maxInput = MAX_VALUE;
	
	public MoneyValueFilter() {
		super(false, true);
		mPattern = Pattern.compile("([0-9]|\\" + POINTER + ")*");
	}
	
	/**
	 * 设置精度，默认精度为小数点后2位
	 *
	 * @param digits   小数位数
	 * @param maxInput 最大输入值
	 * @return this
	 */
	public MoneyValueFilter setDigits(int digits, int maxInput) {
		this.digits = digits;
		this.maxInput = maxInput;
		return this;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String sourceString = source.toString();
		String destString = dest.toString();
		// Deletions arrive with an empty source, and returning "" lets them through.
		if (TextUtils.isEmpty(sourceString)) return "";
		Matcher matcher = mPattern.matcher(source);
		//已经输入小数点的情况下，只能输入数字
		if (destString.contains(POINTER)) {
			if (!matcher.matches()) {
				return "";
			} else {
				if (POINTER.contentEquals(source)) { //只能输入一个小数点
					return "";
				}
				//验证小数点精度，保证小数点后只能输入digits位
				int index = destString.indexOf(POINTER);
				// cursor is how far past the dot the edit ends. With dest "12.34" and typing at
				// the end, dend 5 minus index 2 gives 3, above the default 2, so the edit is
				// refused; edits before the dot give a negative cursor and pass.
				int cursor = dend - index;
				if (cursor > digits) {
					return dest.subSequence(dstart, dend);
				}
			}
		} else { //没有输入小数点的情况下，只能输入小数点和数字，首位输入小数点或0时补为"0."
			if (!matcher.matches()) {
				return "";
			} else {
				if ((POINTER.contentEquals(source) || ZERO.contentEquals(source))
						&& TextUtils.isEmpty(destString)) {
					return ZERO + POINTER;
				}
			}
		}
		//验证输入金额的大小
		double sumText;
		try {
			sumText = Double.parseDouble(destString.substring(0, dstart) + sourceString + destString.substring(dend));
		} catch (NumberFormatException e) {
			return "";
		}
		if (sumText > maxInput) {
			return dest.subSequence(dstart, dend);
		}
		int cursor = dend - destString.indexOf(POINTER);
		// A zero value refuses further places once cursor reaches digits, so "0.0" cannot grow to
		// "0.00".
		if (sumText <= 0) {
			if (cursor >= digits) {
				return "";
			}
		}
		// The source replaces the range dstart..dend.
		return sourceString;
	}
}
