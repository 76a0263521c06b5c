/*
 * Puts the chat and contact pages into a pager tied to a tab layout. It also passes
 * ReminderManager's unread counts on to the parent HomeFragment's badge. The callback is
 * registered in initView and unregistered in onDestroy, so it outlives a destroyed view but not
 * the fragment.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.HomeFragment;
import com.lorlavio.modularapp.fragment.home.children.HomePageChildInterfaces;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.adapter.ViewPagerAdapter;
import com.lorlavio.modularapp.im.main.fragment.newVersion.NewContactListFragment;
import com.lorlavio.modularapp.im.main.fragment.newVersion.NewSessionListFragment;
import com.lorlavio.modularapp.im.main.reminder.ReminderId;
import com.lorlavio.modularapp.im.main.reminder.ReminderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM tab of the home page: chats and contacts. Unread chats mark the tab in the home bar.
 */
public class IMMainFragment extends JssBaseFragment implements HomePageChildInterfaces {

    /**
     * Sets an empty arguments bundle because the page takes no parameters.
     */
    public static IMMainFragment newInstance() {
        Bundle args = new Bundle();
        IMMainFragment fragment = new IMMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept as a field so the same instance can be unregistered in onDestroy. For SESSION, unread 3
     * shows the badge and unread 0 hides it; any other reminder id is ignored.
     */
    private final ReminderManager.UnreadNumChangedCallback unreadNumChangedCallback = (reminderId, unread) -> {
        Fragment parent = getParentFragment();
        // The parent is read on each call, so a null parent or one that is not a HomeFragment
        // fails the instanceof check and nothing is changed.
        if (reminderId != ReminderId.SESSION || !(parent instanceof HomeFragment)) {
            return;
        }
        if (unread > 0) {
            ((HomeFragment) parent).intOptionalBadgeView();
        } else {
            ((HomeFragment) parent).disappear();
        }
    };

    @Override
    protected Object setLayout() {
        return R.layout.fragment_im_main;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // List order sets the tab order: index 0 is chats and index 1 is contacts.
        List<JssBaseFragment> pages = new ArrayList<>();
        pages.add(NewSessionListFragment.newInstance());
        pages.add(NewContactListFragment.newInstance());
        ViewPager pager = view.findViewById(R.id.im_main_pager);
        // The child fragment manager makes this fragment the owner of both pages.
        pager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), pages));
        TabLayout tabLayout = view.findViewById(R.id.im_main_tab);
        // TabLayout takes its tab titles from the pager adapter.
        tabLayout.setupWithViewPager(pager);
        ReminderManager.getInstance().registerUnreadNumChangedCallback(unreadNumChangedCallback);
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        return context.getString(R.string.home_child_title_optional);
    }

    /**
     * Nothing to reload: the chat and contact lists follow the IM SDK by themselves.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops unread updates from reaching this fragment once it is
        // destroyed.
        ReminderManager.getInstance().unregisterUnreadNumChangedCallback(unreadNumChangedCallback);
        super.onDestroy();
    }
}
