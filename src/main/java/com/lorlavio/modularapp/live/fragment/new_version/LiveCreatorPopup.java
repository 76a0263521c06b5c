/*
 * Bottom popup that shows a live anchor's profile card (avatar, name with gender icon, fan count,
 * resource total and a follow button) and routes taps to a report popup, the anchor's column home
 * page or the host's OnLiveMemberListener. Callers must call setInfo before the popup is shown,
 * because onCreate reads info directly through initData. onCreate also registers the popup as the
 * SpecialService listener and requests the report types; the reply comes back through onResult,
 * and onDismiss detaches the listener again. After creation, the host can update the add-group
 * button, the name and the resource total through the public setters.
 */
package com.lorlavio.modularapp.live.fragment.new_version;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.bean.AnchorInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.bean.ReportBean;
import com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class LiveCreatorPopup extends BottomPopupView implements SpecialResultListener, View.OnClickListener {

    /**
     * Host callbacks for the follow, add-group and timetable taps. The add-group and timetable
     * taps check it for null, but the follow button calls it directly, so set it before the popup
     * is shown.
     */
    private OnLiveMemberListener memberListener;
    /**
     * Network helper whose replies reach onResult once this popup registers itself as the listener
     * in onCreate.
     */
    private SpecialService specialService = new SpecialService();

    public void setMemberListener(OnLiveMemberListener memberListener) {
        this.memberListener = memberListener;
    }

    /**
     * Handed on to ReportBottomPopup when the report action opens it.
     */
    private JssBaseFragment fragment;

    public LiveCreatorPopup(Context context, JssBaseFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_live_creator_popup;
    }

    /**
     * Anchor data rendered by initData and read again on clicks; it must be non-null by the time
     * onCreate runs.
     */
    private AnchorInfo info;

    public void setInfo(AnchorInfo info) {
        this.info = info;
    }

    private ImageView iv_live_followIcon;
    private TextView mTvMemberReport;
    private HeadImageView mIvLiveAvatar;
    private TextView mTvLiveName;
    private TextView mTvLiveAddress;
    private TextView mTvLiveFans;
    private TextView mTvLiveResource;
    private TextView mIvLiveFollow;
    private LinearLayout mLayoutLiveFollow;
    private TextView mTvLiveAddGroup;
    private TextView mTvLiveTimetable;
    private SuperButton mVideoFollow;


    @Override
    protected void onCreate() {
        super.onCreate();

        specialService.setSpecialResultListener(this);

        iv_live_followIcon = ((ImageView) findViewById(R.id.iv_live_followIcon));

        mIvLiveAvatar = ((HeadImageView) findViewById(R.id.iv_live_avatar));//头像
        mTvLiveName = ((TextView) findViewById(R.id.tv_live_name));//昵称
        mTvLiveAddress = ((TextView) findViewById(R.id.tv_live_address));//地区
        mTvLiveFans = ((TextView) findViewById(R.id.tv_live_fans));//粉丝
        mTvLiveResource = ((TextView) findViewById(R.id.tv_live_resource));//资源
        mIvLiveFollow = ((TextView) findViewById(R.id.iv_live_follow));//关注文字
        mLayoutLiveFollow = ((LinearLayout) findViewById(R.id.layout_live_follow));//关注布局
        mTvLiveAddGroup = ((TextView) findViewById(R.id.tv_live_add_group));//加群
        mTvLiveTimetable = ((TextView) findViewById(R.id.tv_live_timetable));//直播表
        mVideoFollow = ((SuperButton) findViewById(R.id.sb_column_attention));//是否关注

        mTvMemberReport = ((TextView) findViewById(R.id.tv_member_report));//举报

        mTvMemberReport.setOnClickListener(this);
        mLayoutLiveFollow.setOnClickListener(this);
        mTvLiveAddGroup.setOnClickListener(this);
        mTvLiveTimetable.setOnClickListener(this);
        mIvLiveAvatar.setOnClickListener(this);
        mVideoFollow.setOnClickListener(this);

        // The report-type request goes out only after the listener is registered above, so its
        // reply cannot arrive unobserved; initData runs after all views are bound because it
        // writes into them.
        getData();
        initData();
    }

    /**
     * Copies info into the views. The gender icon is added for sex 1 and 2 only, and any other
     * value leaves no icon. The follow button mirrors isConcern, and the two counters are rebuilt
     * with spans.
     */
    private void initData() {
        mIvLiveAvatar.loadAvatar(info.getHeadUrl());
        info.getFollowState();
        int followCount = info.getFollowCount();
        int sumMoney = (int) info.getSumMoney();

        int sex = info.getSex();
        if (sex == 1) {
            Drawable manfiltericonfor = getResources().getDrawable(R.drawable.ic_watch_live_data_man);
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // intrinsic minimum before it is attached.
            manfiltericonfor.setBounds(0, 0, manfiltericonfor.getMinimumWidth(), manfiltericonfor.getMinimumHeight());
            mTvLiveName.setCompoundDrawables(null, null, manfiltericonfor, null);
        } else if (sex == 2) {
            Drawable womanfiltericonfor = getResources().getDrawable(R.drawable.ic_watch_live_data_woman);
            womanfiltericonfor.setBounds(0, 0, womanfiltericonfor.getMinimumWidth(), womanfiltericonfor.getMinimumHeight());
            mTvLiveName.setCompoundDrawables(null, null, womanfiltericonfor, null);
        }
        mTvLiveName.setText(info.getSpcolumnName());
        // Both branches use the same colours and differ only in label and enabled state, so an
        // already-followed anchor's button cannot be tapped.
        if (info.isConcern()) {
            //关注
            mVideoFollow.setText("已关注");
            mVideoFollow.setShapeStrokeWidth(1);
            mVideoFollow.setTextColor(getResources().getColor(R.color.yellow_3));//黄色
            mVideoFollow.setShapeStrokeColor(getResources().getColor(R.color.yellow_3));
            mVideoFollow.setShapeSolidColor(getResources().getColor(R.color.white));//白色
            mVideoFollow.setEnabled(false);
        } else {
            //非关注
            mVideoFollow.setText("关注");
            mVideoFollow.setShapeStrokeWidth(1);
            mVideoFollow.setTextColor(getResources().getColor(R.color.yellow_3));//黄色
            mVideoFollow.setShapeStrokeColor(getResources().getColor(R.color.yellow_3));
            mVideoFollow.setShapeSolidColor(getResources().getColor(R.color.white));//白色
            mVideoFollow.setEnabled(true);
        }

        // Hides the follow button when the signed-in user's column id equals the anchor's, so
        // users cannot follow themselves; this expects getUserToken() and getColumnBean() to be
        // non-null.
        if (JssUserManager.getUserToken().getColumnBean().getSpcolumnId().equals(info.getSpcolumnId())) {
            //自己不显示
            mVideoFollow.setVisibility(View.GONE);
        } else {
            mVideoFollow.setVisibility(View.VISIBLE);
        }
        // Applies the stroke and fill settings made above to the button's background shape.
        mVideoFollow.setUseShape();

        // The formatted fan text is restyled from index 3 on, which assumes the string resource
        // puts exactly three characters before the number. When followCount exceeds 10000, the
        // last character is left out of the spans, so only the number is enlarged to 20dp and
        // darkened. For example, a count of 500 is styled from index 3 to the end, while 20000
        // stops one character short of the end.
        mTvLiveFans.setText(getResources().getString(R.string.string_live_fans_number, StringUtils.numberOfConversion(followCount)));
        SpannableString followNum = new SpannableString(mTvLiveFans.getText());
        AbsoluteSizeSpan followSpan = new AbsoluteSizeSpan(20, true);
        int followlength = followNum.length();
        followNum.setSpan(followSpan, 3, followCount > 10000 ? followlength - 1 : followlength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan followColorSpan = new ForegroundColorSpan(Color.parseColor("#111111"));
        int followcolorlength = followNum.length();
        followNum.setSpan(followColorSpan, 3, followCount > 10000 ? followcolorlength - 1 : followcolorlength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Style 0 is Typeface.NORMAL, so this span keeps regular weight.
        StyleSpan span = new StyleSpan(0x0000);
        followNum.setSpan(span, 3, followCount > 10000 ? followNum.length() - 1 : followNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvLiveFans.setText(followNum);


        // Same span pattern as the fans text, but it starts at index 4 for this label and tests
        // sumMoney, which was truncated to int above.
        mTvLiveResource.setText(getResources().getString(R.string.string_live_resource_number, StringUtils.numberOfConversion(sumMoney)));
        SpannableString star = new SpannableString(mTvLiveResource.getText());
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
        int length = star.length();
        star.setSpan(sizeSpan, 4, sumMoney > 10000 ? length - 1 : length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#111111"));
        int colorlength = star.length();
        star.setSpan(colorSpan, 4, sumMoney > 10000 ? colorlength - 1 : colorlength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan span1 = new StyleSpan(0x0000);
        star.setSpan(span1, 4, sumMoney > 10000 ? star.length() - 1 : star.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvLiveResource.setText(star);

    }


    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Detaching the listener keeps a late getMethod reply from reaching this dismissed popup.
        specialService.setSpecialResultListener(null);

    }


    /**
     * Requests the report-type list for category 3 with the current user's id; the reply is
     * handled in onResult.
     */
    private void getData() {

        specialService.getMethod(String.valueOf(3), JssUserManager.getUserToken().getUserId());
    }

    /**
     * Report types parsed from the getMethod reply. They are replaced only when a reply holds at
     * least one entry, so an empty, unparseable or failed reply keeps the previous value.
     */
    private List<ReportBean> reportBeanList;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Parses the reply as CommonBean<List<ReportBean>>. TypeBuilder builds that generic type
     * because a plain class literal would lose the List<ReportBean> parameter at runtime. Replies
     * for other methods are ignored, and a null parse result returns early.
     */
    @Override
    public void onResult(String method, int webIndex, String result) {//举报类型列表
        if ("getMethod".equals(method)) {
            Type token = TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(List.class)
                    .addTypeParam(ReportBean.class)
                    .endSubType()
                    .build();
            CommonBean<List<ReportBean>> commonBean = GsonUtils.fromJson(result, token);
            if (commonBean == null) {
                return;
            }
            List<ReportBean> beanList = commonBean.getContentObject();
            if (beanList != null && beanList.size() > 0) {
                reportBeanList = beanList;
            }
        }
    }

    /**
     * Errors are dropped and leave reportBeanList unchanged.
     */
    @Override
    public void onError(String method, int webIndex, String message) {

    }
    /**
     * Host callbacks. onClickLiveFollow fires both after a signed-in user follows and when a
     * signed-out user taps follow.
     */
    public interface OnLiveMemberListener {
        void onClickLiveFollow();

        void onClickLiveAddGroup();

        void onClickLiveTimetable();
    }

    /**
     * Replaces the add-group label, greys it out and disables clicks. Before onCreate the view is
     * null, and the call does nothing.
     */
    public void setTvLiveAddGroup(String s) {
        if (mTvLiveAddGroup != null) {
            mTvLiveAddGroup.setText(s);
            mTvLiveAddGroup.setTextColor(Color.parseColor("#999999"));
            mTvLiveAddGroup.setClickable(false);
        }
    }

    /**
     * Updates the name only after onCreate has bound the view; earlier calls are ignored.
     */
    public void setTvLiveName(String name) {
        if (mTvLiveName != null) {
            mTvLiveName.setText(name);
        }
    }


    /**
     * Reformats the resource total the same way initData does, but with a bold StyleSpan. Unlike
     * the other setters it has no null check, so call it only after onCreate.
     */
    public void setLiveMoney(int money) {
        mTvLiveResource.setText(getResources().getString(R.string.string_live_resource_number, StringUtils.numberOfConversion(money)));
        SpannableString star = new SpannableString(mTvLiveResource.getText());
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
        int length = star.length();
        star.setSpan(sizeSpan, 4, money > 10000 ? length - 1 : length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#111111"));
        int colorlength = star.length();
        star.setSpan(colorSpan, 4, money > 10000 ? colorlength - 1 : colorlength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan span1 = new StyleSpan(android.graphics.Typeface.BOLD);
        star.setSpan(span1, 4, money > 10000 ? star.length() - 1 : star.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvLiveResource.setText(star);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_member_report:
                //举报
                Context context = getContext();

                Context activity = context;
                // The report action casts the popup's context to LiveRoomActivityInterface to get
                // the live ids, so the popup must be created with such an activity as its context.
                LiveRoomActivityInterface roomActivity = (LiveRoomActivityInterface) activity;
                ReportBottomPopup popup = new ReportBottomPopup(context, roomActivity.liveIds(), 3, "举报该直播", info.getSpcolumnId());
                popup.setFragment(fragment);
                if (popup.isShow()) return;
                new XPopup.Builder(context)
                        .hasShadowBg(true)
                        .asCustom(popup)
                        .show();
                break;
            // Tapping the follow layout falls through to the avatar case, so both open the
            // anchor's column home page.
            case R.id.layout_live_follow:
                //关注
            case R.id.iv_live_avatar:
                //头像点击 进入专栏
                context = getContext();
                if (info != null) {
                    if (context != null) {
                        Bundle bundle = new Bundle();
                        // The bundle names MyHomePageFragment under EnterFragment and carries the
                        // anchor's column id for EmptyActivity.
                        bundle.putString("EnterFragment", "MyHomePageFragment");
                        bundle.putString("spColumnId", info.getSpcolumnId());
                        EmptyActivity.entry(context, bundle);
                    }
                }
                break;
            case R.id.tv_live_add_group:
                //添加群聊
                if (memberListener != null) {
                    memberListener.onClickLiveAddGroup();
                }
                break;
            case R.id.tv_live_timetable:
                //直播表
                if (memberListener != null) {
                    memberListener.onClickLiveTimetable();
                }
                break;
            // For a signed-in user who does not yet follow, the button switches to the followed
            // style at once and the host is asked to follow; info.isConcern is not updated here. A
            // signed-out tap goes straight to the host callback. A signed-in tap on an
            // already-followed anchor does nothing.
            case R.id.sb_column_attention:
                //关注
                if (JssUserManager.isSignIn()) {
                    if (!info.isConcern()) {
                        mVideoFollow.setText("已关注");
                        mVideoFollow.setShapeStrokeWidth(1);
                        mVideoFollow.setTextColor(getResources().getColor(R.color.yellow_3));//黄色
                        mVideoFollow.setShapeStrokeColor(getResources().getColor(R.color.yellow_3));
                        mVideoFollow.setShapeSolidColor(getResources().getColor(R.color.white));//白色
                        mVideoFollow.setEnabled(false);

                        memberListener.onClickLiveFollow();
                    }
                } else {
                    //未登录
                    memberListener.onClickLiveFollow();
                }
                break;
        }
    }

    private void setVideoFollow() {

    }
}
