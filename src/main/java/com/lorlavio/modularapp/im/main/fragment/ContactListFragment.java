/*
 * Hosts the UI kit's contacts fragment inside this tab's root view.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.view.View;

import com.netease.nim.uikit.business.contact.ContactsFragment;

/**
 * The friends tab.
 */
public class ContactListFragment extends MainTabFragment {

    @Override
    protected void onInit() {
        View root = getView();
        // A child fragment transaction needs a container id, so a root without one gets a
        // generated id.
        if (root.getId() == View.NO_ID) {
            root.setId(View.generateViewId());
        }
        getChildFragmentManager().beginTransaction()
                .replace(root.getId(), new ContactsFragment())
                .commitAllowingStateLoss();
    }
}
