/*
 * Shows a chat room member's profile card in a bottom popup, with a manager button for that
 * member. onCreate wires the views and asks LiveService for the member's fan details. The reply
 * arrives in onResult, which stores the follower count, gift total and VIP flag and only then
 * calls initData to fill the views. Until that reply comes, the views keep their layout defaults.
 * onCreate reads mMemberInfo, so the popup has to be built with the three-argument constructor.
 */
package com.lorlavio.modularapp.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.live.ILiveService;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveAudiencePopup extends BottomPopupView implements View.OnClickListener, LiveResultListener {
    private HeadImageView mIvLiveAvatar;//头像
    private TextView mTvLiveName;//昵称
    private TextView mTvLiveAddress;//详细地址
    private TextView mTvLiveFans;//粉丝团
    private TextView mTvLiveResource;//礼物
    private TextView mTvLiveManage;//设置观众为管理员

    /**
     * Set through setAudienceListener before the popup can be tapped, since onClick calls it
     * without a null check.
     */
    private OnLiveAudienceListener audienceListener;
    private ChatRoomMember mMemberInfo;
    private ILiveService mLiveService;
    /**
     * Only the value 2 makes initData show the manager button; any other value hides it.
     */
    private int status;
    /**
     * Filled from the fan details reply in onResult, and each stays 0 until then; a vipStatus of 1
     * selects the VIP badge and the brown name colour.
     */
    private int followCount, money,vipStatus;//粉丝数量/打赏
    private ImageView iv_label_vip;

    public LiveAudiencePopup(Context context, ChatRoomMember memberInfo, int status) {
        super(context);
        this.mMemberInfo = memberInfo;
        this.status = status;
    }

    public LiveAudiencePopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // A new service is created on each onCreate, and this popup registers as its listener, so
        // the FAN_DETAILS reply below lands in onResult or onError.
        mLiveService = new LiveService();
        mLiveService.setLiveResultListener(this);
        mTvLiveManage = findViewById(R.id.tv_live_manage);
        iv_label_vip = findViewById(R.id.iv_label_vip);
        mIvLiveAvatar = findViewById(R.id.iv_live_avatar);
        mTvLiveName = findViewById(R.id.tv_live_name);
        mTvLiveAddress = findViewById(R.id.tv_live_address);
        mTvLiveFans = findViewById(R.id.tv_live_fans);
        mTvLiveResource = findViewById(R.id.tv_live_resource);
        mTvLiveManage.setOnClickListener(this);
        UserInfo userToken = JssUserManager.getUserToken();
        // The member's account is upper-cased before the request, and the current user token is
        // dereferenced without a check.
        mLiveService.FAN_DETAILS(userToken.getUserId(), mMemberInfo.getAccount().toUpperCase());
    }

    public void initData() {
        mTvLiveName.setText(mMemberInfo.getNick());
        mIvLiveAvatar.loadAvatar(mMemberInfo.getAvatar());
        mTvLiveFans.setText(getResources().getString(R.string.string_live_follow_num, StringUtils.numberOfConversion(followCount)));
        mTvLiveResource.setText(getResources().getString(R.string.string_live_deliver_num, StringUtils.numberOfConversion(money)));
        if (vipStatus == 1) {
            iv_label_vip.setVisibility(View.VISIBLE);
            mTvLiveName.setTextColor(getResources().getColor(R.color.brown_DDB888));
        } else {
            mTvLiveName.setTextColor(getResources().getColor(R.color.gray_7C8397));
            iv_label_vip.setVisibility(View.GONE);
        }
        // Styles the number part of the follower text from index 3 to the end, except that when
        // followCount is above 10000 the last character is left out. For example, a text of length
        // 9 gets the span on indices 3 to 7 with 12000 followers, and on 3 to 8 with 500.
        SpannableString spannableString = new SpannableString(mTvLiveFans.getText());
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), 3, followCount > 10000 ? spannableString.length() - 1 : spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //字体大小
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#111111")), 3, followCount > 10000 ? spannableString.length() - 1 : spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //字体颜色
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 3, followCount > 10000 ? spannableString.length() - 1 : spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //字体样式
        mTvLiveFans.setText(spannableString); //3所在的下标，包括3

        // Same styling for the gift total, but the span starts at index 5, and the last character
        // is skipped once money is above 10000.
        SpannableString spannableString2 = new SpannableString(mTvLiveResource.getText());
        spannableString2.setSpan(new AbsoluteSizeSpan(20, true), 5, money > 10000 ? spannableString2.length() - 1 : spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //字体大小
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#111111")), 5, money > 10000 ? spannableString2.length() - 1 : spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //字体颜色
        spannableString2.setSpan(new StyleSpan(Typeface.NORMAL), 5, money > 10000 ? spannableString2.length() - 1 : spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //字体样式
        mTvLiveResource.setText(spannableString2);

        mMemberInfo.getMemberType();
        if (status != 2) {
            mTvLiveManage.setVisibility(View.GONE);
        } else {
            mTvLiveManage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the manager button has a case here. The listener runs first, and the popup is
        // dismissed after it.
        switch (v.getId()) {
            case R.id.tv_live_manage:
                audienceListener.onClickLiveManage();
                dismiss();
                break;
        }
    }

    public void setAudienceListener(OnLiveAudienceListener audienceListener) {
        this.audienceListener = audienceListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_live_audience_popup;
    }

    public interface OnLiveAudienceListener {

        void onClickLiveManage();
    }

    @Override
    public void onResult(String action, int reslt, String msg) throws JSONException {

        // The action name is not checked, so every result this listener gets is parsed as fan
        // details. A message that is not a JSON object throws JSONException out of this method,
        // and a missing key reads as 0 through optInt.
        JSONObject object = new JSONObject(msg);
        money = object.optInt("money");
        followCount = object.optInt("followCount");
        vipStatus = object.optInt("vipStatus");
        initData();
    }

    @Override
    public void onError(String action, int errorCode, String msg) {
        // A failure only shows a toast and never runs initData, so the name, avatar and counts
        // stay unfilled.
        ToastUtil.initToast(msg);
    }

}
