/*
 * Hosts four collection pages (viewpoints, short videos, courses, Q&A) in a ViewPager with a
 * sliding tab strip, under a toolbar whose right button switches between edit and done. Each child
 * page reports its item count through setTabCount. The host stores the count and writes it into
 * the title only while that page is selected. Pressing the right button toggles the label and
 * calls the delete listener registered for the current page. These listeners must be set through
 * the setOn...Listener methods before the button is pressed. selectIndex and isClick are shared by
 * the toolbar handler, the count callbacks and the page-change listener.
 */
package com.lorlavio.modularapp.fragment.home.children.person.collection;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.view.JssSlidingTabLayout;

import java.util.ArrayList;

public class CollectionTabFragment extends JssBaseFragment{
    private JssSlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private String[] mTitles;
    private CommonToolBar mToolBar;
    private MyPagerAdapter adapter;
    /**
     * True while the toolbar shows the done label, meaning the current page is in edit mode.
     */
    boolean isClick;
    /**
     * Page order must match the TYPE_*_CODE values, because selectIndex is a ViewPager position
     * compared against those constants.
     */
    private ArrayList<JssBaseFragment> mFragments = new ArrayList<>();
    /**
     * 文章
     */
    public static final int TYPE_ARTICLE_CODE = 0;
    /**
     * 视频
     */
    public static final int TYPE_VIDEO_CODE = 1;

    /**
     * 课程
     */
    public static final int TYPE_COURSE_CODE = 2;

    /**
     * 问答
     */
    public static final int TYPE_ANSWER_CODE = 3;

    /**
     * Starts at 0, which is the first page, because onPageSelected is not called for the initial
     * page.
     */
    private int selectIndex;                    //选中

    private onArticleActionListener onArticleListener;

    private onVideoActionListener onVideoListener;

    private onCourseActionListener onCourseListener;

    private onAnswerActionListener onAnswerListener;

    /**
     * Counts are kept per page so that onPageSelected can redraw a title with its last known
     * count.
     */
    private int articleCount;                   //文章数量

    private int videoCount;                     //视频数量

    private int courseCount;                    //课程数量

    private int answerCount;                    //问答数量

    public static CollectionTabFragment newInstance() {
        Bundle args = new Bundle();
        CollectionTabFragment fragment = new CollectionTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_collection_tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        mTabLayout = rootView.findViewById(R.id.tab_course);
        mViewPager = rootView.findViewById(R.id.vp_course);

        mToolBar = rootView.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("收藏");
        mToolBar.setRightTitleColor(R.color.yellow_3);
        // Starts in the edit state, matching isClick being false.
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
                // The label is toggled before the listener is called, and the same listener call
                // is made both when entering and when leaving edit mode. An index outside 0–3 does
                // nothing.
                switch (selectIndex){
                    case TYPE_ARTICLE_CODE://文章
                        onBarIsClick();
                        onArticleListener.onDeleteListener();
                        break;
                    case TYPE_VIDEO_CODE://视频
                        onBarIsClick();
                        onVideoListener.onDeleteListener();
                        break;
                    case TYPE_COURSE_CODE://课程
                        onBarIsClick();
                        onCourseListener.onDeleteListener();
                        break;
                    case TYPE_ANSWER_CODE://问答
                        onBarIsClick();
                        onAnswerListener.onDeleteListener();
                        break;
                }
            }
        });
        initTab();
    }

    /**
     * Flips between the done label without an icon and the edit label with its icon, keeping
     * isClick in step with what is shown.
     */
    private void onBarIsClick(){
        if (!isClick){
            mToolBar.setRightTitleNullImg(getString(R.string.done));
            isClick = true;
        }else {
            mToolBar.setRightTitle("编辑")
                    .setRightIcon(R.mipmap.btn_my_column_drafts_edit);
            isClick = false;
        }
    }

    private void initTab() {
        adapter = new MyPagerAdapter(getChildFragmentManager());
        // Base titles, with the spaces kept, in page order; onUpdateText restores these when a
        // page has no count or is not selected.
        mTitles = new String[]{" 观点 ", " 小视频 ", " 好课 ", " 问答 "};
        //文章
        ArticleCollectionFragment articleFragment = ArticleCollectionFragment.newInstance();
        articleFragment.setOnTabListener(new ArticleCollectionFragment.OnTabListener() {
            @Override
            public void setTabCount(int count) {
                // The count is stored even when this page is not selected, so it can be shown
                // later. Only the selected page rewrites its title, and a count report during edit
                // mode switches the toolbar back to edit. The other three pages follow the same
                // pattern.
                articleCount = count;
                if (selectIndex != TYPE_ARTICLE_CODE){
                    return;
                }
                onUpdateText(TYPE_ARTICLE_CODE,"观点(%d)",articleCount);
                if (isClick){
                    onBarIsClick();
                }
            }
        });
        //视频
        VideoCollectionFragment videoFragment = VideoCollectionFragment.newInstance();
        videoFragment.setOnTabListener(new VideoCollectionFragment.OnTabListener() {
            @Override
            public void setTabCount(int count) {
                videoCount = count;
                if (selectIndex != TYPE_VIDEO_CODE){
                    return;
                }
                onUpdateText(TYPE_VIDEO_CODE,"小视频(%d)",videoCount);
                if (isClick){
                    onBarIsClick();
                }
            }
        });

       //课程
        CourseCollectionFragment courseFragment = CourseCollectionFragment.newInstance();
        courseFragment.setOnTabListener(new CourseCollectionFragment.OnTabListener() {
            @Override
            public void setTabCount(int count) {
                courseCount = count;
                if (selectIndex != TYPE_COURSE_CODE){
                    return;
                }
                onUpdateText(TYPE_COURSE_CODE,"好课(%d)",courseCount);

                if (isClick){
                    onBarIsClick();
                }
            }
        });

        //问答
        AnswerCollectionFragment answerFragment = AnswerCollectionFragment.newInstance();
        answerFragment.setOnTabListener(new AnswerCollectionFragment.OnTabListener() {
            @Override
            public void setTabCount(int count) {
                answerCount = count;
                if (selectIndex != TYPE_ANSWER_CODE){
                    return;
                }
                onUpdateText(TYPE_ANSWER_CODE,"问答(%d)",answerCount);

                if (isClick){
                    onBarIsClick();
                }
            }
        });

        mFragments.add(articleFragment);
        mFragments.add(videoFragment);
        mFragments.add(courseFragment);
        mFragments.add(answerFragment);

        mViewPager.setAdapter(adapter);
        // The tab strip reads its titles from mTitles, so the tab count and order follow the page
        // order.
        mTabLayout.setViewPager(mViewPager, mTitles);
        mViewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Leaving a page in edit mode resets the label and clicks the right button. That
                // click runs the toolbar handler while selectIndex still names the old page, so
                // the old page's listener is told to leave edit mode and isClick becomes false.
                if (isClick){
                    mToolBar.setRightTitle("编辑")
                            .setRightIcon(R.mipmap.btn_my_column_drafts_edit);
                    mToolBar.getRightTitleTv().performClick();
                }
                // Assigned only after the click above, so that click notifies the page being left
                // rather than the new one.
                selectIndex = i;
                //更新文字
                if (selectIndex == TYPE_ARTICLE_CODE){
                    onUpdateText(TYPE_ARTICLE_CODE,"观点(%d)",articleCount);
                }else if (selectIndex == TYPE_VIDEO_CODE){
                    onUpdateText(TYPE_VIDEO_CODE,"小视频(%d)",videoCount);
                }else if (selectIndex == TYPE_COURSE_CODE){
                    onUpdateText(TYPE_COURSE_CODE,"好课(%d)",courseCount);
                }else if (selectIndex == TYPE_ANSWER_CODE){
                    onUpdateText(TYPE_ANSWER_CODE,"问答(%d)",answerCount);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * With a count above 0, only the tab at type gets the formatted title and every other tab gets
     * its base title back. For example, type 1 with "小视频(%d)" and count 3 shows "小视频(3)". A count
     * of 0 restores every base title.
     */
    private void onUpdateText(int type,String title,int count){
        if (count > 0){
            for (int i = 0 ; i < mTitles.length ; i++) {
                if (i != type){
                    mTabLayout.setTabText(i,mTitles[i]);
                }else {
                    mTabLayout.setTabText(i,String.format(title,count));
                }
            }
        }else {
            //数量为0更新文字
            for (int i = 0 ; i < mTitles.length ; i++) {
                mTabLayout.setTabText(i,mTitles[i]);
            }
        }
    }



    /**
     * Returns the instances already built in mFragments instead of creating new ones, so the
     * callbacks attached in initTab stay connected.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void setOnArticleListener(onArticleActionListener onArticleListener) {
        this.onArticleListener = onArticleListener;
    }

    public void setOnVideoListener(onVideoActionListener onVideoListener) {
        this.onVideoListener = onVideoListener;
    }

    public void setOnCourseListener(onCourseActionListener onCourseListener) {
        this.onCourseListener = onCourseListener;
    }

    public void setOnAnswerListener(onAnswerActionListener onAnswerListener) {
        this.onAnswerListener = onAnswerListener;
    }

    /**
     * Each of the four interfaces is called from the right toolbar button when its page is
     * selected; there is no null check, so the matching setter must have been called.
     */
    interface onArticleActionListener {
        void onDeleteListener();
    }

    interface onVideoActionListener {
        void onDeleteListener();
    }

    interface onCourseActionListener {
        void onDeleteListener();
    }

    interface onAnswerActionListener {
        void onDeleteListener();
    }
}
