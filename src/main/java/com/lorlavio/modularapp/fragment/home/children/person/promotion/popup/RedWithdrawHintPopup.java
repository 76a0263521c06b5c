/*
 * Centered XPopup dialog for red bag withdrawal hints: the actionType given to the constructor
 * picks the layout in getImplLayoutId, and onCreate sets the OK button to report that same type to
 * the registered OnRedWithdrawActionListener. Only the quota type also gets a dismiss view.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion.popup;

import android.content.Context;
import android.view.View;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.modularapp.R;

/**
 * <红包提现提示信息封装类>
 */
public class RedWithdrawHintPopup extends CenterPopupView {

    public static final int KEY_RED_WITHDRAW_AUTH = 1;
    public static final int KEY_RED_WITHDRAW_LACK = 2;
    public static final int KEY_RED_WITHDRAW_QUOTA = 3;
    public static final int KEY_RED_WITHDRAW_ALREADY = 4;



    private int actionType;
    private OnRedWithdrawActionListener onRedWithdrawActionListener;

    public RedWithdrawHintPopup(Context context, int actionType) {
        super(context);
        this.actionType = actionType;
    }

    @Override
    protected int getImplLayoutId() {
        // Types 1 to 4 map to their own layouts; any other value falls back to the success layout.
        switch (actionType){
            case KEY_RED_WITHDRAW_AUTH:
                return R.layout.popup_red_withdraw_auth_layout;
            case KEY_RED_WITHDRAW_LACK:
                return R.layout.popup_red_withdraw_lack_layout;
            case KEY_RED_WITHDRAW_QUOTA:
                return R.layout.popup_red_withdraw_quota_layout;
            case KEY_RED_WITHDRAW_ALREADY:
                return R.layout.popup_red_withdraw_already_layout;
        }
        return R.layout.popup_red_withdraw_success_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Every layout chosen above must contain ok_btn as a SuperButton, or this lookup and the
        // listener call below fail.
        SuperButton okBTN = findViewById(R.id.ok_btn);
        okBTN.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This click does not call dismiss; it only passes actionType to the listener,
                // which must be set before the tap or a NullPointerException follows.
                onRedWithdrawActionListener.setRedWithdrawActionType(actionType);
            }
        });

        if(actionType == KEY_RED_WITHDRAW_QUOTA){
            // tv_dismiss is looked up only for the quota type, so only that layout needs the view.
            View dismissView = findViewById(R.id.tv_dismiss);
            dismissView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    public interface OnRedWithdrawActionListener {
        void setRedWithdrawActionType(int actionType);
    }

    public void setOnRedWithdrawActionListener(OnRedWithdrawActionListener onRedWithdrawActionListener) {
        this.onRedWithdrawActionListener = onRedWithdrawActionListener;
    }
}
