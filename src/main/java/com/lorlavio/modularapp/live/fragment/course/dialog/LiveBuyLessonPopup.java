/*
 * Content is filled once in onCreate from the lesson bean and the current user's data. Cancel
 * dismisses the popup, while buy only calls the listener, which is looked up at tap time and so
 * may be set after the popup is built.
 */
package com.lorlavio.modularapp.live.fragment.course.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.common.live.bean.LivePlaybackBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Confirms buying one live lesson: its title, the price the user pays (the VIP price for members)
 * and the user's golden-stone balance. "购买" goes to the listener.
 */
public class LiveBuyLessonPopup extends CenterPopupView {

    public interface OnBuyLessonListener {
        void onToBuyLesson();
    }

    private final LivePlaybackBean courseBean;
    private OnBuyLessonListener onBuyLessonListener;

    public LiveBuyLessonPopup(@NonNull Context context, LivePlaybackBean courseBean) {
        super(context);
        this.courseBean = courseBean;
    }

    public void setOnBuyLessonListener(OnBuyLessonListener onBuyLessonListener) {
        this.onBuyLessonListener = onBuyLessonListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_live_buy_lesson_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        boolean member = JssUserManager.getUserToken().getUser().isOpenMember();
        // Members pay the VIP price and others the list price, e.g. a price of 100 and a VIP price
        // of 80 show as 会员价: 80金石 to a member and as 价格: 100金石 to anyone else.
        int price = member ? courseBean.getVipPrice() : courseBean.getPrice();
        ((TextView) findViewById(R.id.tv_lesson_title)).setText(courseBean.getTitle());
        ((TextView) findViewById(R.id.tv_lesson_price)).setText((member ? "会员价: " : "价格: ") + price + "金石");
        // With no finance info the balance reads 0, giving 余额: 0金石.
        FinanceInfo financeInfo = JssUserManager.getMyFinanceInfo();
        ((TextView) findViewById(R.id.tv_lesson_balance)).setText("余额: "
                + (financeInfo == null ? "0" : financeInfo.getConsumerMoneyValueStr()) + "金石");
        findViewById(R.id.btn_lesson_cancel).setOnClickListener(v -> dismiss());
        // The buy tap does not dismiss the popup; that is left to the listener.
        findViewById(R.id.btn_lesson_buy).setOnClickListener(v -> {
            if (onBuyLessonListener != null) {
                onBuyLessonListener.onToBuyLesson();
            }
        });
    }
}
