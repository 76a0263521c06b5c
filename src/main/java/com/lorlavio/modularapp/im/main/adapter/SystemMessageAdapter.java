/*
 * Extends the shared TAdapter so that each row its delegate builds gets the system-message
 * listener given to this adapter.
 */
package com.lorlavio.modularapp.im.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.lorlavio.modularapp.im.main.viewholder.SystemMessageViewHolder;

import java.util.List;

public class SystemMessageAdapter extends TAdapter {

    private SystemMessageViewHolder.SystemMessageListener systemMessageListener;

    public SystemMessageAdapter(Context context, List<?> datas, TAdapterDelegate delegate, SystemMessageViewHolder.SystemMessageListener systemMessageListener) {
        super(context, datas, delegate);
        this.systemMessageListener = systemMessageListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // TAdapter and its delegate still create and bind the row, and only the listener hookup
        // happens here.
        View view = super.getView(position, convertView, parent);

        if(systemMessageListener != null) {
            // The tag is cast to SystemMessageViewHolder, so the delegate must produce that
            // holder, and setting the listener on every call also covers recycled rows.
            SystemMessageViewHolder vh = (SystemMessageViewHolder) view.getTag();
            vh.setListener(systemMessageListener);
        }

        return view;
    }
}
