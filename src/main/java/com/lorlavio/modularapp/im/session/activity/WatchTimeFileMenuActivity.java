/*
 * Lists the file messages of one chat session, grouped under month headers. startActivity passes
 * the session id and type as intent extras. onCreate reads them and sets up the list and its
 * adapter in findViews. Only then does it start the query, whose callback appends rows to the list
 * that adapter was given. The query asks the NIM message service for file-type messages, searching
 * toward older messages from an empty anchor message with time 0, with a limit of
 * Integer.MAX_VALUE.
 */
package com.lorlavio.modularapp.im.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.redpacket.session.activity.FileAdapter;

import java.util.ArrayList;
import java.util.List;

public class WatchTimeFileMenuActivity extends UI {
    private static final String INTENT_EXTRA_SESSION_TYPE = "intent_extra_session_type";

    private static final String INTENT_EXTRA_UID = "intent_extra_uid";

    private RecyclerView recyclerView;

    private FileAdapter adapter;

    /**
     * Rows for the adapter, header rows and file rows in query order; given to FileAdapter in
     * findViews and appended to by addMediaItem.
     */
    private List<FileAdapter.MediaItem> mediaItems;

    private String sessionId; // 聊天对象ID

    private SessionTypeEnum sessionType; // 类型

    /**
     * tid becomes the session id; type is stored as a Serializable extra and cast back in
     * onCreate.
     */
    public static void startActivity(Context context, String tid, SessionTypeEnum type) {
        Intent intent = new Intent();
        intent.setClass(context, WatchTimeFileMenuActivity.class);
        intent.putExtra(INTENT_EXTRA_UID, tid);
        intent.putExtra(INTENT_EXTRA_SESSION_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_watch_pic_video_menu_activity);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleId = R.string.pic_and_file;
        options.navigateId = R.drawable.btn_common_back;
        setToolBar(R.id.toolbar, options);
        sessionId = getIntent().getStringExtra(INTENT_EXTRA_UID);
        // A missing extra leaves sessionType null.
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(INTENT_EXTRA_SESSION_TYPE);
        // findViews must run before queryPicAndVideo, because the query callback writes into
        // mediaItems and notifies adapter.
        findViews();
        queryPicAndVideo();
    }


    private void findViews() {
        recyclerView = findView(R.id.recycler_view);
        // One column; header rows ask for the full span count, which is also 1 here, so every row
        // takes the full width.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(manager);
        mediaItems = new ArrayList<>();
        adapter = new FileAdapter(this, mediaItems);
        recyclerView.setAdapter(adapter);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isDateType(position) ? manager.getSpanCount() : 1;
            }
        });
    }

    /**
     * 查询所有文件类型消息
     */
    private void queryPicAndVideo() {
        List<MsgTypeEnum> msgTypeEnumList = new ArrayList<>();
        msgTypeEnumList.add(MsgTypeEnum.file);
        // Anchor for the query: an empty message in this session with time 0, from which the query
        // searches toward older messages.
        final IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
        // Failure and exception show a short message; the list stays empty.
        NIMClient.getService(MsgService.class).queryMessageListByTypes(msgTypeEnumList, anchor, 0, QueryDirectionEnum.QUERY_OLD, Integer.MAX_VALUE, false)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> imMessages) {
                        addMediaItem(imMessages);
                    }

                    @Override
                    public void onFailed(int i) {
                        ToastHelper.showToast(WatchTimeFileMenuActivity.this, "获取文件失败, 错误码: " + i);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        ToastHelper.showToast(WatchTimeFileMenuActivity.this, "获取文件失败");
                    }
                });

    }

    private void addMediaItem(List<IMMessage> items) {
        // A null list returns without touching the adapter; an empty list adds nothing but still
        // reaches notifyDataSetChanged.
        if (items == null || items.size() < 0) {
            return;
        }
        // Month of the previous message; a real month never matches this starting value, so the
        // first message always gets a header.
        String monthString = "";
        for (IMMessage item : items) {
            String m = TimeUtil.getDateTimeString(item.getTime(), "yyyyMM");
            // A header is inserted only when the month differs from the previous message's, so the
            // result follows query order. Months 202403, 202403, 202402 give header, file, file,
            // header, file, while 202403, 202402, 202403 give three headers.
            if (!TextUtils.equals(m, monthString)) {
                // The header row wraps the same message with flag true and takes its time.
                FileAdapter.MediaItem monthItem = new FileAdapter.MediaItem(item, true);
                monthItem.setTime(item.getTime());
                mediaItems.add(monthItem);
                monthString = m;
            }
            FileAdapter.MediaItem mediaItem = new FileAdapter.MediaItem(item, false);

            mediaItems.add(mediaItem);
        }
        // One full refresh after all rows are appended.
        adapter.notifyDataSetChanged();
    }

}
