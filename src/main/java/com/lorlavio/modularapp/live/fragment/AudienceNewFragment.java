/*
 * Plays a live stream for an audience inside a LivePlayer view and ties that player to the
 * fragment's lifecycle. The view must be in place first: initView finds the player and registers
 * this fragment as its status listener, and later calls depend on that. setLiveShape then shows
 * the cover image in the player's thumbnail and hands the pull URL to toPlay, which sets up,
 * configures and starts the player. Resume, pause, back and destroy forward to JzvdStd/Jzvd static
 * helpers. An error status reported back through onPlayStatusChanged makes the cover visible
 * again.
 */
package com.lorlavio.modularapp.live.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.live.util.live_jzexo_player.LiveJZExoPlayer;
import com.lorlavio.modularapp.live.widget.live_player.LivePlayer;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;

public class AudienceNewFragment extends JssBaseFragment implements LivePlayer.PlayStatusListener {
    private LivePlayer mLivePlayer;

    public static AudienceNewFragment newInstance() {

        Bundle args = new Bundle();
        AudienceNewFragment fragment = new AudienceNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_audience_new;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // SAVE_PROGRESS is static, so clearing it here affects every LivePlayer in the process,
        // not only this one.
        LivePlayer.SAVE_PROGRESS = false;
        // Must run before toPlay or setLiveShape, which use mLivePlayer without a null check.
        mLivePlayer = (LivePlayer) rootView.findViewById(R.id.mLivePlayer);
        mLivePlayer.setPlayStatusListener(this);
    }

    //开始播放
    public void toPlay(String url) {
        // The media interface is set after setUp and before startVideo, so the start uses
        // LiveJZExoPlayer.
        mLivePlayer.setUp(url, "", 0);
        mLivePlayer.setMediaInterface(LiveJZExoPlayer.class);
        mLivePlayer.startVideo();
    }

    @Override
    public void onBack() {

    }

    //设置直播信息
    public void setLiveShape(LiveShapeBean liveShapeBean) {
        // Needs getStream() to be non-null as well, since its pull URL is read right after the
        // cover load starts.
        GlideApp.with(_mActivity)
                .load(liveShapeBean.getCoverUrl())
                .centerCrop()
                .into(mLivePlayer.thumbImageView);
        mLivePlayer.thumbImageView.setVisibility(View.VISIBLE);
        toPlay(liveShapeBean.getStream().getRtmpPullUrl());
    }

    public void stopWatching() {
        if (mLivePlayer == null) {
            return;
        }
        // Playback is ended through the completion path rather than a reset, and nothing happens
        // if the view was never created.
        mLivePlayer.onAutoCompletion();
    }

    // 0: normal screen, 2: fullscreen
    public void screen(int screen) {
        if (mLivePlayer == null) {
            return;
        }

        // Any other value, such as 1, is ignored.
        if (screen == 0) {
            mLivePlayer.setScreenNormal();
        } else if (screen == 2) {
            mLivePlayer.setScreenFullscreen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JzvdStd.goOnPlayOnResume();
        // These orientations are static on Jzvd, so they apply to all players and are set again on
        // every resume and pause.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Visible uses adjust-resize so the keyboard shrinks the window; hidden returns to the
            // default mode.
            _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        } else {
            _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JzvdStd.goOnPlayOnPause();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is consumed only when JzvdStd reports that it handled the press.
        return JzvdStd.backPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the default keyboard mode that onHiddenChanged may have set to adjust-resize,
        // then resets every Jzvd player.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        Jzvd.resetAllVideos();
    }

    // 当前播放状态
    @Override
    public void onPlayStatusChanger(LivePlayer.PlayStatus status) {
        // Only the error state is acted on; the cover is shown again over the failed stream.
        if (status == LivePlayer.PlayStatus.STATE_ERROR){
            mLivePlayer.thumbImageView.setVisibility(View.VISIBLE);
        }
    }
}
