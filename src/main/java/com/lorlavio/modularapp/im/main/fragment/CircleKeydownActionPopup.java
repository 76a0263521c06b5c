/*
 * Popup attached beside an anchor view that offers one or two actions. A type of 0 hides the
 * second row, and each tap calls the matching listener method and then closes the popup.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lxj.xpopup.core.HorizontalAttachPopupView;
import com.lorlavio.modularapp.R;

public class CircleKeydownActionPopup extends HorizontalAttachPopupView implements View.OnClickListener {

    private OnGoodsActionListener actionListener;

    /**
     * When 0, only the first row stays visible.
     */
    private int type;

    public CircleKeydownActionPopup(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        LinearLayout layout_article_comment = (LinearLayout) findViewById(R.id.layout_article_comment);
        LinearLayout layout_comment = (LinearLayout) findViewById(R.id.layout_comment);

        layout_article_comment.setOnClickListener(this);
        layout_comment.setOnClickListener(this);
        if (type == 0) {
            layout_comment.setVisibility(GONE);
        }

    }


    @Override
    public void onClick(View v) {
        // layout_article_comment maps to onActionRemove and layout_comment maps to onActionFirst.
        // The listener is called without a null check, so it must be set before the popup is
        // shown.
        switch (v.getId()) {

            case R.id.layout_article_comment:

                actionListener.onActionRemove();
                dismiss();


                break;
            case R.id.layout_comment:

                actionListener.onActionFirst();
                dismiss();

                break;
        }

    }


    public void setActionListener(OnGoodsActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Receives the chosen action. Each method is called once per tap, just before the popup
     * dismisses.
     */
    public interface OnGoodsActionListener {
        void onActionRemove();

        void onActionFirst();

    }


    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_circle_keydown_layout;
    }


}
