/*
 * Shows a course's chapters as an expandable list, with each chapter's videos as child rows, and
 * decides whether a tapped video may play. The course detail arrives as a serialized argument and
 * is wrapped in a ChapterListNode that the adapter reads. The parent PublishedCourseDetailFragment
 * pushes the buy state and the started video in through a listener, and receives chosen videos
 * back through PublishedCourseDetailListener.onChang. playVideoNext is called from outside when a
 * video finishes and walks forward to the next playable video.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.children;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ChapterRSpBean;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.VideoRSpBean;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.ChapterListNode;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.PublishedCourseDetailFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.PublishedCourseDetailListener;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.adapter.ChapterListAdapter;

import java.util.List;

public class NewCourseChapterFragment extends JssBaseFragment implements CourseResultListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {


    /**
     * 0 没购买
     * 1 已购买
     */
    private int mIsBuy = 0;

    public static NewCourseChapterFragment newInstance(MyPublishedCourseDetailBean courseDetailBean) {
        Bundle bundle = new Bundle();
        NewCourseChapterFragment newCourseChapterFragment = new NewCourseChapterFragment();
        bundle.putSerializable("content", courseDetailBean);
        newCourseChapterFragment.setArguments(bundle);
        return newCourseChapterFragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_new_chapter_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent's listener is registered here, so onCreate has to run before initView,
        // because initView builds the adapter from the node created here.
        new CourseService().setCourseResultListener(this);
        if (getArguments() != null) {
            courseDetailBean = (MyPublishedCourseDetailBean) getArguments().getSerializable("content");
            chapterListNode = new ChapterListNode();
            chapterListNode.setDetailBean(courseDetailBean);
        }
        parentFragment = (PublishedCourseDetailFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.setOnStartVideoListener(new PublishedCourseDetailFragment.OnStartVideoListener() {
                @Override
                public void setStartVideo(VideoRSpBean videoBean) {
                    // Updates only the node, not mCurVideoRSpBean, so a video started by the
                    // parent is not the starting point for playVideoNext.
                    chapterListNode.setmCurVideoRSpBean(videoBean);
                }

                @Override
                public void setIsBuy(int isBuy) {
                    mIsBuy = isBuy;
                }
            });
        }
    }

    private ExpandableListView mChapterListView;
    private ChapterListAdapter adapter;
    private ChapterListNode chapterListNode;
    private PublishedCourseDetailFragment parentFragment;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mChapterListView = (ExpandableListView) view.findViewById(R.id.mChapterListView);
        adapter = new ChapterListAdapter(_mActivity, chapterListNode);
        mChapterListView.setAdapter(adapter);
        mChapterListView.setNestedScrollingEnabled(true);
        int groupCount = mChapterListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            mChapterListView.expandGroup(i);
        }
        ChapterRSpBean chapterRSpBean = chapterListNode.getmCurChapterRSpBean();
        int groupItem = -1;
        // Expands each chapter by its index and remembers the index of the chapter equal to the
        // node's current chapter; if several match, the last one wins.
        for (int i = 0; i < chapterListNode.getDetailBean().getChapterRsps().size(); i++) {
            mChapterListView.expandGroup(i);
            if (chapterRSpBean != null && chapterRSpBean.equals(chapterListNode.getDetailBean().getChapterRsps().get(i))) {
                groupItem = i;
            }
        }
        // -1 means there is no current chapter or no match, so the list keeps its scroll position.
        if (groupItem != -1) {
            mChapterListView.setSelectedGroup(groupItem);
        }
        mChapterListView.setOnGroupClickListener(this);
        mChapterListView.setOnChildClickListener(this);
    }

    @Override
    public void onError(String method, int responseCode, String response) {

    }

    @Override
    public void onResult(String method, int responseCode, String response) {

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {


        // Returning false leaves the list's own expand and collapse behaviour in place.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ChapterRSpBean chapterRSpBean = adapter.getGroup(groupPosition);
        VideoRSpBean videoRSpBean = adapter.getGroup(groupPosition).getVideoRsps().get(childPosition);
        String name = adapter.getGroup(groupPosition).getVideoRsps().get(childPosition).getName();
        //如果当前登录用户是课程所属人，则不弹出提醒，直接播放
        if (JssUserManager.getUserToken().getUserId().equals(courseDetailBean.getUserId())) {
            showCourseVideo(groupPosition, childPosition);
            return false;
        }
        if (mIsBuy == 1) {
            showCourseVideo(groupPosition, childPosition);
            return false;
        }
        //如果组内所有节点都获得了点播节目的权利
        if (adapter.getGroup(groupPosition).getIsCharge()) {
            showCourseVideo(groupPosition, childPosition);
        } else {
            parentFragment.showPayCoursePopup();
        }
        // Returns false on every path, so the click is never marked as consumed.
        return false;
    }

    private void showCourseVideo(int groupPosition, int childPosition) {
        VideoRSpBean mIntroductionVideo = adapter.getGroup(groupPosition).getVideoRsps().get(childPosition);
        chapterListNode.setmCurVideoRSpBean(mIntroductionVideo);
        startCourseVideo(mIntroductionVideo, true);
        // Collapsing and then expanding the same group makes its child rows bind again, so the new
        // current video shows in the list.
        mChapterListView.collapseGroup(groupPosition);
        mChapterListView.expandGroup(groupPosition);
    }

    /**
     * 加载点播单元
     *
     * @param videoBean
     */
    private void startCourseVideo(VideoRSpBean videoBean, boolean isPlay) {
        // A null video, or the one already handed to the parent, is ignored, so a repeated tap
        // does not restart playback. The field is updated only when the parent listener exists.
        if (videoBean != null && !videoBean.equals(mCurVideoRSpBean)) {
            PublishedCourseDetailListener detailListener = (PublishedCourseDetailListener) getParentFragment();
            if (detailListener != null) {
                mCurVideoRSpBean = videoBean;
                detailListener.onChang(videoBean, isPlay);
            }
        }
    }

    /**
     * The last video passed to the parent. Both the repeat check and the search in playVideoNext
     * start from it.
     */
    private VideoRSpBean mCurVideoRSpBean;
    private MyPublishedCourseDetailBean courseDetailBean;

    //点播完成 播放下一课程
    public void playVideoNext() {

        if (courseDetailBean != null) {
            List<ChapterRSpBean> chapterRSpBeanList = courseDetailBean.getChapterRsps();
            if (chapterRSpBeanList != null && mCurVideoRSpBean != null) {
                int length = chapterRSpBeanList.size();
                VideoRSpBean nextVideo = null;
                boolean find = false;
                for (int i = 0; i < length; i++) {
                    if (chapterRSpBeanList.get(i).getIsCharge()) {
                        List<VideoRSpBean> videoRSpBeans = chapterRSpBeanList.get(i).getVideoRsps();
                        if (videoRSpBeans != null) {
                            int size1 = videoRSpBeans.size();
                            for (int j = 0; j < size1; j++) {
                                VideoRSpBean videoRSpBean = videoRSpBeans.get(j);
                                if (find) {
                                    nextVideo = videoRSpBean;
                                    break;
                                } else {
                                    if (mCurVideoRSpBean.equals(videoRSpBean)) {
                                        find = true;
                                    }
                                }
                            }
                        }
                        if (nextVideo != null) {
                            break;
                        }
                    }
                }
                if (nextVideo != null) {
                    chapterListNode.setmCurVideoRSpBean(nextVideo);
                    // false is passed as isPlay, where a tap passes true.
                    startCourseVideo(nextVideo, false);
                    notifyChapterItem(nextVideo);
                }
            }
        }
    }

    /**
     * Refreshes every group that holds the given video.
     */
    private void notifyChapterItem(VideoRSpBean videoRSpBean) {
        for (int i = 0; i < courseDetailBean.getChapterRsps().size(); i++) {
            ChapterRSpBean chapterRSpBean = courseDetailBean.getChapterRsps().get(i);
            for (int j = 0; j < chapterRSpBean.getVideoRsps().size(); j++) {
                if (chapterRSpBean.getVideoRsps().get(j).equals(videoRSpBean)) {
                    mChapterListView.collapseGroup(i);
                    mChapterListView.expandGroup(i);
                }
            }
        }
    }
}
