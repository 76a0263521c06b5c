/*
 * Shows a paged list that mixes cloud videos fetched through MediaService with local upload
 * records from UploadManager, and starts uploads of videos picked from the album. onCreate makes
 * the fragment the media result listener and an upload observer, and onDestroy undoes both, so the
 * callbacks arrive only between the two. A videolist result is parsed, then the stored upload
 * records are fetched and merged into the adapter. Later upload events find their row by UUID and
 * replace it in place. isUploadState is set when uploads start or succeed and cleared on failure;
 * while it is set, going back reports result 1001.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jssalbum.Action;
import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.example.jssalbum.wrapper.VideoMultipleWrapper;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Media.IMediaService;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.database.entity.UploadVideoEntity;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.vidoe_upload.Callback;
import com.lorlavio.lib_common.vidoe_upload.IUploadCallback;
import com.lorlavio.lib_common.vidoe_upload.IUploadManager;
import com.lorlavio.lib_common.vidoe_upload.UploadManager;
import com.lorlavio.lib_common.vidoe_upload.VideoInfo;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.CloudVideoInfo;
import com.lorlavio.modularapp.event.VideoEvent;
import com.lorlavio.modularapp.im.DialogUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传视频
 */
public class UploadVideoFragment  extends JssUploadVideoSimpleListFragment<VideoInfo> implements MediaResultListener, IUploadCallback {

    public static final String TAG = UploadVideoFragment.class.getSimpleName();

    /**
     * Bundle key under which the picked CloudVideoInfo is returned when jumpType is KEY_ADD_CODE.
     */
    public static final String RESULT_DATA_KEY = "result_date_key";

    /**
     * A jumpType value; any value other than KEY_ADD_CODE, this one included, makes a cloud item
     * click open VideoSetFragment.
     */
    public static final int KEY_LOOK_CODE = 101;

    /**
     * A jumpType value that makes a cloud item click return the item through setFragmentResult and
     * pop, unless isAddVideo is set.
     */
    public static final int KEY_ADD_CODE = 102;

    /**
     * Request code for VideoSetFragment; onFragmentResult acts only on results carrying this code.
     */
    public static int VIDEO_SET_CODE = 300;  //设置视频回调code

    /**
     * Shared instance from UploadManager.getInstance; this fragment observes it from onCreate
     * until onDestroy.
     */
    IUploadManager mUploadManager;

    /**
     * Loads the cloud video list; replies come back through onResult and onError because this
     * fragment is its listener.
     */
    private IMediaService mMediaService;
    /**
     * Read from the arguments in onCreate; stays 0 when no arguments were set.
     */
    private int jumpType;
    /**
     * When true it takes precedence over jumpType in onItemClick: the clicked video is posted on
     * EventBus and the screen closes.
     */
    private boolean isAddVideo;//true是添加视频点跳转过来的

    /**
     * Consulted only in onBackPressedSupport.
     */
    private boolean isUploadState = false;
    /**
     * 个人信息
     */
    private UserInfo userManager = JssUserManager.getUserToken();


    /**
     * Sets only jumpType, so isAddVideo reads as false because Bundle.getBoolean defaults to
     * false.
     */
    public static UploadVideoFragment newInstance(int lookCode) {
        Bundle args = new Bundle();
        UploadVideoFragment fragment = new UploadVideoFragment();
        args.putInt("jumpType", lookCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Variant for the add-video flow; with isAddVideo true, cloud item clicks post a VideoEvent
     * instead of following jumpType.
     */
    public static UploadVideoFragment newInstance(int lookCode, boolean isAddVideo) {
        Bundle args = new Bundle();
        UploadVideoFragment fragment = new UploadVideoFragment();
        args.putInt("jumpType", lookCode);
        args.putBoolean("isAddVideo", isAddVideo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments jumpType stays 0 and isAddVideo stays false.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            jumpType = arguments.getInt("jumpType");
            isAddVideo = arguments.getBoolean("isAddVideo");
        }

        // The listener setter exists on the concrete MediaService, so the interface reference is
        // cast.
        mMediaService = new MediaService();
        ((MediaService) mMediaService).setMediaResultListener(this);

        // Pairs with unregisterObserver in onDestroy; upload callbacks reach this fragment until
        // then.
        mUploadManager = UploadManager.getInstance(getContext());
        mUploadManager.registerObserver(this);

    }

    /**
     * Binds a cloud row: thumbnail, name, creation time, a combined size and lease HTML line, and
     * duration. Items that are not CloudVideoInfo are left unbound.
     */
    private void convertCloudVideoItem(JssBaseViewHolder helper, VideoInfo item) {
        if (item instanceof CloudVideoInfo) {
            helper.setImageNetUrl(this, R.id.video_thumb, item.getVideoCoverPic(), R.mipmap.ic_default_article_cover);
            helper.setText(R.id.video_name, item.getVideoName());
            helper.setText(R.id.video_update_time, String.format(getString(R.string.video_update_time), ((CloudVideoInfo) item).getCreateTime()));

            String fileSize;
            // A numeric size of 0 makes the server's size string show as-is; any other value is
            // formatted with StringUtils.convertFileSize.
            if(item.getVideoSize() == 0){
                fileSize = ((CloudVideoInfo) item).getSizeStr();
            }else {
                fileSize = StringUtils.convertFileSize(item.getVideoSize());
            }
            // A size string without "M" is taken as megabytes, e.g. "3.2" becomes "3.2MB" followed
            // by three &nbsp; spacers.
            if (fileSize.contains("M")) {
                fileSize = fileSize + "&nbsp;&nbsp;&nbsp;";
            } else {
                fileSize = fileSize + "MB&nbsp;&nbsp;&nbsp;";
            }
            // A lease of exactly "99999" shows the indefinite-duration text instead of an expiry.
            if ("99999".equals(((CloudVideoInfo) item).getLease())) {
                fileSize = fileSize + getString(R.string.indefinite_duration);
            } else {
                int days = 0;
                // An unparsable lease leaves days at 0, so it is drawn in the warning colour.
                try {
                    days = Integer.parseInt(((CloudVideoInfo) item).getLease());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Seven days or fewer, such as the "7" set on a fresh upload, uses #F5A200; more,
                // such as "30", uses #999999. The lease string itself, not the parsed days, fills
                // the expiration text.
                if (days <= 7) {
                    fileSize = fileSize + "<font color='#F5A200'>" + String.format(getString(R.string.expiration_time),
                            (((CloudVideoInfo) item).getLease())) + "</font >";
                } else {
                    fileSize = fileSize + "<font color='#999999'>" + String.format(getString(R.string.expiration_time),
                            (((CloudVideoInfo) item).getLease())) + "</font >";
                }
            }
            // HTML text so the &nbsp; spacers and font colours render.
            helper.setHtmlText(R.id.video_size_and_time_remaining, fileSize);

            // The numeric duration is used when non-zero; otherwise the duration string from the
            // server is converted.
            if (item.getVideoDuration() != 0) {
                helper.setText(R.id.video_duration, StringUtils.transformToVideoTime(item.getVideoDuration()));
            } else {
                helper.setText(R.id.video_duration, StringUtils.transformToVideoTime(((CloudVideoInfo) item).getVideoDurationString()));
            }

        }
    }

    /**
     * Binds an upload row from an UploadVideoEntity; other item classes are left unbound.
     */
    private void convertVideoProgressItem(JssBaseViewHolder helper, VideoInfo item) {
        Log.d("UploadManager", "convertVideoProgressItem  - -  " + item.toString());

        if (item instanceof UploadVideoEntity) {
            helper.setText(R.id.video_name, item.getVideoName());

            String videoCoverPic = item.getVideoCoverPic();
            videoCoverPic = !TextUtils.isEmpty(videoCoverPic) && !videoCoverPic.startsWith("http") ? "file://" + item.getVideoCoverPic() : videoCoverPic;
            helper.setImageNetUrl(this, R.id.video_thumb, videoCoverPic, R.mipmap.ic_default_article_cover);
            helper.setText(R.id.video_duration, StringUtils.transformToVideoTime(item.getVideoDuration()));
            ProgressBar progress = helper.getView(R.id.upload_progress);
            // With a max of 100, entity.getProgress() is read as a percentage in 0..100.
            progress.setMax(100);


            UploadVideoEntity entity = (UploadVideoEntity) item;
            int status = entity.getUploadState();

            // Registers the pause button as a child-click view, handled in onItemChildClick.
            helper.addOnClickListener(R.id.upload_pause);

            // 1 上传中, 0 等待, 2 暂停, 3 失败, 4 完成
            if (status == 1) {
                progress.setProgress(entity.getProgress());
                helper.setVisible(R.id.upload_progress, true);
                //已上传/总大小
                helper.setText(R.id.uploaded_total, StringUtils.convertFileSize(entity.getUploadedSize()) + "/" + StringUtils.convertFileSize(entity.getTotalSize()));
                helper.setImageResource(R.id.upload_pause, R.mipmap.btn_video_upload_suspend);
                helper.getView(R.id.upload_pause).setVisibility(View.VISIBLE);
                // The speed is cleared first so a recycled row never keeps a stale speed when none
                // is set.
                helper.setText(R.id.upload_speed, "");
                if (!TextUtils.isEmpty(entity.getUploadSpeed())) {
                    helper.setText(R.id.upload_speed, entity.getUploadSpeed());
                }

            } else {
                // Every other state clears the size text and shows the continue icon; state 0 then
                // hides the button.
                helper.setText(R.id.uploaded_total, "");
                helper.setImageResource(R.id.upload_pause, R.mipmap.btn_video_upload_continue);
                helper.getView(R.id.upload_pause).setVisibility(View.VISIBLE);

                if (status == 0) {
                    // INVISIBLE keeps the button's space in the layout, unlike GONE.
                    helper.getView(R.id.upload_pause).setVisibility(View.INVISIBLE);
                    helper.setText(R.id.upload_speed, getString(R.string.waiting_for_the_upload));
                } else if (status == 2) {
                    helper.setText(R.id.upload_speed, getString(R.string.pause_upload));
                } else if (status == 3) {
                    helper.setText(R.id.upload_speed, getString(R.string.fail_to_upload));
                } else if (status == 4) {
                    helper.setText(R.id.upload_speed, getString(R.string.upload_to_complete));
                }

            }

        }
    }

    /**
     * The anonymous TypeToken subclass keeps the generic arguments of
     * CommonBean<List<CloudVideoInfo>> available at runtime for Gson.
     */
    @Override
    public Type getListType() {
        return new TypeToken<CommonBean<List<CloudVideoInfo>>>() {
        }.getType();
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, VideoInfo item) {

        // Type 0 is bound as a cloud row and type 1 as an upload row, matching the layouts
        // VideoAdapter registers; any other type is left unbound.
        switch (item.getItemType()) {
            case 0:
                convertCloudVideoItem(helper, item);
                break;
            case 1:
                convertVideoProgressItem(helper, item);
                break;
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        addHeader(R.layout.jss_common_header);
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle(getString(R.string.video_library));
        mToolBar.setNavigationListener(v -> onBackPressedSupport());
        // The right toolbar action opens the album picker, the same as the empty-state button.
        mToolBar.setRightTitleListener(v -> toUpload());
        mToolBar.showRightView(true);
        mToolBar.setRightTitle(getString(R.string.to_upload));
        mToolBar.setRightIcon(R.mipmap.btn_video_library_cloud);
        // The first page is requested as soon as the view is built; fetchData does nothing.
        netRequest();
    }

    public void netRequest() {
        // Requests 20 videos for the current pageIndex, which onRefresh resets to 1 and
        // onLoadMoreRequested increments.
        mMediaService.videolist(userManager.getUserId(), pageIndex, 20);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // The empty view is turned off before clearing, so the empty page does not show while the
        // list is briefly empty; upload rows are cleared too and are added back from UploadManager
        // when page 1 returns.
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        netRequest();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number advances at once, while the request itself is posted one second later on
        // mRequestHandler.
        pageIndex++;
        mRequestHandler.postDelayed(this::netRequest, 1000);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Result 1001 is reported to the caller only while isUploadState is set.
        if(isUploadState){
            setFragmentResult(1001, new Bundle());
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void fetchData() {

    }

    @Override
    public void onResult(String tag, int event, String msg) {
        // Only videolist replies are handled; other tags are ignored.
        if ("videolist".equals(tag)) {
            parseDate(msg, new Callback<List<VideoInfo>>() {
                @Override
                public void onCall(List<VideoInfo> t) {
                    // Upload records are read after every cloud page so the empty check sees both
                    // sources.
                    mUploadManager.getList(new Callback<List<UploadVideoEntity>>() {
                        @Override
                        public void onCall(List<UploadVideoEntity> u) {
                            // Cases: no cloud videos and no records shows the empty page; page 1
                            // with 20 videos and 2 records inserts the records at the top; page 2
                            // with 20 videos only completes load-more; a later empty page with
                            // rows present ends load-more.
                            if (t.isEmpty() && (u == null || u.isEmpty())) {
                                onLoadError(R.mipmap.img_add_video_no_data, getString(R.string.no_video_upload_video), getString(R.string.to_upload), view -> toUpload());
                            } else {
                                // The upload records are put into the list with the first page, and
                                // later ones arrive through onUploadWait. A later page with videos
                                // only completes load-more, so records are not inserted again.
                                if(pageIndex > 1 && !t.isEmpty()){
                                    mAdapter.loadMoreComplete();
                                }else {
                                    if (t.isEmpty()) {
                                /*上拉加载没有更多视频时不显示无视频页面*/
                                        if (mAdapter.getData().size() > 0) {
                                            mAdapter.loadMoreComplete();
                                            mAdapter.loadMoreEnd();
                                        } else {
                                            // No rows yet and no cloud videos on this page, so the
                                            // upload records alone replace the list.
                                            mAdapter.replaceData(u);
                                        }
                                    } else {
                                        // Inserted at position 0 so the upload rows sit first.
                                        mAdapter.addData(0, u);
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onError(String tag, int event, String msg) {
        Log.d("wxy", "GoodLessonFragment - mIArticleService : " + msg.hashCode());
        // The retry button starts the refresh spinner if it is not already running, then reloads
        // from page 1.
        onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), view -> {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            onRefresh();
        });
        ToastHelper.showToast(_mActivity, msg);
    }

    /**
     * Opens the album in multi-select video mode with up to 5 videos, 3 per row and no camera.
     * Each chosen AlbumFile is turned into an UploadVideoEntity and handed to uploadVideo;
     * cancelling does nothing.
     */
    private void toUpload() {
        Album.video(this) // 视频选择。
                .multipleChoice() // Multiple choice mode.
                .camera(false) // Whether the camera appears in the list.
                .selectCount(5) // Maximum selection of 5 videos.
                .columnCount(3) // Display 3 videos per row.
                .widget(
                        Widget.newDarkBuilder(_mActivity)
                                .title(getString(R.string.choose_the_video))
                                .build()
                )
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        List<UploadVideoEntity> easyVideoEntities = new ArrayList<>();
                        for (AlbumFile albumFile : result) {
                            easyVideoEntities.add(UploadVideoEntity.transformAlbumFileToUploadVideoEntity(albumFile));
                        }
                        uploadVideo(easyVideoEntities);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {//取消
                    }
                }).start();
    }

    /**
     * Sets isUploadState before queuing, then passes each entity to startUploadVideo in order. No
     * rows are added here; onUploadWait inserts them.
     */
    public void uploadVideo(List<UploadVideoEntity> easyVideoEntities) {
        isUploadState = true;
        for (UploadVideoEntity uploadVideoEntity : easyVideoEntities) {
            mUploadManager.startUploadVideo(uploadVideoEntity);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        VideoInfo videoInfo = mAdapter.getItem(position);

        // Cloud rows check isAddVideo first, then jumpType; upload rows react only to states 0 and
        // 3.
        if (videoInfo instanceof CloudVideoInfo) {
            if (isAddVideo) {
                CloudVideoInfo item = (CloudVideoInfo) videoInfo;
                EventBus.getDefault().post(new VideoEvent(item.getMediaId(), item.getVideoCoverPic()));
                onBackPressedSupport();
            } else if (jumpType == KEY_ADD_CODE) {
                Bundle bundle = new Bundle();
                CloudVideoInfo item = (CloudVideoInfo) videoInfo;
                if (item != null) {
                    bundle.putSerializable(RESULT_DATA_KEY, item);
                }
                // Returns result code -1 with the video under RESULT_DATA_KEY, then the fragment
                // is popped.
                setFragmentResult(-1, bundle);
                pop();
            } else {
                VideoSetFragment videoSetFragment = VideoSetFragment.newInstance(((CloudVideoInfo) videoInfo).getMediaId());
                // Its result returns to onFragmentResult under VIDEO_SET_CODE.
                startForResult(videoSetFragment, VIDEO_SET_CODE);
            }
        } else if (videoInfo instanceof  UploadVideoEntity) {
            UploadVideoEntity item = (UploadVideoEntity) videoInfo;
            // A waiting record (state 0) is paused on click; a failed one (state 3) opens a dialog
            // before it is deleted.
            if (item.getUploadState() == 0) {
                mUploadManager.pause(item);
            } else if(item.getUploadState() == 3) {
                new DialogUtil(getActivity(), "提示", "视频上传失败是否删除", "取消", "删除") {
                    @Override
                    public void operate1() {
                        dismiss();
                        // Removes the row and the stored record matched by UUID.
                        deleteByUUID(item.getUUID());
                    }

                    @Override
                    public void operate2() {
                        dismiss();
                    }
                };
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // State 1 pauses; states 2 and 3 resume; states 0 and 4 are ignored here.
        if (view.getId() == R.id.upload_pause) {
            VideoInfo videoInfo = mAdapter.getItem(position);
            if (videoInfo instanceof  UploadVideoEntity) {
                UploadVideoEntity uploadVideoEntity = (UploadVideoEntity) videoInfo;
                if (uploadVideoEntity.getUploadState() == 1) { //暂停
                    mUploadManager.pause(uploadVideoEntity);
                } else if (uploadVideoEntity.getUploadState() == 2 || uploadVideoEntity.getUploadState() == 3) {
                    //继续
                    mUploadManager.resume(uploadVideoEntity);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops upload callbacks and media results from reaching the destroyed fragment.
        mUploadManager.unregisterObserver(this);
        if (mMediaService instanceof MediaService) {
            ((MediaService) mMediaService).setMediaResultListener(null);
        }
    }


    //产生回调
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only result code -1 with a bundle is handled; VideoSetFragment's result carries the id
        // to drop under "video_id_key".
        if (resultCode != -1) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == VIDEO_SET_CODE) {  //设置回来的
            String video_id_key = data.getString("video_id_key");
            delete(video_id_key);
        }
    }

    /**
     * Removes the first row whose getVideoIdOrPath equals the id, and the upload record with that
     * id. An empty id does nothing, and exceptions are only logged.
     */
    private void delete(String video_id_key) {
        try {
            if (!TextUtils.isEmpty(video_id_key)) {
                List<VideoInfo> data = mAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    VideoInfo videoInfo = data.get(i);
                    if (video_id_key.equals(videoInfo.getVideoIdOrPath())) {
                        mAdapter.remove(i);
                        mUploadManager.deleteUploadRecord(video_id_key);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("", "");
    }

    /**
     * Scans from the end and removes only the upload row whose UUID matches, together with its
     * stored record, stopping at the first match.
     */
    private void deleteByUUID(String id) {
        try {
            if (!TextUtils.isEmpty(id)) {
                List<VideoInfo> data = mAdapter.getData();
                for (int i = data.size() - 1; i >= 0; i--) {
                    VideoInfo videoInfo = data.get(i);
                    if (videoInfo instanceof  UploadVideoEntity && id.equals(((UploadVideoEntity)videoInfo).getUUID())) {
                        mAdapter.remove(i);
                        mUploadManager.deleteUploadRecordByUUID(id);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("", "");
    }

    @Override
    public void onUploadWait(UploadVideoEntity entity) {
        mAdapter.addData(0, entity);
    }

    @Override
    public void onUploadStarted(UploadVideoEntity entity) {
        // Events for rows that are not in the list are ignored.
        int index = selectUploadVideoEntity(entity);
        if (index != -1) {
            mAdapter.setData(index, entity);
        }
    }

    @Override
    public void onUploadSucceed(UploadVideoEntity entity) {
        // The upload row is replaced in place by a locally built CloudVideoInfo with lease "7" and
        // today's date as yyyy/MM/dd, so convertCloudVideoItem shows it in the seven-days-or-fewer
        // colour.
        isUploadState = true;
        int index = selectUploadVideoEntity(entity);
        if (index != -1) {
            CloudVideoInfo videoInfo = new CloudVideoInfo();
            videoInfo.setLease("7");
            videoInfo.setCreateTime(DateUtils.formatDate(new Date(), "yyyy/MM/dd"));
            videoInfo.setVideoCoverPic(entity.getVideoCoverPic());
            videoInfo.setVideoDuration(StringUtils.transformToVideoTime(entity.getVideoDuration()));
            videoInfo.setVideoName(entity.getVideoName());
            videoInfo.setMediaId(entity.getVideoId());
            videoInfo.setVideoSize(entity.getVideoSize());
            mAdapter.setData(index, videoInfo);
        }
    }

    @Override
    public void onUploadFailed(UploadVideoEntity entity, String errorCode, String msg) {
        // Cleared so going back no longer reports 1001 unless a later upload starts or succeeds.
        isUploadState = false;
        int index = selectUploadVideoEntity(entity);
        if (index != -1) {
            mAdapter.setData(index, entity);
        }
        // A msg of "PAUSE" stays silent. The file-missing message also removes the row, by video
        // id when there is one and otherwise by UUID. Any other msg is only shown as a toast.
        if (!"PAUSE".equals(msg)) {
            if("文件不存在".equals(msg)){
                if(!TextUtils.isEmpty(entity.getVideoId())){
                    delete(entity.getVideoId());
                }else {
                    deleteByUUID(entity.getUUID());
                }
                ToastHelper.showToast(_mActivity, msg);
            }else {
                ToastHelper.showToast(_mActivity, msg);
            }
        }
    }

    @Override
    public void onUploadProgress(UploadVideoEntity entity, long progress, long max) {
        // The progress and max arguments are not read; the row is rebound from the entity's own
        // progress fields.
        int index = selectUploadVideoEntity(entity);
        if (index != -1) {
            mAdapter.setData(index, entity);
        }
    }

    @Override
    public void haveUploaded(UploadVideoEntity entity) {
        ToastHelper.showToast(_mActivity, entity.getFilePath() + getString(R.string.have_uploaded));

    }

    /**
     * Returns the index of the last upload row whose UUID equals current's, or -1. Cloud rows are
     * skipped, and a null UUID on current is caught and logged, leaving that row unmatched.
     */
    private int selectUploadVideoEntity(UploadVideoEntity current) {
        List<VideoInfo> data = mAdapter.getData();
        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            VideoInfo entity = data.get(i);
            if (entity instanceof  UploadVideoEntity) {
                try {
                    if (current.getUUID().equals(((UploadVideoEntity) entity).getUUID())) {
                        index = i;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return index;
    }


}
