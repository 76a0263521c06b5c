/*
 * Adds nothing to AppCompatEditText: each of its three constructors hands its arguments straight
 * to the matching superclass constructor, so it inflates from layouts and behaves like the stock
 * box.
 */
package com.lorlavio.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text input box.
 */
public class AutoEditTextView extends AppCompatEditText {

    public AutoEditTextView(Context context) {
        super(context);
    }

    public AutoEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
