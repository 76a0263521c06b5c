/*
 * Shows the table of contents of one course: a horizontal strip of chapters as a list header and,
 * below it, the lessons of the chosen chapter. A course-detail request is sent through
 * CourseService, and its reply comes back through onResult. parseDate then parses and sorts it and
 * hands it to the parent fragment, and initData builds the header and fills the lesson list from
 * the first chapter. The current chapter and current lesson live in two fields that drive
 * highlighting. Each lesson switch, whether by tap, by playNext or from the full chapter list
 * page, is reported to the parent through PublishedCourseDetailListener when there is one, and a
 * course change event drops the header and loads the new course.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.children;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ChapterRSpBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.VideoRSpBean;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.RecommendCurriculumInfo;
import com.lorlavio.modularapp.event.ChangerCourseEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.ChapterListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.ChapterListNode;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.CourseDownloadFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.PublishedCourseDetailListener;
import com.lorlavio.modularapp.util.DimensionConversionUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;
import com.lorlavio.modularapp.view.HorizontalDecoration;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
   the Fragment for Chapters and lessons
   目录
 */
public class CourseChapterFragment extends JssSimpleListFragment<VideoRSpBean>
        implements View.OnClickListener, CourseResultListener {

    /**
     * Bundle key under which onFragmentResult reads the ChapterListNode returned by the full
     * chapter list page.
     */
    public static String ALL_SECTION__REQUEST_KEY = "allSection_";
    /**
     * Request code for that page; onFragmentResult acts only on results that carry it.
     */
    public static int ALL_SECTION_REQUEST_CODE = 200;

    private RecyclerView mChapterRecyclerView;
    private JssBaseQuickAdapter<ChapterRSpBean> mChapterAdapter;
    private MyPublishedCourseDetailBean contentObject;
    /**
     * Chapters backing the chapter strip; it is cleared before each refill, so a reload does not
     * append to the previous course's chapters.
     */
    private List<ChapterRSpBean> mChapter = new ArrayList<>();
    private ArrayMap<ChapterRSpBean, List<VideoRSpBean>> sectionLsMap;
    private TextView allSectionTv;
    /**
     * Course to load; read from the arguments in onCreate and replaced when a course change event
     * arrives.
     */
    private String mCourseId;

    /**
     * The course id travels in the arguments under "courseId", which onCreate reads back.
     */
    public static CourseChapterFragment newInstance(String courseId) {
        Bundle args = new Bundle();
        CourseChapterFragment fragment = new CourseChapterFragment();
        args.putString("courseId", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so course change events reach this
        // fragment for its whole life.
        EventBus.getDefault().register(this);
        // These base-list flags are set before the list is built; parseDate later reads
        // isAlwaysRefresh to decide whether swipe refresh stays enabled.
        isAlwaysRefresh = false;
        isAddDividerItemDecoration = false;
        isEnableLoadMore = false;
        courseService = new CourseService();
        // Replies to requests come back to this fragment through onResult and onError.
        courseService.setCourseResultListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCourseId = bundle.getString("courseId");
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_course_detail_super_recycler_view_item_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Drops any header or footer already on the lesson adapter, so the only header will be the
        // chapter strip that initData adds.
        mAdapter.removeAllHeaderView();
        mAdapter.removeAllFooterView();
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, VideoRSpBean item) {
        initCourseItem(helper, item);
    }

    /**
     * Lesson now selected; null until one is picked, and playNext does nothing while it is null.
     */
    private VideoRSpBean mCurVideoRSpBean;
    /**
     * Chapter whose lessons fill the list; initData sets it to the first chapter.
     */
    private ChapterRSpBean mCurChapterRSpBean;

    /**
     * The row label is the chapter number, a dash and the lesson number, then the name: chapter 2,
     * lesson 3 named Intro shows "2-3 Intro". The chapter number comes from the current chapter,
     * which notifyVideoListView also uses to fill the list. Only the row equal to mCurVideoRSpBean
     * is marked selected; every other row is explicitly cleared, because rows are reused.
     */
    private void initCourseItem(JssBaseViewHolder helper, VideoRSpBean item) {
        String orderNumber = mCurChapterRSpBean.getChapterNumber() + "-" + item.getVideoNumber();
        helper.setText(R.id.textView17, orderNumber + " " + item.getName());
        if (mCurVideoRSpBean != null) {
            helper.setViewSelect(R.id.select_icon, mCurVideoRSpBean.equals(item));
            helper.setViewSelect(R.id.textView17, mCurVideoRSpBean.equals(item));
        } else {
            helper.setViewSelect(R.id.select_icon, false);
            helper.setViewSelect(R.id.textView17, false);
        }
    }

    private CourseService courseService;

    @Override
    protected void netRequest() {
        // With no logged-in user, an empty user id is sent.
        String userId = "";
        UserInfo userInfos = JssUserManager.getUserToken();
        if (userInfos != null) {
            userId = userInfos.getUserId();
        }
        courseService.inquireCourse(mCourseId, userId, false);
    }

    @Override
    public Type getListType() {
        // Type of the whole course-detail reply, the detail bean wrapped in CommonBean, which
        // parseDate passes to gson.
        return new TypeToken<CommonBean<MyPublishedCourseDetailBean>>() {
        }.getType();
    }


    @Override
    protected void parseDate(String response) {
        Type mType = getListType();
        CommonBean<MyPublishedCourseDetailBean> commonBean = gson.fromJson(response, mType);
        //对集合内部对象进行列表排序  升序
        if (commonBean.getContentObject() != null && commonBean.getContentObject().getChapterRsps() != null) {
            // Sorting needs ChapterRSpBean to be Comparable; the resulting order decides which
            // chapter initData makes current and the order in which playNext walks the lessons.
            Collections.sort(commonBean.getContentObject().getChapterRsps());
        }
        contentObject = commonBean.getContentObject();
        // The whole course arrives in one reply, so paging is ended and switched off, and the
        // refresh spinner is stopped.
        mAdapter.loadMoreEnd();
        mAdapter.setEnableLoadMore(false);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.loadMoreComplete();
        mAdapter.disableLoadMoreIfNotFullPage();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // isAlwaysRefresh is false from onCreate, so swipe refresh stays off after the first load.
        mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
        // The parent receives the detail before the header is built, even when the detail is null.
        PublishedCourseDetailListener publishedCourseDetailListener =
                (PublishedCourseDetailListener) getParentFragment();
        if (publishedCourseDetailListener != null) {
            publishedCourseDetailListener.onResultDate(contentObject);
        }
        initData();
    }

    /**
     * Returns before adding any header when there is no detail or the course has no chapters.
     */
    private void initData() {
        if (contentObject == null) {
            return;
        }
        List<ChapterRSpBean> items = contentObject.getChapterRsps();
        if (items == null || items.size() <= 0) {
            return;
        }
        // A fresh header is inflated and added on each call; onChangerCourseEvent removes the old
        // one first, so reloading does not stack headers.
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_course_detail_header_2, (ViewGroup) rootView, false);
        // header
        mAdapter.addHeaderView(headerView);
        mChapterRecyclerView = headerView.findViewById(R.id.mChapterRecyclerView);
        allSectionTv = headerView.findViewById(R.id.allSectionTv);
        allSectionTv.setOnClickListener(this);
        sectionLsMap = new ArrayMap<>();
        mChapter.clear();
        mChapter.addAll(items);
        mChapterRecyclerView.setHasFixedSize(true);
        mChapterRecyclerView.setNestedScrollingEnabled(false);
        mChapterRecyclerView.setLayoutManager(
                new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Spaces chapter items by 17 dp converted to pixels, drawn in a transparent color.
        mChapterRecyclerView.addItemDecoration(
                new HorizontalDecoration(
                        DimensionConversionUtils.dp2px(_mActivity, 17.0f),
                        _mActivity.getResources().getColor(R.color.transparent_bg)
                )
        );
        // Marks the chapter equal to the current one as selected and labels each chapter with the
        // which_section text filled with its number, a full-width colon and its name.
        mChapterAdapter = new JssBaseQuickAdapter<ChapterRSpBean>(R.layout.fragment_course_detail_chapter_recycler_view_item_layout) {
            @Override
            protected void convert(JssBaseViewHolder helper, ChapterRSpBean item) {
                super.convert(helper, item);
                helper.setViewSelect(R.id.tv_tip, item.equals(mCurChapterRSpBean));
                helper.setText(R.id.tv_tip, String.format(CourseChapterFragment.this.getString(R.string.which_section), item.getChapterNumber()) + "：" + item.getChapterName());
            }
        };
        mChapterAdapter.bindToRecyclerView(mChapterRecyclerView);
        mChapterAdapter.replaceData(mChapter);
        // Chapter taps go to the same onItemClick as lesson taps, which tells them apart by
        // RecyclerView id.
        mChapterAdapter.setOnItemClickListener(this);
        // The first chapter after sorting becomes current; the size check above guarantees there
        // is one.
        mCurChapterRSpBean = mChapterAdapter.getData().get(0);
        // Shows the chapter count: five chapters give "共5节".
        allSectionTv.setText(MessageFormat.format("共{0}节", items.size()));
        //单独设置列表内容
        notifyVideoListView();
    }

    /**
     * Swaps the lesson list for the current chapter's lessons, using an empty list when the
     * chapter has none; does nothing while no chapter is current.
     */
    private void notifyVideoListView() {
        ChapterRSpBean item = mCurChapterRSpBean;
        if (item != null) {
            List<VideoRSpBean> videoRsps = item.getVideoRsps();
            mAdapter.replaceData(videoRsps != null ? videoRsps : new ArrayList<VideoRSpBean>());
        }
    }

    @Override
    public void onResult(String aciontName, int code, String result) {
        //我的发布課程詳情
        if ("inquireCourse".equals(aciontName)) {// 获取到课程的具体内容
            // Only the course-detail action is handled; other action names are ignored.
            parseDate(result);
        }
    }

    @Override
    public void onError(String aciontName, int code, String des) {
        //我的发布課程詳情
        if ("inquireCourse".equals(aciontName)) {
            // Lets the base list leave its loading state, then shows the service's error text.
            onFailed();
            Toast.makeText(_mActivity, des, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Moves to the lesson after the current one, in chapter order. Once the current lesson is
     * found, the next lesson in the same chapter is taken; failing that, the first lesson of a
     * later chapter, skipping chapters with no lessons. Example: chapters A[v1, v2], B[], C[v3]
     * with v2 current: v2 is found in A, B is passed, and C becomes current with v3 next. If the
     * current lesson is the last one or is not found, nothing changes.
     */
    public void playNext() {
        if (contentObject == null) {
            return;
        }
        List<ChapterRSpBean> chapterRSpBeans = contentObject.getChapterRsps();
        if (chapterRSpBeans == null || mCurVideoRSpBean == null) {
            return;
        }
        VideoRSpBean next = null;
        ChapterRSpBean curChapterRSpBean = null;
        int size = chapterRSpBeans.size();
        boolean isSelected = false;
        for (int i = 0; i < size; i++) {
            ChapterRSpBean bean = chapterRSpBeans.get(i);
            List<VideoRSpBean> videoRSpBeans = bean.getVideoRsps();
            // curChapterRSpBean is set only for chapters entered after the current lesson was
            // found, so it stays null when the next lesson is in the same chapter, and the chapter
            // is not switched.
            if (isSelected) {
                curChapterRSpBean = bean;
            }
            if (videoRSpBeans != null) {
                int videoSize = videoRSpBeans.size();
                for (int j = 0; j < videoSize; j++) {
                    VideoRSpBean videoRSpBean = videoRSpBeans.get(j);
                    if (isSelected) {
                        next = videoRSpBean;
                        break;
                    } else if (mCurVideoRSpBean.equals(videoRSpBean)) {
                        isSelected = true;
                    }
                }
            }
            if (next != null) {
                break;
            }
        }
        if (next != null) {
            if (curChapterRSpBean != null) {
                // The chapter is switched first, so the lesson list already holds the new
                // chapter's lessons when startPlayAndNotifyView looks up positions.
                notifyCurChapterRSpBean(curChapterRSpBean);
            }
            // false tells the parent that this switch came from auto-advance, not a tap.
            startPlayAndNotifyView(next, false);
        }
    }

    /**
     * Redraws only the old and new rows. Positions are shifted by the header count because headers
     * take the first adapter positions: lesson index 2 under one header is adapter position 3. A
     * lesson not in the current list gives -1 and is skipped.
     */
    private void startPlayAndNotifyView(VideoRSpBean bean, boolean isClick) {
        int oldSelect = selectVideo(mCurVideoRSpBean);
        mCurVideoRSpBean = bean;
        int newSelect = selectVideo(mCurVideoRSpBean);
        if (oldSelect != -1) mAdapter.notifyItemChanged(oldSelect + mAdapter.getHeaderLayoutCount());
        if (newSelect != -1) mAdapter.notifyItemChanged(newSelect + mAdapter.getHeaderLayoutCount());
        PublishedCourseDetailListener publishedCourseDetailListener =
                (PublishedCourseDetailListener) getParentFragment();
        if (publishedCourseDetailListener != null) {
            publishedCourseDetailListener.onChang(mCurVideoRSpBean, isClick);
        }
    }

    /**
     * Index of the lesson in the lesson data, headers not counted, or -1 when it is absent.
     */
    private int selectVideo(VideoRSpBean videoRSpBean) {
        int size = mAdapter.getData().size();
        for (int i = 0; i < size; i++) {
            VideoRSpBean item = mAdapter.getItem(i);
            if (item != null && item.equals(videoRSpBean)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.allSectionTv) {
            // The chapter list page receives the current chapter, lesson and course detail. It is
            // started through the parent fragment when there is one, otherwise from this fragment,
            // and the pick comes back in onFragmentResult.
            JssBaseFragment fragment = (JssBaseFragment) getParentFragment();
            ChapterListNode node = new ChapterListNode();
            node.setmCurChapterRSpBean(mCurChapterRSpBean);
            node.setmCurVideoRSpBean(mCurVideoRSpBean);
            node.setDetailBean(contentObject);
            ChapterListFragment fragments = ChapterListFragment.newInstance(node);
            if (fragment != null) {
                fragment.startForResult(fragments, ALL_SECTION_REQUEST_CODE);
            } else {
                startForResult(fragments, ALL_SECTION_REQUEST_CODE);
            }
        }
    }

    /**
     * A tap on a chapter switches chapters, and a tap on a lesson plays it with the tap flag set.
     * Tapping the current item does nothing, and a tap whose adapter has no RecyclerView is
     * dropped.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        JssBaseQuickAdapter jssAdapter = (JssBaseQuickAdapter) adapter;
        RecyclerView recyclerView = jssAdapter.getJssRecyclerView();
        if (recyclerView == null) {
            return;
        }
        int id = recyclerView.getId();
        if (id == R.id.mChapterRecyclerView) {
            //章节
            ChapterRSpBean bean = mChapterAdapter.getItem(position);
            if (bean != null && !bean.equals(mCurChapterRSpBean)) {
                notifyCurChapterRSpBean(bean);
            }
        } else if (id == R.id.mRecyclerView) {
            //课程
            VideoRSpBean videoRSpBean = mAdapter.getItem(position);
            if (videoRSpBean != null && !videoRSpBean.equals(mCurVideoRSpBean)) {
                startPlayAndNotifyView(videoRSpBean, true);
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // Acts only on an OK result that carries data, and only for ALL_SECTION_REQUEST_CODE.
        if (resultCode == RESULT_OK) {
            if (data == null) return;
            if (requestCode == ALL_SECTION_REQUEST_CODE) {
                ChapterListNode node = (ChapterListNode) data.getSerializable(ALL_SECTION__REQUEST_KEY);
                if (node == null) {
                    return;
                }
                ChapterRSpBean chapterRSpBean = node.getmCurChapterRSpBean();
                VideoRSpBean videoRSpBean = node.getmCurVideoRSpBean();
                // A different lesson becomes current and is reported to the parent as a tap.
                if (videoRSpBean != null && !videoRSpBean.equals(mCurVideoRSpBean)) {
                    mCurVideoRSpBean = videoRSpBean;
                    PublishedCourseDetailListener publishedCourseDetailListener =
                            (PublishedCourseDetailListener) getParentFragment();
                    if (publishedCourseDetailListener != null) {
                        publishedCourseDetailListener.onChang(mCurVideoRSpBean, true);
                    }
                }
                if (chapterRSpBean != null && !chapterRSpBean.equals(mCurChapterRSpBean)) {
                    mCurChapterRSpBean = chapterRSpBean;
                }
                //刷新章节列表
                mChapterAdapter.notifyDataSetChanged();
                // Both lists are redrawn in full, because the old and new highlighted rows are not
                // looked up here.
                mAdapter.notifyDataSetChanged();
                //刷新课程列表
                notifyVideoListView();
            }
        }
    }

    /*
     *  可下载且有章节时打开课程下载页
     */
    public void startEditorialCourseCommentFragment(MyPublishedCourseDetailBean stage) {
        // Opens the download page only when the course allows downloads and has at least one
        // chapter; stage must not be null.
        if (stage.isCanDownload() && stage.getChapterRsps() != null && !stage.getChapterRsps().isEmpty()) {
            start(CourseDownloadFragment.newInstance(stage));
        }
    }

    /*
       切换课程后重新加载目录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangerCourseEvent(ChangerCourseEvent event) {
        // Runs on the main thread. The course id is replaced and the header and footer are dropped
        // before fetching, so initData adds a single fresh header; the current lesson is not
        // cleared here.
        if (event == null) return;
        RecommendCurriculumInfo curriculumInfo = event.getCurriculumInfo();
        if (curriculumInfo == null) return;
        mCourseId = curriculumInfo.getCourseId();
        mAdapter.removeAllHeaderView();
        mAdapter.removeAllFooterView();
        fetchData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener and cancelling pending requests keeps late replies from reaching
        // the destroyed fragment; unregistering matches the register call in onCreate.
        courseService.setCourseResultListener(null);
        courseService.cancelAll();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Index of the chapter in the strip, or -1; the chapter adapter has no header, so this is also
     * its adapter position.
     */
    private int selectChapter(ChapterRSpBean chapterRSpBean) {
        int size = mChapterAdapter.getData().size();
        for (int i = 0; i < size; i++) {
            ChapterRSpBean item = mChapterAdapter.getItem(i);
            if (item != null && item.equals(chapterRSpBean)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A chapter without videos still becomes current and is highlighted. The video list is then
     * emptied, and a toast is shown.
     */
    private void notifyCurChapterRSpBean(ChapterRSpBean chapterRSpBean) {
        // Only the old and new chapter items are redrawn, and their positions need no header
        // offset.
        int oldSelect = selectChapter(mCurChapterRSpBean);
        mCurChapterRSpBean = chapterRSpBean;
        int newSelect = selectChapter(mCurChapterRSpBean);
        if (oldSelect != -1) mChapterAdapter.notifyItemChanged(oldSelect);
        if (newSelect != -1) mChapterAdapter.notifyItemChanged(newSelect);
        if (mCurChapterRSpBean.getVideoRsps() != null && !mCurChapterRSpBean.getVideoRsps().isEmpty()) {
            //刷新视频列表
            notifyVideoListView();
        } else {
            notifyVideoListView();
            ToastUtil.initToast("在——" + chapterRSpBean.getChapterName() + "——中暂无相关视频");
        }
    }

}
