/*
 * Lists a course's chapters as groups of an ExpandableListView, with each chapter's videos as
 * children, and hands video playback to the parent fragment. The course bean comes from the
 * arguments in onCreate and is wrapped in a ChapterListNode, which ChapterListAdapter reads and
 * which records the current video. The parent CourseDetailsFragment pushes the default video and a
 * purchase flag in through a listener registered in onCreate. A tapped video plays only if the
 * user owns the course, has bought it, or its chapter's getIsCharge is true; otherwise the parent
 * shows a pay popup. playVideoNext moves on to the next video within chapters whose getIsCharge is
 * true.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ChapterRSpBean;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.VideoRSpBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.ChapterListNode;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.PublishedCourseDetailListener;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.adapter.ChapterListAdapter;

import java.util.List;

public class CourseChildChapterFragment extends JssBaseFragment implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    /**
     * Read from the "content" argument in onCreate; its chapter order drives playVideoNext and
     * notifyChapterItem.
     */
    private MyPublishedCourseDetailBean courseDetailBean;
    private ExpandableListView mChapterListView;
    /**
     * Shared with ChapterListAdapter; setmCurVideoRSpBean changes the current video before the
     * rows are redrawn.
     */
    private ChapterListNode chapterListNode;
    private ChapterListAdapter adapter;
    /**
     * Set only by startCourseVideo; playVideoNext starts from it, so advancing needs a video
     * started through a tap or an earlier advance.
     */
    private VideoRSpBean mCurVideoRSpBean;
    private int index;
    private CourseDetailsFragment parentFragment;
    /**
     * Set by the parent through setIsBuy; the value 1 lets every video play.
     */
    private int mIsBuy = 0;

    public static CourseChildChapterFragment newInstance(MyPublishedCourseDetailBean courseDetailBean) {
        Bundle args = new Bundle();
        args.putSerializable("content", courseDetailBean);
        CourseChildChapterFragment fragment = new CourseChildChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_new_chapter_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            courseDetailBean = (MyPublishedCourseDetailBean) arguments.getSerializable("content");
            chapterListNode = new ChapterListNode();
            chapterListNode.setDetailBean(courseDetailBean);
        }
        // The parent must be a CourseDetailsFragment or this cast throws; the listener is how it
        // passes the current video and the purchase flag in.
        parentFragment = ((CourseDetailsFragment) getParentFragment());
        if (parentFragment != null) {
            parentFragment.setOnStartVideoListener(new CourseDetailsFragment.OnStartVideoListener() {
                @Override
                public void setStartVideo(VideoRSpBean mCurVideoRSpBean) {
                    if (index > 0) {
                        chapterListNode.setmCurVideoRSpBean(mCurVideoRSpBean);
                        index++;
                    }
                    adapter.setChapterListNode(chapterListNode);
                }

                @Override
                public void onDefaultStartVideo(VideoRSpBean videoRSpBean) {
                    chapterListNode.setmCurVideoRSpBean(videoRSpBean);
                    adapter.setChapterListNode(chapterListNode);
                    //----------定位选中.
                    notifyChapterItem(videoRSpBean);
                }

                @Override
                public void setIsBuy(int type) {
                    mIsBuy = type;
                }


            });
        }
    }

    @Override
    protected void initView(final View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mChapterListView = view.findViewById(R.id.mChapterListView);
        adapter = new ChapterListAdapter(_mActivity, chapterListNode);
        mChapterListView.setAdapter(adapter);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {//高于21版本时设置
            mChapterListView.setNestedScrollingEnabled(true);
        }
        // While all groups are collapsed the row count equals the group count, so this expands
        // every chapter.
        int count = mChapterListView.getCount();
        for (int i = 0; i < count; i++) {
            mChapterListView.expandGroup(i);
        }

        // The second pass finds the group whose chapter equals the node's current chapter, so the
        // list can scroll to it.
        ChapterRSpBean chapterRSpBean = chapterListNode.getmCurChapterRSpBean();
        int mSelectedGroup = -1;
        for (int i = 0; i < chapterListNode.getDetailBean().getChapterRsps().size(); i++) {
            mChapterListView.expandGroup(i);
            if (chapterRSpBean != null && chapterRSpBean.equals(chapterListNode.getDetailBean().getChapterRsps().get(i))) {
                mSelectedGroup = i;
            }
        }
        if (mSelectedGroup != -1) {
            mChapterListView.setSelectedGroup(mSelectedGroup);
        }
        mChapterListView.setOnGroupClickListener(this);
        mChapterListView.setOnChildClickListener(this);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ChapterRSpBean chapterRSpBean = adapter.getGroup(groupPosition);
        VideoRSpBean videoRSpBean = adapter.getGroup(groupPosition).getVideoRsps().get(childPosition);
        String name = adapter.getGroup(groupPosition).getVideoRsps().get(childPosition).getName();
        // Checked in order: course owner, then mIsBuy == 1, then the chapter's getIsCharge. E.g. a
        // non-owner with mIsBuy 0 tapping a video in a chapter whose getIsCharge is false gets the
        // parent's pay popup.
        if (JssUserManager.getUserToken().getUserId().equals(courseDetailBean.getUserId())) {
            showCourseVideo(groupPosition, childPosition);
        } else {
            if (mIsBuy == 1) {
                showCourseVideo(groupPosition, childPosition);
            } else {
                if (adapter.getGroup(groupPosition).getIsCharge()) {
                    showCourseVideo(groupPosition, childPosition);
                } else {
                    parentFragment.showPayCoursePopup();
                }
            }
        }
        return false;
    }

    private void showCourseVideo(int groupPosition, int childPosition) {
        VideoRSpBean videoRSpBean = adapter.getGroup(groupPosition).getVideoRsps().get(childPosition);
        chapterListNode.setmCurVideoRSpBean(videoRSpBean);
        startCourseVideo(videoRSpBean, true);
        // Collapsing and re-expanding the group redraws its child rows after the current video
        // changed.
        mChapterListView.collapseGroup(groupPosition);
        mChapterListView.expandGroup(groupPosition);
    }

    private void startCourseVideo(VideoRSpBean videoRSpBean, boolean isClicks) {
        if (videoRSpBean == null) {
            return;
        }
        // The parent must also implement PublishedCourseDetailListener; onChang gets the video and
        // true for a tap or false for an auto-advance.
        PublishedCourseDetailListener publishedCourseDetailListener = (PublishedCourseDetailListener) getParentFragment();
        if (publishedCourseDetailListener != null) {
            mCurVideoRSpBean = videoRSpBean;
            publishedCourseDetailListener.onChang(videoRSpBean, isClicks);
        }
    }

    /**
     * Walks chapters in order, skipping those whose getIsCharge is false, and takes the video
     * right after the current one, crossing into later chapters if needed. E.g. A(a1, a2), B
     * skipped, C(c1) with current a2 gives c1. If the current video is last or sits in a skipped
     * chapter, nothing happens.
     */
    public void playVideoNext() {
        if (courseDetailBean == null) {
            return;
        }
        List<ChapterRSpBean> chapterRSpBeans = courseDetailBean.getChapterRsps();
        if (chapterRSpBeans == null) {
            return;
        }
        if (mCurVideoRSpBean == null) {
            return;
        }
        boolean isPlay = false;
        VideoRSpBean next = null;
        int size = chapterRSpBeans.size();
        for (int i = 0; i < size; i++) {
            if (chapterRSpBeans.get(i).getIsCharge()) {
                List<VideoRSpBean> videoRSpBeans = chapterRSpBeans.get(i).getVideoRsps();
                if (videoRSpBeans != null) {
                    int size1 = videoRSpBeans.size();
                    for (int j = 0; j < size1; j++) {
                        VideoRSpBean videoRSpBean = videoRSpBeans.get(j);
                        if (isPlay) {
                            next = videoRSpBean;
                            break;
                        } else {
                            if (mCurVideoRSpBean.equals(videoRSpBean)) {
                                isPlay = true;
                            }
                        }
                    }
                }
                // Once the next video is found, the chapter loop stops too.
                if (next != null) {
                    break;
                }
            }
        }

        if (next != null) {
            chapterListNode.setmCurVideoRSpBean(next);
            startCourseVideo(next, false);
            //----------定位选中.
            notifyChapterItem(next);
        }
    }

    /**
     * Redraws every group that holds a video equal to next, matching by equals as playVideoNext
     * does.
     */
    private void notifyChapterItem(VideoRSpBean next) {
        ChapterRSpBean chapterRSpBean;
        VideoRSpBean videoRSpBean;
        for (int i = 0; i < courseDetailBean.getChapterRsps().size(); i++) {
            chapterRSpBean = courseDetailBean.getChapterRsps().get(i);
            for (int j = 0; j < chapterRSpBean.getVideoRsps().size(); j++) {
                videoRSpBean = chapterRSpBean.getVideoRsps().get(j);
                if (videoRSpBean.equals(next)) {
                    mChapterListView.collapseGroup(i);
                    mChapterListView.expandGroup(i);
                }
            }
        }
    }
}
