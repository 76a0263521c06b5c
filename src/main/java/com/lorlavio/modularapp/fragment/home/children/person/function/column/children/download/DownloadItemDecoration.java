/*
 * Paints a light grey background behind the download list and adds a 50 px gap above course rows
 * (type 0) and independent rows (type 4). getItemOffsets reserves the gap. onDraw then fills a
 * rectangle for each attached child, running from the left edge to the child's right and from 50
 * px above its top down to its bottom, so the gap above those rows shows grey.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 下载item修饰
 */
public class DownloadItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;

    public DownloadItemDecoration() {
        // Created once and reused on every frame.
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.rgb(242, 242, 242));
    }

    @Override
    public void onDraw(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // onDraw runs before the item views are drawn, so the grey sits beneath them.
        super.onDraw(c, parent, state);
        draw(c, parent);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            int type = adapter.getItemViewType(position);
            // Other types, and a missing adapter, get no offset.
            if (type == 0 || type == 4) {
                outRect.set(0, 50, 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else {
            outRect.set(0, 0, 0, 0);
        }

    }

    private void draw(Canvas mCanvas, RecyclerView mRecyclerView) {
        if (mRecyclerView.getAdapter() != null) {
            int count = mRecyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = mRecyclerView.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = 0;
                int right = child.getRight();
                // Every child's rectangle reaches 50 px up, whatever its type. Example: a child
                // with top 200, bottom 320 and right 1080 gets the rectangle (0, 150, 1080, 320).
                int top = child.getTop() - 50;
                int bottom = child.getBottom();
                if (mPaint != null) {
                    mCanvas.drawRect(left, top, right, bottom, mPaint);
                }

            }
        }

    }
}
