/*
 * A popup attached horizontally to a view, offering two actions on a goods item, "first" and
 * "remove". Each tap is passed to the listener and then closes the popup.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.HorizontalAttachPopupView;
import com.lorlavio.modularapp.R;

public class LiveGoodsActionPopup extends HorizontalAttachPopupView implements View.OnClickListener {
    /**
     * This must be set before the popup is shown, because onClick calls it with no null check.
     */
    private OnGoodsActionListener actionListener;

    public LiveGoodsActionPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView mTvRemove = findViewById(R.id.tv_goods_remove);
        TextView mTvFirst = findViewById(R.id.tv_goods_first);
        mTvRemove.setOnClickListener(this);
        mTvFirst.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int nId = view.getId();
        // The listener runs before dismiss for both actions.
        if (nId == R.id.tv_goods_first) {
            actionListener.onActionFirst();
            dismiss();
        } else if (nId == R.id.tv_goods_remove) {
            actionListener.onActionRemove();
            dismiss();
        }
    }

    public void setActionListener(OnGoodsActionListener listener){
        this.actionListener = listener;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_live_goods_action_layout;
    }

    public interface OnGoodsActionListener{
        void onActionFirst();

        void onActionRemove();
    }
}
