package com.lorlavio.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's RecyclerView; pages that take over its touches implement TouchEventHandler.
 */
public class JssRecyclerView extends RecyclerView {

    public interface TouchEventHandler {
        boolean dispatchTouchEvent(MotionEvent ev);
    }

    public JssRecyclerView(Context context) {
        super(context);
    }

    public JssRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
