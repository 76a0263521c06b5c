/*
 * Audience-side live room screen: it plays the stream through a LivePlayerController built from
 * the fragment arguments, overlays scrolling bullet-screen items built from chat-room messages,
 * and shows gift banners and SVGA animations that arrive as EventBus events. onCreate registers
 * with EventBus and creates the bottom-bar child fragment and a chat-room Container whose input
 * and send callbacks come back here. initView binds the views, prepares the bullet-screen engine,
 * loads the cover, starts the player and then applies the current orientation. Player state
 * reaches the fragment through the PlayerUi callbacks, which post view changes to the UI thread.
 * onDestroy unregisters and releases the player, the cover bitmap and the bullet screen.
 */
package com.lorlavio.modularapp.live.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.fulive.bullet_screen.controller.DrawHandler;
import com.netease.fulive.bullet_screen.model.BaseBulletScreen;
import com.netease.fulive.bullet_screen.model.BulletScreenTimer;
import com.netease.fulive.bullet_screen.model.IBulletScreen;
import com.netease.fulive.bullet_screen.model.android.BulletScreenContext;
import com.netease.fulive.bullet_screen.model.android.BulletScreens;
import com.netease.fulive.bullet_screen.parser.BaseBulletScreenParser;
import com.netease.fulive.bullet_screen.widget.BulletScreenView;
import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.business.chatroom.helper.ChatRoomNotificationHelper;
import com.netease.nim.uikit.business.chatroom.viewholder.ChatRoomViewHolderHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ruffian.library.widget.RLinearLayout;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.DynamicEvent;
import com.lorlavio.modularapp.event.GiveEvent;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.redpacket.session.extension.GiftAttachment;
import com.lorlavio.modularapp.live.activity.LiveRoomActivity;
import com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface;
import com.lorlavio.modularapp.live.liveplayer.LivePlayerController;
import com.lorlavio.modularapp.live.liveplayer.NEVideoControlLayout;
import com.lorlavio.modularapp.live.liveplayer.NEVideoView;
import com.lorlavio.modularapp.live.liveplayer.PlayerContract;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.ScreenUtils;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;

import org.jetbrains.annotations.NotNull;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudienceFragment extends JssBaseFragment implements PlayerContract.PlayerUi, SubModuleProxy {

    public static final String EXTRA_LIVEID = "extra_liveid";
    public static final String EXTRA_ROOMID = "extra_roomid";
    public static final String PLAYEEXTRA_URL = "playextra_url";
    public static final String SHAREXTRA_URL = "shareextra_url";
    public static final String IS_LIVE = "is_live";
    public static final String IS_SOFT_DECODE = "is_soft_decode";
    public static final int SCREEN_MODE_PORTRAIT = 0;
    public static final int SCREEN_MODE_LANDSCAPE = 2;
    /**
     * Main-looper handler shared by the cover-load retry and the gift-banner timer; both post work
     * that touches views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single instance is kept so loadGiveGif can cancel an already scheduled hide with
     * removeCallbacks before posting a new one.
     */
    private HideGiftResult hideGiftResult = new HideGiftResult();

    private AudienceLiveBottomBarFragment audienceLiveBottomBarFragment;

    private LiveRoomActivity liveActivity;

    private Container container = null;

    private String BackgroundUrl;
    private View mGiftView;

    private BulletScreenView mBulletScreenView;
    private BulletScreenContext mContext;

    private String share;
    private String roomid;
    private String liveid;
    LivePlayerController mediaPlayController;
    private Bitmap mLiveCoverBitmap;
    private SVGAImageView animationView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSuperBackPressedSupport = false;
        // The child fragment is created and given the container here, before initView loads it
        // into landscapeLayout, so it already has the container when it is attached.
        audienceLiveBottomBarFragment = AudienceLiveBottomBarFragment.newInstance();
        // Registered here and unregistered at the start of onDestroy; all three subscriber methods
        // run on the main thread.
        EventBus.getDefault().register(this);
        // The room id comes from the hosting activity's intent extra "ROOM_ID" and is null if that
        // extra is absent.
        String roomId = _mActivity.getIntent().getStringExtra("ROOM_ID");
        container = new Container(_mActivity, roomId, SessionTypeEnum.ChatRoom, this);
        audienceLiveBottomBarFragment.setContainer(container);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be a LiveRoomActivity; with any other host it throws
        // ClassCastException.
        liveActivity = (LiveRoomActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the runnable that onError posts does nothing once the fragment has been
        // detached.
        liveActivity  = null;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_audience;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        landscapeLayout = view.findViewById(R.id.landscapeLayout);
        portraitLayout = view.findViewById(R.id.portraitLayout);
        // The bottom bar lives inside landscapeLayout, so it is visible only while screen() is in
        // landscape mode.
        loadRootFragment(landscapeLayout.getId(),audienceLiveBottomBarFragment);
        // Views must be bound before initAudienceParam passes mVideoView to the player controller,
        // and both must be done before screen() reads video_view_layout and the controller.
        initView(view);
        initAudienceParam();
        // If the device reports neither portrait nor landscape, no layout mode is applied until
        // the next configuration change.
        if (ScreenUtils.isPortrait()) {
            screen(SCREEN_MODE_PORTRAIT);
        } else if (ScreenUtils.isLandscape()) {
            screen(SCREEN_MODE_LANDSCAPE);
        }
    }

    private void startInputActivity() {
        // Any open input screen is closed first, and then the bottom bar opens it again.
        finishInputActivity();
        audienceLiveBottomBarFragment.startInputActivity();
    }

    /**
     * Builds a chat row for a message and feeds the bullet screen. Notification attachments use
     * the helper's notification text, and text messages use "name: content"; both of these become
     * bullet items. Gift attachments only fill in the row's name and gift image, and any other
     * message type adds nothing.
     */
    public void showDanMuChld(ChatRoomMessage message) {

        View view = LayoutInflater.from(_mActivity).inflate(R.layout.chat_room_dan_mu_chld_text, (ViewGroup) rootView, false);
        RLinearLayout danmuContainer = view.findViewById(R.id.container);

        // Default row background; notifications that are not the current user's own system
        // messages switch to plain black below.
        danmuContainer.getHelper().setBackgroundColorNormal(ContextCompat.getColor(_mActivity, R.color.black_1));

        TextView contentTv = view.findViewById(R.id.content);
        TextView roleTv = view.findViewById(R.id.tv_Role);
        ImageView adminImg = view.findViewById(R.id.item_icon);

        String content;
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof ChatRoomNotificationAttachment) {
            ChatRoomNotificationAttachment notificationAttachment = (ChatRoomNotificationAttachment) attachment;
            content = ChatRoomNotificationHelper.getNotificationText(notificationAttachment);
            contentTv.setText(content);
            roleTv.setVisibility(View.GONE);
            if (!ChatRoomNotificationHelper.isMySysMsg(notificationAttachment)) {
                danmuContainer.getHelper().setBackgroundColorNormal(ContextCompat.getColor(_mActivity, R.color.black));
            }
            addBulletScreen(content);
        } else {
            if (message.getMsgType() == MsgTypeEnum.text) {


                MemberType memberType = ChatRoomHelper.getMemberTypeByRemoteExt(message);
                // Role badge: admins get the icon, the creator gets the text label, and every
                // other member has both hidden and gets white text.
                if (memberType == MemberType.ADMIN) {
                    adminImg.setVisibility(View.VISIBLE);
                } else if (memberType == MemberType.CREATOR) {
                    roleTv.setVisibility(View.VISIBLE);
                    roleTv.setText("主播");
                } else {
                    roleTv.setVisibility(View.GONE);
                    adminImg.setVisibility(View.GONE);
                    roleTv.setText("");
                    contentTv.setTextColor(getContext().getResources().getColor(R.color.white));
                }
                // The same "name: content" string is used for the row and for the bullet item, for
                // example "Amy: hello".
                contentTv.setText(MessageFormat.format("{0}: {1}", ChatRoomViewHolderHelper.getNameText(message), message.getContent()));
                addBulletScreen(MessageFormat.format("{0}: {1}", ChatRoomViewHolderHelper.getNameText(message), message.getContent()));

            } else if (attachment instanceof GiftAttachment) {
                GiftAttachment giftAttachment = (GiftAttachment) attachment;

                contentTv.setText(ChatRoomViewHolderHelper.getNameText(message));
                view.findViewById(R.id.gift_layout).setVisibility(View.VISIBLE);
                ImageView giftAvatar = view.findViewById(R.id.gift_avatar);
                GlideApp.with(_mActivity).load(giftAttachment.getGiftimg()).centerCrop().into(giftAvatar);

            }
        }


    }



    /**
     * Creates a type-1 item, the type that maxLinesPair limits to 8 lines and that
     * overlappingEnablePair sets to true. It returns quietly when the factory gives null or after
     * the view was released and set to null by onDestroy or onBackPressedSupport. mContext must
     * already exist, so bindView has to have run.
     */
    private void addBulletScreen(String content) {
        BaseBulletScreen danmaku = mContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku == null || mBulletScreenView == null) {
            return;
        }
        // Builds the concatenated binary form of each char only for the debug log; for example 'A'
        // (65) gives "1000001".
        char[] chars = content.toCharArray();
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < chars.length; i++) {
            result.append(Integer.toBinaryString((int) chars[i]));
        }
        Log.d("addBulletScreen", "result.toString(): " + result.toString());

        // Two tab characters on each side add horizontal space inside the rounded background.
        content = "\t\t" + content + "\t\t";
        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.isLive = true;
        // The item is timed 1200 units past the view's current time, not at the current time.
        danmaku.setTime(mBulletScreenView.getCurrentTime() + 1200);
        danmaku.textSize = 25f;
        danmaku.textColor = Color.WHITE;
        danmaku.backgroundColor = ContextCompat.getColor(_mActivity, R.color.black_1);
        // The 6 dp corner radius is converted to pixels for the current screen density.
        danmaku.roundCorner = CommonUtil.dip2px(6f);

        mBulletScreenView.addDanmaku(danmaku);

    }

    private void finishInputActivity(){
        audienceLiveBottomBarFragment.finishInputActivity();
    }

    private View landscapeLayout;
    private View portraitLayout;

    /**
     * bindView must run first, because clickView uses mBackView and controlLayout and setBgUrl
     * draws into bgUrl. The first cover comes from the room-info proxy, and setLiveShape replaces
     * it later.
     */
    private void initView(View view){

        bindView(view);
        clickView();

        String liveface = LiveRoomInfoManager.getInstance().getProxy().getLiveface();
        Log.d("onItemClick", "initView: " + liveface);
        setBgUrl(liveface);
    }

    private FrameLayout video_view_layout;
    ImageView mBackView;
    private ImageView bgUrl;
    View audioAnimate;
    NEVideoView mVideoView;
    View mLoadingView;
    NEVideoControlLayout controlLayout;

    private void bindView(View view){

        video_view_layout = view.findViewById(R.id.video_view_layout);
        mVideoView = view.findViewById(R.id.video_view);
        mLoadingView = view.findViewById(R.id.buffering_prompt);
        mBackView = view.findViewById(R.id.player_exit);
        bgUrl = view.findViewById(R.id.bgUrl);
        audioAnimate = view.findViewById(R.id.layout_audio_animate);
        mGiftView = view.findViewById(R.id.gift_result);


        // The control layout is created in code rather than found in the inflated layout; here it
        // is only used for its visibility listener.
        controlLayout = new NEVideoControlLayout(_mActivity);

        mBulletScreenView = view.findViewById(R.id.mBulletScreenView);

        // 设置最大显示行数
        Map<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>(16);
        maxLinesPair.put(1, 8); // 滚动弹幕最大显示8行

        // 设置是否禁止重叠
        Map<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>(16);
        // These values are passed per item type to preventOverlapping: type 1 gets true and type 5
        // gets false.
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, false);

        // A fresh context is built each time the views are bound; addBulletScreen takes its item
        // factory from it.
        mContext = BulletScreenContext.create();
        mContext.setDanmakuStyle(2, 3)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(2.2f)
                .setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40);


        // The parser supplies an empty BulletScreens collection, so nothing is preloaded and every
        // item comes from addBulletScreen.
        BaseBulletScreenParser mParser = getDefaultBulletScreenParser();
        // The callback is set before prepare() so that the prepared notification, which starts
        // drawing, has a receiver.
        mBulletScreenView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                mBulletScreenView.start();
            }

            @Override
            public void updateTimer(BulletScreenTimer timer) {
            }

            @Override
            public void danmakuShown(BaseBulletScreen danmaku) {
            }

            @Override
            public void drawingFinished() {

            }
        });
        mBulletScreenView.prepare(mParser, mContext);
        mBulletScreenView.enableDanmakuDrawingCache(true);
    }

    public BaseBulletScreenParser getDefaultBulletScreenParser() {
        return new BaseBulletScreenParser() {
            @Override
            protected IBulletScreen parse() {
                return new BulletScreens();
            }
        };
    }

    /**
     * Only hides or shows the view; after release the field is null and both methods do nothing.
     */
    public void stopDanmuView() {
        if (mBulletScreenView != null) {
            mBulletScreenView.hide();
        }
    }

    public void startDanmuView() {
        if (mBulletScreenView != null) {
            mBulletScreenView.show();
        }
    }

    private void clickView(){

        if(mBackView != null){

            // Delegates the button to the activity only when it implements
            // LiveRoomActivityInterface; otherwise the click does nothing.
            mBackView.setOnClickListener(v -> {

                FragmentActivity activity = getActivity();
                if (activity instanceof LiveRoomActivityInterface) {
                    ((LiveRoomActivityInterface) activity).switcher();
                }
            });
        }

        if(controlLayout != null){

            controlLayout.setChangeVisibleListener(new NEVideoControlLayout.ChangeVisibleListener() {
                @Override
                public void onShown() {
                    if (mVideoView == null) return;
                    mVideoView.invalidate();
                }

                @Override
                public void onHidden() {

                }
            });
        }
    }

    /**
     * Reads the stream URL, share URL, room id and live id from the arguments and creates and
     * starts the player. With no arguments, nothing is read and mediaPlayController stays null;
     * onResume, onPause, onDestroy and screen check for that case.
     */
    public void initAudienceParam(){

        Bundle audience = getArguments();

        if(audience == null) return;

        mUrl = audience.getString(PLAYEEXTRA_URL);
        share = audience.getString(SHAREXTRA_URL);
        roomid = audience.getString(EXTRA_ROOMID);
        liveid = audience.getString(EXTRA_LIVEID);
        boolean isLive = audience.getBoolean(IS_LIVE, true);
        // The controller receives !isSoftDecode. With the extra missing the default is true, so
        // false is passed and the soft-decode default holds.
        boolean isSoftDecode = audience.getBoolean(IS_SOFT_DECODE, true);
        mediaPlayController = new LivePlayerController(getActivity(),
                this,
                mVideoView,
                null,
                mUrl,
                0,
                isLive,
                !isSoftDecode);

        mediaPlayController.initVideo();
    }

    /**
     * Toggles between pause and resume only when arguments exist, which is the same condition
     * under which the controller was created.
     */
    public void pausetAudienceParam(){

        Bundle audience = getArguments();

        if(audience == null) return;
        mediaPlayController.switchPauseResume();
    }

    public void bgUrl(String bgUrl, int vid) {
        BackgroundUrl = bgUrl;
    }

    private LiveShapeBean mShapeBean;
    private String mUrl;
    /**
     * Called from onShowLiveInfos. The cover is reloaded first; the name and "ID: <chat room id>"
     * labels are filled only when the fragment's view exists.
     */
    public void setLiveShape(LiveShapeBean bean) {
        mShapeBean = bean;
        setBgUrl(mShapeBean.getCoverUrl());

        View view = getView();
        if (view == null) {
            return;
        }

        TextView live_name = view.findViewById(R.id.tv_live_name);
        live_name.setText(mShapeBean.getName());
        TextView id_tv = view.findViewById(R.id.id_tv);
        id_tv.setText(String.format("ID: %s", mShapeBean.getChatRoomId()));
    }

    /**
     * Recycles the previous cover clone before starting a new load, so that only one clone is held
     * at a time.
     */
    private void setBgUrl(String url) {
        if (mLiveCoverBitmap != null) {
            mLiveCoverBitmap.recycle();
            mLiveCoverBitmap = null;
        }
        // Loads as an RGB_565 bitmap. On success the bitmap is cloned, so the fragment owns a copy
        // that it can recycle later without touching the bitmap Glide manages. On failure a
        // second, plain centerCrop load of the same URL is posted. Both listener methods return
        // false, so Glide keeps its default handling of the target.
        GlideApp.with(_mActivity)
                .asBitmap()
                .format(DecodeFormat.PREFER_RGB_565)
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        mHandler.post(() -> GlideApp.with(_mActivity)
                                .load(url)
                                .centerCrop()
                                .into(bgUrl));

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        mLiveCoverBitmap = CommonUtil.cloneBitmap(resource);
                        bgUrl.setImageBitmap(mLiveCoverBitmap);
                        return false;
                    }
                })
                .into(bgUrl);

        // The cover view is made visible at once, before the load finishes.
        bgUrl.setVisibility(View.VISIBLE);

    }


    /**
     * Re-applies the layout mode whenever the orientation changes while the fragment exists.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ScreenUtils.isPortrait()) {
            screen(SCREEN_MODE_PORTRAIT);
        } else if (ScreenUtils.isLandscape()) {
            screen(SCREEN_MODE_LANDSCAPE);
        }
    }

    /**
     * Mode 0 shows portraitLayout and mode 2 shows landscapeLayout, which holds the bottom bar.
     * Both modes stretch the video container to full height and swap the rotate icon; landscape
     * also zeroes its vertical margins. It returns early if the views are not bound yet. Any other
     * mode value only requests a layout.
     */
    private void screen(int type){
        if (mBackView == null || video_view_layout == null || bgUrl == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) video_view_layout.getLayoutParams();
        if(type == 0){
            landscapeLayout.setVisibility(View.GONE);
            portraitLayout.setVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            video_view_layout.setLayoutParams(layoutParams);
            mBackView.setVisibility(View.VISIBLE);
            mBackView.setImageResource(R.mipmap.btn_watch_live_horizontal_screen);
            bgUrl.setScaleType(ImageView.ScaleType.FIT_XY);

        } else if (type == 2){
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            landscapeLayout.setVisibility(View.VISIBLE);
            portraitLayout.setVisibility(View.GONE);
            video_view_layout.setLayoutParams(layoutParams);
            mBackView.setVisibility(View.VISIBLE);
            mBackView.setImageResource(R.mipmap.btn_watch_live_vertical_screen);
            bgUrl.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if (type == 2 /* 横屏 */) {
            if (mediaPlayController != null) {
                // In landscape the controller gets the container's layout-param width and height;
                // the height here is MATCH_PARENT, the constant -1, not a measured size.
                mediaPlayController.setVideoLayoutParam(
                        layoutParams.width,
                        layoutParams.height);
            }
        } else if (type == 0 /* 竖屏 */) {
            if (mediaPlayController != null) {
                // In portrait the scaling mode passed is the mode value itself, 0.
                mediaPlayController.setVideoScalingMode(type);
            }
        }
        video_view_layout.requestLayout();
    }

    @Override
    public void onResume() {
        // The player is resumed before the base onResume. The bullet screen is resumed only if it
        // is prepared and was paused, which is the state that onPause leaves it in.
        if (mediaPlayController != null) {
            mediaPlayController.onActivityResume();
        }
        super.onResume();

        if (mBulletScreenView != null && mBulletScreenView.isPrepared() && mBulletScreenView.isPaused()) {
            mBulletScreenView.resume();
        }
    }

    @Override
    public void onPause() {

        // The player is paused before the base onPause; the bullet screen is paused only once it
        // has been prepared.
        if (mediaPlayController != null) {
            mediaPlayController.onActivityPause();
        }
        super.onPause();

        if (mBulletScreenView != null && mBulletScreenView.isPrepared()) {
            mBulletScreenView.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no gift, SVGA or live-info events arrive while the player and
        // views are being torn down.
        EventBus.getDefault().unregister(this);
        if (mediaPlayController != null) {
            mediaPlayController.onActivityDestroy();
        }
        super.onDestroy();

        // Recycles the cover clone made in setBgUrl; the isRecycled check prevents a second
        // recycle of the same bitmap.
        if (mLiveCoverBitmap != null && !mLiveCoverBitmap.isRecycled()){
            mLiveCoverBitmap.recycle();
            mLiveCoverBitmap = null;
        }
        if (mBulletScreenView != null) {
            mBulletScreenView.release();
            // Nulling the field makes addBulletScreen, startDanmuView and stopDanmuView do nothing
            // afterwards.
            mBulletScreenView = null;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back press releases the bullet screen early; the same null field later causes onDestroy
        // to skip its own release.
        if (mBulletScreenView != null) {
            mBulletScreenView.release();
            mBulletScreenView = null;
        }
        return super.onBackPressedSupport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowGiveGif(GiveEvent event) {
        loadGiveGif(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLiveInfos(MessageWrap messageWrap) {

        // Only DATA_INTENT messages that carry a LiveShapeBean update the header. Other
        // MessageWrap posts, including the IM_MSG_SENDING wrap that sendMessage posts, are ignored
        // here.
        if (messageWrap != null &&
                messageWrap.message == CallbackType.DATA_INTENT &&
                messageWrap.t instanceof LiveShapeBean) {
            LiveShapeBean liveShapeBean = (LiveShapeBean) messageWrap.t;
            setLiveShape(liveShapeBean);
        }

    }

    /**
     * Slides the banner in and fills in the gift image and "x<count>". MessageFormat groups large
     * numbers, so 1200 shows as "x1,200" in a comma-grouping locale. Removing the pending hide
     * before re-posting restarts the 5000 ms timer, so gifts arriving 2 s apart keep the banner up
     * until 5 s after the last one.
     */
    private void loadGiveGif(GiveEvent event) {
        startAnimation(mGiftView, R.anim.show_gift_slide_left);
        mGiftView.setVisibility(View.VISIBLE);
        ImageView giftAvatar = mGiftView.findViewById(R.id.gift_avatar);
        GlideApp.with(giftAvatar).load(event.getImgUrl()).centerCrop().into(giftAvatar);


        TextView giftTv = mGiftView.findViewById(R.id.giftCountTv);
        giftTv.setText(MessageFormat.format("x{0}", event.getGiftCount()));

        mHandler.removeCallbacks(hideGiftResult);
        mHandler.postDelayed(hideGiftResult, 5000);
    }

    /**
     * Hides the banner with the pop-out animation only if it is still showing, so a repeated run
     * does not replay the animation.
     */
    private class HideGiftResult implements Runnable {

        @Override
        public void run() {
            if (mGiftView == null){
                return;
            }

            if (mGiftView.getVisibility() != View.GONE) {
                startAnimation(mGiftView, R.anim.anim_popup_out);
                mGiftView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Skips the animation when the fragment has no context, for example after detach; the caller
     * still changes visibility.
     */
    private void startAnimation(View view, int anim) {
        Context topContext = getContext();
        if (topContext == null) {
            return;
        }
        Animation slideToLeft = AnimationUtils.loadAnimation(topContext, anim);
        view.startAnimation(slideToLeft);
    }

    /**
     * Hands the outgoing chat message to an EventBus subscriber wrapped as IM_MSG_SENDING; this
     * fragment does not send it itself.
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        MessageWrap messageWrap = MessageWrap.getInstance(CallbackType.IM_MSG_SENDING);
        messageWrap.t = message;
        EventBus.getDefault().post(messageWrap);
        return false;
    }

    @Override
    public void onInputPanelExpand() {
        startInputActivity();
    }

    @Override
    public void shouldCollapseInputPanel() {
        finishInputActivity();
    }

    @Override
    public void onItemFooterClick(IMMessage message) {

    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    public void showRechargeModal(int price) {
        // The price argument is not passed on; the bottom bar opens its own modal.
        audienceLiveBottomBarFragment.showRechargeModal();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDynamicSVGA(DynamicEvent event){
        loadDynamicSVGA(event.getDynamicUrl());
    }

    /**
     * Creates one 200x200 SVGA view lazily, adds it to the video container and reuses it for later
     * events. Each call builds a new parser and decodes from the URL. When decoding finishes, the
     * current animation is stopped and cleared, the new drawable is set and it plays once, because
     * loops is 1. A malformed URL is only printed, and decode errors are ignored, so nothing is
     * shown in either case.
     */
    private void loadDynamicSVGA(String url) {
        if (animationView == null) {
            animationView = new SVGAImageView(getContext());
            animationView.setBackgroundColor(Color.TRANSPARENT);
            animationView.setLoops(1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
            animationView.setLayoutParams(params);

            video_view_layout.addView(animationView);
        }
        SVGAParser parser = new SVGAParser(_mActivity);
        try {
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    animationView.stopAnimation(true);
                    SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
                    animationView.setImageDrawable(drawable);
                    animationView.startAnimation();
                }

                @Override
                public void onError() {}
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * When playback completes, the loading view is shown and the stream is restarted. Returning
     * true reports to the caller that the completion was handled.
     */
    @Override
    public boolean onCompletion() {
        showLoading(true);
        mediaPlayController.restart();
        return true;
    }

    @Override
    public void shoudianzan() {
    }

    public void reconnection() {
        mediaPlayController.restart();
    }

    @Override
    public boolean onError(String errorInfo) {

        // The error text is delivered on the UI thread to LiveRoomActivity.onChatRoomFinished; if
        // the fragment is detached nothing happens, but true is still returned.
        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (liveActivity != null) {
                        liveActivity.onChatRoomFinished(errorInfo);
                    }
                }
            });
        }
       return true;
    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onBufferingUpdate() {

    }

    @Override
    public void setFileName(String name) {

    }

    /**
     * Posts to the UI thread. It toggles the buffering view and passes the same flag to the
     * activity's setIsMaskInVisibleForever, so loading true sets true and false sets false.
     * Nothing happens when the fragment has no activity.
     */
    @Override
    public void showLoading(boolean loading) {

        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(loading){
                        mLoadingView.setVisibility(View.VISIBLE);
                        LiveRoomActivityInterface barActivity = (LiveRoomActivityInterface) getActivity();
                        if (barActivity != null) {
                            barActivity.setIsMaskInVisibleForever(true);
                        }
                    }else{
                        mLoadingView.setVisibility(View.GONE);
                        LiveRoomActivityInterface barActivity = (LiveRoomActivityInterface) getActivity();
                        if (barActivity != null) {
                            barActivity.setIsMaskInVisibleForever(false);
                        }
                    }
                }
            });
        }

    }

    /**
     * Playback is stopped first, then the loading view is hidden so no spinner is left over.
     */
    public void stopWatching() {
        mediaPlayController.stopPlayback();
        showLoading(false);
    }

    /**
     * Playback is restarted and the loading view is shown until the player reports otherwise.
     */
    public void reWatching(){
        mediaPlayController.restart();
        showLoading(true);
    }

    @Override
    public void showbg(boolean liveType) {
        // The same flag controls the cover's visibility and is passed to
        // setIsMaskInVisibleForever; this runs on the caller's thread without posting.
        if(liveType){
            bgUrl.setVisibility(View.VISIBLE);
            LiveRoomActivityInterface barActivity = (LiveRoomActivityInterface) _mActivity;
            if (barActivity != null) {

                barActivity.setIsMaskInVisibleForever(true);
            }
        }else{
            bgUrl.setVisibility(View.GONE);
            LiveRoomActivityInterface barActivity = (LiveRoomActivityInterface) _mActivity;
            if (barActivity != null) {

                barActivity.setIsMaskInVisibleForever(false);
            }
        }
    }

    @Override
    public void showLoginModal() {


    }

    @Override
    public void showAudioAnimate(boolean liveAninmal) {

        // Posted to the UI thread; it toggles the audio animation view and does nothing if that
        // view was not found in the layout.
        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(audioAnimate != null){
                        if(liveAninmal){
                            audioAnimate.setVisibility(View.VISIBLE);
                        }else {
                            audioAnimate.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }
}
