/*
 * Lets the user search one chat's message history by keyword and lists the hits. start packs the
 * chat id and type into the intent, and onCreate reads them back and builds a search field above a
 * list in code. The keyboard's action on the field runs search, which asks the message service for
 * matches anchored in this chat and, when the answer arrives, adds one text line per hit to the
 * list adapter.
 */
package com.lorlavio.modularapp.im.session.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the message history of one chat for a keyword.
 */
public class SearchMessageActivity extends UI {
    /**
     * Extra keys shared by start, which writes them, and onCreate, which reads them.
     */
    private static final String EXTRA_SESSION_ID = "EXTRA_SESSION_ID";
    private static final String EXTRA_SESSION_TYPE = "EXTRA_SESSION_TYPE";

    private String sessionId;
    private SessionTypeEnum sessionType;
    private ArrayAdapter<String> adapter;

    public static void start(Context context, String sessionId, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, SearchMessageActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_SESSION_TYPE, sessionType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("查找聊天记录");
        sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        // The session type travels as a Serializable enum, so it is read back with
        // getSerializableExtra and a cast.
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_SESSION_TYPE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText searchText = new EditText(this);
        searchText.setHint("搜索");
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Any editor action on the field runs a search with the trimmed text; returning true marks
        // the action as handled.
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString().trim());
            return true;
        });
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        root.addView(searchText);
        root.addView(listView);
        setContentView(root);
    }

    private void search(String keyword) {
        // The list is emptied first, so a blank keyword leaves it empty instead of showing the
        // last hits.
        adapter.clear();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // An empty message in this chat with time 0 serves as the anchor that ties the search to
        // sessionId and sessionType.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
        NIMClient.getService(MsgService.class).searchMessageHistory(keyword, new ArrayList<>(), anchor)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // Only a null result stops here; the code is not checked, so any list that
                        // comes back is shown.
                        if (result == null) {
                            return;
                        }
                        // Each hit becomes one entry: the sender's display name, two spaces and
                        // the time as yyyy-MM-dd HH:mm, e.g. 2021-05-01 20:00, then the content on
                        // a second line.
                        for (IMMessage message : result) {
                            adapter.add(UserInfoHelper.getUserDisplayName(message.getFromAccount()) + "  "
                                    + TimeUtil.getDateTimeString(message.getTime(), "yyyy-MM-dd HH:mm") + "\n" + message.getContent());
                        }
                    }
                });
    }
}
