package com.lorlavio.modularapp.util;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Text whose parts are styled in a chain: first(part) or all(part) picks where the part occurs,
 * and the style calls that follow apply there.
 */
public class JssSpannableString extends SpannableString {

    private final Context mContext;
    private final List<int[]> mRanges = new ArrayList<>();

    public JssSpannableString(Context context, CharSequence source) {
        super(source);
        this.mContext = context;
    }

    /**
     * Picks the first occurrence of the part; nothing when it does not occur.
     */
    public JssSpannableString first(String part) {
        mRanges.clear();
        int start = part == null || part.isEmpty() ? -1 : toString().indexOf(part);
        if (start >= 0) {
            mRanges.add(new int[]{start, start + part.length()});
        }
        return this;
    }

    /**
     * Picks every occurrence of the part.
     */
    public JssSpannableString all(String part) {
        mRanges.clear();
        if (part == null || part.isEmpty()) {
            return this;
        }
        String text = toString();
        int start = text.indexOf(part);
        while (start >= 0) {
            mRanges.add(new int[]{start, start + part.length()});
            start = text.indexOf(part, start + part.length());
        }
        return this;
    }

    /**
     * Colours the picked parts with the colour resource.
     */
    public JssSpannableString textColor(int colorRes) {
        int color = ContextCompat.getColor(mContext, colorRes);
        for (int[] range : mRanges) {
            setSpan(new ForegroundColorSpan(color), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Scales the picked parts' text size, relative to the view's.
     */
    public JssSpannableString scaleSize(float proportion) {
        for (int[] range : mRanges) {
            setSpan(new RelativeSizeSpan(proportion), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Sets the picked parts' text size in sp.
     */
    public JssSpannableString size(int sp) {
        for (int[] range : mRanges) {
            setSpan(new AbsoluteSizeSpan(sp, true), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Makes the picked parts clickable in the view, drawn in the colour resource without an
     * underline.
     */
    public JssSpannableString onClick(TextView textView, int colorRes, Function0<Unit> onClick) {
        int color = ContextCompat.getColor(mContext, colorRes);
        for (int[] range : mRanges) {
            setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    onClick.invoke();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
        return this;
    }
}
