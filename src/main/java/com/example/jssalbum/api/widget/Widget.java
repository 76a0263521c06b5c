package com.example.jssalbum.api.widget;

import android.content.Context;
import android.graphics.Color;

import java.io.Serializable;

/**
 * Look of the album screen: its title and bar colours.
 */
public class Widget implements Serializable {

    private final String mTitle;
    private final int mStatusBarColor;
    private final int mToolBarColor;

    private Widget(Builder builder) {
        mTitle = builder.mTitle;
        mStatusBarColor = builder.mStatusBarColor;
        mToolBarColor = builder.mToolBarColor;
    }

    public static Builder newDarkBuilder(Context context) {
        return new Builder(Color.parseColor("#FF21272E"), Color.parseColor("#FF21272E"));
    }

    public String getTitle() {
        return mTitle;
    }

    public int getStatusBarColor() {
        return mStatusBarColor;
    }

    public int getToolBarColor() {
        return mToolBarColor;
    }

    public static final class Builder {

        private final int mStatusBarColor;
        private final int mToolBarColor;
        private String mTitle;

        private Builder(int statusBarColor, int toolBarColor) {
            mStatusBarColor = statusBarColor;
            mToolBarColor = toolBarColor;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Widget build() {
            return new Widget(this);
        }
    }
}
