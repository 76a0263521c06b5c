// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends TFragment {
    private final List<RecentContact> items = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private RecentContactsCallback callback;
    /** A message the IM SDK reports (one sent from a session screen) changes the list. */
    private final Observer<IMMessage> statusObserver = message -> refresh();

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (callback != null) {
                callback.onItemClick(items.get(position));
            }
        });
        return list;
    }

    private static String title(RecentContact recent) {
        OnlineStateContentProvider provider = NimUIKit.getOnlineStateContentProvider();
        String state = provider == null ? null : provider.getSimpleDisplay(recent.getContactId());
        return state == null || state.isEmpty() ? recent.getContactId() : recent.getContactId() + " " + state;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list refreshes only here and on message status changes; it does not observe the
        // recent-contact stream the UI kit's fragment listens to, so an incoming message alone
        // leaves it stale.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        refresh();
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
        super.onDestroyView();
    }

    private void refresh() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (!isAdded()) {
                    return;
                }
                items.clear();
                rows.clear();
                int unread = 0;
                if (result != null) {
                    for (RecentContact recent : result) {
                        items.add(recent);
                        // Any recent without an attachment goes to getDigestOfTipMsg, plain text
                        // included, whereas the UI kit calls that only for tip messages; titles
                        // use the contact id, not a display name.
                        rows.add(title(recent) + ": " + (callback == null ? recent.getContent()
                                : recent.getAttachment() != null ? callback.getDigestOfAttachment(recent, recent.getAttachment())
                                : callback.getDigestOfTipMsg(recent)));
                        unread += recent.getUnreadCount();
                    }
                }
                adapter.notifyDataSetChanged();
                if (callback != null) {
                    callback.onRecentContactsLoaded();
                    callback.onUnreadCountChange(unread);
                }
            }
        });
    }
}
