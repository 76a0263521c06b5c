/*
 * Shows the user's own question-and-answer lists as three pages of a ViewPager with a custom tab
 * strip, and it is itself the second page of the panel built in QuestionsAndAnswersPanelFragment.
 * initView builds the pages, hands them to a ViewPagerAdapter and links the tabs to the pager; the
 * adapter reads each tab title through PageChildQ. The listener method tells the NewHomeFragment
 * found in the stack to show its answers page, then closes this fragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.NewHomeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.adapter.ViewPagerAdapter;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.children.MyAnsweredFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.children.MyOnLookingFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.children.MyQuestioningFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.QuestionsAndAnswersFragmentListener;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.QuestionsInvoke;
import com.lorlavio.modularapp.view.JssTabLayoutView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问答
 */
public class QuestionsAndAnswersFragment extends JssBaseFragment implements QuestionsAndAnswersFragmentListener,
        PageChildQ, QuestionsInvoke {

    private JssTabLayoutView mTabLayout;

    private ViewPager mViewPager;

    public static QuestionsAndAnswersFragment newInstance() {
        Bundle args = new Bundle();
        QuestionsAndAnswersFragment fragment = new QuestionsAndAnswersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_questions_and_answers;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mTabLayout = view.findViewById(R.id.mTabLayout);
        mViewPager = view.findViewById(R.id.mViewPager);

        // Page order sets the tab order: MyAnsweredFragment at 0, MyQuestioningFragment at 1,
        // MyOnLookingFragment at 2.
        List<JssBaseFragment> ls = new ArrayList<>();
        ls.add(MyAnsweredFragment.newInstance());
        ls.add(MyQuestioningFragment.newInstance());
        ls.add(MyOnLookingFragment.newInstance());

        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // The pages are added only after the pager and tabs are linked; refresh copies them into
        // the adapter and calls notifyDataSetChanged, so the pager picks them up.
        mAdapter.refresh(ls);
        // Keep touches inside the pager unless it is on the first or last page
        mViewPager.setOnTouchListener((v, event) -> {
            int position = mViewPager.getCurrentItem();
            // With these three pages getCount() - 1 is 2, so only position 1 takes this branch;
            // positions 0 and 2 let the parent intercept again.
            if (position > 0 && position < mAdapter.getCount() - 1) {
                rootView.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                rootView.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false leaves the event to the ViewPager itself, so swiping between pages
            // still works.
            return false;
        });
        mTabLayout.setTxtTitleMax(21);
        mTabLayout.setTxtTitleMin(16);
        mTabLayout.setCustomView(R.layout.cus_tab_layout_item, android.R.id.text1,mAdapter);

    }

    @Override
    public void toShowAnswersFragmentInHomeFragment() {
        // The home fragment is told first, while this fragment is still on the stack; pop then
        // removes this fragment.
        findFragment(NewHomeFragment.class).toShowAnswersFragment();
        pop();
    }


    @Override
    public void doOnSearch(String searchContent) {
    }

    @Override
    public String getTableTitle() {
        // ViewPagerAdapter.getPageTitle reads this as the tab label when this fragment is a pager
        // page, as it is at position 1 of the panel.
        return "我的问答";
    }
}
