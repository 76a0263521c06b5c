/*
 * Plays a video full-screen on top of the current activity's window, with a settings panel for
 * screen brightness, music volume and a choice of video quality. The list entry point uses
 * ClarityUtils to pick the entry for the requested definition and routes its URL through the app
 * proxy. It then passes a JZDataSource to the overload that attaches this view and starts playback
 * with JZExoPlayer. The panel opens from the settings button and hides two seconds later through
 * the shared hideSetLayout runnable; dragging a slider cancels that timer and releasing it
 * restarts it. Picking another quality switches the URL at the current position, and when playback
 * ends, PlayCallback decides whether to go on or leave fullscreen.
 */
package com.lorlavio.modularapp.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.VideoListPlayUrl;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.video.JZExoPlayer;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.ClarityUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PreviewVideoPlayer extends JzvdStd implements BaseQuickAdapter.OnItemClickListener{
    private PlayCallback mPlayCallback;
    ClarityUtils mClarityUtils;
    View mPreviewSetLayout;
    ImageView mSetView;
    Handler mHandler;
    /**
     * True while the settings panel is shown; onTouch then consumes every touch, so player
     * gestures don't act behind the panel.
     */
    private boolean isSetMode = false;
    /**
     * How long the panel stays up after it opens or after a slider is released.
     */
    private long hideSetLayoutDelayMillis=2000;
    /**
     * Shared by every close path (the timer, the close button and a quality pick), so posting or
     * removing it on mHandler is how the panel's lifetime is controlled.
     */
    private Runnable hideSetLayout = new Runnable() {
        @Override
        public void run() {
            isSetMode = false;
            if (mPreviewSetLayout != null)
                mPreviewSetLayout.setVisibility(GONE);
        }
    };
    private RecyclerView mRecyclerView;
    private SeekBar lightProgressBar,volumeProgressBar;
    /**
     * mClarity is the definition last asked for; mCurClarity is the one whose URL was found and
     * played, and it is the one the list highlights.
     */
    private String mClarity,mCurClarity;
    private JssBaseQuickAdapter<VideoListPlayUrl> qualityAdapter;
    private List<VideoListPlayUrl> qualityList=new ArrayList<>();
    TextView qualityTitle;
    public void setmPlayCallback(PlayCallback mPlayCallback) {
        this.mPlayCallback = mPlayCallback;
    }

    public PreviewVideoPlayer(Context context) {
        super(context);
    }

    public PreviewVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mClarityUtils=new ClarityUtils();
        // The handler is created before initPreviewSet because the slider listeners and the click
        // handler post hideSetLayout on it.
        mHandler=new Handler();
        mSetView=findViewById(R.id.jz_preview_video_set);
        mSetView.setOnClickListener(this);
        mPreviewSetLayout=findViewById(R.id.preview_video_set_layout);
        initPreviewSet(context);
    }

    private void initPreviewSet(Context context){
        qualityTitle=mPreviewSetLayout.findViewById(R.id.quality_title);
        qualityTitle.setText(context.getString(R.string.image_quality)+"：");
        lightProgressBar=mPreviewSetLayout.findViewById(R.id.light_progressbar);
        lightProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Maps the 0–255 slider onto the window's 0–1 brightness, e.g. 128 gives 128/255 ≈
                // 0.502. Only this window changes, not the system setting; values of 1 or more are
                // clamped to 1 and negative values to 0.01.
                WindowManager.LayoutParams lp = JZUtils.getWindow(getContext()).getAttributes();
                float f = progress / 255.0f;
                if (f >= 1.0f) {
                    lp.screenBrightness = 1.0f;
                } else if (f < 0) {
                    lp.screenBrightness = 0.01f;
                } else {
                    lp.screenBrightness = f;
                }
                JZUtils.getWindow(getContext()).setAttributes(lp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(hideSetLayout);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.postDelayed(hideSetLayout,hideSetLayoutDelayMillis);
            }
        });
        volumeProgressBar=mPreviewSetLayout.findViewById(R.id.volume_progressbar);
        volumeProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mAudioManager != null) {
                    // The slider's max is the stream's max volume, set in setVolume, so progress
                    // is used directly as the volume index; flag 0 shows no system volume UI.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(hideSetLayout);
             }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.postDelayed(hideSetLayout,hideSetLayoutDelayMillis);
            }
        });
        mPreviewSetLayout.findViewById(R.id.close_set_layout).setOnClickListener(this);

        mRecyclerView=mPreviewSetLayout.findViewById(R.id.image_quality_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        qualityAdapter=new JssBaseQuickAdapter<VideoListPlayUrl>(R.layout.preview_quality_layout,qualityList) {
            @Override
            protected void convert(JssBaseViewHolder helper, VideoListPlayUrl item) {
                super.convert(helper, item);
                helper.setViewSelect(R.id.quality_tv, item.getDefinition().equals(mCurClarity));
                helper.setText(R.id.quality_tv, item.qualityStr(mContext));
            }
        };
        mRecyclerView.setAdapter(qualityAdapter);
        qualityAdapter.bindToRecyclerView(mRecyclerView);
        qualityAdapter.setOnItemClickListener(this);
        setVolume();
    }

    private void setVolume() {
        if (volumeProgressBar!= null && mAudioManager != null) {
            int mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Read before setMax, which calls the listener with the old progress and so sets the
            // stream volume; setProgress then puts this volume back.
            int mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeProgressBar.setMax(mMaxVolume);
            volumeProgressBar.setProgress(mVolume);
        }
    }

    private void setLight() {
        if (lightProgressBar!= null) {
            float brightness = 0;
            WindowManager.LayoutParams lp = JZUtils.getWindow(getContext()).getAttributes();
            // A negative window brightness means the window follows the system, so the system
            // value (0–255) is read. Otherwise the window fraction is scaled back up, e.g. 0.5
            // gives 127.5, which the cast turns into 127. If the system setting is missing, the
            // slider shows 0.
            if (lp.screenBrightness < 0) {
                try {
                    brightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                brightness = lp.screenBrightness*255;
            }
            lightProgressBar.setMax(255);
            lightProgressBar.setProgress((int)brightness);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.jz_preview_video_set:
               //点击了设置按钮

                mHandler.removeCallbacks(hideSetLayout);
                isSetMode = true;

                mPreviewSetLayout.setVisibility(View.VISIBLE);
                setVolume();
                setLight();
                dissmissControlView();
                mHandler.postDelayed(hideSetLayout,hideSetLayoutDelayMillis);

                break;
            case R.id.close_set_layout:
                // Hides the panel at once through the same runnable.
                mHandler.post(hideSetLayout);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
    public void startFullscreen(Context context,List<VideoListPlayUrl> list,String title,String defaultDefinition){
        // Returns without change for a null or empty list. The list and the requested definition
        // are stored and shown first; if no entry is found or its URL is empty, nothing plays.
        // Otherwise the found entry becomes the highlighted one and its proxied URL plays with the
        // given title.
        if (list==null||list.isEmpty())return;
        qualityList=list;
        mClarity=defaultDefinition;
        if (qualityAdapter!=null)qualityAdapter.replaceData(qualityList);
        mClarityUtils=new ClarityUtils();
        VideoListPlayUrl definition= mClarityUtils.getVideoUrl(qualityList,mClarity);
        if (qualityAdapter!=null)
            qualityAdapter.notifyDataSetChanged();
        if (definition==null)return;
        String url=definition.getPlayURL();
        if (TextUtils.isEmpty(url))return;
        mCurClarity=definition.getDefinition();
        url=AppConfig.getInstance().newProxy().getProxyUrl(url);
        startFullscreen(context, new JZDataSource(url, title));
    }
    //播放本地视频入口
    public void startLocalFullscreen(Context context,String url,String title){
        // Plays the URL as given, without the proxy, and hides the quality list and its title.
        startFullscreen(context, new JZDataSource(url, title));
        if (mRecyclerView!=null)mRecyclerView.setVisibility(GONE);
        if (qualityTitle!=null)qualityTitle.setVisibility(GONE);
    }

    public void startFullscreen(Context context, JZDataSource jzDataSource) {

        // Hides the status bar and system UI and applies the fullscreen orientation before the
        // view is attached.
        JZUtils.hideStatusBar(context);
        JZUtils.setRequestedOrientation(context, FULLSCREEN_ORIENTATION);
        JZUtils.hideSystemUI(context);

        ViewGroup vp = (ViewGroup) JZUtils.scanForActivity(context).getWindow().getDecorView();

        // Adds this view over the whole activity window and starts playback. Any exception, such
        // as the IllegalStateException addView throws when this view already has a parent, is
        // printed and swallowed.
        try {
            vp.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setUp(jzDataSource, 1, JZExoPlayer.class);
            startVideo();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_preview_layout_std;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are swallowed while the panel is shown or before any data source is set;
        // otherwise the base player handles them.
        if(isSetMode)return true;
        if(jzDataSource==null)return true;
        return super.onTouch(v, event);
    }

    @Override
    public void clearFloatScreen() {
        // Resets the current player instance before the base class clears the floating window.
        if (CURRENT_JZVD != null)
            CURRENT_JZVD.reset();
        super.clearFloatScreen();
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores a null item or the definition already playing, compared ignoring case. When the
        // chosen definition has a URL, it becomes current, the list is redrawn, and changeUrl
        // switches to the proxied URL at the current playback position, keeping the old title. The
        // panel is hidden in every case past the first check.
        VideoListPlayUrl videoListPlayUrl=qualityAdapter.getItem(position);
        if (videoListPlayUrl==null||videoListPlayUrl.getDefinition().equalsIgnoreCase(mCurClarity)) return;
        mClarity=videoListPlayUrl.getDefinition();
        VideoListPlayUrl definition= mClarityUtils.getVideoUrl(qualityList,mClarity);
        if (definition!=null&&!TextUtils.isEmpty(definition.getPlayURL()))
            mCurClarity=definition.getDefinition();
        if (qualityAdapter!=null)
            qualityAdapter.notifyDataSetChanged();
        if (definition!=null&&!TextUtils.isEmpty(definition.getPlayURL())) {
            String url=AppConfig.getInstance().newProxy().getProxyUrl(definition.getPlayURL());

            changeUrl(url, jzDataSource!=null?jzDataSource.title:"",mediaInterface.getCurrentPosition());
            Log.d("",String.format(" Modification resolution "));
        }
        //隐藏设置页面
        mHandler.post(hideSetLayout);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (mPlayCallback==null||!mPlayCallback.onNext()){
            backPress();
        }

    }

    public interface PlayCallback {
        /**
         * 播放结束
         * @return false:退出全屏 true：播放其他视频
         */
        boolean onNext();
    }
}
