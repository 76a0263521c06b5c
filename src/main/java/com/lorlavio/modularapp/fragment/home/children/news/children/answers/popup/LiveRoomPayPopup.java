/*
 * Shows a full-screen purchase sheet for a live session, filled from the LiveInfo passed in:
 * status, member-based price, validity, name, album, a scrollable description, the cover and a
 * round host avatar. The cash button appears only when both cash-payment settings equal 1. onClick
 * dispatches clicks on close, onlookers-pay, cash and the avatar; the last three go to an
 * OnLookersPayListener set through setOnLookersPayListener. When the popup is built with a
 * LiveMultiple, liveInfo stays null and onCreate stops after wiring clicks and checking the cash
 * button.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.live.LiveInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.LiveMultiple;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.CommonUtil;

public class LiveRoomPayPopup extends FullScreenPopupView implements View.OnClickListener {
    private LiveInfo liveInfo;
    private LiveMultiple multipleLive;
    private Context mContext;
    private OnLookersPayListener onLookersPayListener;
    /**
     * Cover ImageView, looked up in onCreate and filled at its end.
     */
    private ImageView mTvPayText;

    public LiveRoomPayPopup(Context context, LiveInfo liveInfo) {
        super(context);
        this.mContext = context;
        this.liveInfo = liveInfo;
    }

    public LiveRoomPayPopup(Context context,LiveMultiple multipleLive) {
        super(context);
        this.mContext = context;
        this.multipleLive = multipleLive;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView iv_pay_close = findViewById(R.id.iv_pay_close);
        TextView livetitle = findViewById(R.id.livetitle);
        TextView livecontent = findViewById(R.id.livecontent);
        TextView validity = findViewById(R.id.validity);
        TextView livestatus = findViewById(R.id.livestatus);
        TextView album_name = findViewById(R.id.album_name);
        SuperTextView tv_onlookers_pay = findViewById(R.id.tv_onlookers_pay);
        SuperButton tv_pay_purchased = findViewById(R.id.tv_pay_purchased);
        // The avatar is also a click target; in onClick its id leads to startSpColumnHomePage.
        ImageView iv_header=findViewById(R.id.tv_live_pay_img);
        iv_header.setOnClickListener(this);
        mTvPayText = findViewById(R.id.tv_pay_text);

        iv_pay_close.setOnClickListener(this);
        tv_pay_purchased.setOnClickListener(this);
        tv_onlookers_pay.setOnClickListener(this);
        // Both the general and the Android cash-payment flags must be 1; otherwise the cash button
        // keeps the layout's visibility.
        SettingBean bean = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
        if (bean.getAllowCashPayment() == 1 && bean.getAllowAndroidCashPayment() == 1) {
            tv_pay_purchased.setVisibility(View.VISIBLE);
        }
        // Everything below reads liveInfo, so a popup built from a LiveMultiple shows only the
        // layout defaults.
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
        // Open members and users with VIP status 2 pay getPrice(); others pay getOriginPrice().
        // The label uses Java's double formatting, so 12 shows as 12.0.
        if (userInfoBean.isOpenMember() || userInfoBean.getVipStatus() == 2) {
            price = liveInfo.getPrice();
        } else {
            price = liveInfo.getOriginPrice();
        }
        tv_onlookers_pay.setCenterString(getContext().getString(R.string.string_course_selling_price, "" + price));
        tv_pay_purchased.setText("现金购买\nRMB " + price + "元");

        // Validity is only ever made visible here. When there is no valid-to date, it keeps the
        // layout's visibility.
        if (liveInfo.getValidDateTo() != null) {
            validity.setText("有效期至：" + liveInfo.getValidDateTo());
            validity.setVisibility(View.VISIBLE);
        }
        livetitle.setText(liveInfo.getName());
        album_name.setText(liveInfo.getSpName());

        // Carriage returns become newlines so each one shows as a line break; for example, a\rb
        // shows on two lines. An empty value is set unchanged.
        if (!CommonUtil.isEmpty(liveInfo.getDescribe())) {
            livecontent.setText(liveInfo.getDescribe().replaceAll("\r", "\n"));
        } else {
            livecontent.setText(liveInfo.getDescribe());
        }
        // Lets the description scroll inside its TextView when it is longer than the view.
        livecontent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The CS cover URL is used when it is non-empty. The default cover covers failed loads and
        // null URLs.
        if (!CommonUtil.isEmpty(liveInfo.getCsCoverUrl())) {
            GlideApp.with(mContext).load(liveInfo.getCsCoverUrl()).error(R.mipmap.ic_default_article_cover).fallback(R.mipmap.ic_default_article_cover).into(mTvPayText);
        } else {
            GlideApp.with(mContext).load(liveInfo.getCoverUrl()).error(R.mipmap.ic_default_article_cover).fallback(R.mipmap.ic_default_article_cover).into(mTvPayText);
        }

        // Loads the host avatar cropped to a circle; the request is tied to this view, not to
        // mContext.
        GlideApp.with(this).load(liveInfo.getHeadUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_header);
    }


    @Override
    public void onClick(View v) {
        // The three listener calls have no null check, so setOnLookersPayListener must run before
        // the popup can be tapped.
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
        return R.layout.layout_live_pay_popup;
    }

    public boolean onBackPressedSupport() {
        return false;
    }
}
