/*
 * Hosts a TabLayout above a separate indicator view and slides the indicator horizontally, through
 * translationX, so it sits centred under the selected tab. Tab selections and ViewPager scroll and
 * page events drive the moves. In fixed mode each position is tabItemSize times the index plus
 * offset, and onLayout computes both values. In scrollable mode the position is taken from the
 * selected tab view's own x and width. The same events recolour and resize the tab titles through
 * changeTabStatus, which finds the title by the text id stored by setCustomView. The selection
 * listener is registered on attach and removed on detach.
 */
package com.lorlavio.modularapp.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.CommonUtil;

import java.util.List;

public class JssTabLayoutView extends LinearLayout implements TabLayout.BaseOnTabSelectedListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "JssTabLayout";
    private TabLayout mTabLayout;
    private View indicatorView;
    /**
     * Width of one tab slot. In fixed mode it is the layout width divided by the tab count; in
     * scrollable mode it is the measured width of the first tab.
     */
    private int tabItemSize;
    /**
     * Horizontal gap that centres the indicator inside a tab. Several methods overwrite it, and
     * the last one to run decides what later fixed-mode moves add.
     */
    private float offset = 0;
    private int tabTextId;
    private float txtTitleMax = 21f;
    private float txtTitleMin = 16f;
    /**
     * Scratch output of calculateTabViewContentBounds, reused on each call; only left and right
     * are set.
     */
    private final RectF tabViewContentBounds = new RectF();
    private float selectionOffset;

    public void setTxtTitleMax(float txtTitleMax) {
        this.txtTitleMax = txtTitleMax;
    }

    public void setTxtTitleMin(float txtTitleMin) {
        this.txtTitleMin = txtTitleMin;
    }

    public JssTabLayoutView(Context context) {
        this(context, null);
    }

    public JssTabLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JssTabLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.jss_tablayout_view, this);
        setOrientation(LinearLayout.VERTICAL);
        mTabLayout = findViewById(R.id.mSubTabLayout);
        indicatorView = findViewById(R.id.indicatorView);
        // An unspecified measure gives the indicator its natural width, which every centring step
        // reads through getMeasuredWidth.
        indicatorView.measure(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Slot sizes depend only on the bounds, so they are recomputed only when the bounds
        // change.
        if (changed) {
            int tabLayoutWidth = Math.abs(l - r);
            if (mTabLayout.getTabMode() == TabLayout.MODE_FIXED) {
                if (mTabLayout.getTabCount() == 0) {
                    // With no tabs the whole width is treated as a single slot, so no division by
                    // zero occurs.
                    tabItemSize = tabLayoutWidth / 1;
                } else {
                    tabItemSize = tabLayoutWidth / mTabLayout.getTabCount();
                }
            } else if (mTabLayout.getTabMode() == TabLayout.MODE_SCROLLABLE) {
                TabLayout.Tab tab = mTabLayout.getTabAt(0);
                if (tab != null) {
                    LinearLayout firstTab = tab.view;
                    firstTab.measure(0, 0);
                    tabItemSize = firstTab.getMeasuredWidth();
                }
            }
            int indicatorWidth = indicatorView.getMeasuredWidth();
            // Integer halving: a 270 px slot with a 60 px indicator gives (270-60)/2 = 105; an odd
            // difference such as 209 drops the half pixel and gives 104.
            offset = Math.abs(tabItemSize - indicatorWidth) / 2;
            int index = mTabLayout.getSelectedTabPosition() >= 0 ? mTabLayout.getSelectedTabPosition() : 0;
            // Example: tabItemSize 270, offset 105 and selected index 2 give 540+105 = 645.
            float tranX = tabItemSize * index + offset;
            indicatorView.setTranslationX(tranX);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mTabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTabLayout.removeOnTabSelectedListener(this);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mTabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int current = tab.getPosition();
        if (mTabLayout.getTabMode() == TabLayout.MODE_SCROLLABLE) {
            TabLayout.Tab mTab = mTabLayout.getTabAt(current);
            if (mTab != null) {
                LinearLayout linearLayout = mTab.view;
                // Scrollable tabs can differ in width, so the selected tab's own laid-out width is
                // used rather than tabItemSize.
                int tabLen = Math.abs(linearLayout.getLeft() - linearLayout.getRight());
                int indicatorWidth = indicatorView.getMeasuredWidth();
                offset = Math.abs(tabLen - indicatorWidth) / 2f;
                indicatorView.setTranslationX(linearLayout.getX() + offset);
            }
        } else if (mTabLayout.getTabMode() == TabLayout.MODE_FIXED) {
            float tranX = tabItemSize * current + offset;
            indicatorView.setTranslationX(tranX);
        }
        changeTabStatus(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        changeTabStatus(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void setCustomView(int tabLayoutItemId, int tabTextId, PagerAdapter pagerAdapter) {
        this.tabTextId = tabTextId;
        mTabLayout.removeAllTabs();
        // Titles come from the adapter's page titles; only the first tab is styled as selected,
        // whatever the previous selection was.
        int mTablItemSize = pagerAdapter.getCount();
        for (int i = 0; i < mTablItemSize; i++) {
            TabLayout.Tab mTab = mTabLayout.newTab().setCustomView(tabLayoutItemId).setText(pagerAdapter.getPageTitle(i));
            mTabLayout.addTab(mTab);
            changeTabStatus(mTab, i == 0);
        }
    }

    public void setCustomView(int tabLayoutItemId, int tabTextId, List<String> mList) {
        this.tabTextId = tabTextId;
        // The current selection is saved before removeAllTabs, so rebuilding the titles keeps the
        // same index.
        int current = mTabLayout.getSelectedTabPosition() < 0 ? 0 : mTabLayout.getSelectedTabPosition();
        mTabLayout.removeAllTabs();
        for (int i = 0; i < mList.size(); i++) {
            TabLayout.Tab mTab = mTabLayout.newTab().setCustomView(tabLayoutItemId).setText(mList.get(i));
            mTabLayout.addTab(mTab);
            changeTabStatus(mTab, i == current);
        }
        // If the new list is shorter than the saved index, getTabAt returns null and no tab is
        // selected or styled as selected.
        TabLayout.Tab selectedTab = mTabLayout.getTabAt(current);
        if (selectedTab != null) {
            selectedTab.select();
        }
    }

    /**
     * Gives a tab's title the selected colour and txtTitleMax, or the unselected colour and
     * txtTitleMin. It returns quietly when the tab has no custom view or the view has no tabTextId
     * child.
     */
    private void changeTabStatus(TabLayout.Tab tab, boolean b) {
        if (tab == null) return;
        View mView = tab.getCustomView();
        if (mView == null) return;
        TextView tabText = mView.findViewById(tabTextId);
        if (tabText == null) return;
        tabText.setSelected(b);
        if (b) {
            tabText.setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.brown_DDB888));
            tabText.setTextSize(txtTitleMax);
        } else {
            tabText.setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.gray_7C8397));
            tabText.setTextSize(txtTitleMin);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A zero offset means the pager has settled; onPageSelected or onTabSelected then places
        // the indicator.
        if (positionOffset != 0) {
            LogUtil.d(TAG, "positionOffset: " + positionOffset);
            // Interpolates between slots: position 1, offset 0.5, tabItemSize 270 and offset 105
            // give 270*1.5+105 = 510.
            float tranX = tabItemSize * (position + positionOffset) + offset;
            indicatorView.setTranslationX(tranX);
        }
    }

    @Override
    public void onPageSelected(int position) {
        indicatorView.setTranslationX(tabItemSize * position + offset);
        changeTabStatus(mTabLayout.getTabAt(position), true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private int selectedTabPosition() {
        return mTabLayout.getSelectedTabPosition();
    }

    /**
     * Works out the span of the selected tab, or of its content when the TabLayout does not draw a
     * full-width indicator, and hands it to setIndicatorPosition. A width of 0 or less yields the
     * span -1..-1.
     */
    private void updateIndicatorPosition() {
        final int selectedPosition = selectedTabPosition();
        if (selectedPosition < 0) {
            return;
        }

        int left;
        int right;

        TabLayout.Tab currentTab = mTabLayout.getTabAt(selectedPosition);
        if (currentTab == null) {
            return;
        }
        View selectedTitle = currentTab.view;

        if (selectedTitle != null && selectedTitle.getWidth() > 0) {
            left = selectedTitle.getLeft();
            right = selectedTitle.getRight();

            if (!mTabLayout.isTabIndicatorFullWidth()) {
                // If we're not draw full-width, approximate the measured tab width
                calculateTabViewContentBounds(selectedTitle);
                left = (int) tabViewContentBounds.left;
                right = (int) tabViewContentBounds.right;
            }

            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                // Draw the selection partway between the tabs
                final View nextTitle = getChildAt(selectedPosition + 1);
                int nextTitleLeft = nextTitle.getLeft();
                int nextTitleRight = nextTitle.getRight();

                if (!mTabLayout.isTabIndicatorFullWidth()) {
                    calculateTabViewContentBounds(nextTitle);
                    nextTitleLeft = (int) tabViewContentBounds.left;
                    nextTitleRight = (int) tabViewContentBounds.right;
                }

                // Linear blend toward the next tab: selectionOffset 0.25, left 100 and next left
                // 300 give 0.25*300+0.75*100 = 150.
                left = (int) (selectionOffset * nextTitleLeft + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitleRight + (1.0f - selectionOffset) * right);
            }
        } else {
            left = right = -1;
        }

        setIndicatorPosition(left, right);
    }

    private void setIndicatorPosition(int left, int right) {
        // Center the indicator within the given span
        int indicatorWidth = indicatorView.getMeasuredWidth();
        int tabLen =  Math.abs(left - right);
        // Example: the span 100..300 with a 60 px indicator gives offset 70 and a translation of
        // 170. The shared offset field is overwritten here.
        offset = Math.abs(tabLen - indicatorWidth) / 2f;
        indicatorView.setTranslationX(left + offset);
    }

    private void calculateTabViewContentBounds(@NonNull View tabView) {
        // Measuring with unspecified specs gives the tab's natural content width rather than its
        // laid-out width.
        tabView.measure(0, 0);
        int tabViewContentWidth = tabView.getMeasuredWidth();

        // Content narrower than 24 dp is widened to 24 dp so the span never collapses.
        if (tabViewContentWidth < CommonUtil.dip2px(24)) {
            tabViewContentWidth = CommonUtil.dip2px(24);
        }
        int tabViewCenter = (tabView.getLeft() + tabView.getRight()) / 2;
        int contentLeftBounds = tabViewCenter - tabViewContentWidth / 2;
        // Centred on the laid-out tab: a tab from 100 to 300 with 80 px of content gives 160..240.
        int contentRightBounds = tabViewCenter + tabViewContentWidth / 2;

        tabViewContentBounds.set(contentLeftBounds, 0, contentRightBounds, 0);
    }
}
