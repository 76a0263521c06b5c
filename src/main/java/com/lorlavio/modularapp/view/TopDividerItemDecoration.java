package com.lorlavio.modularapp.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A band of the drawable's height above the list's first row.
 */
public class TopDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public TopDividerItemDecoration(Drawable divider) {
        this.mDivider = divider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean first = parent.getChildAdapterPosition(view) == 0;
        outRect.set(0, first ? Math.max(mDivider.getIntrinsicHeight(), 0) : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == 0) {
                int bottom = child.getTop() + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft(), bottom - Math.max(mDivider.getIntrinsicHeight(), 0),
                        parent.getWidth() - parent.getPaddingRight(), bottom);
                mDivider.draw(c);
            }
        }
    }
}
