/*
 * Shows the file messages of one chat session as a single-column list, with a month header row
 * before each run of files from the same month. newInstance packs the session id and type into the
 * arguments, and initView reads them back. initView then builds the list and adapter before it
 * starts an asynchronous query for the session's file messages. On success, the results are
 * grouped by month into mediaItems and the adapter is told to redraw.
 */
package com.lorlavio.modularapp.im.redpacket.session.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.redpacket.session.activity.FileAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片/文件 页面
 **/

public class WatchTimeFileMenuFragment extends JssBaseFragment {

    /**
     * Bundle keys that newInstance writes and initView reads back; both sides must use the same
     * constant.
     */
    private static final String INTENT_EXTRA_UID = "intent_extra_uid";
    private static final String INTENT_EXTRA_SESSION_TYPE = "intent_extra_session_type";

    private String sessionId;
    private SessionTypeEnum sessionType;

    private RecyclerView recyclerView;

    /**
     * Rows given to FileAdapter: date header items and file items, interleaved in the order the
     * query returns them.
     */
    private List<FileAdapter.MediaItem> mediaItems;

    private FileAdapter adapter;


    public WatchTimeFileMenuFragment() {
    }

    /**
     * initView reads its arguments without a null check, so the fragment must be created here
     * rather than through the bare constructor.
     */
    public static WatchTimeFileMenuFragment newInstance(String sessionId, SessionTypeEnum sessionType) {
        WatchTimeFileMenuFragment fragment = new WatchTimeFileMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_EXTRA_UID, sessionId);
        bundle.putSerializable(INTENT_EXTRA_SESSION_TYPE, sessionType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.nim_watch_pic_video_menu_activity;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        NimToolBarOptions options = new NimToolBarOptions();
        options.titleId = R.string.pic_and_file;
        Bundle arguments = getArguments();
        sessionId = arguments.getString(INTENT_EXTRA_UID);
        sessionType = (SessionTypeEnum) arguments.getSerializable(INTENT_EXTRA_SESSION_TYPE);
        // Must run before the query, because the query callback appends to mediaItems and notifies
        // the adapter, and findViews creates both.
        findViews();
        queryPicAndVideo();
    }

    /**
     * ************************************* 初始化 **************************************
     */

    private void findViews() {
        recyclerView = findView(R.id.recycler_view);

        // With a span count of 1, getSpanSize below returns 1 for both headers and files, so every
        // row takes the full width.
        final GridLayoutManager manager = new GridLayoutManager(_mActivity, 1);

        recyclerView.setLayoutManager(manager);

        mediaItems = new ArrayList<>();

        adapter = new FileAdapter(_mActivity, mediaItems);

        recyclerView.setAdapter(adapter);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isDateType(position) ? manager.getSpanCount() : 1;
            }
        });

    }

    private void queryPicAndVideo() {
        List<MsgTypeEnum> msgTypeEnums = new ArrayList<>();
        msgTypeEnums.add(MsgTypeEnum.file);
        // The anchor is an empty message for this session with time 0, and the limit is
        // Integer.MAX_VALUE, so the query is not capped by a count. Only file-type messages are
        // requested.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
        NIMClient.getService(MsgService.class)
                .queryMessageListByTypes(msgTypeEnums, anchor, 0, QueryDirectionEnum.QUERY_OLD, Integer.MAX_VALUE, false)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> imMessages) {
                        // Runs only on success; the onFailed and onException handlers do nothing,
                        // so the list stays as it was.
                        addMediaItem(imMessages);
                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }

    /**
     * ********************************** 业务 ***************************************
     */

    private void addMediaItem(List<IMMessage> imageAttachmentList) {
        if (imageAttachmentList == null || imageAttachmentList.size() < 0) {
            return;
        }

        String preTime = "";
        for (IMMessage attachment : imageAttachmentList) {
            // Groups by the "yyyyMM" form of the message time. A header is added only when this
            // key differs from the previous message's key. So keys M1, M1, M2 give five rows:
            // header, file, file, header, file.
            String curTime = TimeUtil.getDateTimeString(attachment.getTime(), "yyyyMM");
            if (!TextUtils.equals(curTime, preTime)) {
                FileAdapter.MediaItem dateItem = new FileAdapter.MediaItem(attachment, true);
                dateItem.setTime(attachment.getTime());
                mediaItems.add(dateItem);
                preTime = curTime;
            }
            FileAdapter.MediaItem picItem = new FileAdapter.MediaItem(attachment, false);
            mediaItems.add(picItem);
        }
        // Runs even when the list is empty, in which case nothing was added.
        adapter.notifyDataSetChanged();
    }

}
