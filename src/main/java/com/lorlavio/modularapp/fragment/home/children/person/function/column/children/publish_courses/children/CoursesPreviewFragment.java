/*
 * Shows a read-only preview of a course being published: a video player, the course title and
 * video count, the column owner's profile, the HTML course body in a WebView, a horizontal chapter
 * strip and a vertical list of the selected chapter's videos. The course data is read from the
 * node field inherited from BasePublishCourses. Two fields carry the selection: mCurAddChapterBean
 * decides which chapter is highlighted and whose videos fill the video list, and mCurPlayVideo
 * decides which video row is highlighted. Taps on either list, results from
 * ChapterListPreviewFragment and auto-completion of playback all go through changerCurChapter and
 * playVideo. Those methods update the two fields and refresh only the rows whose highlight
 * changes.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.children;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.video.JZVideoPlayerStandardShowTitleAndBackButton;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.SetConfig;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.base.BasePublishCourses;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.bean.AddChapterBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.bean.AddVideoBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.data_class.PublishCoursesNode;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.CourseVideoPlayer;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.DimensionConversionUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.HorizontalDecoration;

import java.util.List;

public class CoursesPreviewFragment extends BasePublishCourses implements BaseQuickAdapter.OnItemClickListener {

    public static CoursesPreviewFragment newInstance(PublishCoursesNode node) {

        Bundle args = new Bundle();
        CoursesPreviewFragment fragment = new CoursesPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView mChapterRecyclerView;

    private RecyclerView mVideoRecyclerView;

    private JssBaseQuickAdapter<AddChapterBean> mChapterAdapter;

    private JssBaseQuickAdapter<AddVideoBean> mVideoAdapter;

    /**
     * Player bound in initVideoView; it must exist before the chapter setup at the end of initView
     * calls setCurVideoInfo on it.
     */
    private CourseVideoPlayer mVideo;

    /**
     * Video whose row is highlighted; null until a first video is cued or played. Every lookup
     * compares it with equals, so highlighting depends on AddVideoBean's equals.
     */
    private AddVideoBean mCurPlayVideo;

    /**
     * Chapter whose videos fill mVideoAdapter; it also supplies the chapter-number prefix of each
     * video row.
     */
    private AddChapterBean mCurAddChapterBean;

    private WebView courseContentView;

    /**
     * Request code for the full chapter list; onFragmentResult only handles results that carry
     * this code.
     */
    public static int SECTION_VIDEO_CODE = 100;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    @Override
    public void onResume() {
        super.onResume();
        // Resumes the player paused in onPause. The Jzvd orientation settings are static and
        // shared by every player, so they are set again here: landscape in fullscreen and portrait
        // otherwise.
        JzvdStd.goOnPlayOnResume();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onPause() {
        super.onPause();
        JzvdStd.goOnPlayOnPause();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every player and clears this player's saved playback position, then hides and
        // destroys the WebView to release it.
        Jzvd.resetAllVideos();
        if (mVideo != null) {
            mVideo.clearSavedProgress();
        }
        if(courseContentView!=null){
            courseContentView.setVisibility(View.GONE);
            courseContentView.removeAllViews();
            courseContentView.destroy();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // The player gets the back press first, for example to leave fullscreen; only if it does
        // not consume it does the fragment handle it.
        if (JzvdStd.backPress()) {
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_publish_course_preview;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

        ((TextView)rootView.findViewById(R.id.textView13)).setVisibility(View.VISIBLE);
        ((TextView)rootView.findViewById(R.id.course_is_an_introduction_to)).setVisibility(View.VISIBLE);

        // Order matters: the player must be bound before the chapter data at the end of this
        // method calls setCurVideoInfo on it.
        this.initVideoView(rootView);

        initCourseTitle(rootView);

        initColumnInfo(rootView);


        courseContentView = rootView.findViewById(R.id.mWebView);

        // Mixed-content mode exists from API 21; allowing it lets http resources load inside the
        // HTML, and setBlockNetworkImage(false) keeps network images enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            courseContentView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        courseContentView.getSettings().setBlockNetworkImage(false);
        // Wraps the stored course HTML in a div with a style rule that stretches every img to the
        // full WebView width. With a null base URL, relative links have no origin to resolve
        // against.
        String p = "<div>" + node.getCourseContent() + "<style type='text/css'>img{ width: 100%;}</style></div>";
        courseContentView.loadDataWithBaseURL(null, p, "text/html", "UTF-8", null);

        TextView allSectionTv = rootView.findViewById(R.id.allSectionTv);
        allSectionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full chapter list with the current chapter and video; the user's pick
                // comes back through onFragmentResult under SECTION_VIDEO_CODE.
                startForResult(ChapterListPreviewFragment.newInstance(mCurAddChapterBean,mCurPlayVideo),SECTION_VIDEO_CODE);
            }
        });

        this.mChapterRecyclerView = rootView.findViewById(R.id.mChapterRecyclerView);

        this.mChapterRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));

        // Puts a 17dp transparent gap between chapter tabs.
        this.mChapterRecyclerView.addItemDecoration(new HorizontalDecoration(DimensionConversionUtils.dp2px(_mActivity, 17.0F), _mActivity.getResources().getColor(R.color.transparent_bg)));

        this.mChapterAdapter = new JssBaseQuickAdapter<AddChapterBean>(R.layout.fragment_course_detail_chapter_recycler_view_item_layout) {
            @Override
            protected void convert(JssBaseViewHolder helper, AddChapterBean item) {
                super.convert(helper, item);

                // Highlights the tab that equals the current chapter; changerCurChapter refreshes
                // both the old and the new tab so this runs again for each.
                helper.setViewSelect(R.id.tv_tip, item.equals(mCurAddChapterBean));
                helper.setText(R.id.tv_tip, String.format(CoursesPreviewFragment.this.getString(R.string.which_section), item.getChapterNumber()) + "：" + item.getChapterName());
            }
        };

        this.mChapterRecyclerView.setAdapter(mChapterAdapter);

        this.mChapterAdapter.bindToRecyclerView(mChapterRecyclerView);

        this.mChapterAdapter.setOnItemClickListener(this);


        this.mVideoRecyclerView = rootView.findViewById(R.id.mVideoRecyclerView);
        this.mVideoRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        this.mVideoAdapter = new JssBaseQuickAdapter<AddVideoBean>(R.layout.fragment_course_detail_super_recycler_view_item_layout) {
            @Override
            protected void convert(JssBaseViewHolder helper, AddVideoBean item) {
                super.convert(helper, item);

                // Rows are numbered chapter-video, e.g. chapter 2, video 3 gives "2-3 Name".
                // mCurAddChapterBean is set whenever this list has data, because only
                // changerVideoList fills it and only when a chapter is selected.
                String number = mCurAddChapterBean.getChapterNumber() + "-" + item.getVideoNumber();
                helper.setText(R.id.textView17, number + " " + item.getName());
                // With no video selected every row is drawn unselected, which also resets recycled
                // rows.
                if (mCurPlayVideo != null) {
                    helper.setViewSelect(R.id.select_icon, mCurPlayVideo.equals(item));
                    helper.setViewSelect(R.id.textView17, mCurPlayVideo.equals(item));
                } else {
                    helper.setViewSelect(R.id.select_icon, false);
                    helper.setViewSelect(R.id.textView17, false);
                }
            }
        };
        this.mVideoRecyclerView.setAdapter(mVideoAdapter);
        this.mVideoAdapter.bindToRecyclerView(mVideoRecyclerView);
        this.mVideoAdapter.setOnItemClickListener(this);

        // Starts on the first chapter and cues its first video with setCurVideoInfo without
        // calling startPlay. A null or empty chapter list leaves both lists empty and nothing
        // selected.
        List<AddChapterBean> addChapterBeans = node.getAddChapterBeans();
        if(addChapterBeans!=null){
            allSectionTv.setText(String.format(getString(R.string.total_chapter),addChapterBeans.size()));
            mChapterAdapter.replaceData(node.getAddChapterBeans());
            if (mChapterAdapter.getData().size() > 0) {
                this.mCurAddChapterBean = mChapterAdapter.getItem(0);
                changerVideoList();
                if (mCurAddChapterBean.getVideoList() != null && !mCurAddChapterBean.getVideoList().isEmpty()) {
                    AddVideoBean item = mCurAddChapterBean.getVideoList().get(0);
                    notifyVideoAdapter(item);
                    mVideo.setCurVideoInfo(item);
                }
            }
        }

    }

    /**
     * Replaces the video list with the current chapter's videos; it does nothing while no chapter
     * is selected, and it leaves mCurPlayVideo unchanged.
     */
    private void changerVideoList() {
        if (this.mCurAddChapterBean != null) {
            List<AddVideoBean> videoList = mCurAddChapterBean.getVideoList();
            this.mVideoAdapter.replaceData(videoList);
        }

    }

    private void initVideoView(View rootView) {
        this.mVideo = rootView.findViewById(R.id.mVideo);
        this.mVideo.setPlayStatusListener(new JZVideoPlayerStandardShowTitleAndBackButton.PlayStatusListener() {
            @Override
            public void onCheckPause(String msg, int stopType, long current) {

            }

            @Override
            public void onPlayStatusChanger(JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus status) {
                // When a video finishes on its own and the in-order auto-play setting is on,
                // playback moves to the next video across chapters.
                if (status == JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus.AUTO_COMPLETE
                        && SetConfig.isAutoPlayOrder(_mActivity)) {
                    playNext();
                }
            }

            @Override
            public void onBack() {
                CoursesPreviewFragment.this.pop();
            }
        });

        // The course cover image is used as the player's thumbnail.
        GlideApp.with(this).load(node.getCourseNetFaceUrl()).into(this.mVideo.thumbImageView);

    }

    private void initColumnInfo(View rootView) {
        // The follow button is hidden in the preview. The profile shown is the column from
        // JssUserManager, and nothing is filled in when it is null.
        rootView.findViewById(R.id.concern).setVisibility(View.GONE);

        ImageView mHeadView = rootView.findViewById(R.id.imageView6);
        TextView mName = rootView.findViewById(R.id.textView14);
        TextView mTitle = rootView.findViewById(R.id.textView15);
        TextView mSelfDesc = rootView.findViewById(R.id.textView16);
        ColumnBean bean = JssUserManager.getColumnBean();
        if (bean != null) {
            GlideApp.with(CoursesPreviewFragment.this).load(bean.getHeadUrl()).error(R.mipmap.ic_default_specia_head)
                    .fallback(R.mipmap.ic_default_specia_head).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mHeadView);
            mName.setText(bean.getSpcolumnName());

            // The title prefers the qualification name and falls back to the professional name; if
            // both are empty, the layout's text stays.
            if (!TextUtils.isEmpty(bean.getQualificationName())) {
                mTitle.setText(bean.getQualificationName());
            } else if (!TextUtils.isEmpty(bean.getProfessionalName())) {
                mTitle.setText(bean.getProfessionalName());
            }
            // Each badge shows only when its status and its copy status both equal 1.
            boolean isConnected = bean.getProfessionalStatus() == 1 && bean.getCopyProfessionalStatus() == 1;
            rootView.findViewById(R.id.iv_course_profession).setVisibility(isConnected ? View.VISIBLE : View.GONE);
            isConnected = bean.getQualificationStatus() == 1 && bean.getCopyQualificationStatus() == 1;
            rootView.findViewById(R.id.iv_course_title).setVisibility(isConnected ? View.VISIBLE : View.GONE);
            isConnected = bean.getIdCardStatus() == 1 && bean.getCopyIdCardStatus() == 1;
            rootView.findViewById(R.id.iv_course_authentication).setVisibility(isConnected ? View.VISIBLE : View.GONE);
            mSelfDesc.setText(bean.getDescription());
        }
    }
    private void initCourseTitle(View rootView){
        TextView titleTV = rootView.findViewById(R.id.course_title);
        // A missing course name is shown as red HTML prompt text instead.
        if (TextUtils.isEmpty(node.getCourseName())) {
            setHtmlText(titleTV, "<font color='#cb120f'>" + getString(R.string.the_course_name_is_not_filled_in) + "</font >");
        } else {
            titleTV.setText(node.getCourseName());
        }
        TextView subTitle = rootView.findViewById(R.id.course_sub_title);
        if (node.getAddChapterBeans() != null && !node.getAddChapterBeans().isEmpty()) {
            // Sums the videos of all chapters, e.g. chapters with 3 and 2 videos give 5.
            int videoCount = 0;
            for (AddChapterBean chapterBean : node.getAddChapterBeans()) {
                // Chapters with a null video list add nothing to the count.
                if (chapterBean.getVideoList() != null) {
                    videoCount += chapterBean.getVideoList().size();
                }
            }
            // The watch count is always 0 in the preview.
            subTitle.setText("0" + getString(R.string.time) + getString(R.string.watch) + "  |  " + String.format(getString(R.string.number_video), videoCount));
        } else {
            subTitle.setText("0" + getString(R.string.time) + getString(R.string.watch) + "  |  " + String.format(getString(R.string.number_video), 0));

        }
    }


    public void setHtmlText(TextView tv, String message) {
        // Android N added the flags overload; older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv.setText(Html.fromHtml(message));
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Both adapters share this listener, so the item's type tells which list was tapped.
        Object item = adapter.getItem(position);
        if (item instanceof AddChapterBean) {
            changerCurChapter((AddChapterBean) item);
        } else if (item instanceof AddVideoBean) {
            playVideo((AddVideoBean) item);
        }
    }

    /**
     * Linear search by equals. It returns -1 when bean is not in the chapter list, and callers
     * then skip the row refresh or scroll.
     */
    private int selectChapter(AddChapterBean bean) {
        int count = mChapterAdapter.getData().size();
        for (int i = 0; i < count; i++) {
            AddChapterBean item = mChapterAdapter.getItem(i);
            if (item != null && item.equals(bean)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search over the video list; returns -1 when bean is not among the current chapter's
     * videos.
     */
    private int selectVideo(AddVideoBean bean) {
        int count = mVideoAdapter.getData().size();
        for (int i = 0; i < count; i++) {
            AddVideoBean item = mVideoAdapter.getItem(i);
            if (item != null && item.equals(bean)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a successful result that carries data is used.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == SECTION_VIDEO_CODE) {
            try {
                // The chapter is applied before the video, so the video list already holds the
                // chosen chapter's videos when selectVideo looks for the new row. A failed cast or
                // read is printed and ignored.
                AddChapterBean curSelectChapter = (AddChapterBean) data.getSerializable(ChapterListPreviewFragment.CURRENT_CHAPTER);
                AddVideoBean curPlayVideo = (AddVideoBean) data.getSerializable(ChapterListPreviewFragment.CURRENT_VIDEO);
                if (curSelectChapter != null) {

                    changerCurChapter(curSelectChapter);

                    int position = selectChapter(mCurAddChapterBean);
                    if (position != -1) {
                        this.mChapterRecyclerView.smoothScrollToPosition(position);
                    }
                }

                if (curPlayVideo != null) {
                    playVideo(curPlayVideo);
                    int position = selectVideo(mCurPlayVideo);
                    if (position != -1) {
                        this.mVideoRecyclerView.smoothScrollToPosition(position);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing if bean equals the current chapter. Indexes are taken before and after the swap
     * so that both the old and new tabs redraw their highlight; the video list is then reloaded
     * for the new chapter.
     */
    private void changerCurChapter(AddChapterBean bean) {
        if (!bean.equals(mCurAddChapterBean)) {
            int oldSelectChapter = selectChapter(mCurAddChapterBean);
            mCurAddChapterBean = bean;
            int curSelectChapter = selectChapter(mCurAddChapterBean);
            if (oldSelectChapter != -1) {
                mChapterAdapter.notifyItemChanged(oldSelectChapter);
            }
            if (curSelectChapter != -1) {
                mChapterAdapter.notifyItemChanged(curSelectChapter);
            }

            changerVideoList();
        }
    }

    private void notifyVideoAdapter(AddVideoBean bean) {

        // The old row's index must be found before mCurPlayVideo is replaced; e.g. moving from row
        // 0 to row 2 refreshes rows 0 and 2 only.
        int oldSelectVideo = selectVideo(mCurPlayVideo);
        mCurPlayVideo = bean;
        int curSelectVideo = selectVideo(mCurPlayVideo);
        if (oldSelectVideo != -1) {
            mVideoAdapter.notifyItemChanged(oldSelectVideo);
        }
        if (curSelectVideo != -1) {
            mVideoAdapter.notifyItemChanged(curSelectVideo);
        }

    }

    private void playVideo(AddVideoBean bean) {
        // Updates the highlight first, then starts the player on the chosen video.
        notifyVideoAdapter(bean);
        mVideo.startPlay(bean);
    }

    /**
     * Finds the video after mCurPlayVideo in course order, crossing into later chapters. With
     * chapters A[v1,v2] and B[v3]: from v1 the next video is v2 and nextChapter stays null. From
     * v2 the match ends A, so B becomes nextChapter and v3 is picked. After the last video nothing
     * plays.
     */
    public void playNext() {
        List<AddChapterBean> addChapterBeans = node.getAddChapterBeans();
        if (addChapterBeans == null || mCurAddChapterBean == null) {
            return;
        }
        boolean isNextVideo = false;
        AddVideoBean nextVideo = null;
        AddChapterBean nextChapter = null;
        int count = addChapterBeans.size();
        for (int i = 0; i < count; i++) {
            AddChapterBean bean = addChapterBeans.get(i);
            List<AddVideoBean> videoList = bean.getVideoList();
            // Once the current video has been passed, each chapter reached is recorded, so
            // nextChapter ends as the chapter that holds nextVideo.
            if (isNextVideo) {
                nextChapter = bean;
            }
            if (videoList != null) {
                int videosCount = videoList.size();
                for (int j = 0; j < videosCount; j++) {
                    AddVideoBean addVideoBean = videoList.get(j);
                    if (isNextVideo) {
                        nextVideo = addVideoBean;
                        break;
                    }
                    if (mCurPlayVideo.equals(addVideoBean)) {
                        isNextVideo = true;
                    }
                }
            }
            if (nextVideo != null) {
                break;
            }
        }

        if (nextVideo != null) {
            // Switches chapters first so the video list and highlight match the new video.
            if(nextChapter != null){
                changerCurChapter(nextChapter);
            }
            playVideo(nextVideo);
        }
    }


}
