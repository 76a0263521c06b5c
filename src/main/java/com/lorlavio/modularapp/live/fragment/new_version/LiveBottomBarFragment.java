/*
 * Drives the viewer's bottom control bar in a live room. It wires the message, gift, share,
 * timetable, danmaku and switch buttons to actions, and shows or hides some of them for portrait
 * or landscape. In onCreate it reads the room id and live ids from the hosting
 * LiveNewRoomActivityIdeal, so it must be attached to that activity. EventBus events supply the
 * anchor info and a signal to preload the cover bitmap, which toLiveShare later uses as the share
 * thumbnail. A team share goes out through the contact selector and returns in onActivityResult,
 * which sends a custom NIM message; a chat-room kick-out finishes the activity.
 */
package com.lorlavio.modularapp.live.fragment.new_version;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.bean.AnchorInfo;
import com.lorlavio.modularapp.event.AnchorEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.share.SharePopupWindowMessage;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.model.ShareLiveBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareLiveAttachment;
import com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivityIdeal;
import com.lorlavio.modularapp.live.fragment.SubModuleProxy;
import com.lorlavio.modularapp.live.give_gift.GiveGiftFragment;
import com.lorlavio.modularapp.live.popup.LiveTimeTablePopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.ScreenUtils;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host must call setContainer before the message or gift buttons are used, because both
 * dereference container.proxy. setBulletEvent is optional.
 */
public class LiveBottomBarFragment extends JssBaseFragment implements View.OnClickListener {

    private LinearLayout buttonLayout;
    private RelativeLayout header_layout_button;
    private TextView title_layout;
    private View nulkong;
    private View courseMenu;
    private SuperButton switching;
    private View mOpenBulletBtn;

    /**
     * Its proxy expands the chat input panel. When the proxy is a SubModuleProxy, it also shows
     * the login modal and is handed to the gift dialog.
     */
    private Container container;
    /**
     * Receives start and stop calls for the danmaku view. It may be null, and then the toggle
     * click and rotation handling skip it; onDestroy clears it.
     */
    private BulletEvent bulletEvent;
    /**
     * Fragment-owned copy of the downscaled live cover, filled asynchronously by setLiveShape. It
     * stays null until the load finishes, and onDestroy recycles it.
     */
    private Bitmap mLiveCoverBitmap;
    private GiveGiftFragment giveGiftFragment;
    private LiveShapeBean liveShapeBean;
    private LiveNewRoomActivityIdeal activityIdeal;
    /**
     * Captured once in onCreate and passed to the gift dialog; liveIds is also the live id put
     * into the team share message.
     */
    private String liveIds = "", roomId = "";

    /**
     * Last non-null anchor received over EventBus. It is null until the first AnchorEvent and is
     * passed to the timetable popup as is.
     */
    private AnchorInfo mAnchor;


    /**
     * The argument bundle stays empty, because the fragment takes its data from the host activity
     * and the setters instead.
     */
    public static LiveBottomBarFragment newInstance() {
        Bundle args = new Bundle();
        LiveBottomBarFragment fragment = new LiveBottomBarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setBulletEvent(BulletEvent bulletEvent) {
        this.bulletEvent = bulletEvent;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    /*─────────────────────────────────────────────life cycle───────────────────────────────────────────────*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration lasts from onCreate to onDestroy, so anchor and share events arrive
        // even before the view is created.
        EventBus.getDefault().register(this);//注册广播事件
        mSuperBackPressedSupport = false;
        registerObservers(true);
        // This cast throws ClassCastException under any other activity. The ids are read only here
        // and are not refreshed later.
        LiveNewRoomActivityIdeal mActivity =(LiveNewRoomActivityIdeal) _mActivity;
        roomId = mActivity.getRoomId();
        liveIds = mActivity.getLiveIds();
    }

    /**
     * 分享数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessager(MessageWrap event) {
        if (event != null) {
            // Only DATA_INTENT triggers a cover reload; every other MessageWrap type is ignored
            // here.
            if (event.message == CallbackType.DATA_INTENT) {
                setLiveShape();

            }
        }
    }

    /**
     * 主播信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEveAnchor(AnchorEvent event) {
        if (event != null) {
            if (event.getAnchor() != null) {
                mAnchor = event.getAnchor();
            }
        }
    }

    /**
     * Loads the cover URL of the activity's current LiveShapeBean as a bitmap. override(100)
     * requests a 100x100 target, and PREFER_RGB_565 uses two bytes per pixel instead of four,
     * which keeps the thumbnail small. Using the application context ties the request to the app
     * rather than to this fragment.
     */
    private void setLiveShape() {
        LiveNewRoomActivityIdeal mActivity =(LiveNewRoomActivityIdeal) _mActivity;
        LiveShapeBean liveShapeBean = mActivity.getLiveShapeBean();
        GlideApp.with(App.getAppContext())
                .asBitmap()
                .override(100)
                .format(DecodeFormat.PREFER_RGB_565)
                .load(liveShapeBean.getCoverUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        try {
                            // Glide owns the delivered bitmap and may reuse it, so a copy is kept;
                            // that copy is what onDestroy recycles. If the copy fails, the stack
                            // trace is printed and the previous value stays.
                            mLiveCoverBitmap = CommonUtil.cloneBitmap(resource);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected Object setLayout() {
        return R.layout.live_bottom_bar_fragment;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        findView(R.id.audience_message).setOnClickListener(this);
        findView(R.id.audience_gift).setOnClickListener(this);
        findView(R.id.audience_share).setOnClickListener(this);
        courseMenu = findView(R.id.courseMenu);
        nulkong=findView(R.id.nulkong);
        switching =(SuperButton) findView(R.id.switching);
        courseMenu.setOnClickListener(this);
        switching.setOnClickListener(this);
        mOpenBulletBtn = findView(R.id.mBulletView);
        buttonLayout = (LinearLayout) findView(R.id.buttonLayout);
        mOpenBulletBtn.setOnClickListener(this);
        // Selected means danmaku is on. onClick flips this state, and onConfigurationChanged reads
        // it when entering landscape.
        mOpenBulletBtn.setSelected(true);
        // Sets the initial visibility for the current orientation. onConfigurationChanged repeats
        // this on rotation and also toggles nulkong, which keeps its layout default here.
        if (ScreenUtils.isLandscape()) {//判断横竖屏
            courseMenu.setVisibility(View.GONE);
            mOpenBulletBtn.setVisibility(View.VISIBLE);
            switching.setVisibility(View.VISIBLE);

        } else if (ScreenUtils.isPortrait()) {
            courseMenu.setVisibility(View.VISIBLE);
            mOpenBulletBtn.setVisibility(View.GONE);
            switching.setVisibility(View.GONE);
        }
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audience_message:
                // Requires setContainer to have been called; the proxy opens the chat input panel.
                container.proxy.onInputPanelExpand();
                break;
            case R.id.audience_gift://礼物
                showGiftLayout();
                break;
            case R.id.audience_share:
                //分享观看直播
                toLiveShare();
                break;
            case R.id.header_layout_button:
                start(CourseDetailsFragment.newInstance("CS157636420742287360"));
                break;
            case R.id.mBulletView:
                // Without a bulletEvent the click returns before flipping the selection, so the
                // button state does not change.
                if (bulletEvent == null)
                    return;
                boolean selected = v.isSelected();
                // The selection is flipped first and then read back. For example, the initial true
                // becomes false after a click, and stopBulletView is called.
                v.setSelected(!selected);
                if (v.isSelected())
                    bulletEvent.startBulletView();
                else
                    bulletEvent.stopBulletView();
                break;
            case R.id.courseMenu:
                showLiveTable();
                break;
            case R.id.switching:
                ((LiveRoomActivityInterface) _mActivity).showAccording();
                break;
            default:
                break;
        }
    }

    /**
     * 课程表
     **/
    public void showLiveTable() {
        // The LiveShapeBean is fetched again on each call, so the popup sees current data. true is
        // passed as the second argument, where the master bar passes false.
        activityIdeal =(LiveNewRoomActivityIdeal) _mActivity;
        liveShapeBean = activityIdeal.getLiveShapeBean();
        LiveTimeTablePopup popup = new LiveTimeTablePopup(_mActivity,true, liveShapeBean, mAnchor);
        new XPopup.Builder(_mActivity)
                .hasShadowBg(true) // 是否有半透明背景
                .asCustom(popup)
                .show();
        // The listener is attached after show(). Login opens EmptyActivity with EnterFragment set
        // to SignInByPhoneFragment.TAG, rather than starting the fragment directly as the master
        // bar does.
        popup.setActionListener(new LiveTimeTablePopup.OnLiveTableActionListener() {
            @Override
            public void onJumpLogin() {
                Bundle bundle = new Bundle();
                bundle.putString("EnterFragment", SignInByPhoneFragment.TAG);
                EmptyActivity.entry(_mActivity, bundle);
            }
        });

    }

    /**
     * 分享直播
     ***/
    private void toLiveShare() {
        // Any exception while gathering the share data is printed and a failure toast is shown,
        // and the share popup is left unconfigured.
        try {
            activityIdeal =(LiveNewRoomActivityIdeal) _mActivity;
            liveShapeBean = activityIdeal.getLiveShapeBean();
            String mChatRoomId = activityIdeal.getRoomId();
            // A null liveShapeBean throws here, which leads to the catch and the failure toast.
            String mLiveId = String.valueOf(liveShapeBean.getLiveId());
            String mLiveTitle = liveShapeBean.getName();
            String mLiveSchedule = liveShapeBean.getDescribe();
            String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
            IWXAPI api = WXAPIFactory.createWXAPI(_mActivity, APP_ID);
            SharePopupWindowMessage fragment = new SharePopupWindowMessage(getActivity(), api);
            fragment.setFlag("mingpian");
            UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
            // Appends query pairs to LIVE_APP_URL: JSfrom carries the short id, then chatRoomId,
            // liveId and userId follow. For example:
            // ...JSfrom=A1&chatRoomId=R9&liveId=7&userId=U3. A missing user token throws into the
            // catch.
            fragment.setRqimg_url(URLConfig.LIVE_APP_URL + "JSfrom=" + userInfoBean.getShortId() + "&chatRoomId=" + mChatRoomId + "&liveId=" + mLiveId + "&userId=" + JssUserManager.getUserToken().getUserId());
            fragment.setTitle(mLiveTitle + "-" + _mActivity.getString(R.string.app_name));
            fragment.setDescription(mLiveSchedule);
            // This is null if setLiveShape has not finished loading the cover.
            fragment.setThumbImage(mLiveCoverBitmap);
            fragment.setAudienceListener(new SharePopupWindowMessage.UrlShareSucceedCallback() {
                @Override
                public void onClickFriendManage() {
                    // The selector is limited to teams and a single pick, which is why
                    // onActivityResult reads only the first id.
                    ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                    option.title = "选择联系人";
                    option.type = ContactSelectActivity.ContactSelectType.TEAM;
                    option.multi = false;
                    option.maxSelectNum = 1;
                    // Passing this fragment routes the selection back to its onActivityResult,
                    // tagged with REQUEST_CODE_CONTACT_SELECT.
                    NimUIKit.startContactSelector(LiveBottomBarFragment.this, option, REQUEST_CODE_CONTACT_SELECT);
                }

                @Override
                public void succeed() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(getContext(), "分享失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed selection returns without sending anything.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CONTACT_SELECT) {
            if (data == null) {
                return;
            }
            ArrayList<String> idList = data.getStringArrayListExtra("RESULT_DATA");
            if (idList == null || idList.isEmpty()) {
                return;
            }
            String minId = idList.get(0);
            ShareLiveAttachment shareLiveAttachment = new ShareLiveAttachment();
            ShareLiveBean shareLiveBean = shareLiveAttachment.getBean();
            // Uses the liveShapeBean stored by toLiveShare, which ran before the selector opened.
            shareLiveBean.setLivename("直播分享——" + liveShapeBean.getName());
            shareLiveBean.setLiveId(liveIds);
            shareLiveBean.setLivecover(liveShapeBean.getBgUrl());
            // The chosen team id becomes the session id of a custom message that carries the share
            // attachment. The success toast appears right after the send call, without waiting for
            // a send result.
            IMMessage textMessage =MessageBuilder.createCustomMessage(minId, SessionTypeEnum.Team, shareLiveAttachment);
            NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
            ToastHelper.showToast(getContext(), "分享成功");
        }
    }

    /**
     * Links the contact-selector result to the team-share flow in onActivityResult.
     */
    private static final int REQUEST_CODE_CONTACT_SELECT = 300;

    /****
     *  进入直播打赏界面
     **/
    public void showGiftLayout() {
        // A signed-out user never reaches the gift dialog; the login modal is shown only when the
        // proxy is a SubModuleProxy.
        if (!JssUserManager.isSignIn()) {//用户是否登录
            if (container != null && container.proxy instanceof SubModuleProxy) {//安全判断与强转
                ((SubModuleProxy) container.proxy).showLoginModal();
            }
            return;
        }
        // Any earlier dialog is dismissed first, so only one is shown. A new dialog is then
        // created with the current liveIds and roomId.
        if (giveGiftFragment != null) {
            giveGiftFragment.dismiss();
            giveGiftFragment = null;
        }
        giveGiftFragment = GiveGiftFragment.newInstance(liveIds, roomId);
        // Unlike the guarded check above, this cast is unconditional: container must be set and
        // its proxy must be a SubModuleProxy.
        giveGiftFragment.setModuleProxy((SubModuleProxy) container.proxy);
        giveGiftFragment.show(_mActivity.getSupportFragmentManager(), GiveGiftFragment.class.getSimpleName());
    }




    /*─────────────────────────────────────────other───────────────────────────────────────────────*/


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus and kick-out registrations made in onCreate, so no callbacks reach a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        bulletEvent = null;
        // Only the cloned cover is recycled. Because the fragment owns that copy, freeing it
        // leaves Glide's bitmaps untouched.
        if (mLiveCoverBitmap != null && !mLiveCoverBitmap.isRecycled()) {
            mLiveCoverBitmap.recycle();
            mLiveCoverBitmap = null;
        }

        registerObservers(false);
    }

    /**
     * 监听被踢出直播聊天室状态
     */
    private void registerObservers(boolean register) {

        // The same observer instance must be passed with false to remove it, which is why
        // kickOutObserver is a field.
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);

    }

    /**
     * Being kicked out of the chat room closes the whole hosting activity, not just this fragment.
     */
    Observer<ChatRoomKickOutEvent> kickOutObserver = event -> {
        _mActivity.finish();
    };

    /**
     * 转屏生命周期
     ***/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait hides the danmaku controls and always stops danmaku. Landscape shows them and
        // restores danmaku from the button's selected state, so a user's off choice survives
        // rotation. Square and unknown orientations change nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                courseMenu.setVisibility(View.VISIBLE);
                nulkong.setVisibility(View.GONE);
                mOpenBulletBtn.setVisibility(View.GONE);
                switching.setVisibility(View.GONE);
                if (null != bulletEvent)
                    bulletEvent.stopBulletView();
                break;
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                courseMenu.setVisibility(View.GONE);
                nulkong.setVisibility(View.VISIBLE);
                mOpenBulletBtn.setVisibility(View.VISIBLE);
                switching.setVisibility(View.VISIBLE);
                if (mOpenBulletBtn.isSelected()) {
                    if (bulletEvent != null)//显示弹幕
                        bulletEvent.startBulletView();
                } else {
                    if (bulletEvent != null)//关闭弹幕
                        bulletEvent.stopBulletView();
                }
                break;
            case Configuration.ORIENTATION_SQUARE://正方形
                break;
            default:
                break;
        }

    }


}
