/*
 * Bottom popup that hosts a LivediscountFragment for choosing a coupon for a given goods id and
 * price, and passes the result on to its own listener. onCreate commits the fragment into the
 * popup's container and subscribes to its callbacks. A selection dismisses the popup and forwards
 * the coupon, while a close forwards an empty DiscountNode. onDismiss removes the hosted fragment
 * again. Both constructors cast the context to FragmentActivity.
 */
package com.lorlavio.modularapp.fragment.home.children.news.discount;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lxj.xpopup.core.BottomPopupView;
import com.lorlavio.lib_common.common.discount.DiscountResultListener;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.marketcompetition.DiscountNode;

/**
 * 直播优惠券弹框
 */

public class DiscountPopup extends BottomPopupView implements View.OnClickListener, DiscountResultListener {
    private FragmentActivity mFragmentContext;
    private FragmentManager mFragmentManager;
    private LivediscountFragment mDiscountFragment;
    private String gooid;
    private double goodprice;
    /**
     * Must be set with setListener before the hosted fragment calls back, because both callbacks
     * call it directly.
     */
    private LivePaycouponsPopupListener listener;
    /**
     * Stays 0 when the three-argument constructor is used.
     */
    private int type;

    public void setListener(LivePaycouponsPopupListener listener) {
        this.listener = listener;
    }

    public DiscountPopup(Context context, String gooid, double goodprice) {
        super(context);
        this.mFragmentContext = (FragmentActivity) context;
        this.gooid = gooid;
        this.goodprice = goodprice;

    }

    public DiscountPopup(Context context, String gooid, int coursePrice, int type) {
        super(context);
        this.mFragmentContext = (FragmentActivity) context;
        this.gooid = gooid;
        this.type = type;
        // The int price is stored in the double goodprice field that newInstance receives.
        this.goodprice = coursePrice;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        FragmentTransaction fragmentTransaction = mFragmentContext.getSupportFragmentManager().beginTransaction();
        LivediscountFragment livediscountFragment = LivediscountFragment.newInstance(gooid, goodprice, type);

        fragmentTransaction.replace(R.id.layout_live_contents, livediscountFragment);
        fragmentTransaction.commit();
        // The manager and fragment are kept so onDismiss can remove the fragment.
        mFragmentManager = mFragmentContext.getSupportFragmentManager();
        mDiscountFragment = livediscountFragment;

        livediscountFragment.setListener(new LivediscountFragment.LivePaycouponsPopupListener() {
            @Override
            public void select(DiscountNode item) {
                dismiss();
                mFragmentContext = null;
                DiscountPopup.this.listener.onmy(item);
            }

            @Override
            public void close() {
                // Close reports a new, empty DiscountNode rather than null, so the listener always
                // receives an object.
                DiscountNode discountNode = new DiscountNode();
                DiscountPopup.this.listener.onmy(discountNode);
            }
        });

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (mFragmentManager != null && mDiscountFragment != null) {
            // commitAllowingStateLoss lets the removal go ahead even after the activity's state
            // has been saved, where a plain commit would throw.
            mFragmentManager.beginTransaction().remove(mDiscountFragment).commitAllowingStateLoss();
            mDiscountFragment = null;
        }
        mFragmentContext = null;
        dismiss();

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_discoulive_content;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResult(String action, int code, String data) {

    }

    @Override
    public void onError(String action, int code, String data) {

    }

    public interface LivePaycouponsPopupListener {
        void onmy(DiscountNode coupon);
    }
}
