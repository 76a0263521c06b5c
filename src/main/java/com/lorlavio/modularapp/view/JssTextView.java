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
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public JssTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The strike-through flag is added to the existing paint flags, so after this the text
        // always draws struck through and the other flags stay set.
        getPaint().setFlags(getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
