/*
 * Shows up to 100 stored system messages in a list whose rows take no clicks; each row's agree and
 * reject buttons call back into this screen. An answer sends the matching friend or team request
 * chosen by message type. Only when it succeeds is the message marked passed or declined, both
 * through the service and on the in-memory item, so the row redraws. Opening the screen resets the
 * SDK's unread system message count and sets the contact reminder badge to zero.
 */
package com.lorlavio.modularapp.im.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lorlavio.modularapp.im.main.adapter.SystemMessageAdapter;
import com.lorlavio.modularapp.im.main.reminder.ReminderManager;
import com.lorlavio.modularapp.im.main.viewholder.SystemMessageViewHolder;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;

import java.util.ArrayList;
import java.util.List;

/**
 * Verification messages: friend requests, group invitations and applications, each to agree to or
 * reject. Opening the screen clears their unread count.
 */
public class SystemMessageActivity extends UI {
    /**
     * Messages are queried from offset 0 with this limit and there is no paging, so messages past
     * the first 100 are not shown.
     */
    private static final int LOAD_COUNT = 100;

    /**
     * The adapter is given this same list; loadMessages refills it in place so the adapter sees
     * the new contents.
     */
    private final List<SystemMessage> items = new ArrayList<>();
    private SystemMessageAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("验证提醒");
        ListView listView = new ListView(this);
        setContentView(listView);
        // The delegate always returns SystemMessageViewHolder as the single row type and disables
        // row clicks, so only the holder's buttons act.
        adapter = new SystemMessageAdapter(this, items, new TAdapterDelegate() {
            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
                return SystemMessageViewHolder.class;
            }

            @Override
            public boolean enabled(int position) {
                return false;
            }
        }, systemMessageListener);
        listView.setAdapter(adapter);
        loadMessages();
        // The reset runs right after the query starts and does not wait for it to finish, so the
        // unread count is cleared even if loading fails.
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
        ReminderManager.getInstance().updateContactUnreadNum(0);
    }

    private void loadMessages() {
        NIMClient.getService(SystemMessageService.class).querySystemMessages(0, LOAD_COUNT)
                .setCallback(new RequestCallbackWrapper<List<SystemMessage>>() {
                    @Override
                    public void onResult(int code, List<SystemMessage> result, Throwable exception) {
                        // When result is null the current items stay as they are; a non-null
                        // result replaces the whole list and is not appended.
                        if (result != null) {
                            items.clear();
                            items.addAll(result);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * As a field initializer this listener already exists by the time onCreate passes it to the
     * adapter.
     */
    private final SystemMessageViewHolder.SystemMessageListener systemMessageListener = new SystemMessageViewHolder.SystemMessageListener() {
        @Override
        public void onAgree(SystemMessage message) {
            answer(message, true);
        }

        @Override
        public void onReject(SystemMessage message) {
            answer(message, false);
        }
    };

    private void answer(SystemMessage message, boolean pass) {
        InvocationFuture<Void> future;
        // Types other than these three return without sending any request, so agree or reject does
        // nothing for them.
        switch (message.getType()) {
            case AddFriend:
                future = NIMClient.getService(FriendService.class).ackAddFriendRequest(message.getFromAccount(), pass);
                break;
            case TeamInvite:
                TeamService teamService = NIMClient.getService(TeamService.class);
                future = pass ? teamService.acceptInvite(message.getTargetId(), message.getFromAccount())
                        : teamService.declineInvite(message.getTargetId(), message.getFromAccount(), "");
                break;
            case ApplyJoinTeam:
                TeamService service = NIMClient.getService(TeamService.class);
                future = pass ? service.passApply(message.getTargetId(), message.getFromAccount())
                        : service.rejectApply(message.getTargetId(), message.getFromAccount(), "");
                break;
            default:
                return;
        }
        future.setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == ResponseCode.RES_SUCCESS) {
                    SystemMessageStatus status = pass ? SystemMessageStatus.passed : SystemMessageStatus.declined;
                    // The status is written through the service and also set on the in-memory
                    // message, so the row shows the change without a new query.
                    NIMClient.getService(SystemMessageService.class).setSystemMessageStatus(message.getMessageId(), status);
                    message.setStatus(status);
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the message keeps its old status.
                    ToastHelper.showToast(SystemMessageActivity.this, "操作失败");
                }
            }
        });
    }
}
