/*
 * Runs the overlay of a live-room screen: it attaches child fragments for the video player, header
 * info, chat messages and gift display, joins the NIM chat room through a NimController, and
 * relays calls from the host activity to those children. onCreate registers with EventBus and
 * computes the portrait video height, its top margin and their sum before initView sizes the video
 * container and the chat container from them. onConfigurationChanged later swaps these for
 * landscape values and back. loadChatRoom runs from both onCreate and initView, but its flag lets
 * setup happen at most once. The show flag is shared by three tap handlers that toggle the header
 * in landscape.
 */
package com.lorlavio.modularapp.live.fragment.new_version;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.netease.fulive.clear_screen.ClearScreenHelper;
import com.netease.fulive.clear_screen.Constants;
import com.netease.fulive.clear_screen.view.FrameRootView;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.impl.cache.ChatRoomMemberCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.MainActivity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.redpacket.session.extension.LikeAttachment;
import com.lorlavio.modularapp.live.LiveDemoCache;
import com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivityIdeal;
import com.lorlavio.modularapp.live.nim.NimContract;
import com.lorlavio.modularapp.live.nim.NimController;
import com.lorlavio.modularapp.live.util.VcloudFileUtils;
import com.lorlavio.modularapp.live.widget.PeriscopeLayout;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间里消息列表界面
 */
public class LiveShowFragment extends JssBaseFragment implements NimContract.Ui, BulletEvent, View.OnClickListener {

    /**
     * Container that loadChatRoom fills with chatRoomMessage; its top margin is the part of the
     * layout that moves between orientations.
     */
    private View                 livePerformer;
    private ImageButton          toLand;//横屏
    private ClearScreenHelper    mClearScreenHelper;
    private FrameRootView        mClearRootLayout;
    private ImageButton          fenestrule;
    private PeriscopeLayout      periscopeLayout;
    /**
     * Time of the last click let through, shared by isFastClick and isFastClickwu; each updates it
     * only when it accepts a click.
     */
    private      long               lastClickTime = 0;
    private NimController           nimController;
    private      String             roomId;
    /**
     * Set once loadChatRoom has built the NimController and attached the chat fragment, so the
     * second call, from onCreate or initView, does nothing.
     */
    private      boolean            iniChatRoom;
    /**
     * The child fragments are built together with this fragment, so the forwarding methods below
     * always have an instance to call; initView and loadChatRoom attach them to their containers.
     */
    private      LiveHeaderInfoFragment     headerInfo            = LiveHeaderInfoFragment.newInstance(1);
    private      AudienceNewFragment        audienceVideo         = AudienceNewFragment.newInstance();
    private      ChatRoomMessageFragment    chatRoomMessage       = ChatRoomMessageFragment.newInstance();
    private      LiveGiftShowIngFragment    liveGiftShowIng       = LiveGiftShowIngFragment.newInstance();
    /**
     * Derived in onCreate as video height plus video top margin, so the chat area starts right
     * under the portrait video; with 600 px and 100 px it starts at 700 px.
     */
    private      float                      livePerformerPaddingTop     = 0;//距离顶部距离
    private      float                      liveVideoHeightPortrait     = 0;//视频高度
    private      float                      liveVideoMarginTop          = 0;//距离顶部距离

    private FrameLayout mLayout;

    public static LiveShowFragment newInstance() {
        Bundle      args     = new Bundle();
        LiveShowFragment fragment = new LiveShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSuperBackPressedSupport = false;
        // Paired with the unregister at the end of onDestroy; onMessager receives the MessageWrap
        // events on the main thread.
        EventBus.getDefault().register(this);

        Resources resources = getResources();
        liveVideoHeightPortrait = resources.getDimensionPixelSize(R.dimen.live_video_height_portrait);
        liveVideoMarginTop = resources.getDimensionPixelSize(R.dimen.live_video_margin_top);

        // Must be computed before initView and onConfigurationChanged read it, which the fragment
        // lifecycle gives by running onCreate first.
        livePerformerPaddingTop = liveVideoHeightPortrait + liveVideoMarginTop;
        // Reads the room id from the host, so the host must be a LiveNewRoomActivityIdeal or the
        // cast throws ClassCastException.
        loadChatRoom();
    }

    @Override
    protected Object setLayout() {
        return R.layout.live_show_fragment;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        livePerformer = findView(R.id.livePerformer);
        mClearRootLayout = findView(R.id.root_view);
        periscopeLayout = findView(R.id.periscope);
        loadRootFragment(R.id.video_live, audienceVideo);
        View livInfo = findView(R.id.livInfo);

        // Taps only act in landscape: show starts true, so the first tap calls showheader(true)
        // and clears show, the next calls showheader(false) and sets it again.
        livInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveRoomActivityInterface lrai = (LiveRoomActivityInterface) _mActivity;
                if (ScreenUtils.isLandscape()) {
                    if (show) {
                        lrai.showheader(true);
                        show = false;
                    } else {
                        lrai.showheader(false);
                        show = true;
                    }
                }
            }
        });

        final ViewParent parent = livInfo.getParent();
        // requestDisallowInterceptTouchEvent keeps the parent from taking over gestures that start
        // on the header; returning false still lets the click listener above run.
        livInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        loadRootFragment(livInfo.getId(), headerInfo);
        // A no-op when onCreate already found a room id; otherwise it retries now that the views
        // exist.
        loadChatRoom();

        loadRootFragment(R.id.gifShowing, liveGiftShowIng);
        // Bullet events from the chat fragment are routed to the gift display fragment.
        chatRoomMessage.setBulletEvent(liveGiftShowIng);

        findView(R.id.dianzan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveRoomActivityInterface lrai = (LiveRoomActivityInterface) _mActivity;
                // In portrait a tap asks the activity for a like with post 1, and only for a
                // signed-in user; in landscape the same tap toggles the header like the livInfo
                // listener.
                if (ScreenUtils.isPortrait()) {
                    if (JssUserManager.isSignIn()) {
                        lrai.dianzans(1);
                    }
                }
                if (ScreenUtils.isLandscape()) {
                    if (show) {
                        lrai.showheader(true);
                        show = false;
                    } else {
                        lrai.showheader(false);
                        show = true;
                    }
                }
            }
        });

        // Gift and chat containers are bound now; addViewForScreenClear binds more views later,
        // and onDestroy unbinds them all.
        mClearScreenHelper = new ClearScreenHelper(_mActivity, mClearRootLayout);

        mClearScreenHelper.bind(findView(R.id.gifShowing), findView(R.id.livePerformer));

        toLand = findView(R.id.toLand);
        toLand.setOnClickListener(this);
        fenestrule = findView(R.id.fenestrule);
        fenestrule.setOnClickListener(this);

        WindowManager wm = _mActivity.getWindowManager();
        Point         outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        int screenWidth_portrait = outSize.y;

        // Sizes the video container to the portrait height and top margin, and pushes the chat
        // container down by their sum.
        View mLayout = findView(R.id.mLayout);
        FrameLayout.LayoutParams mLayout_params = (FrameLayout.LayoutParams) mLayout.getLayoutParams();
        mLayout_params.height = (int) liveVideoHeightPortrait;
        mLayout_params.topMargin = (int) liveVideoMarginTop;
        mLayout.setLayoutParams(mLayout_params);

        FrameLayout.LayoutParams mLayout_livePerformer = (FrameLayout.LayoutParams) livePerformer.getLayoutParams();
        mLayout_livePerformer.setMargins(0, (int) livePerformerPaddingTop, 0, 0);
        livePerformer.setLayoutParams(mLayout_livePerformer);
    }

    /**
     * Reacts to every MessageWrap without reading it: for a phone stream (getIsMobile() == 1) the
     * video container takes the display's vertical size (Point.y) as its height, loses its top
     * margin, and the landscape button is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessager(MessageWrap messageWrap) {
        // 手机直播
        if (((LiveNewRoomActivityIdeal) _mActivity).getLiveShapeBean().getIsMobile() == 1) {
            WindowManager wm = _mActivity.getWindowManager();
            Point         outSize = new Point();
            wm.getDefaultDisplay().getSize(outSize);
            int width = outSize.y;
            View         mLayout = findView(R.id.mLayout);
            FrameLayout.LayoutParams params  = (FrameLayout.LayoutParams) mLayout.getLayoutParams();
            params.height = width;
            params.topMargin = 0;
            mLayout.setLayoutParams(params);
            toLand.setVisibility(View.INVISIBLE);
        }
    }


    public void goodsbuy(String goods) {
        liveGiftShowIng.goodsbuy(goods);
    }

    /**
     * Throttled by isFastClick: a call within 100 ms of the last accepted one is dropped. Each
     * accepted call floats a heart, sends a like message only when post is 1, then calls switcher
     * on a context that implements LiveRoomActivityInterface.
     */
    public void dianzans(int post) {
        if (!isFastClick()) {//避免重复点击
            periscopeLayout.addHeart();
            if (post == 1) {
                sendLike();
            }
            Context activity = getContext();
            if (activity instanceof LiveRoomActivityInterface) {
                LiveRoomActivityInterface lrai = (LiveRoomActivityInterface) activity;
                lrai.switcher();
            }
        }
    }

    /**
     * The same flag goes to both the header and the chat fragment.
     */
    public void setShowhead(boolean isShow) {
        headerInfo.showhead(isShow);
        chatRoomMessage.showhead(isShow);
    }

    public void ScheDule() {
        chatRoomMessage.scheDule();
    }

    public void setguessing(int type) {
        headerInfo.setguessing(type);
    }

    public void Closethread() {
        audienceVideo.Closethread();
    }

    public void showAccording() {
        chatRoomMessage.showAccording();
    }

    /**
     * Unlike the no-argument overload, which goes to the chat fragment, this one passes the offset
     * to the video fragment.
     */
    public void showAccording(int verticalOffset) {
        audienceVideo.showAccording(verticalOffset);
    }

    public void refreshlessons(String bean) {
        headerInfo.refreshlessons(bean);
    }

    /**
     * Needs a non-empty room id and no earlier setup. It builds the NimController from the
     * activity intent, shares it with the header fragment, then removes any
     * ChatRoomMessageFragment already held by the child manager before loading the field instance,
     * so one copy is left in livePerformer.
     */
    public void loadChatRoom() {
        this.roomId = ((LiveNewRoomActivityIdeal) _mActivity).getRoomId();
        if (!TextUtils.isEmpty(roomId) && !iniChatRoom) {
            nimController = new NimController(_mActivity, this);
            nimController.onHandleIntent(_mActivity.getIntent());
            headerInfo.setNimController(nimController);
            VcloudFileUtils.getInstance(App.getAppContext()).init();
            //初始化直播聊天室
            ChatRoomMessageFragment chatRoomMessageFragment = findChildFragment(ChatRoomMessageFragment.class);
            if (chatRoomMessageFragment != null) {
                // commitAllowingStateLoss lets this removal commit even after state was saved, at
                // the cost of it not being restored with that state.
                getChildFragmentManager().beginTransaction()
                        .remove(chatRoomMessageFragment)
                        .commitAllowingStateLoss();
            }
            loadRootFragment(R.id.livePerformer, chatRoomMessage);
            iniChatRoom = true;
        }
    }

    @Override
    public void finish() {
        _mActivity.finish();
    }

    @Override
    public void refreshRoomInfo(ChatRoomInfo roomInfo) {
        int total = roomInfo.getOnlineUserCount();
    }

    @Override
    public void onlinenumber(ChatRoomInfo roomInfo) {
        // Online user count from the chat room goes to the header.
        headerInfo.shownumber(roomInfo.getOnlineUserCount());
    }

    @Override
    public void refreshRoomMember(List<ChatRoomMember> beans) {
        headerInfo.updateMember(beans);
    }

    @Override
    public void onEnterChatRoomSuc(String roomid) {

    }

    @Override
    public void onChatRoomFinished(String errorMsg) {
        // The progress dialog is dismissed first; any exception from the video fragment is caught
        // and printed so it does not leave this callback.
        DialogMaker.dismissProgressDialog();
        try {
            audienceVideo.onChatRoomFinished();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reWatching() {
        audienceVideo.reWatching();
    }

    @Override
    public void showTextToast(String text) {

    }

    @Override
    public void addBulletScreen(ChatRoomMessage chatRoomMessage) {

    }

    @Override
    public void dismissMemberOperateLayout() {

    }

    /**
     * Only acts in portrait, where the keyboard height is handed to the chat list so it scrolls to
     * its bottom.
     */
    public void onSoftInput(int softKeyboardHeight) {
        if (ScreenUtils.isPortrait()) {
            View        mLayout          = findView(R.id.mLayout);
            int         scrollToLocation = 0;
            if (softKeyboardHeight > 0) {
                scrollToLocation = mLayout.getTop();
            }
            chatRoomMessage.listScrollBottom(softKeyboardHeight);
        }
    }

    @Override
    public void startBulletView() {

    }

    @Override
    public void stopBulletView() {

    }

    @Override
    public boolean onBackPressedSupport() {
        // Back finishes the host activity, and returning true marks the press as handled.
        _mActivity.finish();
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // If any step throws, for example a null nimController when loadChatRoom never found a
        // room id, the rest of the block is skipped but EventBus is still unregistered below.
        try {
            mClearScreenHelper.unbindAllCell();
            nimController.onDestroy();
            nimController.logoutChatRoom();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * True when the last accepted click was under 100 ms ago. Rejected clicks do not move
     * lastClickTime, so taps at 0, 60 and 120 ms give accepted, rejected, accepted. A gap of 0 or
     * less counts as not fast.
     */
    private boolean isFastClick() {
        boolean flag        = false;
        long    currentTime = System.currentTimeMillis();
        long    temp        = currentTime - lastClickTime;
        if (0 < temp && temp < 100) {
            flag = true;
        } else {
            lastClickTime = currentTime;
        }
        return flag;
    }

    /**
     * Same test with a 500 ms window, reading and updating the same lastClickTime as isFastClick.
     */
    private boolean isFastClickwu() {
        boolean flag        = false;
        long    currentTime = System.currentTimeMillis();
        long    temp        = currentTime - lastClickTime;
        if (0 < temp && temp < 500) {
            flag = true;
        } else {
            lastClickTime = currentTime;
        }
        return flag;
    }

    /**
     * Looks up the current account in the member cache for this room; only when the member and its
     * type are known does the message get an extension with the type value, the user's level name
     * under "status" and the level sub-name under "level". Otherwise no extension is set.
     */
    private void setMemberType(ChatRoomMessage message) {
        Map<String, Object> ext              = new HashMap<>();
        ChatRoomMember      member           = ChatRoomMemberCache.getInstance().getChatRoomMember(roomId, LiveDemoCache.getAccount());
        if (member != null && member.getMemberType() != null) {
            ext.put("type", member.getMemberType().getValue());
            ext.put("status", JssUserManager.getUserToken().getUser().getLevelName());
            ext.put("level", JssUserManager.getUserToken().getUser().getLevelSubName());
            message.setRemoteExtension(ext);
        }
    }

    /**
     * Sends a custom chat-room message whose LikeAttachment carries the user id; only an exception
     * shows a toast, while onSuccess and onFailed do nothing.
     */
    private void sendLike() {
        LikeAttachment attachment = new LikeAttachment(JssUserManager.getUserToken().getUserId());
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                roomId,
                attachment);
        setMemberType(message);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Toast.makeText(LiveDemoCache.getContext(), "消息发送失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shared by the livInfo, dianzan and mLayout tap handlers; true means the next landscape tap
     * shows the header.
     */
    private boolean show = true;

    @Override
    public void onClick(View v) {
        // toLand rotates to landscape; fenestrule calls MainActivity.setmVideos() and then
        // finishes; close_btn returns to portrait from landscape and otherwise finishes.
        switch (v.getId()) {
            case R.id.toLand:
                ScreenUtils.setLandscape(_mActivity);
                break;
            case R.id.fenestrule:
                MainActivity.setmVideos();
                finish();
                break;
            case R.id.close_btn:
                if (ScreenUtils.isLandscape()) {
                    ScreenUtils.setPortrait(_mActivity);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View                      mLayout = findView(R.id.mLayout);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveRoomActivityInterface lrai = (LiveRoomActivityInterface) _mActivity;
                if (ScreenUtils.isLandscape()) {
                    if (show) {
                        lrai.showheader(true);
                        show = false;
                    } else {
                        lrai.showheader(false);
                        show = true;
                    }
                }
            }
        };
        mLayout.setOnClickListener(onClickListener);
        FrameLayout.LayoutParams mLayout_params = (FrameLayout.LayoutParams) mLayout.getLayoutParams();
        if (ScreenUtils.isLandscape()) {
            mClearRootLayout.setClearMode(Constants.ClearMode.LANDSCAPE);
            toLand.setVisibility(View.GONE);
            fenestrule.setVisibility(View.GONE);
            mLayout_params.topMargin = 0;
            mLayout_params.height = FrameLayout.LayoutParams.MATCH_PARENT;

            FrameLayout.LayoutParams mLayout_livePerformer = (FrameLayout.LayoutParams) livePerformer.getLayoutParams();
            mLayout_livePerformer.setMargins(0, CommonUtil.dip2px(170), 0, 0);
            livePerformer.setLayoutParams(mLayout_livePerformer);
        } else if (ScreenUtils.isPortrait()) {
            mClearRootLayout.setClearMode(Constants.ClearMode.PORTRAIT);
            toLand.setVisibility(View.VISIBLE);
            fenestrule.setVisibility(View.VISIBLE);
            mLayout_params.topMargin = (int) liveVideoMarginTop;
            mLayout_params.height = (int) liveVideoHeightPortrait;
            chatRoomMessage.conceal();

            FrameLayout.LayoutParams mLayout_livePerformer = (FrameLayout.LayoutParams) livePerformer.getLayoutParams();
            mLayout_livePerformer.setMargins(0, (int) livePerformerPaddingTop, 0, 0);
            livePerformer.setLayoutParams(mLayout_livePerformer);
        }
        // The video container's params are applied here for both branches, while the chat
        // container's are applied inside each branch.
        mLayout.setLayoutParams(mLayout_params);
    }


    public void addViewForScreenClear(View view) {
        mClearScreenHelper.bind(view);
    }

    public void reconnection() {
        audienceVideo.reWatching();
    }

    public void disConnection() {
        // Stops playback and hands the video fragment the message to show.
        audienceVideo.stopWatching("当前直播已结束");

    }

    public void refreshFinancialValue(int count) {
        headerInfo.refreshFinancialValue(count);
    }

    public void inform(String error) {
        audienceVideo.inform(error);
    }
}
