/*
 * Builds a Toolbar holding two TextViews of its own, created once in the constructor and then
 * reached only through the setters and getters below. The constructor clears the content insets
 * and supplies a back arrow when the layout or style gave no navigation icon. It then adds the
 * centred title and a right-hand view that stays hidden until a right text or icon is set. All the
 * right-hand methods act on that one TextView, so its text, icon, background, colour, enabled
 * state and click listener combine on it rather than replacing each other.
 */
package com.lorlavio.lib_common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lorlavio.lib_common.R;

/**
 * The app's title bar: a Toolbar with a back arrow, a centred title (dark, or app:titleTextColor)
 * and a right-hand action that shows a text, an icon or both; a layout may give both texts
 * (centerTitle, rightTitle).
 */
public class CommonToolBar extends Toolbar {
    private final TextView centerTitleTv;
    private final TextView rightTitleTv;

    public CommonToolBar(Context context) {
        this(context, null);
    }

    public CommonToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public CommonToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Zero insets keep the default start and end insets from narrowing the space the custom
        // views are laid out in.
        setContentInsetsRelative(0, 0);
        // Fills in the arrow only when no icon was given, so an icon set by the layout or style is
        // kept.
        if (getNavigationIcon() == null) {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        }
        centerTitleTv = new TextView(context);
        centerTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Passes 0 for the default style, so only a titleTextColor given by the layout element (or
        // its style) is read; without one the title is dark grey 0xFF333333.
        TypedArray a = context.obtainStyledAttributes(attrs, androidx.appcompat.R.styleable.Toolbar, 0, 0);
        centerTitleTv.setTextColor(a.getColor(androidx.appcompat.R.styleable.Toolbar_titleTextColor, 0xFF333333));
        a.recycle();
        centerTitleTv.setSingleLine();
        // Toolbar.LayoutParams with Gravity.CENTER places the title in the middle of the bar.
        addView(centerTitleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightTitleTv = new TextView(context);
        // A fixed id lets other code find the right view with findViewById.
        rightTitleTv.setId(R.id.jss_toolbar_right_title_tv);
        rightTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTitleTv.setTextColor(0xFF333333);
        rightTitleTv.setGravity(Gravity.CENTER);
        // 12dp of side padding in pixels, e.g. 36 px at density 3, which also widens the area that
        // takes the tap.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        rightTitleTv.setPadding(padding, 0, padding, 0);
        // Stays hidden until setRightTitle, setRightIcon or showRightView(true) makes it visible.
        rightTitleTv.setVisibility(GONE);
        addView(rightTitleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        // A missing centerTitle gives null, which TextView shows as empty text.
        a = context.obtainStyledAttributes(attrs, R.styleable.CommonToolBar);
        setCenterTitle(a.getString(R.styleable.CommonToolBar_centerTitle));
        // The right view is shown only when the layout has a rightTitle at all; an empty value
        // still shows it.
        if (a.hasValue(R.styleable.CommonToolBar_rightTitle)) setRightTitle(a.getString(R.styleable.CommonToolBar_rightTitle));
        a.recycle();
    }

    public void setCenterTitle(String title) {
        centerTitleTv.setText(title);
    }

    public TextView getCenterTitleTv() {
        return centerTitleTv;
    }

    public void setNavigationListener(OnClickListener listener) {
        setNavigationOnClickListener(listener);
    }

    public TextView getRightTitleTv() {
        return rightTitleTv;
    }

    /**
     * Shows the view even for a null or empty text, and keeps any icon already set, so text and
     * icon can show together.
     */
    public CommonToolBar setRightTitle(String title) {
        rightTitleTv.setText(title);
        rightTitleTv.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Shows the text alone, dropping an icon set before.
     */
    public void setRightTitleNullImg(String title) {
        // Clears the drawables first because setRightTitle leaves an icon from setRightIcon in
        // place.
        rightTitleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        setRightTitle(title);
    }

    public void setRightIcon(int drawableRes) {
        // The icon goes at the start side, before the text, and replaces every other compound
        // drawable; the text is kept.
        rightTitleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0);
        rightTitleTv.setVisibility(VISIBLE);
    }

    /**
     * colorRes is a colour resource.
     */
    public void setRightTitleColor(int colorRes) {
        // Resolves the id against the current theme; a raw colour value passed here instead of a
        // resource id throws Resources.NotFoundException.
        rightTitleTv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setRightViewBg(int drawableRes) {
        rightTitleTv.setBackgroundResource(drawableRes);
    }

    public void setRightTitleEnble(boolean enable) {
        // A disabled view does not run its click listener.
        rightTitleTv.setEnabled(enable);
    }

    public void setRightTitleListener(View.OnClickListener listener) {
        rightTitleTv.setOnClickListener(listener);
    }

    public void showRightView(boolean show) {
        // Unlike setRightTitle, leaves the text and icon as they are.
        rightTitleTv.setVisibility(show ? VISIBLE : GONE);
    }
}
