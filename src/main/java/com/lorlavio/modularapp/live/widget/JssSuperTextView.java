/*
 * A SuperTextView whose left icon is stretched to fill its bounds with FIT_XY. Only the
 * three-argument constructor applies this; the other two just pass through to the parent.
 */
package com.lorlavio.modularapp.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.allen.library.SuperTextView;

public class JssSuperTextView extends SuperTextView {
    public JssSuperTextView(Context context) {
        super(context);
    }

    public JssSuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JssSuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ImageView leftIconIV = getLeftIconIV();
        // The left icon view can be null, so the scale type is set only when it exists.
        if (leftIconIV != null) {
            leftIconIV.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
