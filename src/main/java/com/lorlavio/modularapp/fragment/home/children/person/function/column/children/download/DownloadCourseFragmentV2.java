/*
 * Shows the user's downloads as one flat RecyclerView list that mixes course rows, chapter rows,
 * course-video rows and standalone video rows. Users can pause, resume or play items, and in edit
 * mode they can select and delete them. Rows come from DownloadManagerV2 through fetchData. The
 * fragment registers itself as the manager's observer in onCreate and unregisters in onDestroy,
 * and in between the manager's callbacks add, replace or remove rows and push progress into them.
 * Each course owns its chapter list and each chapter its video list, and these nested lists hold
 * the selection flags. Expanding a course inserts those same chapter and video objects right after
 * the course row. Selection counts are always recomputed from the nested lists rather than from
 * the visible rows.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.storage.ExternalStorage;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.database.entity.DownloadEntity;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.vidoe_upload.Callback;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.download.DownloadManagerV2;
import com.lorlavio.modularapp.download.IDownloadCallbackV2;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadChapterInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadCourseInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadIndependentInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadVideoInfo;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.video.PreviewVideoPlayer;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadCourseFragmentV2 extends JssLazyLoadingFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, IDownloadCallbackV2{

    private CommonToolBar mToolBar;
    private TextView mStorageSpace;
    protected RecyclerView mMRecyclerView;
    /**
     * The adapter holds the flat row list; course, chapter and video rows shown after an expand
     * are the same objects as in each course's nested lists, so flags set on either side are seen
     * by both.
     */
    @SuppressLint("NotifyDataSetChanged")
    protected DownloadAdapter<DownloadInfo> mAdapter;
    /**
     * True in edit mode, where a row click toggles selection instead of pausing, resuming or
     * playing; it is also passed to every row binder in convert.
     */
    protected boolean mIsSetMode = false;
    private View mFooter;
    private TextView select_all;
    private TextView trash_size;
    /**
     * Recomputed from scratch by trashSizeText; it counts only standalone items and course videos,
     * and onDownloadInfoDelete reads it to decide whether to leave edit mode.
     */
    private int itemSelectedCount = 0;
    protected Gson gson = new GsonBuilder().create();
    protected int pageIndex = 1;
    /**
     * Shared manager instance, obtained in onCreate before any view or data call uses it.
     */
    DownloadManagerV2 mDownloadManager;
    private static final String TAG = "DownloadCourseFragmentV";

    private DownloadViewModel mDownloadViewModel;


    public static DownloadCourseFragmentV2 newInstance() {
        // Arguments are set even though empty, so later code can read them without a null check.
        final Bundle args = new Bundle();
        final DownloadCourseFragmentV2 fragment = new DownloadCourseFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDownloadManager = DownloadManagerV2.getInstance(_mActivity);

        mDownloadViewModel = new DownloadViewModel(_mActivity);
        // Paired with unregisterObserver in onDestroy; until then every download event calls back
        // into this fragment.
        mDownloadManager.registerObserver(this);
    }

    @Override
    public void fetchData() {
        // On a null or empty result the rows are cleared, a no-downloads view is installed and
        // onFailed turns empty-view display on; otherwise the whole row list is replaced with the
        // returned list.
        mDownloadManager.getCourseRecord(new Callback<List<DownloadInfo>>() {
            @Override
            public void onCall(List<DownloadInfo> list) {
                if (list == null || list.isEmpty()) {
                    mAdapter.clears();
                    mAdapter.setEmptyView(emptyView());
                    onFailed();
                    return;
                }
                mAdapter.replaceData(list);
            }
        });
    }

    @Override
    protected final Object setLayout() {
        return R.layout.fragment_download_course_v2;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initView(View mRootView, Bundle savedInstanceState) {
        mToolBar = mRootView.findViewById(R.id.mToolBar);
        mToolBar.setRightTitleColor(R.color.yellow_3);
        mToolBar.setCenterTitle(getString(R.string.download_text));
        // The right title starts with this edit label and icon; changerSetMode restores the same
        // pair when edit mode ends.
        mToolBar.setRightTitle("编辑").setRightIcon(R.mipmap.btn_my_column_drafts_edit);
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mToolBar.setRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changerSetMode();
            }
        });
        mFooter = mRootView.findViewById(R.id.download_course_footer_view);
        select_all = mFooter.findViewById(R.id.select_all);
        trash_size = mFooter.findViewById(R.id.trash_size);
        // INVISIBLE rather than GONE, so the footer keeps its space while hidden until edit mode.
        mFooter.setVisibility(View.INVISIBLE);
        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is the inverse of the button's current state; trashSizeText then
                // sets the button's state again from the real counts.
                boolean isSelect = !select_all.isSelected();
                //全选
                changerAll(isSelect);
                trashSizeText();
            }
        });
        trash_size.setOnClickListener(view -> deleteList());
        mMRecyclerView = mRootView.findViewById(R.id.mRecyclerView);
        try {
            // Without change animations, the many notifyItemChanged calls from progress updates
            // redraw rows in place instead of cross-fading them.
            RecyclerView.ItemAnimator itemAnimator = mMRecyclerView.getItemAnimator();
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        mMRecyclerView.setLayoutManager(layoutManager);
        mMRecyclerView.setHasFixedSize(true);
        // Rows are bound by item type: 0, 1, 3 and 4 go to the view model's course, chapter, video
        // and independent binders, and any other type gets only the base binding.
        mAdapter = new DownloadAdapter<DownloadInfo>(new ArrayList<>()) {
            @Override
            protected void convert(JssBaseViewHolder holder, DownloadInfo item) {
                super.convert(holder, item);
                // Only the video binder receives the adapter position.
                int position = holder.getLayoutPosition();
                switch (item.getItemType()) {
                    case 0:
                        mDownloadViewModel.convertCourseInfo(DownloadCourseFragmentV2.this, holder, item, DownloadCourseFragmentV2.this.mIsSetMode);
                        break;
                    case 1:
                        mDownloadViewModel.convertChapterInfo(holder, item, DownloadCourseFragmentV2.this.mIsSetMode);
                        break;
                    case 3:
                        mDownloadViewModel.convertVideoInfo(holder, item, DownloadCourseFragmentV2.this.mIsSetMode, DownloadCourseFragmentV2.this.mAdapter, position);
                        break;
                    case 4:
                        mDownloadViewModel.convertIndependentInfo(DownloadCourseFragmentV2.this, holder, item, DownloadCourseFragmentV2.this.mIsSetMode);
                        break;
                }
            }
        };
        mMRecyclerView.setAdapter(mAdapter);
        try {
            RecyclerView.ItemAnimator itemAnimator = mMRecyclerView.getItemAnimator();
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.bindToRecyclerView(mMRecyclerView);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setEnableLoadMore(false);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The empty view stays off until onFailed enables it, so a list that is still loading does
        // not flash the no-downloads view.
        mAdapter.isUseEmpty(false);
        mAdapter.setOnItemChildClickListener(this);
        mMRecyclerView.addItemDecoration(new DownloadItemDecoration());
        mStorageSpace = rootView.findViewById(R.id.storage_space);
        Log.d("","");
        // Fills the storage line once the view exists; it is refreshed again on progress, on
        // deletion and on leaving edit mode.
        notifyStorageSpace();

    }

    @SuppressLint("SetTextI18n")
    private void notifyStorageSpace() {
        // Skipped in edit mode, where the storage line is hidden, and when the view is not found.
        if (!mIsSetMode && mStorageSpace != null) {
            long availableExternalSize = ExternalStorage.getInstance().getAvailableExternalSize();
            long totalSpaceSize = ExternalStorage.getInstance().getTotalSpaceSize();
            String availableSpaceStr = StringUtils.convertFileSize(availableExternalSize);
            // Used space is total minus available; for example 64 GB total with 20 GB available
            // gives 44 GB used.
            String usedSpaceStr = StringUtils.convertFileSize(totalSpaceSize - availableExternalSize);
            // Only the available figure is wrapped in a font tag, so Html.fromHtml colours just
            // that number.
            String text = getString(R.string.used_space) + usedSpaceStr+ "\uFF0C"
                    + String.format(getString(R.string.available_space), "<font color='#F5A300'>" + availableSpaceStr + "</font >");
            Spanned spanned;
            // The two-argument fromHtml exists from API 24 on; older devices use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
            } else {
                spanned = Html.fromHtml(text);
            }
            mStorageSpace.setText(spanned);
        }
    }


    private RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
    }

    /**
     * 下载
     * @param baseQuickAdapter
     * @param view
     * @param i
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        //判断是否是编辑模式
        if (this.mIsSetMode) {
            // In edit mode each row kind toggles its own selection: courses, chapters and course
            // videos go through helpers that also update related rows, while a standalone row
            // toggles alone.
            Object obj = this.mAdapter.getItem(i);
            if (obj instanceof DownloadCourseInfo){
                checkChangeCourse((DownloadCourseInfo) obj , i);
            } else if (obj instanceof DownloadChapterInfo) {
                DownloadChapterInfo chapter = (DownloadChapterInfo) obj;
                checkChangeChapter(chapter, i);
            } else if (obj instanceof DownloadVideoInfo) {
                DownloadVideoInfo video = (DownloadVideoInfo) obj;
                checkChangeVideo(video, i);
            }else if (obj instanceof DownloadIndependentInfo) {
                DownloadIndependentInfo video = (DownloadIndependentInfo) obj;
                video.setSelect(!video.isSelect());
                mAdapter.notifyItemChanged(i);
            }
            // Refreshes the delete count and select-all state after any toggle.
            trashSizeText();
        } else {
            // Outside edit mode only standalone and course-video rows react; clicks on course and
            // chapter rows do nothing.
            Object obj = this.mAdapter.getItem(i);
            if (obj instanceof DownloadIndependentInfo) {  //视频下载
                DownloadIndependentInfo downloadVideoEntity = (DownloadIndependentInfo) obj;
                //暂停下载还是开始下载
                pauseOrResume(downloadVideoEntity.getDownloadId(),"","", true);
            } else if (obj instanceof DownloadVideoInfo){ //课程下载
                DownloadVideoInfo downloadVideoEntity = (DownloadVideoInfo) obj;
                //暂停下载还是开始下载
                pauseOrResume(downloadVideoEntity.getVideoId(),downloadVideoEntity.getCourseVideoId(),downloadVideoEntity.getCourseId(),false);
            }
        }
    }
    /**
     * Looks the download record up by videoId and acts on its status: 1 pauses, 2 or 3 resumes, 4
     * plays the finished file. A missing record or any other status does nothing.
     */
    private void pauseOrResume(String videoId, String courseVideoId, String courseId,boolean isIndependent){
        mDownloadManager.queryVideoEntityByVideoId(videoId, new Callback<DownloadEntity>() {
            @Override
            public void onCall(DownloadEntity downloadEntity) {
                if (downloadEntity == null) return;
                if (downloadEntity.getDownloadStatus() == 1){ //暂停
                    mDownloadManager.pauseDownload(downloadEntity);
                } else if (downloadEntity.getDownloadStatus() == 2 || downloadEntity.getDownloadStatus() == 3){ //下载
                    // The entry is looked up by videoId. A course video is resumed with its video id
                    // replaced by courseVideoId; an independent item keeps its own video id.
                    if (!isIndependent) {
                        downloadEntity.setVideoId(courseVideoId);
                    }
                    mDownloadManager.resume(downloadEntity);
                } else if (downloadEntity.getDownloadStatus() == 4) { //完成
                    // A finished download is played full screen from its stored path; if the file
                    // is gone, a toast is shown instead.
                    File VideoFile = new File(downloadEntity.getPath());
                    if (VideoFile.exists()){
                        new PreviewVideoPlayer(_mActivity).startLocalFullscreen(_mActivity, VideoFile.getPath(), downloadEntity.getFileName());
                    } else {
                        ToastHelper.showToast(getContext(), _mActivity.getString(R.string.file_does_not_exist));
                    }
                }
            }
        });
    }

    /**
     * 课程:
     * 切换选中状态，并同步到所有章节和视频
     * 当前展示列表的时候，同时刷新后面的条目
     * @param courseInfo
     * @param position
     */
    private void checkChangeCourse(DownloadCourseInfo courseInfo, int position) {
        //取反
        boolean isSelect = !courseInfo.isSelect();
        // Toggles the course and pushes the same value to every chapter and every video under it,
        // whether or not the course is expanded.
        courseInfo.setSelect(isSelect);
        this.mAdapter.notifyItemChanged(position);
        List<DownloadChapterInfo> chapterList = courseInfo.getChapterList();
        if (chapterList==null || chapterList.isEmpty()) return;
        for (int i = 0, length = chapterList.size(); i < length; i++) {
            DownloadChapterInfo downloadChapterInfo = chapterList.get(i);
            downloadChapterInfo.setSelect(isSelect);
            // When expanded, the child rows follow the course in the order chapter, its videos,
            // next chapter, which is the order onItemChildClick inserts them, so ++position walks
            // them. For example, a course at row 2 with one chapter of two videos refreshes rows
            // 3, 4 and 5. When collapsed, only the course row is refreshed.
            if (courseInfo.isShowList()){
                this.mAdapter.notifyItemChanged(++position);
            }
            List<DownloadVideoInfo> videoList = downloadChapterInfo.getVideoList();
            if (videoList==null || videoList.isEmpty()) continue;
            for (int j = 0, videoSize = videoList.size(); j < videoSize; j++) {
                DownloadVideoInfo downloadVideoInfo = videoList.get(j);
                downloadVideoInfo.setSelect(isSelect);
                if (courseInfo.isShowList()){
                    this.mAdapter.notifyItemChanged(++position);
                }
            }

        }

    }

    /**
     * Toggles the chapter and all of its videos. The videos' rows are taken to sit directly after
     * the chapter row, which holds because chapter rows only exist while their course is expanded.
     */
    private void checkChangeChapter(DownloadChapterInfo downloadChapterInfo, int position) {
        boolean isSelect = !downloadChapterInfo.isSelect();
        downloadChapterInfo.setSelect(isSelect);
        this.mAdapter.notifyItemChanged(position);
        List<DownloadVideoInfo> videoList = downloadChapterInfo.getVideoList();
        if (videoList != null && !videoList.isEmpty()) {
            for (int i = 0, length = videoList.size(); i < length; i++) {
                DownloadVideoInfo downloadVideoInfo = videoList.get(i);
                downloadVideoInfo.setSelect(isSelect);
                this.mAdapter.notifyItemChanged(++position);
            }
        }
        // The parent course is then marked selected only if every one of its chapters is selected;
        // for example, with 2 of 3 chapters selected the course is cleared.
        DownloadCourseInfo parentCourse = getCourse(downloadChapterInfo);
        if (parentCourse != null) {
            List<DownloadChapterInfo> chapterList = parentCourse.getChapterList();
            if (chapterList == null || chapterList.isEmpty()) return;
            boolean isCheck = true;
            for (int size = chapterList.size(), k = 0; k < size; k++) {
                DownloadChapterInfo downloadChapterInfo1 = chapterList.get(k);
                if (!downloadChapterInfo1.isSelect()) {
                    isCheck = false;
                }
            }
            int coursePosition = getCoursePosition(parentCourse);
            parentCourse.setSelect(isCheck);
            this.mAdapter.notifyItemChanged(coursePosition);
        }
    }

    /**
     * Toggles one video, then rolls the result up two levels: the chapter is selected only if all
     * its videos are, and the course only if all its chapters are.
     */
    private void checkChangeVideo(DownloadVideoInfo downloadVideoInfo, int position) {
        boolean isSelect = !downloadVideoInfo.isSelect();
        downloadVideoInfo.setSelect(isSelect);
        this.mAdapter.notifyItemChanged(position);
        // Returns the chapter that owns the video, found through the courses' nested chapter
        // lists.
        DownloadChapterInfo parentChapter = getVideoList(downloadVideoInfo);
        if (parentChapter == null) return;
        List<DownloadVideoInfo> videoList = parentChapter.getVideoList();
        if (videoList == null || videoList.isEmpty()) return;
        boolean isCheck = true;
        for (int size = videoList.size(), k = 0; k < size; k++) {
            DownloadVideoInfo videoInfo1 = videoList.get(k);
            if (!videoInfo1.isSelect()) {
                isCheck = false;
            }
        }
        int chapterPosition = getChapterPosition(parentChapter);
        // The chapter's flag and its row refresh are both applied only when the chapter row is
        // found in the adapter data.
        if (chapterPosition != -1) {
            parentChapter.setSelect(isCheck);
            this.mAdapter.notifyItemChanged(chapterPosition);
        }
        DownloadCourseInfo parentCourse = getCourse(parentChapter);
        if (parentCourse != null) {
            List<DownloadChapterInfo> chapterList = parentCourse.getChapterList();
            if (chapterList == null || chapterList.isEmpty()) return;
            boolean isCheck2 = true;
            for (int size = chapterList.size(), k = 0; k < size; k++) {
                DownloadChapterInfo downloadChapterInfo1 = chapterList.get(k);
                if (!downloadChapterInfo1.isSelect()) {
                    isCheck2 = false;
                }
            }
            int coursePosition = getCoursePosition(parentCourse);
            parentCourse.setSelect(isCheck2);
            this.mAdapter.notifyItemChanged(coursePosition);
        }
    }

    /**
     * Finds a row by equals and returns its first index, or -1 if none matches.
     */
    private int getVideoInfoPosition(DownloadVideoInfo downloadVideoInfo) {
        List<DownloadInfo> list = this.mAdapter.getData();
        for (int i = 0;i < list.size(); i++) {
            DownloadInfo downloadInfo = list.get(i);
            if (downloadInfo instanceof DownloadVideoInfo){
                DownloadVideoInfo downloadVideoInfo1 = (DownloadVideoInfo) downloadInfo;
                if (downloadVideoInfo1.equals(downloadVideoInfo)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Matches course rows by courseId; returns -1 when no course row has that id.
     */
    private int getCoursePosition(DownloadCourseInfo courseInfo) {
        List<DownloadInfo> list = this.mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            DownloadInfo downloadInfo = list.get(i);
            if (downloadInfo instanceof DownloadCourseInfo){
                DownloadCourseInfo downloadCourseInfo = (DownloadCourseInfo) downloadInfo;
                if (downloadCourseInfo.getCourseId().equals(courseInfo.getCourseId())) {
                    return i;
                }
            }
        }
        return -1;
    }
    /**
     * Matches chapter rows by chapterId, so it finds the chapter only while its course is
     * expanded.
     */
    private int getChapterPosition(DownloadChapterInfo chapterInfo) {
        List<DownloadInfo> list = this.mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            DownloadInfo downloadInfo = list.get(i);
            if (downloadInfo instanceof DownloadChapterInfo){
                DownloadChapterInfo downloadChapterInfo = (DownloadChapterInfo) downloadInfo;
                if (downloadChapterInfo.getChapterId().equals(chapterInfo.getChapterId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Scans only course rows, which stay in the list whether expanded or not, for the one whose
     * courseId equals the chapter's.
     */
    private DownloadCourseInfo getCourse(DownloadChapterInfo chapterInfo) {
        List<DownloadInfo> list = this.mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            DownloadInfo downloadInfo = list.get(i);
            if (downloadInfo instanceof DownloadCourseInfo){
                DownloadCourseInfo course = (DownloadCourseInfo) downloadInfo;
                if (course.getCourseId().equals(chapterInfo.getCourseId())) {
                    return course;
                }
            }
        }
        return null;
    }

    /**
     * Searches the nested chapter lists of every course rather than the visible rows, so it finds
     * the chapter even when its course is collapsed; the match is by chapterId.
     */
    private DownloadChapterInfo getVideoList(DownloadVideoInfo videoInfo) {
        List<DownloadInfo> list = this.mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            DownloadInfo downloadInfo = list.get(i);
            if (downloadInfo instanceof DownloadCourseInfo){
                DownloadCourseInfo downloadCourseInfo = (DownloadCourseInfo) downloadInfo;
                List<DownloadChapterInfo> chapterList = downloadCourseInfo.getChapterList();
                if (chapterList==null || chapterList.isEmpty()) continue;
                for (int j = 0; j < chapterList.size(); j++) {
                    DownloadChapterInfo downloadInfo1 = chapterList.get(j);
                    if (videoInfo.getChapterId().equals(downloadInfo1.getChapterId())) {
                        return downloadInfo1;
                    }
                }
            }
        }
        return null;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Rows are cleared before unregistering; after unregistering, no more download events
        // reach this fragment.
        this.mAdapter.clears();
        mDownloadManager.unregisterObserver(this);
    }

    public void onFailed() {
        // The full refresh is needed so the adapter actually shows the empty view it was just
        // allowed to use.
        this.mAdapter.isUseEmpty(true);
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * 展示课程列表
     * @param adapter
     * @param view
     * @param position
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the expand/collapse control on a course row is handled; other child clicks are
        // ignored.
        if (view.getId() == R.id.show_list) {
            Object item = this.mAdapter.getItem(position);
            if (item instanceof DownloadCourseInfo){
                // Builds the course's children flattened in display order, each chapter followed
                // by its videos, using the same objects as the nested lists.
                List<DownloadInfo> list = new ArrayList<>();
                int i, size;
                DownloadCourseInfo downloadCourseInfo = (DownloadCourseInfo) item;
                List<DownloadChapterInfo> chapterList = downloadCourseInfo.getChapterList();
                if (chapterList != null && !chapterList.isEmpty()) {
                    for (i = 0, size = chapterList.size(); i < size; i++) {
                        DownloadChapterInfo chapterInfo = chapterList.get(i);
                        list.add(chapterInfo);
                        List<DownloadVideoInfo> videoList = chapterInfo.getVideoList();
                        if (videoList==null || videoList.isEmpty()) continue;
                        list.addAll(videoList);
                    }
                }
                // Collapse: for each child, rows are scanned from the end and any row with an
                // equal hashCode is removed. Scanning backward keeps the remaining indices valid
                // while removing.
                if (downloadCourseInfo.isShowList()){
                    downloadCourseInfo.setShowList(false);
                    for (i = 0, size = list.size(); i < size; i++) {
                        for (int row = this.mAdapter.getItemCount() - 1; row >= 0; row--) {
                            DownloadInfo downloadInfo = this.mAdapter.getItem(row);
                            if (downloadInfo != null && downloadInfo.hashCode() == list.get(i).hashCode()) {
                                this.mAdapter.remove(row);
                                this.mAdapter.notifyItemRangeChanged(row, row);
                            }
                        }
                    }
                    this.mAdapter.notifyItemChanged(position);
                } else {
                    // Expand: the children are inserted right after the course row, then rows from
                    // the course onward are refreshed, because the video binder uses positions
                    // that have now shifted.
                    downloadCourseInfo.setShowList(true);
                    this.mAdapter.notifyItemChanged(position);
                    this.mAdapter.addData((position + 1), list);
                    this.mAdapter.notifyItemRangeChanged((position), mAdapter.getItemCount());
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void changerAll(boolean isSelect) {
        for (int i = 0; i < this.mAdapter.getData().size(); i++) {
            DownloadInfo downloadInfo = this.mAdapter.getItem(i);//课程或视频
            if (downloadInfo instanceof DownloadIndependentInfo){
                if (downloadInfo.isSelect() != isSelect) {
                    downloadInfo.setSelect(isSelect);
                }
            } else if (downloadInfo instanceof DownloadCourseInfo){
                if (downloadInfo.isSelect() != isSelect) {
                    downloadInfo.setSelect(isSelect);
                }
                List<DownloadChapterInfo> chapterList = ((DownloadCourseInfo) downloadInfo).getChapterList();
                if (chapterList==null || chapterList.isEmpty()) continue;
                for (DownloadChapterInfo chapterInfo : chapterList) {
                    if (chapterInfo == null) continue;
                    if (chapterInfo.isSelect() != isSelect) {
                        chapterInfo.setSelect(isSelect);
                    }
                    List<DownloadVideoInfo> videoList = chapterInfo.getVideoList();
                    if (videoList==null || videoList.isEmpty()) continue;
                    for (DownloadVideoInfo downloadVideoEntity : videoList) {
                        if (downloadVideoEntity.isSelect() != isSelect) {
                            downloadVideoEntity.setSelect(isSelect);
                        }
                    }
                }
            }
        }
        // A full refresh is used because any number of rows may have changed.
        mAdapter.notifyDataSetChanged();
    }
    @SuppressLint("SetTextI18n")
    protected void changerSetMode() {
        //是否是编辑模式
        if (this.mIsSetMode || !this.mAdapter.getData().isEmpty()) {
            //相反
            this.mIsSetMode = (!this.mIsSetMode);
            if (this.mIsSetMode) {
                mToolBar.setRightTitleNullImg(getString(R.string.done));
                mFooter.setVisibility(View.VISIBLE);
                mStorageSpace.setVisibility(View.INVISIBLE);
            } else {
                // Leaving edit mode clears every selection before the storage line comes back.
                changerAll(false);
                mToolBar.setRightTitle("编辑").setRightIcon(R.mipmap.btn_my_column_drafts_edit);
                mFooter.setVisibility(View.INVISIBLE);
                mStorageSpace.setVisibility(View.VISIBLE);
                notifyStorageSpace();
            }
            // Every row rebinds so its binder sees the new mode flag.
            this.mAdapter.notifyDataSetChanged();
            trashSizeText();
        }
    }

    private void deleteList() {
        // Each selected record is deleted through the manager with the flag set to true; removals
        // from the list then arrive through onDownloadInfoDelete.
        List<DownloadInfo> list = getDeleteList();
        for (int i = 0, size = list.size(); i < size; i++) {
            this.mDownloadManager.deleteDownloadRecord(list.get(i), true);
        }
        // The list is reloaded 500 ms later on a one-shot java.util.Timer, which is cancelled
        // after running so its thread ends.
        Timer mTimer = new Timer();
        final long period = 1 * 500;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                fetchData();
                mTimer.cancel();
            }
        }, period);
    }

    /**
     * Walks only standalone rows and course rows, reaching chapters and videos through the nested
     * lists, so an expanded child row is not added twice. With a whole course selected, the result
     * holds the course, each of its chapters and each of its videos.
     */
    private List<DownloadInfo> getDeleteList() {
        List<DownloadInfo> deleteList = new ArrayList<>();
        //循环判断是已选中
        for (int i = 0; i < this.mAdapter.getData().size(); i++) {
            DownloadInfo downloadInfo = this.mAdapter.getItem(i);//课程或视频
            if (downloadInfo instanceof DownloadIndependentInfo){
                if (downloadInfo.isSelect()) {
                    deleteList.add(downloadInfo);
                }
            } else if (downloadInfo instanceof DownloadCourseInfo){
                DownloadCourseInfo downloadCourseInfo = (DownloadCourseInfo) downloadInfo;
                List<DownloadChapterInfo> chapterList = downloadCourseInfo.getChapterList();
                if (downloadInfo.isSelect()) {
                    deleteList.add(downloadInfo);
                }
                if (chapterList==null || chapterList.isEmpty()) continue;
                for (DownloadChapterInfo chapterInfo : chapterList) {
                    if (chapterInfo == null) continue;
                    if (chapterInfo.isSelect()) {
                        deleteList.add(chapterInfo);
                    }
                    List<DownloadVideoInfo> videoList = chapterInfo.getVideoList();
                    if (videoList==null || videoList.isEmpty()) continue;
                    for (DownloadVideoInfo downloadVideoEntity : videoList) {
                        if (downloadVideoEntity.isSelect()) {
                            deleteList.add(downloadVideoEntity);
                        }
                    }
                }
            }
        }
        return deleteList;
    }

    @SuppressLint("SetTextI18n")
    private void trashSizeText() {
        // Counts only leaf items, meaning standalone rows and course videos; course and chapter
        // flags are not counted. For example, one selected standalone item plus 2 of 3 selected
        // course videos gives 删除(3) out of 4, so select-all stays off.
        this.itemSelectedCount = 0;
        int totalDownloadNum = 0;
        for (int i = 0; i < this.mAdapter.getData().size(); i++) {
            DownloadInfo downloadInfo = this.mAdapter.getItem(i);//课程或视频
            if (downloadInfo instanceof DownloadIndependentInfo){
                totalDownloadNum++;
                if (downloadInfo.isSelect()) {
                    this.itemSelectedCount++;
                }
            } else if (downloadInfo instanceof DownloadCourseInfo){
                DownloadCourseInfo downloadCourseInfo = (DownloadCourseInfo) downloadInfo;
                List<DownloadChapterInfo> chapterList = downloadCourseInfo.getChapterList();
                if (chapterList==null || chapterList.isEmpty()) continue;
                for (DownloadChapterInfo chapterEntity : chapterList) {
                    if (chapterEntity == null) continue;
                    List<DownloadVideoInfo> videoList = chapterEntity.getVideoList();
                    if (videoList==null || videoList.isEmpty()) continue;
                    for (DownloadVideoInfo downloadVideoEntity : videoList) {
                        totalDownloadNum++;
                        if (downloadVideoEntity.isSelect()) {
                            this.itemSelectedCount++;
                        }
                    }
                }
            }
        }

        trash_size.setText(MessageFormat.format("删除({0})", Integer.valueOf(this.itemSelectedCount)));
        trash_size.setSelected(this.itemSelectedCount > 0);
        // With no items at all, both counts are 0, so select-all shows as selected.
        if (this.itemSelectedCount == totalDownloadNum) {
            select_all.setSelected(true);
        } else {
            select_all.setSelected(false);
        }
        // The delete button is disabled while nothing is selected.
        if (this.itemSelectedCount == 0) {
            trash_size.setEnabled(false);
        } else {
            trash_size.setEnabled(true);
        }
        if (select_all.isSelected()){
            select_all.setText(getString(R.string.cancel_select_all));
        } else {
            select_all.setText(getString(R.string.select_all));
        }
    }


    /**
     * Scans every row with equals and does not stop early, so it returns the last matching index,
     * or -1 when there is none.
     */
    private int selectDownloadInfo(DownloadInfo downloadInfo) {
        List<DownloadInfo> downloadInfoList = this.mAdapter.getData();
        int existIndex = -1;
        for (int i = 0; i < downloadInfoList.size(); i++) {
            DownloadInfo existDownloadInfo = downloadInfoList.get(i);
            if (downloadInfo.equals(existDownloadInfo)) {
                existIndex = i;
            }
        }
        return existIndex;
    }

    @Override
    public void onDownloadWait(DownloadInfo downloadInfo) {
        // Only standalone items are appended here, and only if no equal row is already present;
        // other kinds are ignored.
        if (downloadInfo instanceof DownloadIndependentInfo){
            int existIndex = selectDownloadInfo(downloadInfo);
            if (existIndex == -1 ){ //不存在，只需要加到末尾即可
                //加入列表
                this.mAdapter.addData(downloadInfo);
            }
        }
    }

    @Override
    public void onDownloadCourse(DownloadCourseInfo downloadInfo) {
        // A course already in the list is replaced in place at its index, so it does not move; a
        // new one is appended at the end.
        int existIndex = selectDownloadInfo(downloadInfo);
        if (existIndex == -1 ){ //不存在，只需要加到末尾即可
            //加入列表
            this.mAdapter.addData(downloadInfo);
        } else { //直接替换数据
            this.mAdapter.setData(existIndex, downloadInfo);
        }
    }

    @Override
    public void onDownloadStarted(DownloadEntity entity) {
        // Started, succeeded, failed and progress events all go through notifyDownloadStatus to
        // update the matching rows.
        Log.d(TAG, "onDownloadStarted " + entity.toString());
        notifyDownloadStatus(entity);
    }

    @Override
    public void onDownloadSucceed(DownloadEntity entity) {
        Log.d(TAG, "onDownloadSucceed " + entity.toString());
        notifyDownloadStatus(entity);
    }

    @Override
    public void onDownloadDelete(DownloadEntity entity) {
        // Only logs; rows are removed when onDownloadInfoDelete arrives.
        Log.d(TAG, "onDownloadDelete " + entity.toString());

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public synchronized void onDownloadInfoDelete(DownloadInfo downloadInfo) {
        //如果存在列表里删除
        int existIndex = selectDownloadInfo(downloadInfo);
        if (existIndex != -1 ){
            mAdapter.remove(existIndex);
        }
        //判断DownloadInfo类型，课程包，章节，视频
        if (downloadInfo instanceof DownloadVideoInfo) {
            DownloadVideoInfo videoInfo = (DownloadVideoInfo) downloadInfo;
            List<DownloadInfo> data = mAdapter.getData();
            String courseId = videoInfo.getCourseId();
            String chapterId = videoInfo.getChapterId();
            // Videos are also kept inside their chapter's video list. That nested list is reached
            // through each course's chapter list, whether or not the course is expanded.
            for (int i = 0; i < data.size(); i++) {
                DownloadInfo downloadInfo1 = data.get(i);
                if (downloadInfo1 instanceof DownloadCourseInfo && ((DownloadCourseInfo) downloadInfo1).getChapterList() != null){
                    for (DownloadChapterInfo chapterInfo1 : ((DownloadCourseInfo) downloadInfo1).getChapterList()) {
                        if (chapterInfo1 == null || !chapterInfo1.getChapterId().equals(chapterId)) continue;
                        List<DownloadVideoInfo> videoList = chapterInfo1.getVideoList();
                        if (videoList==null || videoList.isEmpty()) continue;
                        for (int j = videoList.size() - 1; j >= 0; j--) {
                            DownloadInfo downloadInfo2 = videoList.get(j);
                            if (downloadInfo.equals(downloadInfo2)) {
                                videoList.remove(j);
                            }
                        }
                    }
                }
            }
        } else if (downloadInfo instanceof DownloadChapterInfo) {
            // A chapter is removed from the chapter list of the course with the same courseId,
            // using the list's equals-based remove.
            DownloadChapterInfo chapterInfo = (DownloadChapterInfo) downloadInfo;
            List<DownloadInfo> data = mAdapter.getData();
            String courseId = chapterInfo.getCourseId();
            String chapterId = chapterInfo.getChapterId();
            for (int i = data.size() - 1; i >= 0; i--) {
                DownloadInfo downloadInfo1 = data.get(i);
                if (downloadInfo1 instanceof DownloadCourseInfo){
                    if (((DownloadCourseInfo) downloadInfo1).getCourseId().equals(courseId) && ((DownloadCourseInfo) downloadInfo1).getChapterList() != null) {
                        ((DownloadCourseInfo) downloadInfo1).getChapterList().remove(chapterInfo);
                    }
                }
            }
        } else if (downloadInfo instanceof DownloadCourseInfo) {
            // Any remaining equal course row is also removed straight from the adapter's list,
            // without a change notification.
            DownloadCourseInfo courseInfo = (DownloadCourseInfo) downloadInfo;
            List<DownloadInfo> data = mAdapter.getData();
            String courseId = courseInfo.getCourseId();
            for (int i = data.size() - 1;  i >= 0; i--) {
                DownloadInfo downloadInfo1 = data.get(i);
                if (downloadInfo1 instanceof DownloadCourseInfo){
                    if (downloadInfo1.equals(downloadInfo)) {
                        data.remove(downloadInfo1);
                    }
                }
            }
        }
        // Counts and storage are refreshed after every removal, since deletions free space and
        // change the selection totals.
        trashSizeText();
        notifyStorageSpace();
        // changerSetMode flips the mode rather than setting it, so it is called only in edit mode,
        // to leave edit mode when nothing is left selected.
        if (itemSelectedCount == 0 && mIsSetMode){
            changerSetMode();
        }
    }

    @Override
    public void onDownloadFailed(DownloadEntity entity, String videoId, String message) {
        // The videoId argument is logged under the code label; the failure message is not shown,
        // and the row is just refreshed with the record's status.
        Log.d(TAG, "onDownloadFailed " + entity.toString() + " ----  code : " + videoId );
        notifyDownloadStatus(entity);
    }

    @Override
    public void onDownloadProgress(DownloadEntity entity, long uploadedSize, long totalSize) {
        Log.d(TAG, "onDownloadProgress " + entity.toString() + " ----  uploadedSize : " + uploadedSize + " ----  totalSize : " + totalSize);
        // Each progress event updates the matching row and also the storage line, since downloaded
        // bytes take up space.
        notifyDownloadStatus(entity);
        notifyStorageSpace();
    }

    @Override
    public void haveDownload(DownloadEntity entity) {
        // Only logs; no row changes.
        Log.d(TAG, "haveDownload " + entity.toString());
    }

    /**
     * Copies a download record's state into every matching row. Standalone rows match by
     * downloadId, and course videos match when their videoId equals the record's downloadId.
     */
    private void notifyDownloadStatus(DownloadEntity entity) {
        for (int i = 0; i < this.mAdapter.getData().size(); i++) {
            DownloadInfo downloadInfo = this.mAdapter.getItem(i);
            //课程或章节不刷新状态（如果展开，只需修改单个视频）
            //子视频状态，遍历出需要的
            if (downloadInfo instanceof DownloadIndependentInfo){
                DownloadIndependentInfo downloadVideoInfo = (DownloadIndependentInfo) downloadInfo;
                if (downloadVideoInfo.getDownloadId().equals(entity.getDownloadId())){
                    downloadVideoInfo.setDownloadStatus(entity.getDownloadStatus());
                    downloadVideoInfo.setPath(entity.getPath());
                    downloadVideoInfo.setParentPath(entity.getParentPath());
                    downloadVideoInfo.setFileName(entity.getFileName());
                    downloadVideoInfo.setOffset(entity.getOffset());
                    downloadVideoInfo.setTotalLength(entity.getTotalLength());
                    downloadVideoInfo.setThumbnail(entity.getThumbnail());
                    downloadVideoInfo.setDownloadSpeed(entity.getDownloadSpeed());
                    mAdapter.notifyItemChanged(i);
                }
            } else if (downloadInfo instanceof DownloadCourseInfo){ //课程
                DownloadCourseInfo downloadCourseInfo = (DownloadCourseInfo) downloadInfo;
                boolean isUpdate = false;
                boolean isShow = downloadCourseInfo.isShowList();//是否展开列表
                List<DownloadChapterInfo> chapterList = downloadCourseInfo.getChapterList();
                if (chapterList==null || chapterList.isEmpty()) continue;
                // Videos are searched in the nested lists, so a collapsed course's videos still
                // get the new state and show it when expanded.
                for (DownloadChapterInfo chapterInfo : chapterList) {
                    if (chapterInfo==null) continue;
                    List<DownloadVideoInfo> videoList = chapterInfo.getVideoList();
                    if (videoList==null || videoList.isEmpty()) continue;
                    for (DownloadVideoInfo video : videoList) {
                        if (video.getVideoId().equals(entity.getDownloadId())) {
                            isUpdate = true;
                            video.setDownloadStatus(entity.getDownloadStatus());
                            video.setVideoName(entity.getFileName());
                            video.setOffset(entity.getOffset());
                            video.setTotalLength(entity.getTotalLength());
                            video.setDownloadSpeed(entity.getDownloadSpeed());
                            // When the course is expanded, the video's own row is also found and
                            // refreshed.
                            if (isShow){ //展开后改变指定视频
                                int videoInfoPosition = getVideoInfoPosition(video);
                                if (videoInfoPosition != -1) {
                                    mAdapter.notifyItemChanged(videoInfoPosition);
                                }
                            }
                        }
                    }
                }
                //如果存在需要更新的就更新
                if (isUpdate) {
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    private View emptyView() {
        // Passing the fragment's view as parent with attachToRoot false gives the layout its
        // parameters without attaching it; the adapter takes the view as its empty view.
        View view = getLayoutInflater().inflate(R.layout.layout_error_view, (ViewGroup) getView(), false);
        TextView messageTv = view.findViewById(R.id.message_text_view);
        TextView reloadBtn = view.findViewById(R.id.reload_btn);
        ImageView view1 = view.findViewById(R.id.icon_image_view);
        view1.setVisibility(View.VISIBLE);
        //设置图片
        view1.setBackgroundResource(R.mipmap.img_default_no_download);
        // The reload button is hidden, leaving only the icon and the no-downloads message.
        reloadBtn.setVisibility(View.GONE);
        messageTv.setText(getString(R.string.no_downloaddata));
        messageTv.setTextColor(ContextCompat.getColor(_mActivity, R.color.gray_A8AFBE));
        return view;
    }

    @Override
    public boolean onBackPressedSupport() {
        // If the video player handles the back press, the fragment is not popped.
        if (Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void sendOnlyWifiDownloadMsg() {

    }
}
