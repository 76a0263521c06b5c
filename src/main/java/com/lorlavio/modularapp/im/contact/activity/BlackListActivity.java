/*
 * Lists the blacklisted accounts in a ListView. onCreate builds the adapter over the activity's
 * data list, then loadData reads the blacklist from FriendService and fills the list with the
 * matching UserInfo entries. Row events go to viewHolderEventListener: a tap opens the user's IM
 * home page, and a remove asks the server to unblock the account, dropping the row only when that
 * succeeds. The adapter draws from the same list instance, so every change is made in place and
 * followed by notifyDataSetChanged.
 */
package com.lorlavio.modularapp.im.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lorlavio.modularapp.im.contact.viewholder.BlackListViewHolder;
import com.lorlavio.modularapp.im.main.activity.MyImHomePageActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The users on the blacklist; each can be opened or taken off the list.
 */
public class BlackListActivity extends UI {

    /**
     * The adapter keeps this exact instance, so assigning a new list here would leave the adapter
     * showing the old one.
     */
    private final List<UserInfo> data = new ArrayList<>();
    private BlackListAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, BlackListActivity.class);
        // If this activity is already on top of the task, it is reused instead of a second copy
        // being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("黑名单");
        ListView listView = new ListView(this);
        setContentView(listView);
        // viewHolderEventListener is an instance field initialised at construction, which is
        // before onCreate, so it is already set when it is passed here.
        adapter = new BlackListAdapter(this, data, new TAdapterDelegate() {
            @Override
            public int getViewTypeCount() {
                // Every row uses BlackListViewHolder, so a single view type is enough, and every
                // row is clickable.
                return 1;
            }

            @Override
            public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
                return BlackListViewHolder.class;
            }

            @Override
            public boolean enabled(int position) {
                return true;
            }
        }, viewHolderEventListener);
        listView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        // Both service calls return their data directly rather than through a callback, so the
        // list is filled before the first layout.
        List<String> accounts = NIMClient.getService(FriendService.class).getBlackList();
        // Clearing first makes a repeated load replace the rows instead of appending duplicates.
        data.clear();
        data.addAll(NIMClient.getService(UserService.class).getUserInfoList(accounts));
        adapter.notifyDataSetChanged();
    }

    private final BlackListAdapter.ViewHolderEventListener viewHolderEventListener = new BlackListAdapter.ViewHolderEventListener() {
        @Override
        public void onItemClick(UserInfo user) {
            MyImHomePageActivity.start(BlackListActivity.this, user.getAccount());
        }

        @Override
        public void onRemove(UserInfo user) {
            NIMClient.getService(FriendService.class).removeFromBlackList(user.getAccount())
                    .setCallback(new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            // The row is removed only after the server confirms the unblock, so
                            // the list never hides an account that is still blocked.
                            if (code == ResponseCode.RES_SUCCESS) {
                                // remove(Object) matches by equals against the UserInfo the row
                                // reported; if no element matches, the list is left unchanged.
                                data.remove(user);
                                adapter.notifyDataSetChanged();
                            } else {
                                // On failure, the row stays in place and only a toast tells the
                                // user.
                                ToastHelper.showToast(BlackListActivity.this, "移出黑名单失败");
                            }
                        }
                    });
        }
    };
}
