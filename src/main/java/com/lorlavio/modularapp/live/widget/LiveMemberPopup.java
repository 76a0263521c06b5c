/*
 * Centered popup showing a live-room member's profile (avatar, name with gender icon, follower
 * count and money) plus follow, add-group, timetable and report actions. onCreate binds the views,
 * registers as the SpecialService listener and starts fetching report reasons. initData then fills
 * the profile from the roomData JSON, using the follow state set by setFollow. Follow, add-group
 * and timetable taps go to the OnLiveMemberListener, while report closes this popup and opens a
 * ReportPopup with the reasons cached by onResult.
 */
package com.lorlavio.modularapp.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.calendar.CalendarShotFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.bean.ReportBean;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.ReportPopup;
import com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface;

import ikidou.reflect.TypeBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMemberPopup extends CenterPopupView implements View.OnClickListener, SpecialResultListener {

    private HeadImageView mIvLiveAvatar;
    private TextView mTvLiveName;
    private TextView mIvLiveFollow;
    private TextView mTvLiveAddGroup;
    private TextView mTvLiveTimetable;
    /**
     * Report reasons from getData. This stays null until onResult receives a non-empty list, and
     * it is handed as is to ReportPopup.
     */
    private List<ReportBean> reportBeanList;
    private TextView mTvLiveAddress;
    private TextView mTvLiveFans;
    private TextView mTvLiveResource;
    private Context mContext;
    private String anchors;
    /**
     * JSON text whose "content" object supplies followCount, money and sex to initData.
     */
    private String roomData;
    private LinearLayout mLayoutLiveFollow;
    /**
     * A value of 1 is shown as followed and any other value as not followed. Only 0 lets the
     * follow row call the listener. Set it via setFollow before initData so the right style is
     * picked.
     */
    private int mFollow;
    private TextView mTvMemberReport;
    private SpecialService specialService = new SpecialService();
    private String mHeadUrls;

    public LiveMemberPopup(@NonNull Context context, String anchors, String roomData,String mHeadUrls) {
        super(context);
        this.mContext = context;
        this.anchors = anchors;
        this.roomData = roomData;
        this.mHeadUrls = mHeadUrls;
    }

    public LiveMemberPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_live_member_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Registered before getData so the asynchronous reply reaches onResult; onDismiss
        // unregisters it.
        specialService.setSpecialResultListener(this);
        mTvMemberReport = findViewById(R.id.tv_member_report);
        mIvLiveAvatar = findViewById(R.id.iv_live_avatar);
        mTvLiveName = findViewById(R.id.tv_live_name);
        mTvLiveAddress = findViewById(R.id.tv_live_address);
        mTvLiveFans = findViewById(R.id.tv_live_fans);
        mTvLiveResource = findViewById(R.id.tv_live_resource);
        mIvLiveFollow = findViewById(R.id.iv_live_follow);
        mLayoutLiveFollow = findViewById(R.id.layout_live_follow);
        mTvLiveAddGroup = findViewById(R.id.tv_live_add_group);
        mTvLiveTimetable = findViewById(R.id.tv_live_timetable);
        mTvMemberReport.setOnClickListener(this);
        mLayoutLiveFollow.setOnClickListener(this);
        mTvLiveAddGroup.setOnClickListener(this);
        mTvLiveTimetable.setOnClickListener(this);
        getData();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Dropping the listener stops replies that arrive after dismissal from updating this
        // popup.
        specialService.setSpecialResultListener(null);
    }

    //未关注显示黄色"关注"，已关注显示灰色"已关注"
    public void initData() {
        // Reads the views bound in onCreate, so it must run after the popup is created, with
        // mFollow already set.
        mIvLiveAvatar.loadAvatar(mHeadUrls);
        try {
            // optInt yields 0 for a missing key, so an absent followCount or money shows as 0 and
            // an absent sex adds no gender icon.
            JSONObject jsonObject1 = new JSONObject(roomData).optJSONObject("content");
            int mFans = jsonObject1.optInt("followCount");
            int mMoney = jsonObject1.optInt("money");
            int mSex = jsonObject1.optInt("sex");
            // setBounds is needed because setCompoundDrawables draws with the drawable's own
            // bounds, here its minimum size. Sex 1 and 2 each put an icon right of the name; any
            // other value sets nothing.
            if (mSex == 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_watch_live_data_man);
                drawable.setBounds(0, 0, drawable.getMinimumWidth() , drawable.getMinimumHeight() );
                mTvLiveName.setCompoundDrawables(null, null, drawable, null);
            } else if (mSex == 2) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_watch_live_data_woman);
                drawable.setBounds(0, 0, drawable.getMinimumWidth() , drawable.getMinimumHeight() );
                mTvLiveName.setCompoundDrawables(null, null, drawable, null);
            }
            if (mFollow == 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_watch_live_attention);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mIvLiveFollow.setCompoundDrawables(drawable, null, null, null);
                mIvLiveFollow.setText("已关注");
                mIvLiveFollow.setTextColor(getResources().getColor(R.color.color_grey_999999));
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_watch_live_no_attention);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mIvLiveFollow.setCompoundDrawables(drawable, null, null, null);
                mIvLiveFollow.setText("关注");
                mIvLiveFollow.setTextColor(getResources().getColor(R.color.yellow_f5a200));
            }

            // The formatted count is restyled from character 3 to the end: 20dp, #111111 and bold.
            // Above 10000 the last character stays plain; e.g. a 9-character text with mFans =
            // 25000 gets its spans over [3, 8).
            mTvLiveFans.setText(getResources().getString(R.string.string_live_fans_number, StringUtils.numberOfConversion(mFans)));
            SpannableString spannableString = new SpannableString(mTvLiveFans.getText());
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
            spannableString.setSpan(sizeSpan, 3, mFans > 10000 ? spannableString.length() - 1 : spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#111111"));
            spannableString.setSpan(foregroundColorSpan, 3, mFans > 10000 ? spannableString.length() - 1 : spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(styleSpan, 3, mFans > 10000 ? spannableString.length() - 1 : spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvLiveFans.setText(spannableString);

            // Same styling for money, but starting at character 4. For example, a 10-character
            // text with mMoney = 5000 is styled over [4, 10).
            mTvLiveResource.setText(getResources().getString(R.string.string_live_resource_number, StringUtils.numberOfConversion(mMoney)));
            SpannableString spannableStringMoney = new SpannableString(mTvLiveResource.getText());
            AbsoluteSizeSpan sizeSpanMoney = new AbsoluteSizeSpan(20, true);
            spannableStringMoney.setSpan(sizeSpanMoney, 4, mMoney > 10000 ? spannableStringMoney.length() - 1 : spannableStringMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan foregroundColorSpanMoney = new ForegroundColorSpan(Color.parseColor("#111111"));
            spannableStringMoney.setSpan(foregroundColorSpanMoney, 4, mMoney > 10000 ? spannableStringMoney.length() - 1 : spannableStringMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpanMoney = new StyleSpan(Typeface.BOLD);
            spannableStringMoney.setSpan(styleSpanMoney, 4, mMoney > 10000 ? spannableStringMoney.length() - 1 : spannableStringMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvLiveResource.setText(spannableStringMoney);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_live_follow:
                // Signed-out users are sent to the phone sign-in page instead. Signed-in users
                // trigger onClickLiveFollow only while mFollow is 0; any other state makes the tap
                // do nothing.
                if (JssUserManager.isSignIn()) {
                    if (mFollow == 0) {
                        memberListener.onClickLiveFollow(mIvLiveFollow);
                    }
                } else {
                    CalendarShotFragment.start(SignInByPhoneFragment.newInstance());
                }
                break;
            case R.id.tv_live_add_group:
                memberListener.onClickLiveAddGroup();
                break;
            case R.id.tv_live_timetable:
                memberListener.onClickLiveTimetable();
                break;
            case R.id.tv_member_report:
                // This popup is dismissed first, then a ReportPopup of type "3" is shown with the
                // fetched reasons and the room's live id. mContext must implement
                // LiveRoomActivityInterface, and only the four-argument constructor sets it.
                dismiss();
                LiveRoomActivityInterface liveRoomActivityInterface = (LiveRoomActivityInterface) mContext;
                ReportPopup reportPopup = new ReportPopup(mContext);
                reportPopup.setType("3");
                reportPopup.setReportBeanList(reportBeanList);
                reportPopup.setScenesId(liveRoomActivityInterface.liveIds());
                new XPopup.Builder(mContext)
                        .hasShadowBg(true)
                        .asCustom(reportPopup)
                        .show();
                break;
            default:
                break;
        }
    }

    public interface OnLiveMemberListener {
        void onClickLiveFollow(TextView mTvLiveFollow);

        void onClickLiveAddGroup();

        void onClickLiveTimetable();
    }

    /**
     * The null check makes this do nothing before onCreate has bound the view. Otherwise the
     * add-group row turns grey and stops accepting clicks.
     */
    public void setTvLiveAddGroup(String text) {
        if (mTvLiveAddGroup != null) {
            mTvLiveAddGroup.setText(text);
            mTvLiveAddGroup.setTextColor(Color.parseColor("#999999"));
            mTvLiveAddGroup.setClickable(false);
        }
    }

    public void setTvLiveName(String userName) {
        if (mTvLiveName != null)
            mTvLiveName.setText(userName);
    }

    /**
     * The stored state gates the follow click at once, but the display changes only when initData
     * next runs.
     */
    public void setFollow(int follow) {
        this.mFollow = follow;
    }

    /**
     * Refreshes the money line with the same spans as initData: from index 4, with the last
     * character excluded above 10000. It has no null check, so it must be called after onCreate.
     */
    public void setLiveMoney(int liveMoney) {
        mTvLiveResource.setText(getResources().getString(R.string.string_live_resource_number, StringUtils.numberOfConversion(liveMoney)));
        SpannableString string = new SpannableString(mTvLiveResource.getText());
        AbsoluteSizeSpan styleSpan = new AbsoluteSizeSpan(20, true);
        int length = string.length();
        string.setSpan(styleSpan, 4, liveMoney > 10000 ? length - 1 : length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#111111"));
        int length1 = string.length();
        string.setSpan(foregroundColorSpan, 4, liveMoney > 10000 ? length1 - 1 : length1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan style = new StyleSpan(Typeface.BOLD);
        string.setSpan(style, 4, liveMoney > 10000 ? string.length() - 1 : string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvLiveResource.setText(string);
    }

    private OnLiveMemberListener memberListener;

    public void setMemberListener(OnLiveMemberListener memberListener) {
        this.memberListener = memberListener;
    }

    public void getData() {
        // Requests report reasons with the argument "3" and the current user's id; the reply
        // arrives in onResult.
        specialService.getMethod(String.valueOf(3), JssUserManager.getUserToken().getUserId());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onResult(String method, int type, String result) {
        if ("getMethod".equals(method)) {
            // Gson needs the generic type CommonBean<List<ReportBean>> at runtime, which
            // TypeBuilder assembles. A null bean or empty list keeps the previous reportBeanList.
            CommonBean<List<ReportBean>> bean = GsonUtils.fromJson(result, TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(ReportBean.class).endSubType().build());
            if (null == bean) {
                return;
            }
            List<ReportBean> data = bean.getContentObject();
            if (data == null || data.size() <= 0) {
                return;
            }
            reportBeanList = data;
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String method, int type, String msg) {

    }

}
