/*
 * Hosts a two-page question panel, with a square page at position 0 and
 * QuestionsAndAnswersFragment at position 1, plus a search entry, a back button and a button that
 * opens an action popup. The starting page comes from the "index" argument read in onCreate.
 * Later, any MessageWrap carrying an Integer that is posted on EventBus can change it, because the
 * fragment listens from onCreate until onDestroy. The stored index also decides what the back
 * button and onDestroy do. Popup choices come back through the inner listener, which starts the
 * matching page.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.search.NewsSearchAllFragment;
import com.lorlavio.modularapp.fragment.home.children.person.PersonContentFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.adapter.ViewPagerAdapter;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.all_columns_list.AllColumnsListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.children.RewardSettingFragment;
import com.lorlavio.modularapp.im.main.fragment.newVersion.popup.questionActionPopup;
import com.lorlavio.modularapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问答广场面板
 */
public class QuestionsAndAnswersPanelFragment extends JssBaseFragment {

    /**
     * Kept as a field because onGetMessage needs its page count to range-check incoming indexes.
     */
    private ViewPagerAdapter adapter;
    private TabLayout mTabLayout;

    private ViewPager mViewPager;

    public static QuestionsAndAnswersPanelFragment newInstance() {
        Bundle args = new Bundle();
        QuestionsAndAnswersPanelFragment fragment = new QuestionsAndAnswersPanelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param index 0：广场，1：我的问答
     */
    public static QuestionsAndAnswersPanelFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        QuestionsAndAnswersPanelFragment fragment = new QuestionsAndAnswersPanelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Besides 0 and 1, the value 2 is handled too. With 2, the back button opens
     * PersonContentFragment, and so does onDestroy when this panel is popped; a panel destroyed with
     * its activity opens nothing.
     */
    private int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The no-argument newInstance stores no "index", so getInt returns 0 and the panel opens
        // on the square page.
        Bundle arguments = getArguments();
        if (arguments != null) {
            index = arguments.getInt("index");
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.questions_and_answers_panel_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        view.findViewById(R.id.left_black_btn).setOnClickListener(v -> {
            if (index == 2) {
                start(PersonContentFragment.newInstance());
            } else {
                pop();
            }
        });
        view.findViewById(R.id.toCounselBtn).setOnClickListener(v -> {
            // Signed-out users are sent to phone sign-in and never see the popup.
            if (!JssUserManager.isSignIn()) {
                start(SignInByPhoneFragment.newInstance());
                return;
            }
            questionActionPopup action = new questionActionPopup(_mActivity);
            action.showAsDropDown(v, -100, 20);
            action.setOnCourseActionListener(new ifImActionListener());
        });
        view.findViewById(R.id.mSearchETv).setOnClickListener(v -> start(NewsSearchAllFragment.newInstance()));
        mTabLayout = view.findViewById(R.id.mTabLayout);
        mViewPager = view.findViewById(R.id.mViewPager);

        List<JssBaseFragment> ls = new ArrayList<>();
        ls.add(QuestionSquareFragment.newInstance());
        ls.add(QuestionsAndAnswersFragment.newInstance());
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // setupWithViewPager on a TabLayout watches the pager's adapter, so the tabs are rebuilt
        // when refresh below calls notifyDataSetChanged.
        mTabLayout.setupWithViewPager(mViewPager);

        adapter.refresh(ls);
        // The cast relies on the TabLayout's first child being its tab strip, a LinearLayout; the
        // settings below draw a line between neighbouring tabs, with 18 dp of padding converted to
        // pixels.
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.tablayout_center_line));
        linearLayout.setDividerPadding(CommonUtil.dp2px(_mActivity, 18));
        // Page 0 is already showing, so only index 1 moves the pager; with two pages, index 2
        // fails the upper bound, so the panel stays on page 0 while index still drives the back
        // button.
        if (index > 0 && index < adapter.getCount()) {
            mViewPager.setCurrentItem(index);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap msg) {
        if (msg != null) {
            // Only Integer payloads are handled; any other MessageWrap content is ignored.
            if (msg.t instanceof Integer) {
                // index is overwritten before the range check, so a message carrying 2 leaves the
                // pages alone yet makes the back button and onDestroy open PersonContentFragment.
                index = (int) msg.t;
                if (index >= 0 && index < adapter.getCount()) {
                    mViewPager.setCurrentItem(index);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so later posts no longer reach this fragment.
        EventBus.getDefault().unregister(this);
        // Only a panel that is being removed starts the page: one destroyed with its closing
        // activity must not start a transaction in a fragment manager that is going away.
        if (index == 2 && isRemoving()) {
            start(PersonContentFragment.newInstance());
        }
    }

    /**
     * Non-static so it can call this fragment's start; type 1 opens the columns list, 2 opens
     * reward settings, and any other type does nothing.
     */
    private class ifImActionListener implements questionActionPopup.OnImActionListener {
        @Override
        public void onImAction(int type) {
            switch (type) {
                case 1:
                    start(AllColumnsListFragment.newInstance());
                    break;
                case 2:
                    start(RewardSettingFragment.newInstance());
                    break;
            }
        }

    }


}
