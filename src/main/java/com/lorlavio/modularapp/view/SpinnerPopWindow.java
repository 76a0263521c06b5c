/*
 * setView stores the anchor and fills a vertical white list with one text row per TitleInfo; show
 * then drops it below that anchor. Tapping a row closes the popup and hands that item to the
 * SpinnerItemListener, if one is set.
 */
package com.lorlavio.modularapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlavio.modularapp.view.bean.TitleInfo;

import java.util.List;

/**
 * A drop-down list of choices under an anchor view; picking one tells the item listener and closes
 * the list.
 */
public class SpinnerPopWindow<T> extends PopupWindow {

    private final Context mContext;
    private final LinearLayout mListLayout;
    private SpinnerItemListener mItemListener;
    private View mAnchor;

    public SpinnerPopWindow(Context context) {
        super(context);
        mContext = context;
        mListLayout = new LinearLayout(context);
        mListLayout.setOrientation(LinearLayout.VERTICAL);
        mListLayout.setBackgroundColor(Color.WHITE);
        setContentView(mListLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setItemListener(SpinnerItemListener itemListener) {
        mItemListener = itemListener;
    }

    /**
     * The anchor to show under and the choices to list.
     */
    public void setView(View anchor, List<? extends TitleInfo> items) {
        // Removes the earlier rows, so calling setView again replaces the list instead of adding
        // to it.
        mAnchor = anchor;
        mListLayout.removeAllViews();
        int h = dp(16);
        int v = dp(10);
        for (TitleInfo item : items) {
            TextView textView = new TextView(mContext);
            textView.setText(item.getTitle());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.parseColor("#272E3E"));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(h, v, h, v);
            // The popup closes before the listener runs, so the listener can open another popup or
            // show this one again.
            textView.setOnClickListener(view -> {
                dismiss();
                if (mItemListener != null) {
                    mItemListener.onSpinnerItemClick(item);
                }
            });
            mListLayout.addView(textView);
        }
    }

    /**
     * Does nothing until setView has provided an anchor.
     */
    public void show() {
        if (mAnchor != null) {
            showAsDropDown(mAnchor);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    public interface SpinnerItemListener {
        void onSpinnerItemClick(TitleInfo<?> titleInfo);
    }
}
