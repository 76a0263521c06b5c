/*
 * Drives the broadcaster's bottom bar in a live room. Its buttons trigger the activity's
 * Livefilter and camera rotation, sharing, a timetable popup and a goods-list popup. Like the
 * viewer bar, it reads the room id and live ids from the hosting LiveNewRoomActivityIdeal in
 * onCreate and takes anchor info from EventBus. A chat-room kick-out finishes the activity. The
 * goods popup is kept in a field so that the back key and onDestroy can dismiss it.
 */
package com.lorlavio.modularapp.live.fragment.new_version;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.AnchorInfo;
import com.lorlavio.modularapp.event.AnchorEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.LiveGoodsPopup;
import com.lorlavio.modularapp.fragment.share.SharePopupWindowMessage;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivityIdeal;
import com.lorlavio.modularapp.live.popup.LiveTimeTablePopup;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveBottomMasterBarFragment extends JssBaseFragment implements View.OnClickListener {

    private View courseMenu;
    private Container container;
    private BulletEvent bulletEvent;
    /**
     * Passed as the share thumbnail and recycled in onDestroy if present.
     */
    private Bitmap mLiveCoverBitmap;
    private LiveShapeBean liveShapeBean;
    private LiveNewRoomActivityIdeal activityIdeal;
    private String liveIds = "", roomId = "";

    private AnchorInfo mAnchor;
    /**
     * The most recently created goods popup. onBackPressedSupport and onDestroy act on it only
     * while it is showing.
     */
    private LiveGoodsPopup goodsPopup;
    public static LiveBottomMasterBarFragment newInstance() {
        Bundle args = new Bundle();
        LiveBottomMasterBarFragment fragment = new LiveBottomMasterBarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setBulletEvent(BulletEvent bulletEvent) {
        this.bulletEvent = bulletEvent;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);//注册广播事件
        mSuperBackPressedSupport = false;
        registerObservers(true);
        // This cast throws under any other activity; the ids are read only once, here.
        LiveNewRoomActivityIdeal mActivity =(LiveNewRoomActivityIdeal) _mActivity;
        roomId = mActivity.getRoomId();
        liveIds = mActivity.getLiveIds();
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

    @Override
    protected Object setLayout() {
        return R.layout.live_bottom_master_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        findView(R.id.audience_gift).setOnClickListener(this);
        // This bar has no danmaku toggle, so bulletEvent is used only to stop danmaku when
        // rotating to portrait.
        findView(R.id.Rotatingcamera).setOnClickListener(this);
        findView(R.id.audience_share).setOnClickListener(this);
        findView(R.id.course_table).setOnClickListener(this);

        courseMenu = findView(R.id.courseMenu);
        courseMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audience_gift://礼物
                // On this bar, the gift button calls the activity's Livefilter instead of opening
                // a gift dialog.
                activityIdeal =(LiveNewRoomActivityIdeal) _mActivity;
                activityIdeal.Livefilter();
                break;
            case R.id.audience_share:
                //分享观看直播
                toLiveShare();
                break;
            case R.id.header_layout_button:
                start(CourseDetailsFragment.newInstance("CS157636420742287360"));
                break;
            case R.id.courseMenu:
                showGoodsPopup();
                break;
            case R.id.course_table:
                activityIdeal =(LiveNewRoomActivityIdeal) _mActivity;
                liveShapeBean = activityIdeal.getLiveShapeBean();
                // false is passed where the viewer bar passes true. Login from this popup starts
                // SignInByPhoneFragment inside this fragment's own stack.
                LiveTimeTablePopup popup = new LiveTimeTablePopup(_mActivity, false, liveShapeBean, mAnchor);
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true) // 是否有半透明背景
                        .asCustom(popup)
                        .show();
                popup.setActionListener(new LiveTimeTablePopup.OnLiveTableActionListener() {
                    @Override
                    public void onJumpLogin() {
                        start(SignInByPhoneFragment.newInstance());
                    }
                });
                break;
            case R.id.Rotatingcamera:
                activityIdeal =(LiveNewRoomActivityIdeal) _mActivity;
                // Camera switching is handled entirely by the host activity.
                activityIdeal.Rotatingcamera();
                break;
            default:
                break;
        }
    }


    /**
     * 分享直播
     ***/
    private void toLiveShare() {
        // Same share setup as the audience bar, but without a contact-selector callback.
        // Exceptions are printed and a failure toast is shown.
        try {
            activityIdeal =(LiveNewRoomActivityIdeal) _mActivity;
            liveShapeBean = activityIdeal.getLiveShapeBean();
            String mChatRoomId = activityIdeal.getRoomId();
            String mLiveId = String.valueOf(liveShapeBean.getLiveId());
            String mLiveTitle = liveShapeBean.getName();
            String mLiveSchedule = liveShapeBean.getDescribe();
            String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
            IWXAPI api = WXAPIFactory.createWXAPI(_mActivity, APP_ID);
            SharePopupWindowMessage fragment = new SharePopupWindowMessage(getActivity(), api);
            fragment.setFlag("mingpian");
            UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
            fragment.setRqimg_url(URLConfig.LIVE_APP_URL + "JSfrom=" + userInfoBean.getShortId() + "&chatRoomId=" + mChatRoomId + "&liveId=" + mLiveId + "&userId=" + JssUserManager.getUserToken().getUserId());
            fragment.setTitle(mLiveTitle + "-" + _mActivity.getString(R.string.app_name));
            fragment.setDescription(mLiveSchedule);
            // This is null unless a cover bitmap has been set.
            fragment.setThumbImage(mLiveCoverBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(getContext(), "分享失败");
        }
    }
    /**
     * 商品列表
     **/
    private void showGoodsPopup() {
        // Each click creates a new popup; the earlier reference is dropped, not dismissed.
        if (goodsPopup != null)
            goodsPopup = null;
        goodsPopup = new LiveGoodsPopup(_mActivity);
        new XPopup.Builder(_mActivity)
                .hasShadowBg(true) // 是否有半透明背景
                .moveUpToKeyboard(false)
                .asCustom(goodsPopup)
                . show();
    }
    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press while the goods popup is open; returning false
        // leaves the press to the default handling.
        if (goodsPopup != null && goodsPopup.isShow()) {
            goodsPopup.dismiss();
            return true;
        }
        return false;
    }
    public void showGiftLayout() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        bulletEvent = null;
        if (mLiveCoverBitmap != null && !mLiveCoverBitmap.isRecycled()) {
            mLiveCoverBitmap.recycle();
            mLiveCoverBitmap = null;
        }
        // The popup is dismissed only if it is showing; a hidden popup keeps its reference.
        if (goodsPopup != null && goodsPopup.isShow()) {
            goodsPopup.dismiss();
            goodsPopup = null;
        }
        registerObservers(false);
    }

    private void registerObservers(boolean register) {

        // The same observer instance passed with false removes it, so kickOutObserver must stay a
        // single field.
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);

    }

    /**
     * A chat-room kick-out closes the hosting activity.
     */
    Observer<ChatRoomKickOutEvent> kickOutObserver = event -> {
        _mActivity.finish();
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only courseMenu follows orientation here: it is shown in portrait and hidden in
        // landscape. Portrait also stops danmaku when a bulletEvent is set, and landscape does not
        // restart it.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                courseMenu.setVisibility(View.VISIBLE);
                if (null != bulletEvent)
                    bulletEvent.stopBulletView();
                break;
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                courseMenu.setVisibility(View.GONE);
                break;
            case Configuration.ORIENTATION_SQUARE://正方形
                break;
            default:
                break;
        }

    }


}
