/*
 * Shows a course's comments through BaseCommentFragment and reloads them when another course is
 * picked. The factory stores the course bean and id in the arguments; a ChangerCourseEvent handled
 * on the main thread swaps mCourseId, clears the adapter and fetches again. The total callbacks
 * and the parent's comment-state listener are left empty, so purchase state and counts change
 * nothing here.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.modularapp.bean.RecommendCurriculumInfo;
import com.lorlavio.modularapp.event.ChangerCourseEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.children.BaseCommentFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseChildCommentFragment extends BaseCommentFragment {
    protected TextView mShowAllEvaluation;

    public static CourseChildCommentFragment newInstance(MyPublishedCourseDetailBean myPublishedCourseDetailBean, String courseId) {
        Bundle args = new Bundle();
        args.putSerializable("contentObject", myPublishedCourseDetailBean);
        args.putString("courseId", courseId);
        CourseChildCommentFragment fragment = new CourseChildCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both total callbacks are empty, so counts passed in by the base class are ignored.
     */
    @Override
    protected void setTotal(int total, int commentTotal) {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        CourseDetailsFragment parentFragment = (CourseDetailsFragment) getParentFragment();

        if (parentFragment!=null){
            // Registers an empty listener, so purchase-state changes from the parent do not affect
            // the comment list.
            parentFragment.setOnCommentListener(new CourseDetailsFragment.onCommentListener() {
                @Override
                public void setCommentState(boolean isBuy) {
                }
            });
        }
    }
    @Override
    protected void setTotal(int total) {

    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }



    /** This method will be called when a ChangerCourseEvent is posted */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangerCourseEvent(ChangerCourseEvent event){
        // Reloads only when the event names a different course; the adapter is cleared first so
        // the new course's comments are not added after the old ones. An event with the current
        // id, a null event or a null curriculum info does nothing.
        if (event!=null){
            RecommendCurriculumInfo curriculumInfo = event.getCurriculumInfo();
            if (curriculumInfo!=null){
                if (!curriculumInfo.getCourseId().equals(mCourseId)){
                    mCourseId = curriculumInfo.getCourseId();
                    mAdapter.clears();
                    fetchData();
                }
            }

        }
    }


}
