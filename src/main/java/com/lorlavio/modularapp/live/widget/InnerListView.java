/*
 * A ListView that measures its height against an AT_MOST limit of Integer.MAX_VALUE >> 2 instead
 * of the height spec from its parent, so it reports a height that fits all of its rows.
 */
package com.lorlavio.modularapp.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 在ScrollView中嵌套ListView时，容易产生仅最上方一条Item在展示的问题，
 * 这里重写onMeasure，让ListView按全部内容的高度测量。
 */
public class InnerListView extends ListView {

    public InnerListView(Context context) {
        super(context);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size inside the 30 bits that MeasureSpec keeps for size, because the
        // top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
