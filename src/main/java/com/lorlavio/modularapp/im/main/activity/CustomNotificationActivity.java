/*
 * Lists the custom notifications held in the shared notification cache as plain text rows, each a
 * formatted time plus the notification's message, with the last cached entry shown first. The rows
 * are built once in onCreate, so entries added to the cache later appear only when the screen is
 * created again.
 */
package com.lorlavio.modularapp.im.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlavio.modularapp.im.main.helper.CustomNotificationCache;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * The column notifications received while the app runs, newest first.
 */
public class CustomNotificationActivity extends UI {

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomNotificationActivity.class);
        // SINGLE_TOP reuses an instance already on top of the stack, and then onCreate does not
        // run again, so its list is not rebuilt.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("专栏通知");
        ListView listView = new ListView(this);
        setContentView(listView);
        List<String> rows = new ArrayList<>();
        List<CustomNotification> notifications = CustomNotificationCache.getInstance().getCustomNotification();
        // Walking from the last index down reverses the cache order; with three cached entries the
        // rows come from indices 2, 1 and 0.
        for (int i = notifications.size() - 1; i >= 0; i--) {
            CustomNotification notification = notifications.get(i);
            rows.add(TimeUtil.getDateTimeString(notification.getTime(), "yyyy-MM-dd HH:mm") + "\n" + getText(notification));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * The "msg" of the notification's JSON content, or the whole content when it has none.
     */
    private static String getText(CustomNotification notification) {
        try {
            // Content that is not JSON throws and is caught below, and a null parse result is
            // checked, so every path ends in either the "msg" value or the raw text.
            JSONObject json = JSON.parseObject(notification.getContent());
            String msg = json == null ? null : json.getString("msg");
            return msg != null ? msg : notification.getContent();
        } catch (Exception e) {
            return notification.getContent();
        }
    }
}
