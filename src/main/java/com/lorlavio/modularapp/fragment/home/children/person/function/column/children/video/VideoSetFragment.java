/*
 * Shows the details of one cloud video and offers a preview, a download, a seven-day renewal,
 * deletion and a jump to the related courses. onCreate reads the video id, makes this fragment the
 * listener of a MediaService and registers mDownloadCallback with DownloadManagerV2. fetchData
 * then requests "videoinfo", and onResult parses the reply into mVideoInfo and fills the views
 * through setData. Most actions check mVideoInfo first, and only that reply sets it. Replies are
 * told apart by their url tag, while the preview uses its own MediaService with an inline
 * listener, and a download first passes a storage permission check that ends in
 * onPermissionGranted.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.video;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.PermissionChecker;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.VideoListPlayUrl;
import com.lorlavio.lib_common.common.Media.IMediaService;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.database.entity.DownloadEntity;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.SetConfig;
import com.lorlavio.modularapp.bean.CloudVideoInfo;
import com.lorlavio.modularapp.download.DownloadManagerV2;
import com.lorlavio.modularapp.download.SimpleDownloadCallbackV2;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.children.DeleteDialog;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.video.PreviewVideoPlayer;
import com.lorlavio.modularapp.view.PromptDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频集详情
 */
public class VideoSetFragment extends JssLazyLoadingFragment implements MediaResultListener
        , View.OnClickListener {
    /**
     * Passed through requestPermission into onPermissionGranted, which ignores the code and starts
     * the download.
     */
    private final static int CODE_PERMISSION_STORAGE = 1;
    /**
     * Argument key for the video id; the same key carries the media id in the result bundle when a
     * deletion closes the page.
     */
    public static final String VIDEO_ID_KEY = "video_id_key";

    /**
     * Created in onCreate with this fragment as its listener; preview requests use a separate
     * instance made in startPlay.
     */
    IMediaService mMediaService;

    /**
     * The content view and the error view are switched against each other: setData shows the
     * content and hides the error view, and a failed or empty videoinfo reply does the reverse.
     */
    private View mVideoSetLayout;

    private View mErrorView;

    private CommonToolBar mCommonToolBar;

    /**
     * 更新时间
     */
    private TextView mVideoUpdateTime;

    private TextView mVideoEffectiveTime;
    private TextView mVideoSize;
    private TextView mVideoDuration;
    private TextView mNumberOfRelatedCourses;
    private ImageView mVideoThumbnail;

    /**
     * Latest video details from the server. It stays null until videoinfo succeeds and is changed
     * locally after a renewal.
     */
    private CloudVideoInfo mVideoInfo;
    /**
     * Holds the empty string until onCreate reads the arguments.
     */
    private String mVideoId = "";
    private TextView mVideoTitle;

    private TextView mVideoRenewal;

    /**
     * Used for the videoinfo reply only; the preview reply is parsed with GsonUtils.
     */
    protected Gson mGson = new GsonBuilder().create();

    public static VideoSetFragment newInstance(String videoId) {

        Bundle args = new Bundle();
        args.putString(VIDEO_ID_KEY, videoId);
        VideoSetFragment fragment = new VideoSetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, neither the service nor the download manager is set up.
        if (getArguments() == null)
            return;

        mVideoId = getArguments().getString(VIDEO_ID_KEY);
        mMediaService = new MediaService();
        ((MediaService) mMediaService).setMediaResultListener(this);

        mDownloadManager = DownloadManagerV2.getInstance(_mActivity);
        // The manager comes from getInstance, and onDestroy unregisters this same callback.
        mDownloadManager.registerObserver(mDownloadCallback);
    }

    @Override
    public void fetchData() {
        // Shows the loading state first; when no user is logged in, no request is sent.
        showLoading(mVideoSetLayout);

        UserInfo userToken = JssUserManager.getUserToken();
        if (userToken != null)
            mMediaService.videoinfo(mVideoId, userToken.getUserId());
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_video_set;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        mVideoSetLayout = rootView.findViewById(R.id.video_set_layout);
        mErrorView = rootView.findViewById(R.id.error_layout);
        mCommonToolBar = rootView.findViewById(R.id.mToolBar);
        // The back arrow goes through onBackPressedSupport, so an active player can take the press
        // first.
        mCommonToolBar.setNavigationListener(v -> onBackPressedSupport());
        mVideoTitle = rootView.findViewById(R.id.video_title);
        mVideoUpdateTime = rootView.findViewById(R.id.video_update_time);
        mVideoEffectiveTime = rootView.findViewById(R.id.video_effective_time);
        mVideoSize = rootView.findViewById(R.id.video_size);
        mVideoDuration = rootView.findViewById(R.id.video_duration);
        mNumberOfRelatedCourses = rootView.findViewById(R.id.number_of_related_courses);
        mNumberOfRelatedCourses.setOnClickListener(this);
        mVideoThumbnail = rootView.findViewById(R.id.video_thumbnail);

        // Both views start invisible, and the first videoinfo reply decides which one is shown.
        mVideoSetLayout.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.INVISIBLE);
        // Tapping the error view sends the videoinfo request again.
        mErrorView.setOnClickListener(v -> fetchData());

        rootView.findViewById(R.id.video_download).setOnClickListener(this);
        mVideoRenewal = rootView.findViewById(R.id.video_renewal);
        mVideoRenewal.setOnClickListener(this);
        rootView.findViewById(R.id.video_delete).setOnClickListener(this);
    }

    private String buildString(String text, String state) {
        // Puts the label, two non-breaking spaces and then the value inside a dark font tag, to be
        // rendered by setHtmlText.
        return text + "&nbsp;&nbsp;<font color='#111111'>" + state + "</font >";
    }

    @Override
    public void onResult(String url, int resultCode, String resultMsg) {
        if ("videoinfo".equals(url)) {
            Type type = new TypeToken<CommonBean<CloudVideoInfo>>() {
            }.getType();
            // A reply whose content object is null counts as a failure and shows the error view.
            CommonBean<CloudVideoInfo> mCommonBean = mGson.fromJson(resultMsg, type);
            CloudVideoInfo mContentObject = mCommonBean.getContentObject();
            mVideoInfo = mContentObject;
            if (mContentObject != null) {
                setData(mContentObject);
            } else {
                mVideoSetLayout.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
            }
        } else if ("videodelete".equals(url)) {
            // The page closes only when the stored video has a media id; that id goes back to the
            // caller in a bundle with result code -1.
            dismiss();
            // 这个页面直接关闭
            if (mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.getMediaId())) {
                Bundle bundle = new Bundle();
                bundle.putString(VIDEO_ID_KEY, mVideoInfo.getMediaId());
                setFragmentResult(-1, bundle);
                pop();
            }
        } else if ("Videorenewal".equals(url)) {
            // After a renewal, 7 days are added locally instead of fetching again, so "12" becomes
            // "19". A lease that is not a number stays unchanged, but the views are still redrawn
            // and the progress dialog is closed.
            if (mVideoInfo != null) {
                String lease = mVideoInfo.getLease();
                try {
                    int days = Integer.parseInt(lease);
                    mVideoInfo.setLease((days + 7) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                setData(mVideoInfo);
            }
            dismiss();
        }
    }

    private void setData(CloudVideoInfo videoInfoCommonBean) {


        // The preview title and listener are set again on each call; the listener reads mVideoInfo
        // when it is clicked.
        mCommonToolBar.setRightTitle(getString(R.string.course_preview));
        mCommonToolBar.setRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoInfo != null)
                    startPlay(mVideoInfo);
            }
        });
        mCommonToolBar.setRightTitleColor(R.color.yellow);

        setHtmlText(mVideoTitle, buildString(getString(R.string.set_video_title), videoInfoCommonBean.getVideoName()));
        setHtmlText(mVideoUpdateTime, buildString(getString(R.string.set_video_update_time), videoInfoCommonBean.getCreateTimeEx("yyyy年MM月dd日")));
        String lease = videoInfoCommonBean.getLease();
        String mLease = lease
                + getString(R.string.day);
        // A lease of "99999" shows the indefinite-duration text and hides the renewal button. Any
        // other value, such as "30", shows the value followed by the day string and keeps renewal
        // visible.
        if ("99999".equals(lease)) {
            mLease = getString(R.string.indefinite_duration);
            mVideoRenewal.setVisibility(View.GONE);
        } else {
            mVideoRenewal.setVisibility(View.VISIBLE);
        }
        setHtmlText(mVideoEffectiveTime, buildString(getString(R.string.set_video_effective_time), mLease));
        setHtmlText(mVideoSize, buildString(getString(R.string.set_video_size), videoInfoCommonBean.getSizeStr() + "MB"));
        setHtmlText(mVideoDuration, buildString(getString(R.string.set_video_duration), StringUtils.transformToVideoTime(videoInfoCommonBean.getVideoDurationString())));
        // An empty refTimes is shown as "0" followed by the section string.
        String times = (TextUtils.isEmpty(videoInfoCommonBean.getRefTimes()) ? "0" : videoInfoCommonBean.getRefTimes()) + getString(R.string.section);
        setHtmlText(mNumberOfRelatedCourses, buildString(getString(R.string.number_of_related_courses), times));
        GlideApp.with(this)
                .load(videoInfoCommonBean.getVideoCoverPic())
                .error(R.mipmap.ic_default_article_cover)
                .fallback(R.mipmap.ic_default_article_cover)
                .centerCrop()
                .into(mVideoThumbnail);

        // 显示
        mVideoSetLayout.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        showLoadSuccess(mErrorView);
    }

    public void setHtmlText(TextView textView, String html) {
        // Uses FROM_HTML_MODE_LEGACY from API 24 and the older single-argument fromHtml below it.
        textView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html));
    }


    @Override
    public void onError(String url, int errorCode, String msg) {
        // A failed videoinfo request shows the error view, which retries when tapped.
        if ("videoinfo".equals(url)) {
            mVideoSetLayout.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            showLoadSuccess(mErrorView);
        } else if ("videodelete".equals(url)) {
            ToastUtil.initToast(msg);
            dismiss();
        } else if ("Videorenewal".equals(url)) {
            ToastUtil.initToast(msg);
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.number_of_related_courses:
                if (mVideoInfo != null) {
                    // Opens the related-course list only when refTimes is neither "" nor "0"; a
                    // null refTimes passes both checks.
                    if (!"".equals(mVideoInfo.getRefTimes()) && !"0".equals(mVideoInfo.getRefTimes())) {
                        start(VideoRelatedCoursesFragment.newInstance(mVideoInfo));
                    }
                }
                break;
            case R.id.video_download:
                // The download starts only after the storage permissions; if they are already
                // held, it goes straight to onPermissionGranted.
                requestPermission(PERMISSION_STORAGE, CODE_PERMISSION_STORAGE);
                break;
            case R.id.video_delete:
                if (mVideoInfo != null) {
                    // A video with a refTimes other than empty or "0" cannot be deleted, and a
                    // prompt says so. Otherwise deletion is requested, and onResult handles the
                    // reply.
                    if (!"0".equals(mVideoInfo.getRefTimes()) && !TextUtils.isEmpty(mVideoInfo.getRefTimes())) {
                        //是否可以删除
                        showNotDeleteDialog();
                    } else {
                        UserInfo userToken = JssUserManager.getUserToken();
                        if (userToken != null) {
                            showProgress();
                            mMediaService.videodelete(mVideoInfo.getMediaId(), userToken.getUserId());
                        }
                    }
                }

                break;
            case R.id.video_renewal:
                videoRenewalDialog();
                break;
            default:
                break;
        }

    }

    private void showNotDeleteDialog() {
        PromptDialog mPromptDialog = new PromptDialog(_mActivity);
        mPromptDialog.setMsg(getString(R.string.video_cannot_be_deleted));
        mPromptDialog.setPositiveButton(getString(R.string.to_be_sure_0), (dialog, which) -> {
            dialog.dismiss();
        });
        mPromptDialog.show();

    }

    private void videoRenewalDialog() {
        DeleteDialog deleteDialog = new DeleteDialog(_mActivity);
        // Confirming asks for a renewal only when a user is logged in and the media id is known;
        // the dialog closes in either case.
        deleteDialog.setMsg(getString(R.string.save_this_video_file_for_another_7_days));
        deleteDialog.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
        });
        deleteDialog.setPositiveButton(getString(R.string.to_be_sure_0), (dialog, which) -> {
            UserInfo userToken = JssUserManager.getUserToken();
            if (userToken != null && mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.getMediaId())) {
                showProgress();
                mMediaService.Videorenewal(mVideoInfo.getMediaId(), userToken.getUserId());
            }
            dialog.dismiss();
        });
        deleteDialog.show();
    }


    /***********************************下载***********************************/

    private void showDownloadDialogAndStartDownload() {

        // Builds the entity from mVideoInfo; mDownloadCallback, registered in onCreate, receives
        // the events the manager sends back.
        DownloadEntity downloadEntity = DownloadManagerV2.buildDownloadVideoEntity(mVideoInfo.getMediaId(), "", mVideoInfo.getVideoName()
                , mVideoInfo.getVideoDurationString()
                , mVideoInfo.getVideoCoverPic()
                , mVideoInfo.getVideoSuffix());

        mDownloadManager.startOrWaitDownload(downloadEntity);
    }

    @Override
    protected void requestPermission(String[] permission, int requestCode) {
        // Runtime permissions start at API 23; below that, the download starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = getDeniedPermissions(_mActivity.getApplicationContext(), permission);
            if (deniedPermissions.isEmpty()) {
                onPermissionGranted(requestCode);
            } else {
                // Only the denied permissions are requested, and the answer arrives in
                // onRequestPermissionsResult under the same code.
                String[] deniedPermissionArray = new String[deniedPermissions.size()];
                deniedPermissions.toArray(deniedPermissionArray);
                requestPermissions(deniedPermissionArray, requestCode);
            }
        } else {
            onPermissionGranted(requestCode);
        }

    }

    @Override
    public void onPermissionGranted(int requestCode) {
        showDownloadDialogAndStartDownload();
    }

    @Override
    public List<String> getDeniedPermissions(Context context, String... permission) {
        // Collects the permissions not yet granted; the list is empty when all of them are held.
        List<String> denied = new ArrayList<>(2);
        for (String p : permission) {
            if (PermissionChecker.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        // An empty result array, as from a cancelled request, counts as denied.
        if (isGrantedResult(grantResults)) {
            onPermissionGranted(requestCode);
        } else {
            // On denial, a dialog that cannot be cancelled reports the storage failure, and its OK
            // button only closes it.
            new AlertDialog.Builder(_mActivity)
                    .setCancelable(false)
                    .setTitle(R.string.album_title_permission_failed)
                    .setMessage(R.string.album_permission_storage_failed_hint)
                    .setPositiveButton(R.string.album_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    private static boolean isGrantedResult(int... grantResults) {
        // Turns false at the first denial, so {GRANTED, DENIED} gives false and {GRANTED, GRANTED}
        // gives true.
        boolean result = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                result = false;
                break;
            }
        }
        return result;
    }

    /***********************************下载***********************************/
    public static final String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Set in onCreate from DownloadManagerV2.getInstance.
     */
    private DownloadManagerV2 mDownloadManager;

    /**
     * Reacts to download events for this page, each with a toast or a prompt shown on _mActivity.
     */
    private SimpleDownloadCallbackV2 mDownloadCallback = new SimpleDownloadCallbackV2() {

        @Override
        public void onDownloadFailed(DownloadEntity downloadEntity, String code, String reason) {
            ToastUtil.initToast(getString(R.string.fail_to_download));
        }

        @Override
        public void onDownloadWait(DownloadInfo downInfo) {
            super.onDownloadWait(downInfo);
            // The prompt about a queued task appears only when downInfo is not null.
            if (downInfo != null) {

                PromptDialog mPromptDialog = new PromptDialog(_mActivity);
                mPromptDialog.setMsg(getString(R.string.video_download_task));
                mPromptDialog.setPositiveButton(getString(R.string.to_be_sure_0), (dialog, which) -> {
                    dialog.dismiss();
                });
                mPromptDialog.show();
            }
        }

        @Override
        public void sendOnlyWifiDownloadMsg() {
            super.sendOnlyWifiDownloadMsg();

            PromptDialog mPromptDialog = new PromptDialog(_mActivity);
            mPromptDialog.setMsg(getString(R.string.only_wifi_download));
            mPromptDialog.setPositiveButton(getString(R.string.to_be_sure_0), (dialog, which) -> {
                dialog.dismiss();
            });
            mPromptDialog.show();


        }

        @Override
        public void haveDownload(DownloadEntity downloadEntity) {
            super.haveDownload(downloadEntity);
            ToastUtil.initToast("已下载");
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerObserver in onCreate.
        mDownloadManager.unregisterObserver(mDownloadCallback);
    }


    @Override
    public boolean onBackPressedSupport() {
        // When Jzvd.backPress() reports that the player handled the press, the fragment stays
        // open.
        if (Jzvd.backPress()) {
            return true;
        }
        return
                super.onBackPressedSupport();
    }

    private void startPlay(CloudVideoInfo videoInfoCommonBean) {

        // A separate service with its own listener keeps videoplayurl replies out of this
        // fragment's onResult.
        MediaService mMediaService = new MediaService();
        mMediaService.setMediaResultListener(new MediaResultListener() {
            @Override
            public void onResult(String url, int resultCode, String resultMsg) {
                // The progress dialog closes on any reply, and a null list of play URLs skips
                // playback.
                dismiss();
                if ("videoplayurl".equals(url)) {
                    Type type = new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
                    }.getType();
                    CommonBean<List<VideoListPlayUrl>> videoListPlayUrlBean =
                            GsonUtils.fromJson(resultMsg, type);

                    List<VideoListPlayUrl> videoListPlayUrl = videoListPlayUrlBean.getContentObject();
                    if (videoListPlayUrl != null) {
                        PreviewVideoPlayer mVideoPlayer = new PreviewVideoPlayer(_mActivity);
                        // Plays in fullscreen with the list of URLs, the video name and the saved
                        // default clarity.
                        mVideoPlayer.startFullscreen(_mActivity, videoListPlayUrl, videoInfoCommonBean.getVideoName(),
                                SetConfig.getDefaultClarity(_mActivity));
                    }

                }
            }


            @Override
            public void onError(String url, int errorCode, String msg) {
                ToastUtil.initToast(msg);
                dismiss();
            }
        });
        // Both callbacks close the progress dialog shown here.
        showProgress();
        mMediaService.videoplayurl(videoInfoCommonBean.getMediaId());


    }
}
