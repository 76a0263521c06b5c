package com.lorlavio.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab bar: Material's TabLayout, with its Tab and BaseOnTabSelectedListener.
 */
public class JssTabLayout extends TabLayout {

    public JssTabLayout(Context context) {
        super(context);
    }

    public JssTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
