/*
 * Shows every chapter of the shared node with its videos in a list whose groups stay expanded,
 * highlights the chapter and video passed in, and returns whichever video the user taps.
 * newInstance packs the current chapter and video into the arguments, onCreate unpacks them, and
 * initView builds the adapter, expands each group and moves the selection to the matching entry.
 * onChildClick updates the adapter's highlight, hands the choice back through setFragmentResult
 * and pops this fragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.children;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.adpter.ChapterListPreviewAdapter;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.base.BasePublishCourses;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.bean.AddChapterBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.bean.AddVideoBean;

import java.util.ArrayList;
import java.util.List;

public class ChapterListPreviewFragment extends BasePublishCourses
    implements
        ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {
    private ExpandableListView mChapterListView;
    private ChapterListPreviewAdapter adapter;

    public static String CURRENT_CHAPTER = "current_chapter";
    private AddChapterBean mCurAddChapterBean ;    // 进入前传过来是哪个章
    public static String CURRENT_VIDEO = "current_video";
    private AddVideoBean mCurAddVideoBean; // 进入前传过来是哪个视频

    public static ChapterListPreviewFragment newInstance(AddChapterBean chapterBean, AddVideoBean addVideoBean){
        ChapterListPreviewFragment previewFragment = new ChapterListPreviewFragment();
        Bundle bundle = new Bundle();
        // The chapter key is written only when at least one bean is non-null; a missing key reads
        // back as null in onCreate, the same as a stored null.
        if (chapterBean != null || addVideoBean != null ){
            bundle.putSerializable(CURRENT_CHAPTER, chapterBean);
        }
        bundle.putSerializable(CURRENT_VIDEO, addVideoBean);
        previewFragment.setArguments(bundle);
        return previewFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            // The literal keys equal CURRENT_CHAPTER and CURRENT_VIDEO.
            mCurAddChapterBean = (AddChapterBean) bundle.getSerializable("current_chapter");
            mCurAddVideoBean = (AddVideoBean) bundle.getSerializable("current_video");
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_chapter_list;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        CommonToolBar mToolBar = rootView.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("章节列表");
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });


        // node is filled by BasePublishCourses.onCreate; a null chapter list becomes an empty one
        // so that the adapter and the loops below still work.
        List<AddChapterBean> mList = node.getAddChapterBeans();
        if (mList == null) {
            mList = new ArrayList<>();
        }

        mChapterListView = rootView.findViewById(R.id.mChapterListView);
        adapter = new ChapterListPreviewAdapter(_mActivity, mList, mCurAddChapterBean, mCurAddVideoBean);
        mChapterListView.setAdapter(adapter);
        int chapterIndex = -1;
        // Every group is expanded here and onGroupClick swallows group taps, so chapters stay
        // open. The match uses AddChapterBean.equals, which ignores chapterId; if several chapters
        // are equal, the last index wins.
        for (int i =0 ; i<mList.size(); i++){
            mChapterListView.expandGroup(i);
            if (mCurAddChapterBean != null && mCurAddChapterBean.equals(mList.get(i))){
                chapterIndex = i;
            }
        }

        if (chapterIndex != -1){
            mChapterListView.setSelectedGroup(chapterIndex);
        }


        // The video is searched only in the matched chapter and the first equal video is taken;
        // that chapter's video list is read without a null check, so it has to be non-null at this
        // point.
        if (chapterIndex != -1 && mCurAddVideoBean != null){
            int videoIndex = -1;
            AddChapterBean bean = mList.get(chapterIndex);
            if (bean != null){
                List<AddVideoBean> videoList = bean.getVideoList();
                for (int i = 0, videoListSize = videoList.size(); i < videoListSize; i++) {
                    AddVideoBean addVideoBean = videoList.get(i);
                    if (mCurAddVideoBean.equals(addVideoBean)) {
                        videoIndex = i;
                        break;
                    }
                }
            }
            if (videoIndex != -1){
                // Passing true for shouldExpandGroup keeps the group expanded while the list moves
                // to that video.
                mChapterListView.setSelectedChild(chapterIndex, videoIndex, true);
            }
        }
        mChapterListView.setOnGroupClickListener(this);
        mChapterListView.setOnChildClickListener(this);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the tap, so the list's default expand-and-collapse toggle never
        // runs.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Positions map straight onto the adapter's data, so the returned beans are the ones from
        // the node's list.
        mCurAddChapterBean = adapter.getGroup(groupPosition);
        mCurAddVideoBean = adapter.getChild(groupPosition, childPosition);

        adapter.setmCurAddChapterBean(mCurAddChapterBean);
        adapter.setmCurAddVideoBean(mCurAddVideoBean);
        adapter.notifyDataSetChanged();

        Bundle bundle = new Bundle();
        if (mCurAddChapterBean != null || mCurAddVideoBean != null ){
            bundle.putSerializable(CURRENT_CHAPTER, mCurAddChapterBean);
        }
        bundle.putSerializable(CURRENT_VIDEO, mCurAddVideoBean);
        // The result uses the same keys that newInstance uses, so the caller can read it back the
        // same way.
        setFragmentResult(-1, bundle);
        pop();
        return false;
    }
}
