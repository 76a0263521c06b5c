// Stand-in for XPopup (com.lxj.xpopup), not served on Maven Central: called members only.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends BasePopupView {
    private final String[] data;
    private final int[] iconIds;
    private final OnSelectListener listener;
    private LinearLayout list;

    public AttachListPopupView(Context context, String[] data, int[] iconIds, OnSelectListener listener) {
        super(context);
        this.data = data;
        this.iconIds = iconIds;
        this.listener = listener;
    }

    @Override
    protected void initPopupContent() {
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i < data.length; i++) {
            TextView item = new TextView(getContext());
            item.setText(data[i]);
            item.setPadding(pad, pad, pad * 2, pad);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setCompoundDrawablePadding(pad / 2);
            if (iconIds != null && i < iconIds.length) item.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
            int position = i;
            item.setOnClickListener(v -> {
                if (listener != null) listener.onSelect(position, data[position]);
                if (popupInfo.autoDismiss) dismiss();
            });
            list.addView(item);
        }
        addView(list, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onShow() {
        View atView = popupInfo.atView;
        if (atView == null) return;
        int[] at = new int[2];
        int[] self = new int[2];
        atView.getLocationOnScreen(at);
        getLocationOnScreen(self);
        // Not laid out yet when shown: measured here, so that its right edge meets the anchor's.
        list.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // The list always opens below the anchor, with its right edge lined up to the anchor's.
        // The library's attach popup can open above the anchor or line up left edges, depending on
        // where the anchor sits on screen.
        int left = at[0] - self[0] + atView.getWidth() - list.getMeasuredWidth();
        list.setTranslationX(Math.max(0, left) + popupInfo.offsetX);
        list.setTranslationY(at[1] - self[1] + atView.getHeight() + popupInfo.offsetY);
    }
}
