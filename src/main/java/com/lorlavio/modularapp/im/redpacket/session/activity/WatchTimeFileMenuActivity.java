/*
 * Lists the file messages of one chat session, grouped by month. startActivity passes the session
 * id and session type as extras. onCreate sets the toolbar, reads those extras, and builds a
 * single-column grid in findViews before querying. queryPicAndVideo asks the message service for
 * file-type messages from an empty anchor message. On success, addMediaItem inserts a month header
 * before each message that starts a new month, adds one item per message, and then refreshes the
 * adapter.
 */
package com.lorlavio.modularapp.im.redpacket.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.ToastHelper;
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

import java.util.ArrayList;
import java.util.List;

public class WatchTimeFileMenuActivity extends UI {

	private RecyclerView recyclerView;

	private static final String INTENT_EXTRA_UID = "intent_extra_uid";
	private static final String INTENT_EXTRA_SESSION_TYPE = "intent_extra_session_type";

	private String sessionId;
	private SessionTypeEnum sessionType;

	private List<FileAdapter.MediaItem> mediaItems;
	private FileAdapter adapter;

	public static void startActivity(Context context, String sessionId, SessionTypeEnum sessionType) {
		Intent intent = new Intent();
		intent.setClass(context, WatchTimeFileMenuActivity.class);
		intent.putExtra(INTENT_EXTRA_UID, sessionId);
		intent.putExtra(INTENT_EXTRA_SESSION_TYPE, sessionType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nim_watch_pic_video_menu_activity);

		NimToolBarOptions options = new NimToolBarOptions();
		options.titleId = R.string.pic_and_file;
		options.navigateId = R.drawable.btn_common_back;
		setToolBar(R.id.toolbar, options);

		sessionId = getIntent().getStringExtra(INTENT_EXTRA_UID);
		// The session type comes back as a Serializable and is cast to the enum that startActivity
		// put there.
		sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(INTENT_EXTRA_SESSION_TYPE);
		findViews();
		queryPicAndVideo();
	}

	private void findViews() {
		recyclerView = findView(R.id.recycler_view);
		// With a span count of 1, header rows (full span) and item rows (span 1) each fill a whole
		// row; the lookup only changes layout if the count is raised.
		final GridLayoutManager manager = new GridLayoutManager(this, 1);
		recyclerView.setLayoutManager(manager);
		mediaItems = new ArrayList<>();
		// mediaItems is the list the adapter reads from, so later additions to it show up after
		// notifyDataSetChanged.
		adapter = new FileAdapter(this, mediaItems);
		recyclerView.setAdapter(adapter);
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return adapter.isDateType(position) ? manager.getSpanCount() : 1;
			}
		});
	}

	private void queryPicAndVideo() {
		List<MsgTypeEnum> types = new ArrayList<>();
		// Only file messages are requested, even though the method name and layout mention
		// pictures and video.
		types.add(MsgTypeEnum.file);
		// Integer.MAX_VALUE asks for all file messages in one call. onFailed and onException show a
		// short message and leave the list as it was.
		IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
		NIMClient.getService(MsgService.class).queryMessageListByTypes(types, anchor, 0, QueryDirectionEnum.QUERY_OLD, Integer.MAX_VALUE, false)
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
	private void addMediaItem(List<IMMessage> imMessages) {
		// A null list returns without a refresh; an empty list skips the loop and just notifies
		// the adapter.
		if (imMessages == null || imMessages.size() < 0) {
			return;
		}

		String lastMonth = "";
		for (IMMessage msg : imMessages) {
			String strMonth = TimeUtil.getDateTimeString(msg.getTime(), "yyyyMM");
			// A header is added whenever the yyyyMM string changes between consecutive messages.
			// For example, two messages in one month followed by one in another month yield
			// header, item, item, header, item.
			if (!TextUtils.equals(strMonth, lastMonth)) {
				// The header wraps the same message with the flag set to true and carries that
				// message's time for the header row.
				FileAdapter.MediaItem item = new FileAdapter.MediaItem(msg, true);
				item.setTime(msg.getTime());
				// Items are appended to whatever the list already holds, so a second query would
				// add duplicates rather than replace the list.
				mediaItems.add(item);
				lastMonth = strMonth;
			}
			FileAdapter.MediaItem mediaItem = new FileAdapter.MediaItem(msg, false);
			mediaItems.add(mediaItem);
		}
		adapter.notifyDataSetChanged();
	}
}
