/*
 * Bottom dialog with three swipeable ranking pages under a tab strip: this session, weekly and
 * overall. setLiveId must come before showing, because onViewCreated builds the page fragments
 * from mLiveId. A pager adapter serves those fragments from the shared list and never destroys
 * pages. A drag layout closes the dialog on drag-down or tap, onActivityCreated pins the window to
 * the bottom, and onDismiss empties the lists so a later view creation starts fresh.
 */
package com.lorlavio.modularapp.live.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.widget.SmartDragLayout;
import com.lorlavio.lib_common.base.JssBaseDialogFragment;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.view_pager_adapter.JssPageChild;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.live.fragment.LiveAlwaysRankingFragment;
import com.lorlavio.modularapp.live.fragment.LiveRankingFragment;
import com.lorlavio.modularapp.live.fragment.LiveWeekRankingFragment;
import com.lorlavio.modularapp.view.JssTabLayoutView;

import java.util.ArrayList;
import java.util.List;

public class LiveRankingPopup extends JssBaseDialogFragment implements ViewPager.OnPageChangeListener {
    private ViewPager mVpRanking;
    private List<JssBaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private JPagerAdapter adapter;
    /**
     * Passed to the weekly and overall pages. It is read in onViewCreated, so it must be set
     * before the view is created.
     */
    private String mLiveId;


    /**
     * The arguments bundle is empty; the live id travels only through setLiveId.
     */
    public static LiveRankingPopup newInstance() {
        Bundle args = new Bundle();
        LiveRankingPopup fragment = new LiveRankingPopup();
        fragment.setArguments(args);
        return fragment;
    }

    public LiveRankingPopup setLiveId(String mLiveId) {
        this.mLiveId = mLiveId;
        return this;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Untitled dialog with the transparent live style; the window's gravity is set later, in
        // onActivityCreated.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.live_JssFragmentDialogTransparentStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_live_ranking_pager_popup, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        JssLiveDragLayout mJssLiveDragLayout = view.findViewById(R.id.mJssLiveDragLayout);
        mJssLiveDragLayout.enableDrag(true);
        mJssLiveDragLayout.dismissOnTouchOutside(true);
        mJssLiveDragLayout.hasShadowBg(false);
        // Dragging the sheet closed and tapping the drag layout both dismiss the dialog.
        mJssLiveDragLayout.setOnCloseListener(new SmartDragLayout.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public void onOpen() {

            }
        });
        mJssLiveDragLayout.setOnClickListener(view1 -> {
            dismiss();
        });
        JssTabLayoutView tabLayout = view.findViewById(R.id.mTabLayout);
        mVpRanking = (ViewPager) view.findViewById(R.id.mViewPager);
        // Titles and fragments are appended in matching order, so tab i pairs titles[i] with
        // fragments[i]. The text shown on each tab comes from the fragment's getTableTitle.
        titles.add("本场榜");
        titles.add("周榜");
        titles.add("总榜");
        fragments.add(LiveRankingFragment.newInstance());
        fragments.add(LiveWeekRankingFragment.newInstance(mLiveId));
        fragments.add(LiveAlwaysRankingFragment.newInstance(mLiveId));

        adapter = new JPagerAdapter(getChildFragmentManager());
        mVpRanking.setAdapter(adapter);
        // An offscreen limit equal to the page count (3) keeps every ranking page alive while
        // swiping.
        mVpRanking.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(mVpRanking);
        mVpRanking.setCurrentItem(0);
        mVpRanking.addOnPageChangeListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog's window exists only once the dialog is built. Bottom gravity pins the sheet
        // to the screen's lower edge.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        getDialog().setCanceledOnTouchOutside(true);

        //窗口显示在底部
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The lists are cleared because onViewCreated appends to them. Reusing this instance
        // without clearing would double the pages to six.
        titles.clear();
        fragments.clear();
    }

    private void clearFragments() {
        // Removes each page fragment from the child manager in one transaction. It goes through
        // the adapter's manager, so the adapter must already exist.
        FragmentTransaction ft = adapter.fm.beginTransaction();
        for (Fragment fragment : fragments) {
            ft.remove(fragment);
        }
        ft.commit();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Serves pages straight from the outer fragments list, so the page count tracks that list.
     */
    private class JPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;

        public JPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return LiveRankingPopup.this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page fragment must implement JssPageChild, or this cast throws.
            JssPageChild pageChild = (JssPageChild) getItem(position);
            return pageChild.getTableTitle();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            //不销毁页面，保留已创建的fragment
        }
    }
}
