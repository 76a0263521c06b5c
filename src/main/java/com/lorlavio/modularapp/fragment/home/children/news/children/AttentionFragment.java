/*
 * Hosts four RecommendFragment pages, created with indices 0 to 3, in a ViewPager driven by a
 * SpinnerTabLayout whose tab at index 1 shows a button. showPopup offers two lesson choices.
 * Picking one renames the current tab and, when the current page is a RecommendFragment, posts a
 * ChangerAttentionGoodLessonTypeEvent with the chosen title. Pull-to-refresh is forwarded to
 * whichever page is current.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.ChangerAttentionGoodLessonTypeEvent;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.recommend.RecommendFragment;
import com.lorlavio.modularapp.fragment.home.children.page_adpater.JssPageAdapter;
import com.lorlavio.modularapp.view.SpinnerPopWindow;
import com.lorlavio.modularapp.view.SpinnerTabLayout;
import com.lorlavio.modularapp.view.bean.TitleInfo;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:关注
 */
public class AttentionFragment extends SuperHomeChildPage implements SpinnerTabLayout.OnSpinnerTabSelectListener, SpinnerPopWindow.SpinnerItemListener {

    SpinnerTabLayout mSpinnerTabLayout;
    private ViewPager mViewPager;

    SpinnerPopWindow<String> mPopupWindow;

    /**
     * The child pages are created with each AttentionFragment instance. Their array order sets
     * both the page order and the tab index.
     */
    private SuperHomeChildPage[] superHomeChildPages = new SuperHomeChildPage[]{RecommendFragment.newInstance(0)
            , RecommendFragment.newInstance(1), RecommendFragment.newInstance(2)
            ,RecommendFragment.newInstance(3),};

    private JssPageAdapter mJssPageAdapter;

    public static SuperHomeChildPage newInstance() {
        return new AttentionFragment();
    }


    @Override
    public CharSequence getPageTitle(Context cxt) {
        if (cxt != null) {
            return cxt.getString(R.string.attention);
        }
        return App.getAppContext().getString(R.string.attention);
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_news_selection;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);


        mSpinnerTabLayout = view.findViewById(R.id.news_spinner_tab_layout);
        mSpinnerTabLayout.setShowBtnViewCallback(new SpinnerTabLayout.ShowBtnViewCallback() {
            @Override
            public boolean isShow(int index) {
                // Only the second tab, index 1, shows the spinner button.
                if(index == 1) return true;
                return false;
            }
        });

        mViewPager = view.findViewById(R.id.mViewPager);

        SparseArray<SuperHomeChildPage> mAllAPpPage = new SparseArray<SuperHomeChildPage>();

        for (int i = 0; i < superHomeChildPages.length; i++) {
            mAllAPpPage.append(i, superHomeChildPages[i]);
        }
        mJssPageAdapter = new JssPageAdapter(getChildFragmentManager(), mAllAPpPage);

        mViewPager.setAdapter(mJssPageAdapter);
        mSpinnerTabLayout.setViewPager(mViewPager);
        mSpinnerTabLayout.setOnSpinnerTabSelectListener(this);
        // The offscreen limit equals the page count, so all four pages stay alive when switching
        // tabs.
        mViewPager.setOffscreenPageLimit(superHomeChildPages.length);

    }


    @Override
    public void onSpinnerTabSelect(int position, View view) {
    }

    @Override
    public void onSpinnerTabReselect(int position, View view) {
    }

    /**
     * 显示筛选
     */
    public void showPopup(View view) {

        // The popup is created once and reused. Its two items are rebuilt on each call, with the
        // title string also used as the item object.
        if (mPopupWindow == null) {
            mPopupWindow = new SpinnerPopWindow<>(_mActivity);
            mPopupWindow.setItemListener(this);
        }
        //数据
        TitleInfo lesson=new TitleInfo(getString(R.string.lesson_one),getString(R.string.lesson_one));
        TitleInfo newLesson=new TitleInfo(getString(R.string.new_lesson),getString(R.string.new_lesson));
        mPopupWindow.setView(view, Arrays.asList(lesson,newLesson));
        mPopupWindow.show();

    }

    @Override
    public void onSpinnerItemClick(TitleInfo<?> titleInfo) {
        if(titleInfo == null || mJssPageAdapter == null || mViewPager == null)return;

        SuperHomeChildPage child = mJssPageAdapter.getItem(mViewPager.getCurrentItem());

        if (child == null)return;


        //点击筛选弹窗之后，修改筛选条件。
        if (mSpinnerTabLayout != null) {
            TextView textView = mSpinnerTabLayout.getTitleView(mViewPager.getCurrentItem());

            if (textView != null) {
                String newStr = titleInfo.getTitle();
                // Picking the title the tab already shows returns before any event is posted. A
                // missing title view skips the rename but still posts the event.
                if (newStr.equals(textView.getText().toString())) {
                    return;
                }
                textView.setText(newStr);
            }

        }
        if(child instanceof RecommendFragment){
            EventBus.getDefault().post(new ChangerAttentionGoodLessonTypeEvent(titleInfo.getTitle()));
        }

    }

    /**
     * 下拉刷新数据
     */
    @Override
    public void onRefresh() {
        if(mViewPager != null && mJssPageAdapter != null){
            int index = mViewPager.getCurrentItem();
            // Only the visible page refreshes; the other pages keep their data.
            mJssPageAdapter.getItem(index).onRefresh();
        }
    }
}
