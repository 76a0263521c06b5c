/*
 * Adds no behaviour to AttachButton: each of its three constructors hands its arguments unchanged
 * to the matching AttachButton constructor, so it acts exactly like its parent.
 */
package com.lorlavio.modularapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The news page's floating customer-service button: an AttachButton.
 */
public class NewAttachButton extends AttachButton {

    public NewAttachButton(Context context) {
        super(context);
    }

    public NewAttachButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewAttachButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
