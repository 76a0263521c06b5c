/*
 * Adds no behaviour to AttachButton: each of its three constructors passes its arguments straight
 * to the matching AttachButton constructor, so it behaves exactly like its parent.
 */
package com.lorlavio.modularapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The points home page's floating button: an AttachButton.
 */
public class IntegralButton extends AttachButton {

    public IntegralButton(Context context) {
        super(context);
    }

    public IntegralButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntegralButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
