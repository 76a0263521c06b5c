/*
 * Shows a full-screen purchase sheet for a live session. onCreate embeds a LiveGiveTableFragment
 * into the popup's content area, then fills the title, status, price, validity and cover from the
 * LiveInfo passed to the constructor. The price depends on the current user's membership, and the
 * cash button appears only when both cash-payment settings allow it. onClick routes taps on close,
 * onlookers-pay and cash buttons; the two pay buttons go to an OnLookersPayListener, which the
 * caller must set with setOnLookersPayListener before either is tapped.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.live.LiveInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.LiveMultiple;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.live.fragment.course.LiveGiveTableFragment;
import com.lorlavio.modularapp.util.CommonUtil;

public class LiveRoomGivePayPopup extends FullScreenPopupView implements View.OnClickListener {
    /**
     * Set only by the LiveInfo constructor, by casting the context; it supplies the fragment
     * manager used in onCreate.
     */
    private FragmentActivity mFragmentContext;
    private LiveInfo liveInfo;
    private LiveMultiple multipleLive;
    private Context mContext;
    private OnLookersPayListener onLookersPayListener;
    /**
     * Holds the cover ImageView, looked up in onCreate; the cover URL is loaded into it at the end
     * of onCreate.
     */
    private ImageView mTvPayText;

    public LiveRoomGivePayPopup(Context context, LiveInfo liveInfo) {
        super(context);
        this.mContext = context;
        this.liveInfo = liveInfo;
        // The cast needs a FragmentActivity; any other Context throws ClassCastException here.
        mFragmentContext=(FragmentActivity)context;
    }

    /**
     * With this constructor, liveInfo and mFragmentContext stay null. onCreate then wires clicks
     * and sets the cash button, the fragment step fails inside its try, and the method returns at
     * the liveInfo check.
     */
    public LiveRoomGivePayPopup(Context context,LiveMultiple multipleLive) {
        super(context);
        this.mContext = context;
        this.multipleLive = multipleLive;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView iv_pay_close = findViewById(R.id.iv_pay_close);
        TextView livetitle = findViewById(R.id.livetitle);
        TextView livestatus = findViewById(R.id.livestatus);
        TextView validity = findViewById(R.id.validity);
        TextView album_name = findViewById(R.id.album_name);
        SuperTextView tv_onlookers_pay = findViewById(R.id.tv_onlookers_pay);
        SuperButton tv_pay_purchased = findViewById(R.id.tv_pay_purchased);
        mTvPayText = findViewById(R.id.tv_pay_text);

        iv_pay_close.setOnClickListener(this);
        tv_pay_purchased.setOnClickListener(this);
        tv_onlookers_pay.setOnClickListener(this);
        // Reads the current user's settings by user id. Both flags must equal 1 to show the cash
        // button; otherwise it keeps the layout's visibility.
        SettingBean bean = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
        if (bean.getAllowCashPayment() == 1 && bean.getAllowAndroidCashPayment() == 1) {
            tv_pay_purchased.setVisibility(View.VISIBLE);
        }

        // Puts the table fragment for this live id into newlayout_live_content, replacing what was
        // there. This runs before the liveInfo null check, so a null liveInfo or a missing
        // activity fails inside the try and is ignored. commit() schedules the change rather than
        // applying it at once.
        try {
            FragmentTransaction fragmentTransaction = mFragmentContext.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.newlayout_live_content, LiveGiveTableFragment.newInstance(liveInfo.getLiveId(), "SC45271471551025152"));
            fragmentTransaction.commit();
        } catch (Exception e) {
        }
        if (liveInfo == null) {
            return;
        }
        if (liveInfo.getStatus()) {
            livestatus.setText("正在直播");
        } else {
            livestatus.setText("未开始直播");
        }
        UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
        double price;
        // Open members and users with VIP status 2 see getPrice(); everyone else sees
        // getOriginPrice(). For example, a user with isOpenMember false and VIP status 1 gets the
        // origin price.
        if (userInfoBean.isOpenMember() || userInfoBean.getVipStatus() == 2) {
            price = liveInfo.getPrice();
        } else {
            price = liveInfo.getOriginPrice();
        }
        // Both labels use Java's double-to-string form, so a price of 10 shows as 10.0 and 9.9
        // shows as 9.9.
        tv_onlookers_pay.setCenterString(getContext().getString(R.string.string_course_selling_price, "" + price));
        tv_pay_purchased.setText("现金购买\nRMB " + price + "元");

        // The validity line is hidden whenever there is no valid-to date. In every other case it
        // is shown.
        if (liveInfo.getValidDateTo() == null) {
            validity.setVisibility(View.GONE);
        } else {
            validity.setText("有效期至：" + liveInfo.getValidDateTo());
            validity.setVisibility(View.VISIBLE);
        }

        livetitle.setText("简介:" + liveInfo.getDescribe());
        album_name.setText(liveInfo.getSpName());

        // A non-empty CS cover URL is used before the plain cover URL. Glide shows the default
        // cover when the load fails or the URL is null.
        if (!CommonUtil.isEmpty(liveInfo.getCsCoverUrl())) {
            GlideApp.with(mContext).load(liveInfo.getCsCoverUrl()).error(R.mipmap.ic_default_article_cover).fallback(R.mipmap.ic_default_article_cover).into(mTvPayText);
        } else {
            GlideApp.with(mContext).load(liveInfo.getCoverUrl()).error(R.mipmap.ic_default_article_cover).fallback(R.mipmap.ic_default_article_cover).into(mTvPayText);
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. The pay cases call the listener with no null check, so it must be
        // set first.
        switch (v.getId()) {
            case R.id.iv_pay_close://关闭
                dismiss();
                break;
            case R.id.tv_onlookers_pay:
                onLookersPayListener.onLookersPay();
                break;
            case R.id.tv_pay_purchased://付钱
                onLookersPayListener.oncashPay();
                break;
            case R.id.tv_live_pay_img:
                onLookersPayListener.startSpColumnHomePage();
                break;
            default:
                break;
        }
    }

    public interface OnLookersPayListener {
        void onLookersPay();

        void oncashPay();

        void startSpColumnHomePage();
    }

    public void setOnLookersPayListener(OnLookersPayListener onLookersPayListener) {
        this.onLookersPayListener = onLookersPayListener;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_live_givepay_popup;
    }

    public boolean onBackPressedSupport() {
        return false;
    }
}
