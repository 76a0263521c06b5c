/*
 * Shows the chapters of a course and their sections as an expandable list, and returns the section
 * the user taps to the fragment that opened this screen. newInstance stores the shared
 * ChapterListNode in the arguments and onCreate reads it back. initView builds a
 * ChapterListAdapter from the node, expands the groups and selects the current chapter. A child
 * tap writes the chosen section and its chapter into the node and hands the node back as a
 * fragment result under CourseChapterFragment's key before popping.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ChapterRSpBean;
import com.lorlavio.lib_common.bean.VideoRSpBean;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.adapter.ChapterListAdapter;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.children.CourseChapterFragment;

/**
 * 章节目录 界面
 */
public class ChapterListFragment extends JssBaseFragment implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    private ExpandableListView mChapterListView;
    private ChapterListAdapter adapter;
    private ChapterListNode chapterListNode;

    public static ChapterListFragment newInstance(ChapterListNode chapterListNode) {
        ChapterListFragment fragment = new ChapterListFragment();
        Bundle bundle = new Bundle();
        // A null node leaves the bundle empty; initView then stops right after finding the list,
        // so no adapter or click listeners are set.
        if (chapterListNode != null) {
            bundle.putSerializable("chapterListNode", chapterListNode);
        }
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            chapterListNode = (ChapterListNode) arguments.getSerializable("chapterListNode");
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_chapter_list;
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        CommonToolBar mToolBar = rootView.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("章节列表");
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mChapterListView = rootView.findViewById(R.id.mChapterListView);
        if (chapterListNode == null) {
            return;
        }
        adapter = new ChapterListAdapter(_mActivity, chapterListNode);
        mChapterListView.setAdapter(adapter);
        //展开所有组
        int count = mChapterListView.getCount();
        for (int i = 0; i < count; i++) {
            mChapterListView.expandGroup(i);
        }
        ChapterRSpBean mCurChapterRSpBean = chapterListNode.getmCurChapterRSpBean();
        int groupSelectIndex = -1;
        //展开所有组
        for (int i = 0; i < chapterListNode.getDetailBean().getChapterRsps().size(); i++) {
            mChapterListView.expandGroup(i);
            if (mCurChapterRSpBean != null && mCurChapterRSpBean.equals(chapterListNode.getDetailBean().getChapterRsps().get(i))) {
                groupSelectIndex = i;
            }
        }
        if (groupSelectIndex != -1) {
            mChapterListView.setSelectedGroup(groupSelectIndex);
        }

        mChapterListView.setOnGroupClickListener(this);
        mChapterListView.setOnChildClickListener(this);

    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // The node is changed in place before it goes into the result bundle, so the returned node
        // carries both the new section and the chapter that contains it.
        VideoRSpBean child = adapter.getChild(groupPosition, childPosition);
        chapterListNode.setmCurVideoRSpBean(child);
        chapterListNode.setmCurChapterRSpBean(adapter.getGroup(groupPosition));
        adapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CourseChapterFragment.ALL_SECTION__REQUEST_KEY, chapterListNode);
        // The caller reads RESULT_OK together with the node under ALL_SECTION__REQUEST_KEY; the
        // result is set before pop, which closes this screen.
        setFragmentResult(RESULT_OK, bundle);
        pop();

        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // Returning false leaves ExpandableListView's default handling in place, so tapping a
        // chapter header still expands or collapses it.
        return false;
    }
}
