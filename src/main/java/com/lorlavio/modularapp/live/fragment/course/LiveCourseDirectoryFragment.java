/*
 * Lists a course's lessons from the LivePlaybackBean in the arguments, with no network request:
 * netRequest calls initData, which puts the bean's lesson list into the base JssSimpleListFragment
 * adapter. Each row shows a numbered title, a time range and a state badge with colours chosen by
 * the lesson's flag. Tapping a row highlights it and passes the index and lesson to the listener
 * set through setDirectoryListener, so that listener must be set before the first click.
 */
package com.lorlavio.modularapp.live.fragment.course;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CourseCommentGroup;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.common.live.bean.LiveCourseBean;
import com.lorlavio.lib_common.common.live.bean.LivePlaybackBean;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.redpacket.session.action.TimeUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.List;

public class LiveCourseDirectoryFragment extends
        JssSimpleListFragment<LiveCourseBean> {
    /**
     * onItemClick calls it without a null check.
     */
    private OnLessonDirectoryListener directoryListener;
    private LivePlaybackBean mLessonBean;
    /**
     * Adapter position of the highlighted row; 0 at start, so the first lesson is highlighted.
     */
    private int selectIndex = 0;

    public static LiveCourseDirectoryFragment newInstance(LivePlaybackBean bean) {

        Bundle args = new Bundle();

        LiveCourseDirectoryFragment fragment = new LiveCourseDirectoryFragment();
        args.putSerializable("lessonBean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Base-class flags: no divider, and no load-more, since the whole lesson list comes in the
        // bean.
        isAddDividerItemDecoration = false;
        isEnableLoadMore = false;
        if (getArguments() != null) {
            mLessonBean = (LivePlaybackBean) getArguments().getSerializable("lessonBean");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Type getListType() {
        // initData reads the lessons from the bean and does not parse a response.
        return new TypeToken<PageCommonBean<List<CourseCommentGroup>>>() {
        }.getType();
    }

    @Override
    protected void netRequest() {
        initData();
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_live_course_directory_list;
    }

    /**
     * A null lesson list and an empty one end the same way: on page 1 onFailed shows the failure
     * state, and on later pages paging ends. With no bean, nothing happens.
     */
    public void initData() {
        if (mLessonBean != null) {
            if (mLessonBean.getLessons() == null) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mAdapter.loadMoreEnd(false);
                }
                return;
            }
            List<LiveCourseBean> data = mLessonBean.getLessons();
            if (data != null && data.size() > 0) {
                if (pageIndex == 1) {
                    mAdapter.replaceData(data);
                    // Turns load-more off when the rows do not fill the screen.
                    mAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    mAdapter.addData(data);
                }

                mAdapter.loadMoreComplete();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Pull-to-refresh stays enabled only when isAlwaysRefresh is true.
                mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
            } else {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mAdapter.loadMoreEnd(false);
                }
            }
        }
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, LiveCourseBean item) {
        // The lesson number is the adapter position plus one; position 0 gives "第1节: " followed by
        // the title.
        helper.setText(R.id.tv_lesson_title, String.format("第%d节: ", helper.getAdapterPosition() + 1).concat(item.getTitle()));
        helper.setText(R.id.tv_lesson_time, TimeUtil.getStartDate(item.getStartTime()) + "-" + TimeUtil.getEndDate(item.getEndTime()));
        TextView tvTitle = (TextView) helper.getView(R.id.tv_lesson_title);
        SuperButton tvState = (SuperButton) helper.getView(R.id.tv_lesson_state);
        //状态  0:未开播 1:直播中 其他:已结束
        if (item.getFlag() == 0) {
            tvState.setText("未开播");
            // Rows are recycled, so the stop icon from an ended lesson has to be cleared here or
            // it would stay on other rows.
            tvTitle.setCompoundDrawables(null, null, null, null);
            tvState.setTextColor(getResources().getColor(R.color.brown_DDB888));
            tvState.setShapeSolidColor(getResources().getColor(R.color.gray_F9F7F5));
        } else if (item.getFlag() == 1) {
            tvState.setText("直播中");
            tvTitle.setCompoundDrawables(null, null, null, null);
            tvState.setTextColor(getResources().getColor(R.color.white));
            tvState.setShapeSolidColor(getResources().getColor(R.color.red_F75859));
        } else {
            tvState.setText("已结束");
            Drawable end = getResources().getDrawable(R.drawable.ic_chapter_video_stop);
            // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
            // used.
            end.setBounds(0, 0, end.getMinimumWidth(), end.getMinimumHeight());
            tvTitle.setCompoundDrawables(null, null, end, null);
            tvState.setTextColor(getResources().getColor(R.color.gray_B5B9C4));
            tvState.setShapeSolidColor(getResources().getColor(R.color.gray_F5F6FB));
        }
        // Applies the solid colour set above to the button's shape.
        tvState.setUseShape();
        // Every row is bound again after notifyDataSetChanged in onItemClick, so only the tapped
        // row keeps the selected title.
        if (selectIndex == helper.getLayoutPosition()) {
            helper.getView(R.id.tv_lesson_title).setSelected(true);
        } else {
            helper.getView(R.id.tv_lesson_title).setSelected(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Example: tapping the third row sets selectIndex to 2, highlights it, and reports index 2
        // with that lesson.
        selectIndex = position;
        mAdapter.notifyDataSetChanged();
        LiveCourseBean bean = mAdapter.getItem(position);
        directoryListener.onSelectLesson(position, bean);
    }

    public void setDirectoryListener(OnLessonDirectoryListener directoryListener) {
        this.directoryListener = directoryListener;
    }

    public interface OnLessonDirectoryListener {
        void onSelectLesson(int index, LiveCourseBean bean);
    }
}
