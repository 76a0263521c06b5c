/*
 * Plays a live stream for a viewer, keeping background images and a status text over the
 * LivePlayer until it reports playing. Room data arrives when a DATA_INTENT MessageWrap reaches
 * onMessager through EventBus: setLiveShape reads the host activity's LiveShapeBean, keeps its
 * pull URLs, loads backgrounds and starts the saved playback line. A later LiveEvent starts the
 * stored RTMP URL if nothing has started. Screen-off, resume and unlock callbacks stop or restart
 * the stream. An administrator notice scrolls in a banner that a Chronometer hides after two
 * minutes.
 */
package com.lorlavio.modularapp.live.fragment.new_version;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.LiveEvent;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivityIdeal;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.live.util.ScreenListener;
import com.lorlavio.modularapp.live.util.live_jzexo_player.LiveJZExoPlayer;
import com.lorlavio.modularapp.live.widget.live_player.LivePlayer;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudienceNewFragment extends JssBaseFragment implements LivePlayer.PlayStatusListener, ScreenListener.ScreenStateListener {
    private LivePlayer mLivePlayer;
    private LiveShapeBean.StreamBean record;
    /**
     * Set by casting _mActivity in onCreate, so the host activity must be a
     * LiveNewRoomActivityIdeal or onCreate throws ClassCastException.
     */
    private LiveNewRoomActivityIdeal ideal;

    /**
     * Serves only as a timer for the notice banner; its tick listener hides the banner once 120000
     * ms pass since the last inform call.
     */
    Chronometer ch;
    //背景图
    private ImageView bgUrl;
    //背景图2
    private ImageView bgUrls;
    private RelativeLayout administratorinform;
    private MarqueeTextView informtext;

    private View preview_video_set_layout;
    private TextView speedOne;
    private TextView speedTwo;
    private TextView speedThree;
    private TextView airsigns;

    /**
     * Holds the RTMP URL set in setLiveShape; onLiveEvent relies on setLiveShape having run first.
     */
    private String mLiveUrl;
    private ScreenListener screenListener;

    public static AudienceNewFragment newInstance() {
        Bundle args = new Bundle();
        AudienceNewFragment fragment = new AudienceNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSuperBackPressedSupport = false;
        // Registered here and unregistered in onDestroy; onLiveEvent and onMessager receive
        // nothing outside that span.
        EventBus.getDefault().register(this);
        ideal = (LiveNewRoomActivityIdeal) _mActivity;
        screenListener = new ScreenListener(_mActivity);

    }


    /**
     * An empty string hides the banner; otherwise the text is prefixed with "管理员", those three
     * characters get a red background, and the two-minute timer restarts. Example: "禁言" becomes
     * "管理员禁言" with the span covering 0 to 3.
     */
    public void inform(String string) {
        if (CommonUtil.isEmpty(string)) {
            administratorinform.setVisibility(View.GONE);
        } else {
            String httpInfo = "管理员" + string;
            // The prefix sits at the front, so indexOf always returns 0 here.
            int start = httpInfo.indexOf("管理员");
            SpannableStringBuilder builder = new SpannableStringBuilder(httpInfo);
            builder.setSpan(new BackgroundColorSpan(Color.RED), start, start + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            informtext.setText(builder);
            administratorinform.setVisibility(View.VISIBLE);
            // Resetting the base to now restarts the two-minute window, so a newer notice stays
            // its full time.
            ch.setBase(SystemClock.elapsedRealtime());
            ch.start();
            informtext.startScroll();
        }

    }

    @Override
    protected Object setLayout() {
        return R.layout.audience_new_fragment;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Set through the class name, so this static flag applies to every LivePlayer, not just
        // this one.
        LivePlayer.SAVE_PROGRESS = false;
        airsigns = findView(R.id.airsigns);
        bgUrl = findView(R.id.bgUrl);
        ch = findView(R.id.test);
        bgUrls = findView(R.id.bgUrls);
        mLivePlayer = rootView.findViewById(R.id.mLivePlayer);
        mLivePlayer.setPlayStatusListener(this);
        administratorinform = rootView.findViewById(R.id.administratorinform);
        informtext = rootView.findViewById(R.id.inform);
        informtext.setSelected(true);
        // The room's face image fills the thumbnail and background until setLiveShape replaces
        // them with the background or cover URL.
        String liveface = LiveRoomInfoManager.getInstance().getProxy().getLiveface();
        GlideApp.with(_mActivity)
                .load(liveface)
                .centerCrop()
                .into(mLivePlayer.thumbImageView);
        GlideApp.with(_mActivity)
                .load(liveface)
                .centerCrop()
                .into(bgUrls);

        screenListener.begin(this);
        ch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Milliseconds since inform last set the base; with a base of 1000 and a now of
                // 121001, times is 120001, which passes the limit and hides the banner.
                long times = SystemClock.elapsedRealtime() - ch.getBase();
                // 管理员通知显示两分钟后隐藏
                if (times > 120000) {
                    ch.stop();
                    // The empty string takes inform's hiding branch, which does not restart the
                    // chronometer.
                    inform("");
                    informtext.stopScroll();
                }
            }
        });
    }

    private void toPlay(String mLiveUrl) {
        if (mLiveUrl.contains(".m3u8")) {
            mLivePlayer.setUp(mLiveUrl, "", 0);
        } else
            mLivePlayer.setUp(mLiveUrl, "", 0, LiveJZExoPlayer.class);
        mLivePlayer.startVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveEvent(LiveEvent liveEvent) {
        if (liveEvent != null) {
            // isStartVideo keeps an already started stream from being set up again.
            if (!mLivePlayer.isStartVideo)
                toPlay(mLiveUrl);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessager(MessageWrap message) {
        // Only DATA_INTENT messages carry new room data; every other message is ignored.
        if (message != null && message.message == CallbackType.DATA_INTENT) {
            LiveShapeBean liveShapeBean = ideal.getLiveShapeBean();
            setLiveShape(liveShapeBean);
        }

    }

    private void setLiveShape(LiveShapeBean liveShapeBean) {
        // record keeps all three pull URLs so showAccording can switch lines later.
        record = new LiveShapeBean.StreamBean();
        record.setHlsPullUrl(liveShapeBean.getStream().getHlsPullUrl());
        record.setRtmpPullUrl(liveShapeBean.getStream().getRtmpPullUrl());
        record.setHttpPullUrl(liveShapeBean.getStream().getHttpPullUrl());

        // mLiveUrl is always the RTMP URL, whatever line is chosen below.
        mLiveUrl = liveShapeBean.getStream().getRtmpPullUrl();
        // The background URL wins when present; otherwise the cover URL is loaded into both views.
        if (!CommonUtil.isEmpty(liveShapeBean.getBgUrl())) {
            GlideApp.with(_mActivity)
                    .load(liveShapeBean.getBgUrl())
                    .centerCrop()
                    .into(mLivePlayer.thumbImageView);
            GlideApp.with(_mActivity)
                    .load(liveShapeBean.getBgUrl())
                    .centerCrop()
                    .into(bgUrls);
        } else {
            GlideApp.with(_mActivity)
                    .load(liveShapeBean.getCoverUrl())
                    .centerCrop()
                    .into(mLivePlayer.thumbImageView);
            GlideApp.with(_mActivity)
                    .load(liveShapeBean.getCoverUrl())
                    .centerCrop()
                    .into(bgUrls);
        }
        // 取出存储的播放线路
        String string3 = Preference.getAppString("videourlxianlu");
        if (!CommonUtil.isEmpty(string3)){
            if (string3.equals("1")){
                toPlay(liveShapeBean.getStream().getHlsPullUrl());
            }else if (string3.equals("2")){
                toPlay(liveShapeBean.getStream().getHttpPullUrl());
            }else if (string3.equals("3")){
                toPlay(liveShapeBean.getStream().getRtmpPullUrl());
            }
        }else {
            toPlay(liveShapeBean.getStream().getRtmpPullUrl());
        }

        // Stores the RTMP URL under "videourl" on every data message.
        JssUserManager.savevideourl("videourl", liveShapeBean.getStream().getRtmpPullUrl());
    }


    @Override
    public void onResume() {
        super.onResume();
        // mLivePlayer is null until initView runs; any exception from restarting is printed and
        // not rethrown, so resume carries on.
        try {
            if (mLivePlayer != null) {
                reWatching();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBack(){
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The soft input mode is switched per visibility; without a window there is nothing to
        // change.
        Window window = _mActivity.getWindow();
        if (window == null) {
            return;
        }
        // Hidden uses the default mode. Visible resizes the window for the soft keyboard. onDestroy
        // restores the default mode.
        if (hidden) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back handling is delegated to JzvdStd.backPress, and its result reports whether the
        // press was consumed.
        return JzvdStd.backPress();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Restores the default soft input mode that onHiddenChanged may have switched to resize.
        Window window = _mActivity.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        }
        // Ends the screen callbacks begun in initView.
        screenListener.unregisterListener();
    }

    /**
     * Calls the base onPause directly, skipping this class's override, then resets the player's
     * live video.
     */
    public void Closethread() {
        super.onPause();
        if (mLivePlayer != null) {
            mLivePlayer.resetLiveVideos();
        }
    }

    /**
     * Value 1 switches to HLS, 2 to HTTP, 3 to RTMP; the switch and saved choice happen only when
     * that URL is non-empty, and other values do nothing. record must have been set by
     * setLiveShape.
     */
    public void showAccording(int according) {
        if (according == 1) {
            if (!CommonUtil.isEmpty(record.getHlsPullUrl())) {
                toPlay(record.getHlsPullUrl());
                JssUserManager.savevideourl("videourlxianlu", "1");
            }
        } else if (according == 2) {
            if (!CommonUtil.isEmpty(record.getHttpPullUrl())) {
                toPlay(record.getHttpPullUrl());
                JssUserManager.savevideourl("videourlxianlu", "2");
            }
        } else if (according == 3) {
            if (!CommonUtil.isEmpty(record.getRtmpPullUrl())) {
                toPlay(record.getRtmpPullUrl());
                JssUserManager.savevideourl("videourlxianlu", "3");
            }
        }
    }

    @Override
    public void onPlayStatusChanger(LivePlayer.PlayStatus playStatus) {
        LiveShapeBean liveShapeBean = ideal.getLiveShapeBean();
        // Playing hides the thumbnail, status text and both backgrounds; any other state shows the
        // thumbnail, and the status text only when the room is known and not live.
        if (playStatus == LivePlayer.PlayStatus.STATE_PLAYING) {
            mLivePlayer.thumbImageView.setVisibility(View.GONE);
            airsigns.setVisibility(View.GONE);
            bgUrls.setVisibility(View.GONE);
            bgUrl.setVisibility(View.GONE);
        } else {
            mLivePlayer.thumbImageView.setVisibility(View.VISIBLE);
            if (liveShapeBean != null && !liveShapeBean.isOnLive()) {
                airsigns.setVisibility(View.VISIBLE);
            }
        }
    }

    public void stopWatching() {
        if (mLivePlayer != null) {
            mLivePlayer.stopLive();
        }
    }

    /**
     * 停止播放并显示提示信息
     *
     * @param errorMsg 提示信息
     */
    public void stopWatching(String errorMsg) {
        // Stops playback, then shows both backgrounds and the given message in the status text.
        stopWatching();
        if (airsigns != null) {
            bgUrl.setVisibility(View.VISIBLE);
            airsigns.setVisibility(View.VISIBLE);
            airsigns.setText(errorMsg);
            bgUrls.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 结束聊天室
     */
    public void onChatRoomFinished() {
        stopWatching();
    }

    /**
     * 重新开始播放并隐藏背景与提示
     */
    public void reWatching() {
        // Overlays are hidden at once, before the player reports playing.
        mLivePlayer.restartLive();
        airsigns.setVisibility(View.GONE);
        bgUrls.setVisibility(View.GONE);
        bgUrl.setVisibility(View.GONE);
    }


    @Override
    public void onScreenOn() {

        // Turning the screen on only shows the thumbnail; playback restarts in onUserPresent after
        // unlock.
        mLivePlayer.thumbImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScreenOff() {
        // Stops the stream while the screen is off.
        stopWatching();
    }

    @Override
    public void onUserPresent() { //设备已经解锁
        reWatching();
    }
}
