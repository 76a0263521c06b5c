/*
 * Shows the online members of the hosting live room's chat room as a plain text list. setLayout
 * returns a bare ListView, and initView puts an ArrayAdapter on it. When the host is
 * LiveNewRoomActivityIdeal, initView fetches the members once using that activity's room id, and
 * the async callback replaces the rows. Under any other host, the list stays empty.
 */
package com.lorlavio.modularapp.im.chatroom.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivityIdeal;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

/**
 * The members online in the current live room's chat room.
 */
public class OnlinePeopleFragment extends JssBaseFragment {
    /**
     * The list is filled by a single request capped at this count, and nothing asks for more.
     */
    private static final int LIMIT = 100;

    private ArrayAdapter<String> adapter;

    public static OnlinePeopleFragment newInstance() {
        Bundle args = new Bundle();
        OnlinePeopleFragment fragment = new OnlinePeopleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        // The fragment's root view is the ListView itself, which lets initView cast the view it
        // receives straight back to ListView.
        return new ListView(_mActivity);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        adapter = new ArrayAdapter<>(_mActivity, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) view).setAdapter(adapter);
        // The room id comes only from this one host type; under any other activity, no request is
        // sent.
        if (_mActivity instanceof LiveNewRoomActivityIdeal) {
            fetchMembers(((LiveNewRoomActivityIdeal) _mActivity).getRoomId());
        }
    }

    private void fetchMembers(String roomId) {
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId, MemberQueryType.ONLINE_NORMAL, 0, LIMIT)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        // A null result, such as from a failed request, leaves the current rows as
                        // they are.
                        if (result == null || adapter == null) {
                            return;
                        }
                        // Clearing first makes each result replace the rows rather than add to
                        // them.
                        adapter.clear();
                        for (ChatRoomMember member : result) {
                            // The nickname is used when it is present, otherwise the account; for
                            // example, a member with a null nick and account "abc" shows as "abc",
                            // while an empty nick is shown as empty.
                            adapter.add(member.getNick() != null ? member.getNick() : member.getAccount());
                        }
                    }
                });
    }
}
