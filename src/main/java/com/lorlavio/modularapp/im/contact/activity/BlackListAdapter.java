/*
 * Holds the user entries of a block list and a listener for item clicks and removals. The adapter
 * does not call the listener itself; it exposes it through getEventListener so the list's view
 * holders can report those two events back to whoever built the adapter.
 */
package com.lorlavio.modularapp.im.contact.activity;

import android.content.Context;

import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

/**
 * 黑名单列表适配器
 */
public class BlackListAdapter extends TAdapter<UserInfo> {
    // 回调监听
    private BlackListAdapter.ViewHolderEventListener viewHolderEventListener;

    /**
     * The list, context and delegate go to the base adapter, and the listener is kept as given, so
     * it may be null if the caller passes none.
     */
    BlackListAdapter(Context context, List<UserInfo> items, TAdapterDelegate delegate, BlackListAdapter.ViewHolderEventListener viewHolderEventListener) {
        super(context, items, delegate);
        this.viewHolderEventListener = viewHolderEventListener;
    }

    public interface ViewHolderEventListener {
        /**
         * 点击item事件
         */
        void onItemClick(UserInfo userInfo);

        /**
         * 移除事件
         */
        void onRemove(UserInfo userInfo);
    }

    public BlackListAdapter.ViewHolderEventListener getEventListener() {
        return viewHolderEventListener;
    }

}
