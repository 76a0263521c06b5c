/*
 * Shows one row for each other signed-in client passed in at launch, and asks the IM server to
 * sign out the client that is tapped. The client list is a working copy. A successful kick removes
 * that client and redraws the rows, and the screen closes itself once the list is empty. A failed
 * kick leaves the list unchanged and shows a toast.
 */
package com.lorlavio.modularapp.im.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.OnlineClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's other signed-in clients; tapping one signs it out.
 */
public class MultiportActivity extends UI {
    private static final String EXTRA_DATA = "EXTRA_DATA";

    private final List<OnlineClient> clients = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void startActivity(Context context, List<OnlineClient> onlineClients) {
        Intent intent = new Intent(context, MultiportActivity.class);
        // The list is copied into an ArrayList so it can travel as a Serializable extra; a null
        // list becomes an empty one, which makes refresh close the screen at once.
        intent.putExtra(EXTRA_DATA, onlineClients == null ? new ArrayList<OnlineClient>() : new ArrayList<>(onlineClients));
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("多端登录管理");
        Serializable extra = getIntent().getSerializableExtra(EXTRA_DATA);
        if (extra != null) {
            clients.addAll((List<OnlineClient>) extra);
        }
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // Row positions equal indexes in clients because refresh adds one row for each client in
        // list order.
        listView.setOnItemClickListener((parent, view, position, id) -> kickOut(clients.get(position)));
        setContentView(listView);
        refresh();
    }

    private void refresh() {
        adapter.clear();
        for (OnlineClient client : clients) {
            adapter.add(getClientName(client.getClientType()) + "已登录，点击退出");
        }
        // refresh also runs from onCreate, so launching with no clients finishes the activity
        // straight away.
        if (clients.isEmpty()) {
            finish();
        }
    }

    private void kickOut(OnlineClient client) {
        NIMClient.getService(AuthService.class).kickOtherClient(client).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == ResponseCode.RES_SUCCESS) {
                    // The removed entry is the one tapped, and refresh rebuilds every row so
                    // positions line up with the list again.
                    clients.remove(client);
                    refresh();
                } else {
                    ToastHelper.showToast(MultiportActivity.this, "退出失败");
                }
            }
        });
    }

    /**
     * Maps the SDK client-type code to a label. Codes 4 and 64 share the desktop label, and any
     * unlisted code, for example 32, gets the generic label.
     */
    private static String getClientName(int clientType) {
        switch (clientType) {
            case 1:
                return "Android";
            case 2:
                return "iOS";
            case 4:
            case 64:
                return "电脑端";
            case 16:
                return "网页端";
            default:
                return "其他设备";
        }
    }
}
