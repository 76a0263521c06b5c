/*
 * Adds a listener type that receives this bar and the new rating, adapted onto the platform's
 * rating bar listener.
 */
package com.lorlavio.lib_common.view.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * The app's star rating bar; OnRatingChangeListener hears the rating the user sets.
 */
public class MaterialRatingBar extends AppCompatRatingBar {

    public interface OnRatingChangeListener {
        void onRatingChanged(MaterialRatingBar ratingBar, float rating);
    }

    public MaterialRatingBar(Context context) {
        this(context, null);
    }

    public MaterialRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        if (listener == null) {
            setOnRatingBarChangeListener(null);
        } else {
            // The fromUser flag is dropped, so ratings set from code reach the listener as well; a
            // null listener clears the platform one.
            setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> listener.onRatingChanged(this, rating));
        }
    }
}
