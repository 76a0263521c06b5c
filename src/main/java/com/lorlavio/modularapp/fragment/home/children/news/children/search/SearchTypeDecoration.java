/*
 * Adds a gap above each header row except the first and paints a solid band behind visible rows.
 * getItemOffsets reserves the gap by comparing each row's view type with SearchType.Header's
 * ordinal, and onDraw fills, for every visible child, a rectangle from height above its top to its
 * bottom in the configured color, so the gaps appear filled.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.search;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.modularapp.bean.SearchType;

public class SearchTypeDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    /**
     * Gap in pixels above each non-first header; draw also extends each row's band up by this
     * amount.
     */
    private int height;

    public SearchTypeDecoration(int height, int color) {
        mPaint = new Paint();
        this.height = height;
        //设置填充的类型
        mPaint.setStyle(Paint.Style.FILL);
        //设置颜色
        mPaint.setColor(color);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        draw(c, parent);
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // View types are compared with SearchType.Header.ordinal(), so the adapter must use enum
        // ordinals as view types.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            if (adapter.getItemViewType(position) == SearchType.Header.ordinal()) {
                //非首个头部项上方留出 height 的间隔
                if (position != 0) {
                    outRect.set(0, height, 0, 0);
                }else{
                    outRect.set(0, 0, 0, 0);
                }
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else {
            // Without an adapter no row gets an offset.
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * 画出布局中可见的item对应向上偏移量的矩形
     */
    private void draw(Canvas c, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int childCount;
        if (adapter != null) {
            // Only currently attached children are painted, so off-screen rows cost nothing.
            childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The band starts at x 0 rather than the child's left edge, reaching to the
                // child's right.
                final int left = 0;
                final int right = view.getRight();
                // Extending upward by height covers the gap reserved in getItemOffsets; e.g.
                // height 20 and child top 300 give a band from 280 to the child's bottom.
                final int top = view.getTop() - height;
                final int bottom = view.getBottom();
                if (mPaint != null) {
                    c.drawRect(left, top, right, bottom, mPaint);
                }
            }
        }

    }
}
