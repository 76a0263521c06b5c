/*
 * Makes every instance share its width equally among the tabs: the one- and two-argument
 * constructors chain into the three-argument one, which builds the parent and then calls
 * setTabSpaceEqual(true).
 */
package com.lorlavio.modularapp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * A SlidingTabLayout whose tabs share its width equally instead of scrolling.
 */
public class JssFixTabLayout extends SlidingTabLayout {

    public JssFixTabLayout(Context context) {
        this(context, null);
    }

    public JssFixTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JssFixTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTabSpaceEqual(true);
    }
}
