/*
 * Adds no behaviour to AttachButton: each of its three constructors forwards its arguments
 * unchanged to the matching AttachButton constructor, so every instance works exactly like its
 * parent class.
 */
package com.lorlavio.modularapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The friends page's floating button: an AttachButton.
 */
public class NewDynamicAttachButton extends AttachButton {

    public NewDynamicAttachButton(Context context) {
        super(context);
    }

    public NewDynamicAttachButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewDynamicAttachButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
