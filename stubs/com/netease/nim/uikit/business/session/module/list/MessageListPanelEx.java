// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.session.module.list;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageListPanelEx {
    protected final Container container;
    protected final RecyclerView messageListView;
    protected final List<IMMessage> items = new ArrayList<>();
    protected final MsgAdapter adapter;
    private boolean destroyed;
    private final Observer<IMMessage> statusObserver = this::onStatus;

    public MessageListPanelEx(Container container, View rootView, boolean recordOnly, boolean remote) {
        this.container = container;
        this.messageListView = ListViews.find(rootView);
        this.messageListView.setLayoutManager(new LinearLayoutManager(container.activity));
        this.adapter = createAdapter(messageListView, items);
        this.messageListView.setAdapter(adapter);
        if (recordOnly) {
            loadHistory();
        }
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
    }

    /** A message of this session that the IM SDK reports (one sent from here) joins the list, or is drawn again. */
    private void onStatus(IMMessage message) {
        if (!container.account.equals(message.getSessionId()) || container.sessionType != message.getSessionType()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isTheSame(message)) {
                adapter.notifyItemChanged(i);
                return;
            }
        }
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        scrollToBottom();
    }

    protected MsgAdapter createAdapter(RecyclerView view, List<IMMessage> data) {
        return new MsgAdapter(view, data);
    }

    private void loadHistory() {
        IMMessage anchor = MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0);
        // This stub asks once for at most 100 messages of every type and loads nothing more when
        // the user scrolls up, unlike the kit's panel, which fetches older history page by page.
        NIMClient.getService(MsgService.class)
                .queryMessageListByTypes(Arrays.asList(MsgTypeEnum.values()), anchor, 0, QueryDirectionEnum.QUERY_OLD, 100, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (!destroyed && result != null) {
                            items.addAll(0, result);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    public RecyclerView getMessageListView() {
        return messageListView;
    }

    public void scrollToBottom() {
        if (adapter.getItemCount() > 0) {
            messageListView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static final class ListViews {
        private ListViews() {
        }

        public static RecyclerView find(View root) {
            RecyclerView found = search(root);
            if (found == null) {
                found = new RecyclerView(root.getContext());
                ((ViewGroup) root).addView(found, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return found;
        }

        private static RecyclerView search(View view) {
            if (view instanceof RecyclerView) {
                return (RecyclerView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    RecyclerView found = search(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
