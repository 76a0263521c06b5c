/*
 * Shows a web page for a course assist (help-buy) flow on the base H5 fragment and adds a toolbar
 * and a bottom button whose role depends on the isInvite flag. onCreate reads the arguments and
 * the current user, then initView builds the page address, the header and the button, and
 * registers this fragment as CourseService's listener. In invite mode the button opens a share
 * popup; its friend option starts a single-team picker with request code 300, and onActivityResult
 * posts a custom course message to the chosen team. In help mode the button sends the user's
 * details and the help id to CourseService, and onResult or onError shows the outcome. The cover
 * bitmap loaded as the share thumbnail is recycled in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allen.library.SuperButton;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.popup.CourseSetPopup;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.model.ShareCourseBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareCourseHelpBuyAttchment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.web.BaseH5Fragment;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CourseInviteHelpBuyFragment extends BaseH5Fragment implements CourseResultListener {
    public static final String TAG = CourseInviteHelpBuyFragment.class.getSimpleName();
    /**
     * Argument keys for the two ids. The other arguments use inline string keys, which onCreate
     * must match exactly.
     */
    public static final String DATA_CourseId = "courseId";
    public static final String DATA_HelpId = "helpId";

    /**
     * Results of the help request come back through onResult and onError once initView registers
     * this fragment as the listener.
     */
    private CourseService courseService = new CourseService();
    private String courseId;
    private String helpId;
    private String courseName;

    private SuperButton inviteButton;


    private UserInfo mUser;
    /**
     * True when the user invites others to help, false when helping someone else. It picks the
     * button text, the title, the click action and the back behaviour.
     */
    private boolean isInvite;
    private CourseSetPopup setPopup;
    private IWXAPI wx_api;
    /**
     * Private copy of the cover image, used as the share thumbnail. It stays null until the image
     * load completes and is recycled in onDestroy.
     */
    private Bitmap titleUrlBitmap;
    private String coverImgUrl;

    /**
     * The only factory that passes courseName and coverImgUrl. With the other two, onCreate reads
     * both as null, and the share title and team message are built from them.
     */
    public static CourseInviteHelpBuyFragment newInstance(String courseId, String helpId, String courseName, boolean isInvite, String coverImgUrl) {
        Bundle args = new Bundle();
        CourseInviteHelpBuyFragment fragment = new CourseInviteHelpBuyFragment();
        args.putString(DATA_CourseId, courseId);
        args.putString(DATA_HelpId, helpId);
        args.putString("courseName", courseName);
        args.putString("coverImgUrl", coverImgUrl);
        args.putBoolean("isInvite", isInvite);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bundle is empty but not null, so onCreate still runs its reads: the ids stay null and
     * isInvite reads false, which means help mode.
     */
    public static CourseInviteHelpBuyFragment newInstance() {
        Bundle args = new Bundle();
        CourseInviteHelpBuyFragment fragment = new CourseInviteHelpBuyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Omits the name and cover. This suits help mode, where only the user fields and the help id
     * are sent.
     */
    public static CourseInviteHelpBuyFragment newInstance(String courseId, String helpId, boolean isInvite) {
        Bundle args = new Bundle();
        CourseInviteHelpBuyFragment fragment = new CourseInviteHelpBuyFragment();
        args.putString(DATA_CourseId, courseId);
        args.putString(DATA_HelpId, helpId);
        args.putBoolean("isInvite", isInvite);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The base view may already hold header children. Clearing them before inflating the
        // shared header leaves a single toolbar.
        if (header_layout.getChildCount() > 0){
            header_layout.removeAllViews();
        }

        // Relies on onCreate having set mUser, courseId and helpId. The query passes the user id,
        // course id and help id, plus a platform value marking the app.
        mJssAdvancedWebView.loadUrl("http://www.courseapp.example/mobile/#/Assist?userId="+mUser.getUserId()+"&courseId="+courseId+"&helpId="+helpId+"&platform=app");
        // attachToRoot is true, so the toolbar becomes a child of header_layout and the lookup on
        // the next line finds it.
        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, header_layout, true);
        CommonToolBar mToolBar = header_layout.findViewById(R.id.mToolBar);
        mToolBar.setNavigationListener(v -> {
            // Invite mode pops this fragment directly. Help mode uses the normal back handling,
            // which onResult also relies on after clearing the web history.
            if (isInvite){
                pop();
            }else{
                onBackPressedSupport();
            }

        });

        // Makes the base layout's bottom bar visible, because it holds the action button.
        layout_H5_bottom.setVisibility(View.VISIBLE);
        inviteButton = layout_H5_bottom.findViewById(R.id.webshare_invite_help_buy_course);
        inviteButton.setOnClickListener(v -> {
            buttonClickActoin();
        });

        // Button and title follow the mode: "invite friends" versus "help them".
        if (isInvite){
            inviteButton.setText("邀请好友");
            mToolBar.setCenterTitle("邀请好友");
        }else{
            inviteButton.setText("帮TA助力");
            mToolBar.setCenterTitle("帮Ta助力");
        }
        courseService.setCourseResultListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no arguments were set, every id stays null and isInvite stays false.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            courseId = arguments.getString(DATA_CourseId);
            helpId = arguments.getString(DATA_HelpId);
            courseName = arguments.getString("courseName");
            isInvite = arguments.getBoolean("isInvite");
            coverImgUrl = arguments.getString("coverImgUrl");
        }
        // Later steps call getUserId and getUser on this value without a null check, so a
        // logged-in user is assumed.
        mUser = JssUserManager.getUserToken();
    }

    /**
     * Invite mode opens the share popup. Help mode posts userId, nick, headUrl and helpId to
     * inquireCourseHelpBuy, and the reply arrives in onResult or onError under that same type
     * name.
     */
    public void buttonClickActoin(){
       if (isInvite) {
           showSharePop();
       }else{
           Map<String, String> map = new HashMap<>();
           map.put("userId", mUser.getUserId());
           map.put("nick", mUser.getUser().getNick());
           map.put("headUrl", mUser.getUser().getHeadUrl());
           map.put("helpId", helpId);
           courseService.inquireCourseHelpBuy(map);
       }
    }

    public void showSharePop() {
        // Each click creates a new API object and popup and replaces wx_api and setPopup, so later
        // callbacks act on the latest popup.
        wx_api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID");
        setPopup = new CourseSetPopup(_mActivity, wx_api, true, false);
        UserInfoBean user = mUser.getUser();
        // The share link adds the user, course and help ids to the invite base address, with a
        // platform value that differs from the one the in-app page uses.
        setPopup.setRq_img_url(URLConfig.COURSE_INVITE_HELP_URL+"&userId=" + user.getUserId() + "&courseId=" + courseId + "&helpId=" + helpId + "&platform=wechat");
        new XPopup.Builder(_mActivity).hasShadowBg(true).asCustom(setPopup).show();
        setPopup.setTitle(courseName + "-" + _mActivity.getString(R.string.app_name));
        setPopup.setDescription("帮TA助力，加速课程兑换");
        // This takes whatever titleUrlBitmap holds now. The load below fills it only after the
        // popup is built, so it hands the cover to the popup once it arrives.
        setPopup.setThumbImage(titleUrlBitmap);

        // The delivered bitmap is copied because Glide may reuse its own bitmaps. The copy is what
        // onDestroy later recycles.
        GlideApp.with(this).asBitmap().load(coverImgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                titleUrlBitmap = CommonUtil.cloneBitmap(resource);
                setPopup.setThumbImage(titleUrlBitmap);

            }
        });
        setPopup.setSelfCallback(new CourseSetPopup.onSelfActionCallback() {
            @Override
            public void onCommentSet() {

            }

            @Override
            public void onDelete() {

            }

            @Override
            public void onShelves() {

            }

            @Override
            public void onToEdit() {

            }

            // Of the popup's callbacks, only friend management does anything. It closes the popup,
            // then opens a team picker limited to one choice, whose result returns to
            // onActivityResult with request code 300.
            @Override
            public void onClickFriendManage() {
                setPopup.dismiss();
                //选择群组
                ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                option.title = "请选择";
                option.type = ContactSelectActivity.ContactSelectType.TEAM;
                option.multi = false;
                option.maxSelectNum = 1;
                NimUIKit.startContactSelector(CourseInviteHelpBuyFragment.this, option, 300);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one closed without a result, changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 300:
                //选择群组
                if (data == null) return;
                // The picker returns ids under RESULT_DATA. Because multi is off, only the first
                // entry is used, and a null or empty list stops the share.
                ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
                if (selected == null || selected.isEmpty()) return;
                String teamId = selected.get(0);
                // The attachment's bean carries the course id, the name with a help prefix, the
                // cover and the help id, so a receiver can open the same assist.
                ShareCourseHelpBuyAttchment attchment = new ShareCourseHelpBuyAttchment();
                ShareCourseBean bean = attchment.getBean();
                bean.setCourseId(courseId);
                bean.setCoursname("帮TA助力——" + courseName);
                bean.setCourscover(coverImgUrl);
                bean.setHelpId(helpId);
                // A custom message is addressed to the chosen team id with a team session type.
                IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, attchment);
                NIMClient.getService(MsgService.class).sendMessage(message, false);
                ToastHelper.showToast(getContext(), "分享成功");
                break;

            default:
                break;
        }
    }


    @Override
    public void onResult(String type, int code, String result) {
        // Only the help request type is handled here; other types reported by the service are
        // ignored.
        if ("inquireCourseHelpBuy".equals(type)){
            ToastHelper.showToast(_mActivity, "助力成功");
            // Without web history, back closes the page rather than going back a web page.
            mJssAdvancedWebView.clearHistory();
            onBackPressedSupport();
        }
    }

    @Override
    public void onError(String type, int code, String errorMsg) {
        if ("inquireCourseHelpBuy".equals(type)){
            // The server's error text is shown unchanged, and the page stays open for another try.
            ToastHelper.showToast(_mActivity, errorMsg);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles only when the load finished and the bitmap is still live. Setting it to null
        // stops a second recycle.
        if (titleUrlBitmap != null && !titleUrlBitmap.isRecycled()){
            titleUrlBitmap.recycle();
            titleUrlBitmap = null;
        }
    }
}
