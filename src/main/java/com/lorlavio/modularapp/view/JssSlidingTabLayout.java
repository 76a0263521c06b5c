/*
 * Tab strip that resizes and recolors tab titles as a pager moves between pages. The constructor
 * takes the first child as the tab container, and getTabText finds the tv_tab_title view inside
 * each tab there, returning null outside the tab range. During a scroll the current and next
 * titles trade size and color in proportion to the offset. When a page is selected, and after the
 * tabs are rebuilt, setTextSize sets the selected title to mSelectedTextSize and every other title
 * to getTextsize().
 */
package com.lorlavio.modularapp.view;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorlavio.modularapp.R;

/**
 * 两个标题之间的渐变
 * 屏幕滑动->Page滑动->标题渐变
 */

public class JssSlidingTabLayout extends SlidingTabLayout {
    //属性动画估值器
    private FloatEvaluator floatEvaluator = new FloatEvaluator();
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    //选中时的字体大小
    private float mSelectedTextSize;

    /**
     * Set in the constructor from child 0 and read by every title lookup.
     */
    private LinearLayout mTabsContainer;

    public JssSlidingTabLayout(Context context) {
        this(context, null);
    }

    public JssSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JssSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JssSlidingTabLayout);

        // Falls back to 14sp converted to pixels when the attribute is absent; sizes are later
        // applied with COMPLEX_UNIT_PX.
        mSelectedTextSize = ta.getDimension(0, sp2px(14));
        ta.recycle();

        if (getChildCount() > 0) {
            mTabsContainer = (LinearLayout) getChildAt(0);
        }
    }

    /**
     * 当ViewPager滑动时的回调
     *
     * @param position             当前页面，及你点击滑动的页面
     * @param positionOffset       当前页面偏移的百分比
     * @param positionOffsetPixels 当前页面偏移的像素位置
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        //字体大小的变化
        float maxTextSize = getTextsize();                                              //设置的默认字体大小
        int selectTextColor = getTextSelectColor();
        int unselectTextColor = getTextUnselectColor();

        TextView leftTab = getTabText(position);                                                //根据索引获取 View
        TextView rightTab = getTabText(position + 1);                                         //根据索引获取下一个 View

        // Offset 0 leaves the current tab at the selected size and color and the next tab at the
        // default ones; at 1 they have swapped. E.g. selected 18px, default 14px and offset 0.25
        // give 17px left and 15px right.
        float leftTextSize = floatEvaluator.evaluate(positionOffset, mSelectedTextSize, maxTextSize);
        int leftTextColor = (int) argbEvaluator.evaluate(positionOffset, selectTextColor, unselectTextColor);
        float rightTextSize = floatEvaluator.evaluate(positionOffset, maxTextSize, mSelectedTextSize);
        int rightTextColor = (int) argbEvaluator.evaluate(positionOffset, unselectTextColor, selectTextColor);
        if (leftTab != null) {
            leftTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
            leftTab.setTextColor(leftTextColor);
        }
        // On the last page there is no next tab, so rightTab is null and only the left title
        // changes.
        if (rightTab != null) {
            rightTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
            rightTab.setTextColor(rightTextColor);
        }
    }

    public TextView getTabText(int position) {
        int count = mTabsContainer.getChildCount();
        return (position < 0 || position >= count) ? null : ((TextView) mTabsContainer.getChildAt(position).findViewById(R.id.tv_tab_title));
    }

    /**
     * Sets the text only for an index inside the tab range; the returned view is null otherwise.
     */
    public TextView setTabText(int position, String text) {
        int count = mTabsContainer.getChildCount();
        TextView tv = (position < 0 || position >= count) ? null : ((TextView) mTabsContainer.getChildAt(position).findViewById(R.id.tv_tab_title));
        if (position >= 0 && position < count) tv.setText(text);
        return tv;
    }

    /**
     * 当新的页面被选中时的回调
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        setTextSize(position);
    }

    /**
     * 页面滑动状态改变时的回调
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }

    /**
     * Each title gets mSelectedTextSize if its index matches position and getTextsize() otherwise,
     * so a position outside the range sets every title to the default size.
     */
    private void setTextSize(int position) {
        int tabCount = getTabCount();
        for (int j = 0; j < tabCount; j++) {
            boolean isSelect = j == position;
            float unSelectTextSize = getTextsize();
            float textSize = isSelect ? mSelectedTextSize : unSelectTextSize;
            TextView tv = getTabText(j);
            if (tv != null) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }

    /**
     * Only enlarges the given title; the previously selected one is not touched here.
     */
    public void onTabSelect(int position) {
        TextView textView = getTabText(position);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectedTextSize);
        }
    }

    /**
     * Puts the given title back to the default size.
     */
    public void onTabReselect(int position) {
        float textSize = getTextsize();
        TextView textView = getTabText(position);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    //标签重建后字体大小会恢复默认，所以这里要重新设置一下
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        setTextSize(getCurrentTab());
    }
}
