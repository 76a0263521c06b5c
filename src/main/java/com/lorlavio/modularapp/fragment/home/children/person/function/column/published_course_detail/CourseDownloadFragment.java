/*
 * Lists a published course's chapters and videos so the user can pick videos and hand them to
 * DownloadManagerV2 as one course download. The course bean arrives through the fragment
 * arguments. The fragment then fetches the existing download records from the manager, and builds
 * the RecyclerView adapter only after they arrive, so each row can show whether its video is
 * already downloaded. Row taps and the select-all button change the shared selectEntity set, and
 * trashSizeText repaints the counter and buttons from it. The download button checks storage
 * permissions before startDownload copies the selected videos into a CurriculumInfo tree. The
 * registered observer shows a prompt and closes the page when the manager reports the course
 * download.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.ChapterRSpBean;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.VideoRSpBean;
import com.lorlavio.lib_common.database.bean.ChapterVideoInfo;
import com.lorlavio.lib_common.database.bean.CurriculumChapterInfo;
import com.lorlavio.lib_common.database.bean.CurriculumInfo;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.vidoe_upload.Callback;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.download.DownloadManagerV2;
import com.lorlavio.modularapp.download.SimpleDownloadCallbackV2;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadChapterInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadCourseInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadVideoInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.adapter.CourseDownloadAdapter;
import com.lorlavio.modularapp.live.util.network.NetworkUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.PromptDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as the click listener for the two bottom buttons and as the adapter's row-click listener.
 */
public class CourseDownloadFragment extends JssLazyLoadingFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private CommonToolBar mToolBar;
    private RecyclerView recyclerView;
    private CourseDownloadAdapter<MultiItemEntity> mCourseDownloadAdapter;
    private TextView select_all;
    private TextView trash_size;
    private MyPublishedCourseDetailBean courseDetailBean;
    /**
     * Number of video rows getDataList put in the list, summed over the listed chapters;
     * trashSizeText compares the selection size against it while temporaryTotal is 0.
     */
    private long mTotal = 0;
    /**
     * Selected video rows; HashSet membership relies on the beans' equals and hashCode, and both
     * convert and startDownload test beans against this set.
     */
    private Set<MultiItemEntity> selectEntity = new HashSet<>();
    private DownloadManagerV2 mDownloadManager;
    /**
     * Records returned by getCourseRecord; while it is null, listIsExist reports every video as
     * not downloaded.
     */
    private List<DownloadInfo> mDownloadInfo;
    /**
     * Selectable count found by the last select-all pass, that is mTotal minus the already
     * downloaded videos; it stays 0 until select-all runs, and trashSizeText then falls back to
     * mTotal.
     */
    private long temporaryTotal;

    public CourseDownloadFragment() {

    }

    /**
     * A null bean leaves the key out of the bundle, so onCreate sets courseDetailBean to null and
     * getDataList returns an empty list.
     */
    public static CourseDownloadFragment newInstance(MyPublishedCourseDetailBean courseDetailBean) {
        CourseDownloadFragment fragment = new CourseDownloadFragment();
        Bundle bundle = new Bundle();
        if (courseDetailBean != null) {
            bundle.putSerializable("courseDetailBean", courseDetailBean);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_course_download;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            courseDetailBean = (MyPublishedCourseDetailBean) args.getSerializable("courseDetailBean");
        }
        // The callback field is initialized with the instance, so it is non-null when registered
        // here; onDestroy removes the same instance.
        mDownloadManager = DownloadManagerV2.getInstance(_mActivity);
        mDownloadManager.registerObserver(downloadCallbackV2);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDownloadManager.unregisterObserver(downloadCallbackV2);

    }

    @Override
    public void fetchData() {
        // The adapter is built only inside this callback, after mDownloadInfo is set, so the
        // downloaded check in convert sees the records; it relies on initView having already
        // assigned recyclerView.
        mDownloadManager.getCourseRecord(new Callback<List<DownloadInfo>>() {
            @Override
            public void onCall(List<DownloadInfo> data) {
                mDownloadInfo = data;
                initVideoList(recyclerView);
            }
        });
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle(getString(R.string.course_download));
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        recyclerView = view.findViewById(R.id.mRecyclerView);
        select_all = view.findViewById(R.id.select_all);
        trash_size = view.findViewById(R.id.trash_size);
        select_all.setOnClickListener(this);
        trash_size.setOnClickListener(this);
    }

    // 初始化列表
    private void initVideoList(RecyclerView mRecyclerView) {
        // Each call builds a new adapter from getDataList, which sorts the course beans in place
        // and adds the listed video count to mTotal.
        mRecyclerView.setBackgroundResource(R.color.gray_3);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
        mCourseDownloadAdapter = new CourseDownloadAdapter<MultiItemEntity>(getDataList()) {
            @Override
            protected void convert(JssBaseViewHolder helper, MultiItemEntity item) {
                super.convert(helper, item);
                if (item instanceof ChapterRSpBean) {
                    ChapterRSpBean chapterRSpBean = (ChapterRSpBean) item;
                    chapterNum = chapterRSpBean.getChapterNumber();
                    // Chapter rows format the chapter number into the which_section string and
                    // append the name after two non-breaking spaces, rendered as HTML.
                    helper.setHtmlText(R.id.chapter_name, String.format(getString(R.string.which_section), chapterRSpBean.getChapterNumber()) + ":&nbsp;&nbsp;" + chapterRSpBean.getChapterName());
                } else if (item instanceof VideoRSpBean) {
                    VideoRSpBean videoRSpBean = (VideoRSpBean) item;
                    // The chapter number for the label comes from the chapter whose video list
                    // contains this bean, found by scanning all chapters with equals; for chapter
                    // 2, video 3 the label reads "2-3:&nbsp;&nbsp;" followed by the title.
                    for (int j = 0; j < courseDetailBean.getChapterRsps().size(); j++) {
                        if (courseDetailBean.getChapterRsps().get(j).getVideoRsps().contains(videoRSpBean)) {
                            helper.setHtmlText(R.id.video_name, courseDetailBean.getChapterRsps().get(j).getChapterNumber() + "-" + videoRSpBean.getVideoNumber() + ":&nbsp;&nbsp;" + videoRSpBean.getVideoTitleName());
                        }
                    }
                    // The size text set here is overwritten by one of the two branches below,
                    // which show "已下载" for a video found in the download records and the formatted
                    // size otherwise.
                    helper.setHtmlText(R.id.video_size, StringUtils.convertVideoSize(videoRSpBean.getCourseVideoSize()));
                    // The select marker mirrors selectEntity, so calling notifyItemChanged or
                    // notifyDataSetChanged after a selection change is enough to repaint it.
                    helper.setViewSelect(R.id.video_item_select, selectEntity.contains(item));
                    if (listIsExist(videoRSpBean)) {
                        helper.setHtmlText(R.id.video_size, "已下载");
                        helper.setViewEnabled(R.id.video_item_select, true);
                    } else {
                        helper.setHtmlText(R.id.video_size, StringUtils.convertVideoSize(videoRSpBean.getCourseVideoSize()));
                        helper.setViewEnabled(R.id.video_item_select, false);
                    }
                }
            }
        };
        mCourseDownloadAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mCourseDownloadAdapter);
        trashSizeText();
    }

    /**
     * Walks course, then chapter, then video in the download records. It returns true at the first
     * video whose course id matches this course and whose video id equals the row's video id.
     */
    private boolean listIsExist(VideoRSpBean videoRSpBean) {
        // 是否已经下载
        boolean isExist = false;
        try {
            for (int i = 0; i < mDownloadInfo.size(); i++) {
                // Every record is cast to DownloadCourseInfo; a failed cast, a null list or a null
                // id throws, and the catch below turns that into a false result for the whole
                // search.
                DownloadCourseInfo downloadCourseInfo = (DownloadCourseInfo) mDownloadInfo.get(i);
                if (downloadCourseInfo.getCourseId().equals(courseDetailBean.getCourseId())) {
                    for (int k = 0; k < downloadCourseInfo.getChapterList().size(); k++) {
                        DownloadChapterInfo downloadChapterInfo = downloadCourseInfo.getChapterList().get(k);
                        for (int z = 0; z < downloadChapterInfo.getVideoList().size(); z++) {
                            DownloadVideoInfo downloadVideoInfo = downloadChapterInfo.getVideoList().get(z);
                            if (downloadVideoInfo.getCourseVideoId().equals(videoRSpBean.getVideoId())) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        // Reached only when no match was found or the walk threw; isExist is never set, so this
        // returns false.
        return isExist;

    }

    /**
     * Builds the flat adapter list, in which each listed chapter bean is followed directly by its
     * sorted videos, so each chapter header sits above its own video rows.
     */
    private List<MultiItemEntity> getDataList() {
        List<MultiItemEntity> mData = new ArrayList<>();
        if (courseDetailBean != null && courseDetailBean.getChapterRsps() != null) {
            List<ChapterRSpBean> chapterRSpBeans = courseDetailBean.getChapterRsps();
            int size = chapterRSpBeans.size();
            // Sorting in place reorders the bean's own chapter list, which onClick, onItemClick,
            // convert and startDownload later walk; size is unaffected by the sort.
            Collections.sort(chapterRSpBeans);
            // A free course or a bought charged course lists every chapter. A charged course not
            // yet bought lists only chapters whose getIsCharge() is true, the same flag
            // onItemClick checks before letting other users select a video.
            if (courseDetailBean.getIsCharge()) {
                // 判断当前是否购买
                if (courseDetailBean.getIsBuy()) {
                    getVideoData(mData, chapterRSpBeans, size);
                } else {
                    getFreeVideoData(mData, chapterRSpBeans, size);

                }
            } else {
                getVideoData(mData, chapterRSpBeans, size);

            }
        }
        return mData;
    }

    private void getFreeVideoData(List<MultiItemEntity> mData, List<ChapterRSpBean> chapterRSpBeans, int size) {
        for (int i = 0; i < size; i++) {
            // Chapters whose getIsCharge() is false are skipped entirely, header included, so
            // their videos never appear and never count toward mTotal.
            if (chapterRSpBeans.get(i).getIsCharge()) {
                ChapterRSpBean chapterRSpBean = chapterRSpBeans.get(i);
                mData.add(chapterRSpBean);
                // A chapter with no video list still gets its header row but adds nothing to
                // mTotal.
                if (chapterRSpBean.getVideoRsps() == null) {
                    continue;
                }
                List<VideoRSpBean> videoRSpBeans = chapterRSpBean.getVideoRsps();
                if (videoRSpBeans != null) {
                    Collections.sort(videoRSpBeans);
                    mTotal += videoRSpBeans.size();
                    mData.addAll(videoRSpBeans);
                }
            }
        }


    }

    /**
     * Lists every chapter in sorted order; for example, two chapters with 3 and 4 videos give 9
     * rows and add 7 to mTotal.
     */
    private void getVideoData(List<MultiItemEntity> mData, List<ChapterRSpBean> chapterRSpBeans, int size) {
        for (int pos = 0; pos < size; pos++) {
            ChapterRSpBean chapterRSpBean = chapterRSpBeans.get(pos);
            mData.add(chapterRSpBean);
            if (chapterRSpBean.getVideoRsps() == null) {
                continue;
            }
            List<VideoRSpBean> videoRSpBeans = chapterRSpBean.getVideoRsps();
            if (videoRSpBeans != null) {
                Collections.sort(videoRSpBeans);
                mTotal += videoRSpBeans.size();
                mData.addAll(videoRSpBeans);
            }
        }
    }

    private int chapterNum;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all:
                // When the button already shows the all-selected state, a press empties the
                // selection; temporaryTotal keeps its last value.
                if (select_all.isSelected()) {
                    selectEntity.clear();

                } else {
                    // Starts from mTotal and subtracts one for each already downloaded video. With
                    // 10 listed videos of which 3 are downloaded, it ends at 7 and the selection
                    // holds the other 7, so trashSizeText marks the button as all selected.
                    temporaryTotal = mTotal;
                    List<ChapterRSpBean> chapterRSpBeans = courseDetailBean.getChapterRsps();
                    int size = chapterRSpBeans.size();
                    for (int i = 0; i < size; i++) {
                        ChapterRSpBean chapterRSpBean = chapterRSpBeans.get(i);
                        if (chapterRSpBean.getVideoRsps() == null) {
                            continue;
                        }
                        // Bulk-selects the same chapters getDataList lists: every chapter of a
                        // free or bought course, otherwise only chapters with getIsCharge() true.
                        if (!courseDetailBean.getIsCharge() || courseDetailBean.getIsBuy() || chapterRSpBean.getIsCharge()) {
                            List<VideoRSpBean> videoRSpBeans = chapterRSpBean.getVideoRsps();
                            for (int j = 0; j < videoRSpBeans.size(); j++) {
                                // Downloaded videos are removed rather than skipped, so none of
                                // them stays in the set after this pass.
                                if (listIsExist(videoRSpBeans.get(j))) {
                                    selectEntity.remove(videoRSpBeans.get(j));
                                    temporaryTotal -= 1;
                                } else {
                                    selectEntity.add(videoRSpBeans.get(j));
                                }

                            }
                        }
                    }
                }

                // A full rebind is needed because the pass can change any number of rows.
                trashSizeText();
                mCourseDownloadAdapter.notifyDataSetChanged();
                break;
            case R.id.trash_size:
                // The permission request, and so the download, starts only when
                // Utils.isFastDoubleClick(2000) returns false for this press.
                if (!Utils.isFastDoubleClick(2000)) {
                    requestPermission(PERMISSION_STORAGE, CODE_PERMISSION_STORAGE);
                }
                break;
        }
    }

    /**
     * Requested together before startDownload; getDeniedPermissions returns whichever of these two
     * are not yet granted.
     */
    public static final String[] PERMISSION_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final int CODE_PERMISSION_STORAGE = 1;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Chapter rows are ignored here, but trashSizeText still runs at the end for them.
        MultiItemEntity item = mCourseDownloadAdapter.getItem(position);
        if (item instanceof VideoRSpBean) {
            // Behaviour depends on whether the logged-in user's id equals the course's user id.
            // That user may pick any listed video that is not yet downloaded, while anyone else
            // may only pick videos from chapters whose getIsCharge() is true.
            if (JssUserManager.getUserToken().getUserId().equals(courseDetailBean.getUserId())) {
                // 主人去下载,判断列表是否存在
                if (listIsExist((VideoRSpBean) item)) {
                    return;
                }
                // Toggles membership, so a second tap on the same row deselects it; only that row
                // is rebound.
                if (selectEntity.contains(item)) {
                    selectEntity.remove(item);
                } else {
                    selectEntity.add(item);
                }
                mCourseDownloadAdapter.notifyItemChanged(position);
            } else {
                // The row bean is located by equals in each chapter's video list, and that
                // chapter's own getIsCharge() flag decides whether selection is allowed.
                for (int i = 0; i < courseDetailBean.getChapterRsps().size(); i++) {
                    if (courseDetailBean.getChapterRsps().get(i).getVideoRsps().contains(item)) {
                        // A false flag shows a toast saying the chapter is charged and cannot be
                        // downloaded, and returns before trashSizeText runs.
                        if (!courseDetailBean.getChapterRsps().get(i).getIsCharge()) {
                            ToastHelper.showToast(_mActivity, "该章节属于收费课程,不可下载");
                            return;
                        }
                        if (listIsExist((VideoRSpBean) item)) {
                            return;
                        }
                        if (selectEntity.contains(item)) {
                            selectEntity.remove(item);
                        } else {
                            selectEntity.add(item);
                        }
                        mCourseDownloadAdapter.notifyItemChanged(position);
                    }
                }
            }
        }
        // Refreshes the counter text and button states after a toggle; the early returns above
        // skip it, since they change no selection.
        trashSizeText();
    }


    @Override
    protected void requestPermission(String[] permissions, int requestCode) {
        // Below API 23 permissions are granted at install time, so the download starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // >= 23
            // Only the permissions still missing are requested; if none are missing, the result
            // callback is bypassed and the download starts at once.
            List<String> deniedPermissions = getDeniedPermissions(_mActivity.getApplicationContext(), permissions);
            if (deniedPermissions.isEmpty()) {
                onPermissionGranted(requestCode);
            } else {
                String[] array = new String[deniedPermissions.size()];
                deniedPermissions.toArray(array);
                // The answer arrives in onRequestPermissionsResult, which sends a full grant back
                // to onPermissionGranted.
                requestPermissions(array, requestCode);
            }
        } else {
            onPermissionGranted(requestCode);
        }
    }

    @Override
    public List<String> getDeniedPermissions(Context context, String... permissions) {
        // The initial capacity of 2 fits the two storage permissions, and the returned list keeps
        // the input order.
        List<String> mRequests = new ArrayList<>(2);
        for (String permission : permissions) {
            boolean isGranted = PermissionChecker.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
            if (!isGranted) {
                mRequests.add(permission);
            }
        }
        return mRequests;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // The request code is not checked: every grant leads to startDownload, and this is the
        // only caller of startDownload.
        startDownload();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every entry must be granted and the array must be non-empty; any other result leaves the
        // selection unchanged and shows the failure dialog.
        if (isGrantedResult(grantResults)) {
            onPermissionGranted(requestCode);
        } else {
            // The dialog cannot be dismissed by back or by an outside tap; its OK listener does
            // nothing, so the press only closes it.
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


    /**
     * Created with the fragment instance, so it exists before onCreate registers it with the
     * manager.
     */
    private SimpleDownloadCallbackV2 downloadCallbackV2 = new SimpleDownloadCallbackV2() {
        @Override
        public void onDownloadCourse(DownloadCourseInfo downloadCourseInfo) {
            super.onDownloadCourse(downloadCourseInfo);
            // When the manager reports the course download, a prompt that ignores outside touches
            // appears; its button dismisses the prompt and pops this fragment.
            PromptDialog promptDialog = new PromptDialog(_mActivity);
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.setMsg(getString(R.string.course_download_task));
            promptDialog.setPositiveButton(getString(R.string.to_be_sure_0), (dialog1, which) -> {
                dialog1.dismiss();
                pop();
            });
            promptDialog.show();
        }
    };

    /**
     * Recomputes all button states from selectEntity; the download button shows the count and is
     * enabled and selected only when at least one video is picked.
     */
    private void trashSizeText() {
        trash_size.setText(MessageFormat.format("下载({0})", selectEntity.size()));
        trash_size.setSelected(selectEntity.size() > 0);
        // The all-selected target is temporaryTotal once select-all has set it to a non-zero
        // value, else mTotal. For example, if all 10 listed videos are downloaded, temporaryTotal
        // ends at 0 and the target falls back to 10, so an empty selection does not show as all
        // selected.
        select_all.setSelected(selectEntity.size() == (temporaryTotal == 0 ? mTotal : temporaryTotal) ? true : false);
        trash_size.setEnabled(selectEntity.size() > 0);
        if (select_all.isSelected()) {
            select_all.setText(getString(R.string.cancel_select_all));
        } else {
            select_all.setText(getString(R.string.select_all));
        }
    }


    /**
     * An empty results array, as from a cancelled request, counts as denied.
     */
    private static boolean isGrantedResult(int... results) {
        // A single denied entry fails the whole request.
        for (int result : results) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return results.length > 0;
    }

    /**
     * Copies course metadata from the bean into a new CurriculumInfo. It then adds one chapter
     * entry for each chapter that has at least one selected video, and each entry holds only that
     * chapter's selected videos.
     */
    private void startDownload() {
        CurriculumInfo curriculumInfo = new CurriculumInfo();
        curriculumInfo.setCourseId(courseDetailBean.getCourseId());
        curriculumInfo.setCourseFree(courseDetailBean.getCourseFree());
        curriculumInfo.setCourseIntroduction(courseDetailBean.getCourseIntroduction());
        curriculumInfo.setCourseName(courseDetailBean.getCourseName());
        curriculumInfo.setViewNum(courseDetailBean.getViewNum());
        curriculumInfo.setCourseUrl(courseDetailBean.getCourseUrl());
        curriculumInfo.setCreateTime(courseDetailBean.getCreateTime());
        curriculumInfo.setUpdateTime(courseDetailBean.getUpdateTime());
        curriculumInfo.setLevel(courseDetailBean.getLevel());
        curriculumInfo.setChapterCount(courseDetailBean.getChapterCount());
        curriculumInfo.setHeadUrl(courseDetailBean.getHeadUrl());
        curriculumInfo.setIdCardStatus(courseDetailBean.getIdCardStatus());
        curriculumInfo.setProfessionalName(courseDetailBean.getProfessionalName());
        curriculumInfo.setProfessionalStatus(courseDetailBean.getProfessionalStatus());
        curriculumInfo.setQualificationName(courseDetailBean.getQualificationName());
        curriculumInfo.setSpcolumnId(courseDetailBean.getSpcolumnId());
        curriculumInfo.setSpcolumnName(courseDetailBean.getSpcolumnName());
        curriculumInfo.setSpcolumnUserName(courseDetailBean.getSpcolumnUserName());
        List<ChapterRSpBean> chapterRsps = courseDetailBean.getChapterRsps();
        // 组装所选章节及视频信息
        int size = chapterRsps.size();
        List<CurriculumChapterInfo> curriculumChapterInfoList = new ArrayList<>();
        // Chapters keep the order from getDataList's in-place sort, and videos keep their sorted
        // order within a chapter; unselected videos, and chapters without any selected video, are
        // left out.
        for (int i = 0; i < size; i++) {
            ChapterRSpBean chapterRSpBean = chapterRsps.get(i);
            List<VideoRSpBean> videoRsps = chapterRSpBean.getVideoRsps();
            if (videoRsps != null) {
                int videoListSize = videoRsps.size();
                List<ChapterVideoInfo> chapterVideoInfoList = new ArrayList<>();
                for (int j = 0; j < videoListSize; j++) {
                    VideoRSpBean videoRSpBean = videoRsps.get(j);
                    if (selectEntity.contains(videoRSpBean)) {
                        ChapterVideoInfo chapterVideoInfo = new ChapterVideoInfo();
                        chapterVideoInfo.setChapterId(videoRSpBean.getChapterId());
                        chapterVideoInfo.setMediaId(videoRSpBean.getMediaId());
                        chapterVideoInfo.setVideoDuration(videoRSpBean.getVideDuration());
                        chapterVideoInfo.setVideoCoverPic(videoRSpBean.getVideoCoverPic());
                        chapterVideoInfo.setVideoName(videoRSpBean.getVideoTitleName());
                        chapterVideoInfo.setVideoNumber(videoRSpBean.getVideoNumber());
                        chapterVideoInfo.setVideoSize(videoRSpBean.getVideoSize());
                        chapterVideoInfo.setVideoTitleName(videoRSpBean.getVideoTitleName());
                        chapterVideoInfo.setVideoId(videoRSpBean.getVideoId());
                        chapterVideoInfoList.add(chapterVideoInfo);
                    }
                }
                if (!chapterVideoInfoList.isEmpty()) {
                    CurriculumChapterInfo curriculumChapterInfo = new CurriculumChapterInfo();
                    curriculumChapterInfo.setChapterCourseId(chapterRSpBean.getChapterCourseId());
                    curriculumChapterInfo.setChapterId(chapterRSpBean.getChapterId());
                    curriculumChapterInfo.setChapterName(chapterRSpBean.getChapterName());
                    curriculumChapterInfo.setChapterNumber(chapterRSpBean.getChapterNumber());
                    curriculumChapterInfo.setChapterUrl(chapterRSpBean.getChapterUrl());
                    curriculumChapterInfo.setCreatTime(chapterRSpBean.getCreatTime());
                    curriculumChapterInfo.setUpdateTime(chapterRSpBean.getUpdateTime());
                    curriculumChapterInfo.setVideoRsps(chapterVideoInfoList);
                    curriculumChapterInfoList.add(curriculumChapterInfo);
                }
            }
        }
        // When nothing was selected, setChapterRsps is skipped, leaving the chapter list at
        // whatever CurriculumInfo holds by default.
        if (!curriculumChapterInfoList.isEmpty()) {
            curriculumInfo.setChapterRsps(curriculumChapterInfoList);
        }
        // When NetworkUtils.getNetworkType() returns 1, the download waits for a confirm dialog
        // whose text asks whether to continue over mobile data; the cancel listener is null, so
        // cancelling starts nothing.
        if (NetworkUtils.getNetworkType() == 1) {
            new XPopup.Builder(getContext()).setPopupCallback(new SimpleCallback() {
            }).asConfirm(null, "正在使用手机流量,是否继续下载课程?", "取消", "继续",
                    new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            DownloadManagerV2.getInstance(_mActivity).startDownloadCourse(curriculumInfo);
                        }
                    }, null, false)
                    .show();
        } else {
            // For any other network type, the course download starts without asking.
            DownloadManagerV2.getInstance(_mActivity).startDownloadCourse(curriculumInfo);
        }
    }
}
