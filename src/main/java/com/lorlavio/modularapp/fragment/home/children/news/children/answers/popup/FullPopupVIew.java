/*
 * Popup whose content sits at the bottom of a container sized to the full screen, opening with a
 * scale-and-fade animation from the center. The outer layout comes from getPopupLayoutId. The
 * content layout is inflated from getImplLayoutId into the container found in the constructor.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScaleAlphaAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.util.XPopupUtils;
import com.lorlavio.modularapp.R;

public class FullPopupVIew  extends BasePopupView {
    protected FrameLayout centerPopupContainer;
    public FullPopupVIew(Context context) {
        super(context);
        // Looks up the container in the view hierarchy that already exists when the constructor
        // runs. initPopupContent relies on this field.
        centerPopupContainer = findViewById(R.id.centerPopupContainer);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // Inflates whatever id getImplLayoutId returns. Since this class returns 0, a subclass
        // overriding it supplies the actual content.
        View contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, false);
        //内容置于容器底部
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        centerPopupContainer.addView(contentView, lp);
        // Applies the configured offsets to the content view.
        getPopupContentView().setTranslationX(popupInfo.offsetX);
        getPopupContentView().setTranslationY(popupInfo.offsetY);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        //获取屏宽
        int width = wm.getDefaultDisplay().getWidth();
        //获取屏高
        int height = wm.getDefaultDisplay().getHeight();
        // Sizes the content to the raw display width and height.
        XPopupUtils.applyPopupSize((ViewGroup) getPopupContentView(), width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resets the translation of the whole popup view when it is detached.
        setTranslationY(0);
    }
    @Override
    protected int getMaxWidth() {
        // A maxWidth of 0 means 86% of the window width. For example, 1080px gives 928px after the
        // float is truncated.
        return popupInfo.maxWidth == 0 ? (int) (XPopupUtils.getWindowWidth(getContext()) * 0.86f)
                : popupInfo.maxWidth;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new ScaleAlphaAnimator(getPopupContentView(), PopupAnimation.ScaleAlphaFromCenter);
    }


    @Override
    protected int getImplLayoutId() {
        return 0;
    }


    @Override
    protected int getPopupLayoutId(){
        return R.layout.full_popup;
    }
    protected int bindLayoutId;
    protected int bindItemLayoutId;
}
