/*
 * Keeps the full text in mOriginalText and shows one of two built texts. The collapsed one is the
 * text cut at maxLines plus an ellipsis and an open link; the expanded one is the whole text plus
 * a close link. Cutting is worked out with StaticLayouts using the view's paint, spacing and
 * width. Each link is a ClickableSpan that calls toggle, which swaps the texts and may animate the
 * height.
 */
package com.lorlavio.modularapp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text cut to maxLines with an ellipsis and a "展开" link; the link shows the whole text with a
 * "收起" link that cuts it again. initWidth gives the width the text is laid out in before the view
 * is measured.
 */
public class CourseExpandableTextView extends AppCompatTextView {

    private static final String ELLIPSIS = "...";
    private static final String OPEN_SUFFIX = "展开";
    private static final String CLOSE_SUFFIX = "收起";

    private int mInitWidth;
    /**
     * Line limit for the collapsed text. It stays 0 until setMaxLines is called, and 0 means the
     * text is never cut.
     */
    private int mMaxLines;
    private CharSequence mOriginalText = "";
    private int mOpenSuffixColor = Color.BLUE;
    private int mCloseSuffixColor = Color.BLUE;
    private boolean mHasAnimation;
    private boolean mCloseInNewLine;

    public CourseExpandableTextView(Context context) {
        super(context);
    }

    public CourseExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initWidth(int width) {
        mInitWidth = width;
    }

    @Override
    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    public void setOpenSuffixColor(int color) {
        mOpenSuffixColor = color;
    }

    public void setCloseSuffixColor(int color) {
        mCloseSuffixColor = color;
    }

    public void setHasAnimation(boolean hasAnimation) {
        mHasAnimation = hasAnimation;
    }

    public void setCloseInNewLine(boolean closeInNewLine) {
        mCloseInNewLine = closeInNewLine;
    }

    /**
     * Shows the text, cut to maxLines when it is longer.
     */
    public void setOriginalText(CharSequence text) {
        mOriginalText = text == null ? "" : text;
        // Needed for the ClickableSpan links to receive taps; the transparent highlight hides the
        // tint a tapped link would otherwise get.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        // Calls the superclass directly, so mMaxLines keeps the cut limit while TextView itself
        // shows every line of whichever text is set, including the expanded one.
        super.setMaxLines(Integer.MAX_VALUE);
        setText(needsCut() ? collapsedText() : mOriginalText);
    }

    private int layoutWidth() {
        int width = mInitWidth > 0 ? mInitWidth : getWidth();
        // Never below 1, since StaticLayout needs a positive width and getWidth is 0 before
        // layout.
        return Math.max(width - getPaddingLeft() - getPaddingRight(), 1);
    }

    private StaticLayout layoutOf(CharSequence text) {
        return new StaticLayout(text, getPaint(), layoutWidth(), Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private boolean needsCut() {
        return mMaxLines > 0 && mMaxLines != Integer.MAX_VALUE
                && layoutOf(mOriginalText).getLineCount() > mMaxLines;
    }

    private CharSequence collapsedText() {
        StaticLayout layout = layoutOf(mOriginalText);
        int end = layout.getLineEnd(mMaxLines - 1);
        String tail = ELLIPSIS + OPEN_SUFFIX;
        CharSequence shown = mOriginalText.subSequence(0, end);
        // Starting from the end of the last allowed line, drops one character at a time until the
        // kept text plus the tail fits in maxLines lines. The tail has the same characters as the
        // ellipsis and link appended below, so the fit holds for the final text. Each step lays
        // the text out again.
        while (end > 0 && layoutOf(new SpannableStringBuilder(shown).append(tail)).getLineCount() > mMaxLines) {
            end--;
            shown = mOriginalText.subSequence(0, end);
        }
        // Trailing line breaks are removed so the ellipsis and link follow the last visible text
        // instead of starting a line of their own.
        while (shown.length() > 0 && shown.charAt(shown.length() - 1) == '\n') {
            shown = shown.subSequence(0, shown.length() - 1);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(shown).append(ELLIPSIS);
        appendLink(builder, OPEN_SUFFIX, mOpenSuffixColor, true);
        return builder;
    }

    private CharSequence expandedText() {
        SpannableStringBuilder builder = new SpannableStringBuilder(mOriginalText);
        if (mCloseInNewLine) {
            builder.append('\n');
        }
        appendLink(builder, CLOSE_SUFFIX, mCloseSuffixColor, false);
        return builder;
    }

    /**
     * Appends suffix as a coloured link without underline. The exclusive span flags keep later
     * appended text out of the link, and a tap calls toggle with expand: true for the open link,
     * false for the close one.
     */
    private void appendLink(SpannableStringBuilder builder, String suffix, int color, boolean expand) {
        int start = builder.length();
        builder.append(suffix);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                toggle(expand);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void toggle(boolean expand) {
        CharSequence text = expand ? expandedText() : collapsedText();
        // Without animation, or before the view has a height to animate from, the text is swapped
        // at once.
        if (!mHasAnimation || getHeight() == 0) {
            setText(text);
            return;
        }
        int from = getHeight();
        // Target height is the new text's laid-out height plus the top and bottom compound
        // padding. Each animation frame then fixes the layout height between the old and new
        // values.
        int to = layoutOf(text).getHeight() + getCompoundPaddingTop() + getCompoundPaddingBottom();
        setText(text);
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = (int) animation.getAnimatedValue();
            setLayoutParams(lp);
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                // Back to wrap_content at the end, so later text or width changes size the view
                // normally.
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(lp);
            }
        });
        animator.start();
    }
}
