// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.contact.core.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;

public abstract class AbsContactViewHolder<T extends AbsContactItem> {
    protected Context context;
    protected View view;

    public abstract View inflate(LayoutInflater inflater);

    public abstract void refresh(ContactDataAdapter adapter, int position, T item);

    public final View create(Context context) {
        this.context = context;
        this.view = inflate(LayoutInflater.from(context));
        return view;
    }
}
