package com.lorlavio.modularapp.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Where the window does not resize for the keyboard (full screen, or SOFT_INPUT_ADJUST_NOTHING),
 * this shrinks the activity's content to the part of the screen the keyboard leaves visible, and
 * gives it its height back when the keyboard goes.
 */
public class SoftKeyboardFixerForFullscreen {

    private View mChildOfContent;
    private int mUsableHeightPrevious;
    private ViewGroup.LayoutParams mLayoutParams;
    private final ViewTreeObserver.OnGlobalLayoutListener mListener = this::possiblyResizeChildOfContent;

    public void addGlobalOnLayoutListener(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        mChildOfContent = content.getChildAt(0);
        mLayoutParams = mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
    }

    public void removeGlobalOnLayoutListener() {
        if (mChildOfContent != null) {
            mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
            mChildOfContent = null;
        }
    }

    private void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        if (usableHeight == mUsableHeightPrevious) {
            return;
        }
        int fullHeight = mChildOfContent.getRootView().getHeight();
        int hiddenByKeyboard = fullHeight - usableHeight;
        mLayoutParams.height = hiddenByKeyboard > fullHeight / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        mChildOfContent.requestLayout();
        mUsableHeightPrevious = usableHeight;
    }
}
