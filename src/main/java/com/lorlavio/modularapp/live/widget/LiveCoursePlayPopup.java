/*
 * Offers a course at its normal price in a bottom popup, and also at a VIP price when one is
 * given. The constructor decides whether mVipPrice is set, and initData reads it when the popup is
 * created. Taps on either price go to the onActionListener, while cancel just dismisses.
 */
package com.lorlavio.modularapp.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lorlavio.modularapp.R;

public class LiveCoursePlayPopup extends BottomPopupView implements View.OnClickListener {
    private TextView mTvCoursePrice;
    private TextView mTvCourseVipPrice;
    private TextView mTvCourseCancel;
    private onActionListener onActionListener;
    private String mPrice;
    /**
     * Stays null with the one-price constructor. Any int from the other constructor, even 0,
     * becomes a non-empty string and so shows the VIP button.
     */
    private String mVipPrice;
    private Context mContext;


    public LiveCoursePlayPopup(Context context, int price) {
        super(context);
        mContext = context;
        mPrice = String.valueOf(price);
    }

    public LiveCoursePlayPopup(Context context, int price, int vipPrice) {
        super(context);
        mContext = context;
        mPrice = String.valueOf(price);
        mVipPrice = String.valueOf(vipPrice);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTvCourseVipPrice = findViewById(R.id.tv_course_vip_price);
        mTvCoursePrice = findViewById(R.id.tv_course_price);
        mTvCourseCancel = findViewById(R.id.tv_course_cancel);
        mTvCourseVipPrice.setOnClickListener(this);
        mTvCoursePrice.setOnClickListener(this);
        mTvCourseCancel.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // Without a VIP price, the VIP button is hidden and the normal price button gets the
        // brown_DDB888 background. With one, both buttons are shown and the normal price uses
        // brown_EECFA6.
        if (TextUtils.isEmpty(mVipPrice)) {
            mTvCourseVipPrice.setVisibility(GONE);
            mTvCoursePrice.setText(mContext.getString(R.string.string_pay_course_price, String.valueOf(mPrice)));
            mTvCoursePrice.setBackgroundColor(mContext.getResources().getColor(R.color.brown_DDB888));
        } else {
            mTvCoursePrice.setBackgroundColor(mContext.getResources().getColor(R.color.brown_EECFA6));
            mTvCoursePrice.setText(mContext.getString(R.string.string_pay_course_price, String.valueOf(mPrice)));
            mTvCourseVipPrice.setText(mContext.getString(R.string.string_pay_course_vip_price, String.valueOf(mVipPrice)));
            mTvCourseVipPrice.setVisibility(VISIBLE);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_live_course_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Price taps do not dismiss the popup, so closing it is left to the listener. The
            // listener has to be set first because it is called without a null check.
            case R.id.tv_course_vip_price:
                onActionListener.onVipBuyCourse();
                break;
            case R.id.tv_course_price:
                onActionListener.onBuyCourse();
                break;
            case R.id.tv_course_cancel:
                dismiss();
                break;
        }
    }

    public void setOnActionListener(LiveCoursePlayPopup.onActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public interface onActionListener {
        void onVipBuyCourse();

        void onBuyCourse();
    }
}
