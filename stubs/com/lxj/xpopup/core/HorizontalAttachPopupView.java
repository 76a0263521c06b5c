// Stand-in for XPopup (com.lxj.xpopup), not served on Maven Central: called members only.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class HorizontalAttachPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;

    public HorizontalAttachPopupView(Context context) {
        super(context);
        attachPopupContainer = new FrameLayout(context);
        addView(attachPopupContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void initPopupContent() {
        if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), attachPopupContainer, true);
    }

    @Override
    protected void onShow() {
        View atView = popupInfo.atView;
        if (atView == null) return;
        int[] at = new int[2];
        int[] self = new int[2];
        atView.getLocationOnScreen(at);
        getLocationOnScreen(self);
        int left = at[0] - self[0];
        int top = at[1] - self[1];
        // Measured here: the content was inflated in this same pass, before any layout.
        attachPopupContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int width = attachPopupContainer.getMeasuredWidth();
        boolean toRight = left + atView.getWidth() + popupInfo.offsetX + width <= getWidth();
        attachPopupContainer.setTranslationX(toRight ? left + atView.getWidth() + popupInfo.offsetX : left - width - popupInfo.offsetX);
        attachPopupContainer.setTranslationY(top + (atView.getHeight() - attachPopupContainer.getMeasuredHeight()) / 2f + popupInfo.offsetY);
    }
}
