/*
 * Hosts the NetEase ContactsFragment as a child inside the contact_fragment container and replaces
 * its function rows with FuncViewHolder items. initView adds the child and then installs a
 * ContactsCustomization that supplies the row view holder, the row items and the click handling.
 * onDestroy unregisters FuncViewHolder's unread-count callback. getTableTitle returns the
 * address-book title required by PageChildQ.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.netease.nim.uikit.api.model.contact.ContactsCustomization;
import com.netease.nim.uikit.business.contact.ContactsFragment;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.im.main.viewholder.FuncViewHolder;

import java.util.List;

public class NewContactListFragment extends JssBaseFragment implements PageChildQ {

    public static NewContactListFragment newInstance() {
        Bundle args = new Bundle();
        NewContactListFragment fragment = new NewContactListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_new_contact_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Child fragments go through getChildFragmentManager, so the contact list is tied to this
        // fragment's lifecycle.
        ContactsFragment contactsFragment = new ContactsFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.contact_fragment, contactsFragment);
        // commitAllowingStateLoss lets the add go through even after state has been saved, instead
        // of throwing IllegalStateException; the commit is only scheduled, so the customization
        // set just after is in place on the same instance before the transaction runs.
        transaction.commitAllowingStateLoss();

        // Function rows use FuncViewHolder for their views and FuncItem.provide for their items.
        // Clicks go to FuncItem.handle together with the host activity.
        contactsFragment.setContactsCustomization(new ContactsCustomization() {
            @Override
            public Class<? extends AbsContactViewHolder<? extends AbsContactItem>> onGetFuncViewHolderClass() {
                return FuncViewHolder.class;
            }

            @Override
            public List<AbsContactItem> onGetFuncItems() {
                return FuncViewHolder.FuncItem.provide();
            }

            @Override
            public void onFuncItemClick(AbsContactItem item) {
                FuncViewHolder.FuncItem.handle(_mActivity, item);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy", "ContactListFragment--onDestroy: ");
        // Unregisters FuncViewHolder's unread-count callback when this screen is destroyed, so the
        // callback does not outlive it.
        FuncViewHolder.unRegisterUnreadNumChangedCallback();
    }

    @Override
    public String getTableTitle() {
        return "通讯录";
    }
}
