/*
 * Centered confirmation popup: its ok_btn calls the optional listener's onPaying and then
 * dismisses, so the caller's follow-up runs first; with no listener, the button only closes the
 * popup.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.modularapp.R;

public class ShoppingPayingSucceedPopup extends CenterPopupView {

    public interface QuestionPayingListener {
        void onPaying();
    }

    private QuestionPayingListener listener;

    public ShoppingPayingSucceedPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        findViewById(R.id.ok_btn).setOnClickListener(v -> {
            if(listener != null){
                listener.onPaying();
            }
            dismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_shopping_withdraw_success_layout;
    }

    public void setListener(QuestionPayingListener listener) {
        this.listener = listener;
    }
}
