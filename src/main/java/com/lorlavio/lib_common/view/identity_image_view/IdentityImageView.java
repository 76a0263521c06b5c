/*
 * Puts a single ImageView in this frame that fills it and crops its picture to cover the whole
 * area. The getter hands that ImageView out so callers load the avatar into it themselves.
 */
package com.lorlavio.lib_common.view.identity_image_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A user's round avatar, the big image of an identity card.
 */
public class IdentityImageView extends FrameLayout {
    /**
     * Created once in the constructor and final, so a reference taken from the getter stays valid
     * for the life of the view.
     */
    private final ImageView bigCircleImageView;

    public IdentityImageView(Context context) {
        this(context, null);
    }

    public IdentityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bigCircleImageView = new ImageView(context);
        bigCircleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bigCircleImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getBigCircleImageView() {
        return bigCircleImageView;
    }
}
