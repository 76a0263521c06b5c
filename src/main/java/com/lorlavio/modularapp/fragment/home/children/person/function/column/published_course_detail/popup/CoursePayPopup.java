/*
 * Bottom popup that shows a course's image, title and prices, and offers a pay button and an
 * open-VIP button. Both buttons only forward to OnPopupPayListener and leave the popup open.
 * onCreate finds the views and sets the VIP button's visibility from the current user. initData
 * then fills in the course from the bean passed to the constructor. initData must run after
 * onCreate, because it writes into views that onCreate looks up.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.lxj.xpopup.core.BottomPopupView;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;

/**
 * 发布的课程详情 课程支付弹窗
 */
public class CoursePayPopup extends BottomPopupView {

    private OnPopupPayListener onPopupPayListener;
    private Context mContext;
    /**
     * May be null, in which case initData shows nothing.
     */
    private MyPublishedCourseDetailBean mDetailBean;

    private ImageView mCourseImage;
    private TextView mTvCourseTitle, mTvCoursePrice, mTvCourseToPrice, mTvCourseVipPrice;


    public CoursePayPopup(Context context, MyPublishedCourseDetailBean bean) {
        super(context);
        mContext = context;
        mDetailBean = bean;
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        MaterialButton mBtnConfirmPay = findViewById(R.id.tv_course_confirm);
        MaterialButton mBtnVip = findViewById(R.id.mb_open_vip);
        // Users who are members, or whose vip status is 2, see no open-VIP button.
        if (JssUserManager.getUserToken().getUser().isOpenMember() || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {
            mBtnVip.setVisibility(View.GONE);
        } else {
            mBtnVip.setVisibility(View.VISIBLE);
        }

        // The listener must be set before either button is tapped; neither click handler dismisses
        // the popup.
        mBtnConfirmPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopupPayListener.onConfirmPayClick();
            }
        });

        mBtnVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopupPayListener.onOpenVip();
            }
        });

        mCourseImage = findViewById(R.id.iv_course_img);
        mTvCourseTitle = findViewById(R.id.tv_course_title);
        mTvCoursePrice = findViewById(R.id.tv_course_price);
        mTvCourseToPrice = findViewById(R.id.tv_course_to_price);
        mTvCourseVipPrice = findViewById(R.id.tv_course_vip_price);
    }

    public void initData(){
        if (mDetailBean == null) {
            return;
        }

        // Loads through the application context, so the image request is not tied to this popup's
        // host.
        GlideApp.with(App.getAppContext())
                .load(mDetailBean.getCourseUrl())
                .centerCrop()
                .into(mCourseImage);

        mTvCourseTitle.setText(mDetailBean.getCourseName());
        // A price of zero or less hides all three price views. Otherwise the current price shows,
        // and a positive original price adds a struck-through original and the VIP price. For
        // example, price 99, original 199 and VIP 0 show 99, a crossed-out 199 and "免费".
        if (mDetailBean.getPrice() > 0) {
            double price = mDetailBean.getPrice();
            mTvCoursePrice.setText(getResources().getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(price)));
            mTvCoursePrice.setVisibility(View.VISIBLE);
            if (mDetailBean.getOriginPrice() > 0) {
                // ORs in the strike-through flag so the view's other paint flags are kept.
                mTvCourseToPrice.setPaintFlags(mTvCourseToPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);   //设置中间横线
                mTvCourseToPrice.setText(getResources().getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(mDetailBean.getOriginPrice())));
                mTvCourseToPrice.setVisibility(View.VISIBLE);

                if (mDetailBean.getVipPrice() > 0) {
                    mTvCourseVipPrice.setText(getResources().getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(mDetailBean.getVipPrice())));
                } else {
                    mTvCourseVipPrice.setText("免费");
                }
                mTvCourseVipPrice.setVisibility(View.VISIBLE);
            } else {
                // Without an original price, the VIP price view is left at the visibility it
                // already has.
                mTvCourseToPrice.setVisibility(View.GONE);
            }
        } else {
            mTvCoursePrice.setVisibility(View.GONE);
            mTvCourseToPrice.setVisibility(View.GONE);
            mTvCourseVipPrice.setVisibility(View.GONE);
        }

    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_course_pay_popup;
    }

    public void setOnPopupPayListener(OnPopupPayListener onPopupPayListener) {
        this.onPopupPayListener = onPopupPayListener;
    }

    public interface OnPopupPayListener {
        /**
         * 确认支付
         */
        void onConfirmPayClick();

        /**
         * 开通vip
         */
        void onOpenVip();
    }

}
