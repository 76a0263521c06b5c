/*
 * Plays one video URL and lets the user go back, leave through a "more" button, or download the
 * file. Arguments give playURL and the issue flag. Playback goes through a proxy URL from
 * AppConfig into CircleVideoPlayer with JZExoPlayer. The Jzvd orientation settings are static, so
 * onCreate sets fullscreen to landscape and onPause switches it to sensor. onDestroy clears saved
 * progress for both URLs. A download runs AndroidDownloadManager on a new thread and passes the
 * finished file to FileUtils.saveVideo.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.testing;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.VideoListPlayUrl;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.video.JZExoPlayer;
import com.lorlavio.lib_common.video.JZVideoPlayerStandardShowTitleAndBackButton;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.CircleVideoPlayer;
import com.lorlavio.modularapp.im.main.fragment.AndroidDownloadManager;
import com.lorlavio.modularapp.im.main.fragment.AndroidDownloadManagerListener;
import com.lorlavio.modularapp.im.main.fragment.FileUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoPlayTesting extends JssBaseFragment implements View.OnClickListener, MediaResultListener {


    private CircleVideoPlayer mVideo;


    private String playURL;
    private String proxyUrl;
    private JZExoPlayer jzExoPlayer;
    private ImageButton mBtnMore;
    private ImageButton voidedownload;
    /**
     * This static initializer runs when the class is loaded, so App.getAppContext() must already
     * be available at that point.
     */
    private static final String JSS_FOLDER =
            Environment.getExternalStorageDirectory()
                    + App.getAppContext().getPackageName();
    private static final String FILE_FOLDER = JSS_FOLDER + "video" + File.separator;
    @Autowired
    MediaService mediaService;

    /**
     * Set to true by both the success and the failure download callbacks.
     */
    boolean flag;

    /**
     * Decides whether mBtnMore is made visible in initView.
     */
    private boolean issue;
    public static VideoPlayTesting newInstance(String playURL) {
        VideoPlayTesting fragment = new VideoPlayTesting();
        Bundle args = new Bundle();
        args.putString("playURL", playURL);
        fragment.setArguments(args);
        return fragment;
    }
    public static VideoPlayTesting newInstance(String playURL,boolean issue) {
        VideoPlayTesting fragment = new VideoPlayTesting();
        Bundle args = new Bundle();
        args.putString("playURL", playURL);
        args.putBoolean("issue", issue);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected Object setLayout() {
        return R.layout.testing_video_play;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            playURL = arguments.getString("playURL");
            // getBoolean returns false when the key is absent, so the one-argument newInstance
            // leaves issue false.
            issue = arguments.getBoolean("issue");
        }

        // These Jzvd fields are static, so the values apply to every player in the process until
        // onPause changes them.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }



    protected Type type = new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
    }.getType();


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Back and "more" share one exit path. Only the "more" button also posts the CANCELVIDEO
        // event.
        switch (view.getId()) {

            case R.id.back:
            case R.id.btn_more:
                // Pausing and resetting all players, then clearing this player's saved progress,
                // means reopening the video starts from the beginning rather than the last
                // position.
                JzvdStd.goOnPlayOnPause();
                JzvdStd.resetAllVideos();
                if (mVideo != null) {
                    mVideo.clearSavedProgress();
                }
                _mActivity.onBackPressed();
                if (view.getId() == R.id.btn_more){
                    // The event is posted after onBackPressed has been requested, and only when
                    // the tapped view is btn_more.
                    EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.CANCELVIDEO));
                }
                break;

            case R.id.voidedownload:
                downAD(playURL);
                break;
        }
    }

    @Override
    public void onError(String poiItem, int errCode, String message) {

    }

    @Override
    public void onResult(String result, int desc, String message) {

    }
    public void downAD(String url) {

        DownloadManager downloadManager;
        downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle("视频下载");
        request.setDescription("财乎圈视频");
        request.setVisibleInDownloadsUi(true);
        // The file is fetched by downLoadVideo using the raw playURL, not the proxy URL used for
        // playback.
        downLoadVideo(url);



    }

    private void downLoadVideo(String url) {

        // Each call starts its own thread, so two taps on download start two separate downloads of
        // the same URL.
        new Thread(() -> new AndroidDownloadManager(getContext(), url)
                .setListener(new AndroidDownloadManagerListener() {

                    @Override
                    public void onPrepare() {
                        Log.d("downloadVideo", "onPrepare");
                    }

                    @Override
                    public void onSuccess(String path) {

                        // The toast shows the saved path, and the file at that path is then passed
                        // to FileUtils.saveVideo.
                        Toast.makeText(App.getAppContext(), "视频已保存到相册" + path, Toast.LENGTH_SHORT).show();
                        FileUtils.saveVideo(App.getAppContext(), new File(path));
                        flag = true;
                        Log.d("downloadVideo", "onSuccess >>>>" + path);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        Toast.makeText(App.getAppContext(), "视频下载失败，请重新下载！", Toast.LENGTH_SHORT).show();
                        Log.e("downloadVideo", "onFailed", e);
                        flag = true;
                    }
                })
                .download()).start();


    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mVideo = view.findViewById(R.id.mVideo);

        // Playback uses the proxy URL from AppConfig, while download uses the raw playURL.
        proxyUrl = AppConfig.getInstance().newProxy().getProxyUrl(playURL);
        jzExoPlayer = new JZExoPlayer(mVideo);
        // setUp is given the proxy URL and JZExoPlayer.class, and startVideo then begins playback
        // as soon as the view is built.
        mVideo.setUp(proxyUrl, "视频播放", 0, JZExoPlayer.class);
        mVideo.startVideo();

        mVideo.setPlayStatusListener(new JZVideoPlayerStandardShowTitleAndBackButton.PlayStatusListener() {
            @Override
            public void onBack() {
                // The player's own back control repeats the back-button steps but posts no event.
                JzvdStd.goOnPlayOnPause();
                JzvdStd.resetAllVideos();
                if (mVideo != null) {
                    mVideo.clearSavedProgress();
                }
                _mActivity.onBackPressed();
            }

            @Override
            public void onCheckPause(String nowUrl, int nowPosition, long videoPlayContinuum) {

            }

            @Override
            public void onPlayStatusChanger(JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus playStatus) {

            }
        });
        mBtnMore = (ImageButton) view.findViewById(R.id.btn_more);
        voidedownload = (ImageButton) view.findViewById(R.id.voidedownload);
        voidedownload.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        // Only when issue is true is the "more" button forced visible; otherwise it keeps whatever
        // visibility the layout gives it.
        if (issue) {
            mBtnMore.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public boolean onBackPressedSupport() {
        // When the player handles the back press itself, true is returned so the fragment stays
        // open.
        if (JzvdStd.backPress()) {
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Resetting on pause stops playback when the page leaves the foreground. Switching
        // fullscreen orientation to sensor stops the landscape setting from onCreate applying to
        // other players.
        JzvdStd.resetAllVideos();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The saved positions for playURL and its proxy URL are discarded when the fragment is destroyed.
        Jzvd.clearSavedProgress(_mActivity, playURL);
        // proxyUrl is set only in initView, so it can be null here if the view was never created.
        if (proxyUrl != null) {
            Jzvd.clearSavedProgress(_mActivity, proxyUrl);
        }
    }
}
