// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactsCustomization;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.ItemTypes;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.model.ContactGroupStrategy;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.business.contact.core.viewholder.ContactHolder;
import com.netease.nim.uikit.business.contact.core.viewholder.LabelHolder;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.List;

/**
 * Shows friends in a plain ListView, with any function items from the customization placed first;
 * every contact goes into a single untitled "#" group, so no letter headings or letter index
 * appear, unlike the UI kit's contacts page, which groups contacts alphabetically.
 */
public class ContactsFragment extends TFragment {
    private ContactsCustomization customization;
    private ContactDataAdapter adapter;

    public void setContactsCustomization(ContactsCustomization customization) {
        this.customization = customization;
        if (adapter != null) {
            setUpAdapter(adapter);
            adapter.load(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        ContactGroupStrategy strategy = new ContactGroupStrategy() {
            {
                add("#", 0, null);
            }

            @Override
            public String belongs(AbsContactItem item) {
                return "#";
            }
        };
        adapter = new ContactDataAdapter(inflater.getContext(), strategy, new ContactDataProvider(ItemTypes.FRIEND)) {
            @Override
            protected List<AbsContactItem> onNonDataItems() {
                return customization == null ? null : customization.onGetFuncItems();
            }
        };
        setUpAdapter(adapter);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            AbsContactItem item = (AbsContactItem) adapter.getItem(position);
            if (item.getItemType() == ItemTypes.FUNC && customization != null) {
                customization.onFuncItemClick(item);
            } else if (item instanceof ContactItem && NimUIKit.getContactEventListener() != null) {
                NimUIKit.getContactEventListener().onItemClick(getContext(), ((ContactItem) item).getContact().getContactId());
            }
        });
        adapter.load(true);
        return list;
    }

    private void setUpAdapter(ContactDataAdapter target) {
        target.addViewHolder(ItemTypes.LABEL, LabelHolder.class);
        target.addViewHolder(ItemTypes.FRIEND, ContactHolder.class);
        if (customization != null) {
            target.addViewHolder(ItemTypes.FUNC, customization.onGetFuncViewHolderClass());
        }
    }
}
