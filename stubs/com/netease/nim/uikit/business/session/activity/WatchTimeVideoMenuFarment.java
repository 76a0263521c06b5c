// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WatchTimeVideoMenuFarment extends JssBaseFragment {
    private static final String EXTRA_UID = "intent_extra_uid";
    private static final String EXTRA_SESSION_TYPE = "intent_extra_session_type";

    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static WatchTimeVideoMenuFarment newInstance(String sessionId, SessionTypeEnum sessionType) {
        WatchTimeVideoMenuFarment fragment = new WatchTimeVideoMenuFarment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_UID, sessionId);
        bundle.putSerializable(EXTRA_SESSION_TYPE, sessionType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        String sessionId = getArguments().getString(EXTRA_UID);
        SessionTypeEnum sessionType = (SessionTypeEnum) getArguments().getSerializable(EXTRA_SESSION_TYPE);
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
        NIMClient.getService(MsgService.class)
                .queryMessageListByTypes(Collections.singletonList(MsgTypeEnum.video), anchor, 0, QueryDirectionEnum.QUERY_OLD, Integer.MAX_VALUE, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (result == null || adapter == null) {
                            return;
                        }
                        for (IMMessage message : result) {
                            rows.add(TimeUtil.getDateTimeString(message.getTime(), "yyyy-MM-dd HH:mm") + "  "
                                    + message.getFromAccount());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
