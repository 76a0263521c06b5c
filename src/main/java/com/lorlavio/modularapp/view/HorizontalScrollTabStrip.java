/*
 * Keeps the titles in mTitles and one tag view per title in a horizontal LinearLayout inside the
 * scroll view. mSelected holds the selected index. setTags rebuilds every tag. A tap goes to
 * select, which restyles the old and new tags, scrolls the new one toward the middle and calls the
 * listener. Tags take their look from the Adapter when one is set; otherwise they are plain
 * TextViews styled here.
 */
package com.lorlavio.modularapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlavio.modularapp.view.bean.TitleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of tags, one selected at a time. Tapping a tag selects it, scrolls
 * it into view and tells the listener which tag was left and which was chosen. An Adapter may give
 * the tag views; otherwise they are plain text tags, with a rounded background on the selected one
 * when setShowBg(true).
 */
public class HorizontalScrollTabStrip extends HorizontalScrollView {

    private static final int SELECTED_COLOR = Color.parseColor("#272E3E");
    private static final int UNSELECTED_COLOR = Color.parseColor("#7C8397");
    private static final int SELECTED_BG_COLOR = Color.parseColor("#F5F6F9");

    /**
     * How many tags share the strip's width; 0 lets each tag take the width of its text.
     */
    public int mDefaultShowTagCount = 0;

    private final LinearLayout mTabsContainer;
    private final List<TitleInfo<?>> mTitles = new ArrayList<>();
    private TagChangeListener mListener;
    private Adapter mAdapter;
    private boolean mShowBg;
    /**
     * Index of the selected tag, or -1 before any tags exist or when the list is empty.
     */
    private int mSelected = -1;

    public HorizontalScrollTabStrip(Context context) {
        this(context, null);
    }

    public HorizontalScrollTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScrollTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the container to at least the strip's width when the tags are
        // narrower.
        setFillViewport(true);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setShowBg(boolean showBg) {
        // Restyles every existing tag so the change shows at once.
        mShowBg = showBg;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            updateTab(i, i == mSelected);
        }
    }

    public void setOnTagChangeListener(TagChangeListener listener) {
        mListener = listener;
    }

    public void setAdapter(Adapter adapter) {
        // Read only when tags are built, bound or restyled, so it should be set before setTags.
        mAdapter = adapter;
    }

    /**
     * Replaces the tags and selects the first, without telling the listener.
     */
    public void setTags(List<? extends TitleInfo> titles) {
        // Copies the given entries into mTitles; a null list leaves no tags.
        mTitles.clear();
        if (titles != null) {
            for (TitleInfo title : titles) {
                mTitles.add(title);
            }
        }
        buildTabs();
    }

    public void setHomeTags(List<TitleInfo<?>> titles) {
        setTags(titles);
    }

    public void setHomeCus(List<TitleInfo<?>> titles) {
        setTags(titles);
    }

    public List<TitleInfo<?>> getTitles() {
        // Returns the live list, not a copy; changing it does not rebuild the tags.
        return mTitles;
    }

    /**
     * Puts titleInfo at index and shows its title on that tag.
     */
    public void setTagTitle(int index, TitleInfo titleInfo) {
        // Out-of-range indexes are ignored. The new title is bound, but the tag's selected look is
        // not refreshed.
        if (index < 0 || index >= mTitles.size()) {
            return;
        }
        mTitles.set(index, titleInfo);
        bindTitle(mTabsContainer.getChildAt(index), titleInfo.getTitle());
    }

    private void buildTabs() {
        mTabsContainer.removeAllViews();
        mSelected = -1;
        for (int i = 0; i < mTitles.size(); i++) {
            View tab = newTab();
            bindTitle(tab, mTitles.get(i).getTitle());
            final int position = i;
            // Each listener captures its own index, so a tap selects that position.
            tab.setOnClickListener(v -> select(position));
            mTabsContainer.addView(tab, tabLayoutParams());
        }
        if (!mTitles.isEmpty()) {
            // The first tag is selected directly rather than through select, so the listener is
            // not called for it.
            mSelected = 0;
        }
        for (int i = 0; i < mTitles.size(); i++) {
            updateTab(i, i == mSelected);
        }
    }

    private View newTab() {
        if (mAdapter != null) {
            // Inflated against the container without attaching; the params from tabLayoutParams
            // replace the tag's own when it is added.
            return LayoutInflater.from(getContext()).inflate(mAdapter.itemLayout(), mTabsContainer, false);
        }
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int h = dp(12);
        int v = dp(5);
        textView.setPadding(h, v, h, v);
        return textView;
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        if (mDefaultShowTagCount > 0) {
            // Each tag gets an equal share of the strip's width, or of the screen width before the
            // strip has one: 1080 pixels and a count of 4 give 270 each. mDefaultShowTagCount is
            // read when tags are built, so it must be set before setTags.
            int width = (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) / mDefaultShowTagCount;
            return new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp(4);
        params.rightMargin = dp(4);
        return params;
    }

    private void bindTitle(View tab, String title) {
        if (tab == null) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.converter(title, tab);
        } else {
            ((TextView) tab).setText(title);
        }
    }

    private void updateTab(int index, boolean selected) {
        View tab = mTabsContainer.getChildAt(index);
        if (tab == null) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.itemSelectStatus(tab, selected);
            return;
        }
        TextView textView = (TextView) tab;
        textView.setSelected(selected);
        textView.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        if (mShowBg && selected) {
            // A new rounded background with 14dp corners is made each time a tag is styled as
            // selected.
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(SELECTED_BG_COLOR);
            bg.setCornerRadius(dp(14));
            textView.setBackground(bg);
        } else {
            textView.setBackground(null);
        }
    }

    private void select(int position) {
        // A tap on the already selected tag does nothing and does not call the listener.
        if (position == mSelected) {
            return;
        }
        int old = mSelected;
        mSelected = position;
        if (old >= 0) {
            updateTab(old, false);
        }
        updateTab(position, true);
        View tab = mTabsContainer.getChildAt(position);
        // Scrolls so the tag's centre meets the strip's centre. A 200-wide tag at left 1200 in a
        // 1000-wide strip gives 1200 - 400 = 800. Results below 0 keep the strip at its start.
        smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        if (mListener != null) {
            if (old >= 0 && old < mTitles.size()) {
                // The listener hears the old tag's deselection before the new tag's selection.
                mListener.changeLine(old, false, mTitles.get(old));
            }
            mListener.changeLine(position, true, mTitles.get(position));
        }
    }

    private int dp(int value) {
        // The cast drops any fraction of the pixel value.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Told when a tag is left (false) and when one is chosen (true).
     */
    public interface TagChangeListener {
        void changeLine(int position, boolean isSelected, TitleInfo titleInfo);
    }

    /**
     * Gives the tag views: their layout, how a title shows on one and how selection shows.
     */
    public interface Adapter {
        int itemLayout();

        void itemSelectStatus(View tabView, boolean isSelected);

        void converter(String title, View itemView);
    }
}
