/*
 * onInit places a RecentContactsFragment into the tab layout's messages_fragment container,
 * replacing any earlier one each time the view is rebuilt.
 */
package com.lorlavio.modularapp.im.main.fragment;

import com.lorlavio.modularapp.R;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;

/**
 * The recent-sessions tab.
 */
public class SessionListFragment extends MainTabFragment {

    @Override
    protected void onInit() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.messages_fragment, new RecentContactsFragment())
                .commitAllowingStateLoss();
    }
}
