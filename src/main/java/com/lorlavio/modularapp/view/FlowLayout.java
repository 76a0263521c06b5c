/*
 * Measures and lays out children in two passes that must share one wrapping rule. A child starts a
 * new line when the current line is not empty and adding its width plus margins would pass the
 * width inside the padding. onMeasure sums line heights and finds the widest line. onLayout
 * repeats the walk with the final width and hands each line to layoutLine, which shifts it for the
 * alignment. Children must carry MarginLayoutParams, which the layout-params overrides supply.
 */
package com.lorlavio.modularapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right, starting a new line when one is full; each line can be
 * aligned left, centred or right. setAdapter fills it with one item layout per datum.
 */
public class FlowLayout extends ViewGroup {

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    private int mAlign = ALIGN_LEFT;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * ALIGN_LEFT, ALIGN_CENTER or ALIGN_RIGHT.
     */
    public void setAlignByCenter(int align) {
        // Any other value lays lines out as ALIGN_LEFT.
        mAlign = align;
        requestLayout();
    }

    /**
     * Replaces the children with one itemLayout per datum, each bound by itemView.
     */
    public <T> void setAdapter(List<T> data, int itemLayout, ItemView<T> itemView) {
        // Old children are removed first; null data leaves the layout empty.
        removeAllViews();
        if (data == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < data.size(); i++) {
            // Inflating against this layout without attaching gives the item MarginLayoutParams
            // from its own layout attributes. The binder runs before the view is added.
            View child = inflater.inflate(itemLayout, this, false);
            itemView.getCover(data.get(i), new ViewHolder(child), child, i);
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width there is no limit, so every child stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the whole available width, not against what is left
            // on the current line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Requiring lineWidth > 0 puts a child wider than the limit on a line of its own
            // rather than leaving an empty line. With a 300 limit and widths 120, 120 and 100, the
            // third child would bring the line to 340, so it starts line two.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                widest = Math.max(widest, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last line is never closed inside the loop, so it is counted here.
        widest = Math.max(widest, lineWidth);
        totalHeight += lineHeight;
        // EXACTLY uses the given width, AT_MOST uses the widest line plus padding capped at the
        // given width, and UNSPECIFIED uses the widest line plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(widest + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually assigned, which can differ from the one measured against; the
        // wrap test must stay the same as onMeasure's.
        int maxLineWidth = r - l - getPaddingLeft() - getPaddingRight();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                layoutLine(line, lineWidth, maxLineWidth, top);
                top += lineHeight;
                line.clear();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        layoutLine(line, lineWidth, maxLineWidth, top);
    }

    private void layoutLine(List<View> line, int lineWidth, int maxLineWidth, int top) {
        int left = getPaddingLeft();
        if (mAlign == ALIGN_CENTER) {
            left += Math.max(0, (maxLineWidth - lineWidth) / 2);
        } else if (mAlign == ALIGN_RIGHT) {
            left += Math.max(0, maxLineWidth - lineWidth);
        }
        for (View child : line) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Together with the generateLayoutParams overrides, this makes addView convert any other
     * params to MarginLayoutParams, which the casts in measure and layout require.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Binds one datum to its item view.
     */
    public interface ItemView<T> {
        void getCover(T item, ViewHolder holder, View contentView, int position);
    }

    /**
     * Finds views in one item.
     */
    public static class ViewHolder {

        private final View mContentView;
        private final SparseArray<View> mViews = new SparseArray<>();

        ViewHolder(View contentView) {
            this.mContentView = contentView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            // Looks each id up and caches the result; a cached null is looked up again on the next
            // call.
            View view = mViews.get(viewId);
            if (view == null) {
                view = mContentView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // Unchecked cast: asking for the wrong view type throws ClassCastException where the
            // result is assigned.
            return (V) view;
        }

        public ViewHolder setText(int viewId, CharSequence text) {
            TextView view = getView(viewId);
            view.setText(text);
            // Returns this so calls can be chained.
            return this;
        }
    }
}
