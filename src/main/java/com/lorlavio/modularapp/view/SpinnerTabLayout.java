/*
 * Shows one equal-width tab per pager page. Each tab is a horizontal layout whose first child is
 * its title TextView. setViewPager builds the tabs and registers a page listener, and updateTabs
 * recolours the titles and records mCurrentTab. That happens both on page swipes and on taps, so
 * the highlight follows the pager. A tap on another tab moves the pager and reports a select; a
 * tap on the current tab only reports a reselect.
 */
package com.lorlavio.modularapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager. Tabs that ShowBtnViewCallback picks show a drop-down arrow;
 * tapping a tab shows its page, tapping the shown one again reports a reselect.
 */
public class SpinnerTabLayout extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#272E3E");
    private static final int UNSELECTED_COLOR = Color.parseColor("#A8AFBE");

    private ViewPager mViewPager;
    private OnSpinnerTabSelectListener mListener;
    private ShowBtnViewCallback mShowBtnViewCallback;
    /**
     * Index of the highlighted tab; only updateTabs writes it, and the click handlers use it to
     * tell a select from a reselect.
     */
    private int mCurrentTab;

    /**
     * Keeps the highlighted tab in step when the user swipes the pager instead of tapping a tab.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabs(position);
        }
    };

    public SpinnerTabLayout(Context context) {
        this(context, null);
    }

    public SpinnerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setShowBtnViewCallback(ShowBtnViewCallback callback) {
        mShowBtnViewCallback = callback;
    }

    public void setOnSpinnerTabSelectListener(OnSpinnerTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * Tabs titled from the pager adapter's page titles.
     */
    public void setViewPager(ViewPager viewPager) {
        // Without an adapter the count is 0 and no tabs are built. A null page title becomes an
        // empty string.
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        setViewPager(viewPager, titles);
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        // Detaches from the earlier pager so its page changes stop recolouring these tabs.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // Weight 1 with width 0 gives every tab the same share of the row.
            addView(newTab(i, titles[i]), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(mPageListener);
        // Highlights the tab that matches the pager's current page right away, since no page
        // change event has fired yet.
        updateTabs(viewPager.getCurrentItem());
    }

    public void setCurrentTab(int index) {
        if (mViewPager != null) {
            // Moving to a different page also calls updateTabs through the page listener. The
            // direct call below covers the same page and the case with no pager.
            mViewPager.setCurrentItem(index);
        }
        updateTabs(index);
    }

    /**
     * The title of the tab at index, or null.
     */
    public TextView getTitleView(int index) {
        View tab = getChildAt(index);
        // Returns null for an index with no child. The cast relies on every child being a tab
        // built by newTab.
        return tab == null ? null : (TextView) ((LinearLayout) tab).getChildAt(0);
    }

    private View newTab(int index, String title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(HORIZONTAL);
        tab.setGravity(Gravity.CENTER);
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.addView(textView);
        // The arrow is decided when the tab is built, so setShowBtnViewCallback must be called
        // before setViewPager to take effect.
        if (mShowBtnViewCallback != null && mShowBtnViewCallback.isShow(index)) {
            ImageView arrow = new ImageView(getContext());
            arrow.setImageResource(android.R.drawable.arrow_down_float);
            tab.addView(arrow);
        }
        tab.setOnClickListener(v -> {
            // Only a tap on the tab already highlighted counts as a reselect.
            if (index == mCurrentTab) {
                if (mListener != null) {
                    mListener.onSpinnerTabReselect(index, v);
                }
            } else {
                if (mViewPager != null) {
                    // If the page changes, the page listener updates mCurrentTab before the select
                    // listener runs.
                    mViewPager.setCurrentItem(index);
                }
                if (mListener != null) {
                    mListener.onSpinnerTabSelect(index, v);
                }
            }
        });
        return tab;
    }

    private void updateTabs(int current) {
        mCurrentTab = current;
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = getTitleView(i);
            // Sets the selected state as well as the colour, so state-based drawables on the title
            // follow the highlight too.
            title.setSelected(i == current);
            title.setTextColor(i == current ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }

    public interface OnSpinnerTabSelectListener {
        void onSpinnerTabSelect(int position, View view);

        void onSpinnerTabReselect(int position, View view);
    }

    public interface ShowBtnViewCallback {
        boolean isShow(int index);
    }
}
