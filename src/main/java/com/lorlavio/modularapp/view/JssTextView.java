package com.lorlavio.modularapp.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JssTextView extends AppCompatTextView {

    public JssTextView(Context context) {
        this(context, null);
    }

    public JssTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JssTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setFlags replaces every paint flag, so after this the text always draws struck through
        // and no other flag stays set.
        getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
