/*
 * Wraps a Material TabLayout that fills this frame and keeps tab titles bold or plain as the
 * selection moves. addTab gives each tab a plain TextView as its custom view; the listener added
 * in the constructor sets the selected tab's typeface from changeTextSelect and resets an
 * unselected tab to the default. Tabs added straight through getTabLayout without a TextView
 * custom view are left out of this styling.
 */
package com.lorlavio.lib_common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout whose tabs are added by title and follow a ViewPager; the selected title turns bold
 * unless setChangeTextSelect(false).
 */
public class EnhanceTabLayout extends FrameLayout {
    private final TabLayout tabLayout;
    /**
     * Read at each selection, so a change affects only tabs selected afterwards; a tab already
     * bold stays bold until it is unselected.
     */
    private boolean changeTextSelect = true;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setBold(tab, changeTextSelect);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setBold(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setBold(TabLayout.Tab tab, boolean bold) {
        // Skips tabs whose custom view is missing or not a TextView.
        if (tab.getCustomView() instanceof TextView) {
            ((TextView) tab.getCustomView()).setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setChangeTextSelect(boolean changeTextSelect) {
        this.changeTextSelect = changeTextSelect;
    }

    public void addTab(String title) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        TabLayout.Tab tab = tabLayout.newTab().setCustomView(textView);
        tabLayout.addTab(tab);
        // A tab that is selected as it is added, such as the first one in an empty bar, gets the
        // bold style here too.
        if (tab.isSelected()) {
            setBold(tab, changeTextSelect);
        }
    }

    /**
     * Tapping a tab turns the pager; the tabs stay as added.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Each call adds another listener, so two calls make a tap move both pagers; swiping the
        // pager does not move the selected tab, as no page-change listener is added to it.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
