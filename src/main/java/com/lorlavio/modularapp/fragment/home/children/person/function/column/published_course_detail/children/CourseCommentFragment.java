/*
 * Comments tab of a course detail page, built on BaseCommentFragment. It adds a rating header with
 * a write-comment entry, plus a count header that opens the full comment list. The rating and
 * count arrive through setRating and the two setTotal methods; a rating given before the views
 * exist is kept in mRating and applied in initView. The parent fragment can switch the
 * write-comment entry on or off through a listener registered here, and a course change event
 * reloads the comments when the course id differs.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.children;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.RecommendCurriculumInfo;
import com.lorlavio.modularapp.event.ChangerCourseEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.PublishedCourseDetailFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.PublishedCourseDetailListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseCommentFragment extends BaseCommentFragment{

    //课程评分显示View
    private MaterialRatingBar mMaterialRatingBar;
    //课程评分值
    private TextView mRatingTv;

    protected TextView mShowAllEvaluation;

    /**
     * -1 means no rating yet; setRating stores the value so initView can apply it if it arrived
     * before the views existed.
     */
    private int mRating = -1;

    /**
     *
     * @param stage  课程详情数据
     * @param courseId 课程详情ID
     */
    public static CourseCommentFragment newInstance(MyPublishedCourseDetailBean stage, String courseId) {
        Bundle args = new Bundle();
        args.putSerializable("contentObject", stage);
        args.putString("courseId", courseId);
        args.putInt("state", 0);
        CourseCommentFragment fragment = new CourseCommentFragment();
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
     * 写课程评论入口
     */
    private TextView tvCourseComment;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        LinearLayout header = (LinearLayout) rootView.findViewById(R.id.header);
        // The rating header is attached directly into the header layout, while the count header
        // below is added to the adapter as a list header.
        View headerDetail = getLayoutInflater().inflate(R.layout.course_comment_header, header, true);
        tvCourseComment = headerDetail.findViewById(R.id.tv_course_comment);
        mMaterialRatingBar = (MaterialRatingBar) headerDetail.findViewById(R.id.ratingBar);
        mRatingTv = (TextView) headerDetail.findViewById(R.id.rating_text);
        if (mRating != -1) {
            setRating(mRating);
        }
        //课程评论
        if (contentObject.getIsCharge() || !contentObject.getIsBuy()) {
            // 不可以评论
            tvCourseComment.setVisibility(View.INVISIBLE);
        } else {
            // 可以评论
            tvCourseComment.setVisibility(View.VISIBLE);
        }
        headerDetail.findViewById(R.id.tv_course_comment).setOnClickListener(v -> {
            // A comment already made takes priority over the no-comment rule, so a course already
            // commented on shows the once-only message.
            if (!contentObject.isCanComment() || contentObject.isComment()) {
                if (contentObject.isComment()) {
                    // 已评论过
                    ToastHelper.showToast(_mActivity, "只能对课程评论一次");
                } else {
                    // 不可以评论
                    ToastHelper.showToast(_mActivity, "课程不允许评论");
                }
            } else {
                PublishedCourseDetailListener publishedCourseDetailListener =
                        (PublishedCourseDetailListener) getParentFragment();
                // The watch time from the parent goes to the editor; it is 0 when there is no
                // parent.
                long watchTime = 0;
                if (publishedCourseDetailListener != null) {
                    watchTime = publishedCourseDetailListener.getWatchTheTime();
                }
                start(EditorialCourseCommentFragment.newInstance(mCourseId, watchTime));
            }
        });
        View headerContent = getLayoutInflater().inflate(R.layout.course_comment_list_header, (ViewGroup) rootView, false);
        mShowAllEvaluation = headerContent.findViewById(R.id.show_all_evaluation);
        // Shows 0 until setTotal sets the real count.
        mShowAllEvaluation.setText(String.format(getString(R.string.how_many_people_commented), "0"));
        //全部评价
        mShowAllEvaluation.setOnClickListener(v -> start(ForRentCommentFragment.newInstance(contentObject, mCourseId)));
        mAdapter.addHeaderView(headerContent);
        PublishedCourseDetailFragment publishedCourseDetailFragment =
                (PublishedCourseDetailFragment) getParentFragment();
        if (publishedCourseDetailFragment != null) {
            // The parent toggles the write-comment entry through this callback, which can change
            // the visibility chosen above.
            publishedCourseDetailFragment.setOnCommentListener(new PublishedCourseDetailFragment.onCommentListener() {
                @Override
                public void setCommentState(boolean isComment) {
                    if (isComment) {
                        tvCourseComment.setVisibility(View.VISIBLE);
                    } else {
                        tvCourseComment.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 设置课程评论的总数
     */
    @Override
    protected void setTotal(int total){
        mShowAllEvaluation.setText(String.format(getString(R.string.how_many_people_commented), "" + total));
    }

    @Override
    protected void setTotal(int total, int rating) {
        mShowAllEvaluation.setText(String.format(getString(R.string.how_many_people_commented), "" + total));
        setRating(rating);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangerCourseEvent(ChangerCourseEvent event) {
        if (event == null) return;
        RecommendCurriculumInfo curriculumInfo = event.getCurriculumInfo();
        if (curriculumInfo == null) return;
        // Reloads only when the course id changes: the adapter is cleared and comments are fetched
        // again.
        if (!curriculumInfo.getCourseId().equals(mCourseId)) {
            mCourseId = curriculumInfo.getCourseId();
            mAdapter.clears();
            fetchData();
        }
    }

    /**
     * 课程评分值设置
     */
    public void setRating(int rating) {
        mRating = rating;
        if (mMaterialRatingBar != null) {
            mMaterialRatingBar.setRating(rating);
            mRatingTv.setText(rating + "");
        }
    }

    /**
     * Needs initView to have run, since tvCourseComment is set there.
     */
    public void setCommentVisibility(boolean visible) {
        if (visible) {
            tvCourseComment.setVisibility(View.VISIBLE);
        } else {
            tvCourseComment.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }
}
