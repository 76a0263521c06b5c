// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.contact.core.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.LabelItem;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactDataAdapter extends BaseAdapter {
    private final Context context;
    private final ContactGroupStrategy groupStrategy;
    private final ContactDataProvider dataProvider;
    private final Map<Integer, Class<? extends AbsContactViewHolder<? extends AbsContactItem>>> viewHolders = new HashMap<>();
    private final List<Integer> viewTypes = new ArrayList<>();
    private final List<AbsContactItem> items = new ArrayList<>();

    public ContactDataAdapter(Context context, ContactGroupStrategy groupStrategy, ContactDataProvider dataProvider) {
        this.context = context;
        this.groupStrategy = groupStrategy;
        this.dataProvider = dataProvider;
    }

    public void addViewHolder(int itemType, Class<? extends AbsContactViewHolder<? extends AbsContactItem>> viewHolder) {
        viewHolders.put(itemType, viewHolder);
        if (!viewTypes.contains(itemType)) {
            viewTypes.add(itemType);
        }
    }

    protected List<AbsContactItem> onNonDataItems() {
        return null;
    }

    protected void onPreReady() {
    }

    protected void onPostLoad(boolean empty, String queryText, boolean all) {
    }

    /**
     * The provider query and list rebuild run synchronously on the calling thread, and the reload
     * flag is ignored; the UI kit's adapter loads on a background task instead.
     */
    public void load(boolean reload) {
        onPreReady();
        List<AbsContactItem> loaded = dataProvider.provide(null);
        items.clear();
        List<AbsContactItem> head = onNonDataItems();
        if (head != null) {
            items.addAll(head);
        }
        // Groups are walked in the order add was called and their order value is never read,
        // unlike the UI kit, which sorts groups by that value.
        for (ContactGroupStrategy.Group group : groupStrategy.groups) {
            List<AbsContactItem> members = new ArrayList<>();
            for (AbsContactItem item : loaded) {
                if (group.id.equals(groupStrategy.belongs(item))) {
                    members.add(item);
                }
            }
            if (!members.isEmpty()) {
                if (group.title != null && !group.title.isEmpty()) {
                    items.add(new LabelItem(group.title));
                }
                items.addAll(members);
            }
        }
        notifyDataSetChanged();
        onPostLoad(loaded.isEmpty(), null, true);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, viewTypes.size());
    }

    @Override
    public int getItemViewType(int position) {
        int index = viewTypes.indexOf(items.get(position).getItemType());
        return Math.max(0, index);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsContactItem item = items.get(position);
        AbsContactViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof AbsContactViewHolder
                && convertView.getTag().getClass() == viewHolders.get(item.getItemType())) {
            holder = (AbsContactViewHolder) convertView.getTag();
        } else {
            try {
                holder = viewHolders.get(item.getItemType()).newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            convertView = holder.create(context);
            convertView.setTag(holder);
        }
        holder.refresh(this, position, item);
        return convertView;
    }
}
