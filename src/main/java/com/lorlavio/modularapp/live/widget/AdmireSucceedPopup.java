/*
 * A CenterPopupView shown after a tip. onCreate wires the close and again buttons, and initData
 * fills in the amount and the balance from JssUserManager's finance info. The again button
 * dismisses the popup first and then calls the listener, if one is set.
 */
package com.lorlavio.modularapp.live.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Tells the user a tip (赞赏) went through: the amount and the balance left. "再次赞赏" goes to the
 * listener.
 */
public class AdmireSucceedPopup extends CenterPopupView {

    public interface OnLiveAudienceListener {
        void onClickLiveManage();
    }

    /**
     * The tipped amount, shown in the format "赞赏 <money> 金石".
     */
    private final int money;
    private OnLiveAudienceListener audienceListener;

    public AdmireSucceedPopup(@NonNull Context context, int money) {
        super(context);
        this.money = money;
    }

    public void setAudienceListener(OnLiveAudienceListener audienceListener) {
        this.audienceListener = audienceListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_admire_succeed_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.btn_admire_close).setOnClickListener(v -> dismiss());
        // The popup is dismissed before the listener runs, and with no listener set the button
        // only closes it.
        findViewById(R.id.btn_admire_again).setOnClickListener(v -> {
            dismiss();
            if (audienceListener != null) {
                audienceListener.onClickLiveManage();
            }
        });
    }

    /**
     * Fills in the amount and the current balance; called once the popup's views exist.
     */
    public void initData() {
        ((TextView) findViewById(R.id.tv_admire_money)).setText("赞赏 " + money + " 金石");
        // With no finance info the balance reads 0; for example, money 10 shows "赞赏 10 金石" and,
        // without info, "余额: 0 金石".
        FinanceInfo financeInfo = JssUserManager.getMyFinanceInfo();
        ((TextView) findViewById(R.id.tv_admire_balance)).setText("余额: "
                + (financeInfo == null ? "0" : financeInfo.getConsumerMoneyValueStr()) + " 金石");
    }
}
