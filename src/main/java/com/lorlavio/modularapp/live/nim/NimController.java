/*
 * Manages a live room's chat-room session on the NetEase NIM SDK. onHandleIntent takes the room id
 * from the hosting LiveNewRoomActivityIdeal and the live id from the intent, registers the status
 * and kick-out observers, and then calls enterRoom. Signed-in users enter the room directly.
 * Guests first fetch link addresses from LiveService and then enter in independent mode. A
 * successful entry caches the user's own member, passes the room info to the Ui and starts a
 * 5-second Timer that polls online normal and guest members and merges both lists before
 * refreshing the Ui. onDestroy unregisters the observers, cancels the timer and detaches any
 * pending enter callback.
 */
package com.lorlavio.modularapp.live.nim;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.impl.cache.ChatRoomMemberCache;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomIndependentCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.config.JssAppListener;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.im.redpacket.session.extension.CustomAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.UnpurChasedAttachment;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivityIdeal;
import com.lorlavio.modularapp.live.widget.LiveCourseHintPopup;
import com.lorlavio.modularapp.util.LoadingDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 管理聊天室状态改变等的基本逻辑
 */

public class NimController extends NimContract.BaseNimController{
    /**
     * Read from the LIVE_IDS extra and passed to the popup shown after an unpurchased kick; it
     * stays "" until onHandleIntent runs.
     */
    private String liveId = "";
    public final static String IS_CHARGE_INTENT_KEY = "IS_CHARGE_INTENT_KEY";
    public static final String EXTRA_ROOM_ID = "ROOM_ID";
    /**
     * Log tag used by the online-status observer.
     */
    private static final String TAG = NimController.class.getSimpleName();
    /**
     * 在线人数请求间隔
     */
    private static final int FETCH_ONLINE_PEOPLE_COUNTS_DELTA = 5000;

    /**
     * The pending enter call. It is non-null only while an entry is in progress: onLoginDone and
     * onDestroy set it back to null, and the cancel listener checks it before aborting.
     */
    private AbortableFuture<EnterChatRoomResultData> enterRequest;
    private String roomId;

    private NimContract.Ui ui;
    private Context context;
    /**
     * Set only when an entry succeeds, and read by the member poll and the kick popup. The timer
     * starts after it is set, so the poll never sees it null.
     */
    private ChatRoomInfo roomInfo;
    /**
     * Runs the online-member poll. At most one runs at a time, because fetchOnlineCount and
     * onDestroy cancel the old one.
     */
    private Timer timer;
    // Set in onDestroy, so a guest's late address reply enters no room.
    private boolean destroyed;

    public final static String TAB_ID = "csTabId";

    /**
     * The context must be a LiveNewRoomActivityIdeal, because onHandleIntent casts it to read the
     * room id.
     */
    public NimController(Context context, NimContract.Ui ui) {
        this.context = context;
        this.ui = ui;
    }
    /**
     * Used only on the guest path, to fetch the chat-room link addresses.
     */
    private LiveService service = new LiveService();

    public final static String LIVE_IDS = "liveIds";
    public final static String DATA_INTENT_LIVE_SHAPE_BEAN = "DATA_INTENT_LIVE_SHAPE_BEAN";
    public final static String IS_AUDIENCE = "is_audience";
    public final static String HEAD_URL = "HeadUrl";

    /**
     * Observers are registered before enterRoom, so the CONNECTING and LOGINING events raised
     * during entry can update the loading dialog text.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        roomId = ((LiveNewRoomActivityIdeal) context).getRoomId(); // 獲取房間ID

        liveId = intent.getStringExtra(LIVE_IDS);
        // 注冊監聽
        registerObservers(true);

        enterRoom();
    }

    @Override
    public void onDestroy() {
        // 取消監聽
        registerObservers(false);
        destroyed = true;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Detaching the callback means a result that arrives after destroy no longer reaches the
        // Ui or restarts the timer.
        if (enterRequest != null) {
            enterRequest.setCallback(null);
            enterRequest = null;
        }
    }

    /**
     * Exits the room and then removes this room's entries from ChatRoomMemberCache.
     */
    @Override
    public void logoutChatRoom() {
        NIMClient.
                getService(ChatRoomService.class).exitChatRoom(roomId);
        clearChatRoom();
    }

    @Override
    public void kickMember(ChatRoomMember member) {
        // The map goes with the kick as extra data. Only success and failure show a toast; an
        // exception is ignored silently.
        Map<String, Object> map = new HashMap<>();
        map.put("reason", "kick");// 自定义字段
        NIMClient.getService(ChatRoomService.class).kickMember(roomId, member.getAccount(), map)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        ui.showTextToast("踢人操作成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        ui.showTextToast("踢人操作失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });

    }

    @Override
    public void muteMember(ChatRoomMember member) {
        // Toggles the mute state from the caller's copy of the member: isMuted true sends false
        // (unmute), and false sends true.
        MemberOption option = new MemberOption(roomId, member.getAccount());
        NIMClient.getService(ChatRoomService.class).markChatRoomMutedList(!member.isMuted(), option)
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember param) {
                        ui.showTextToast("操作成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        ui.showTextToast("操作失败");
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    /**
     * Shared by logout and every kick-out event, so the member cache never keeps a room that was
     * left.
     */
    public void clearChatRoom() {
        ChatRoomMemberCache.getInstance().clearRoomCache(roomId);
    }

    /**
     * 进入聊天室
     */
    private void enterRoom() {
        // Two loading indicators are shown here, and onLoginDone hides both of them.
        LoadingDialogHelper.getInstance().toShowLoadingDialog(context);
        // Cancelling aborts and finishes only while enterRequest is set. During the guest address
        // lookup, or after the entry has finished, cancelling does nothing else.
        DialogMaker.showProgressDialog(context, "", "", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (enterRequest != null) {
                    enterRequest.abort();
                    onLoginDone();
                    ui.finish();
                }
            }
        }).setCanceledOnTouchOutside(false);

        // Signed-in users enter with their own account. Everyone else goes through the guest path
        // below, which first needs the addresses from the server.
        if (JssUserManager.isSignIn()) {
            // 进入聊天室
            EnterChatRoomData data = new EnterChatRoomData(roomId);
            // The int argument of enterChatRoomEx is the SDK's retry count: 2 here, and 1 on the
            // guest path.
            enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 2);
            enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
                @Override
                public void onSuccess(EnterChatRoomResultData result) {
                    onLoginDone();
                    roomInfo = result.getRoomInfo();
                    // The online count from the server is lowered by one before the Ui sees it;
                    // for example, 10 is shown as 9.
                    roomInfo.setOnlineUserCount(roomInfo.getOnlineUserCount() - 1);
                    ChatRoomMember member = result.getMember();
                    // The member is given the room id before it is cached, so the cache files it
                    // under this room.
                    member.setRoomId(roomInfo.getRoomId());
                    ChatRoomMemberCache.getInstance().saveMyMember(member);
                    ui.onEnterChatRoomSuc(roomId);
                    ui.refreshRoomInfo(roomInfo);
                    // Polling starts only here, after roomInfo is set, because the poll callbacks
                    // read roomInfo.
                    fetchOnlineCount();
                }

                @Override
                public void onFailed(int code) {
                    LogUtil.ui("enter chat room failed, callback code=" + code);
                    onLoginDone();
                    // 13003 (blacklisted) and 404 (room missing) only close the room with a
                    // message. Any other code also logs the user out through the data service and
                    // the app listener.
                    if (code == 13003) {
                        ui.onChatRoomFinished("你已被拉入黑名单，不能再进入");
                    } else if (code == 404) {
                        ui.onChatRoomFinished("聊天室不存在");
                    } else {
                        ui.onChatRoomFinished("进入聊天室失败, 请尝试重新登录");
                        JssAppBasicDataManageService.startActionLogOut(context, JssUserManager.getUserToken().getUserId());
                        JssAppListener jssAppListener = AppConfig.getInstance().getJssAppListener();
                        if (jssAppListener != null) {
                            jssAppListener.onLogOut();
                        }
                    }
                }

                @Override
                public void onException(Throwable exception) {
                    // An exception always finishes the Ui and logs the user out, whatever the
                    // cause.
                    onLoginDone();
                    Toast.makeText(context, "进入聊天室失败, 请尝试重新登录", Toast.LENGTH_SHORT).show();
                    ui.finish();
                    JssAppBasicDataManageService.startActionLogOut(context, JssUserManager.getUserToken().getUserId());
                    JssAppListener jssAppListener = AppConfig.getInstance().getJssAppListener();
                    if (jssAppListener != null) {
                        jssAppListener.onLogOut();
                    }
                }
            });
        } else {
            // Guest path: LIVE_CHATROOM returns the room's link addresses as a JSON array string,
            // and entry begins only after that arrives.
            service.LIVE_CHATROOM(roomId, new LiveService.ServerHttpCallbackhuid<String>() {
                @Override
                public List<String> onSuccess(String room) {
                    Log.d("NIMClient", "room: " + room);
                    // The reply can arrive after onDestroy. This check stops a guest entry from
                    // starting for a screen that is already gone.
                    if (destroyed) return null;
                    EnterChatRoomData data = new EnterChatRoomData(roomId);
                    // Random guest nick number: Math.random()*9+1 lies in [1,10), and times 1000
                    // cast to int gives 1000–9999; for example, 0.5 gives 5.5*1000 = 5500.
                    data.setNick("游客" + (int) ((Math.random() * 9 + 1) * 1000));
                    data.setAvatar("http://vod.example/image/default/F4A23C74C7464D08AE27145D35F4339F-6-2.png");
                    // In independent mode the SDK asks this callback for the link addresses. It
                    // parses the fetched string again on each call and returns every array element
                    // as a string; for example, ["a:1","b:2"] gives a list of two.
                    data.setIndependentMode(new ChatRoomIndependentCallback() {
                        @Override
                        public List<String> getChatRoomLinkAddresses(String s, String s1) {
                            Log.d("NIMClient", "getChatRoomLinkAddresses " + room);
                            List<String> list = new ArrayList<>();
                            JSONArray array = JSON.parseArray(room);
                            for (int index = 0; index < array.size(); index++) {
                                list.add(array.get(index).toString());
                            }
                            return list;
                        }
                    }, null, null);
                    enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1);
                    enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
                        @Override
                        public void onSuccess(EnterChatRoomResultData result) {
                            Log.d("NIMClient", "code: " + result.toString());
                            onLoginDone();
                            roomInfo = result.getRoomInfo();
                            // This applies the same minus-one count change as the signed-in path.
                            roomInfo.setOnlineUserCount(roomInfo.getOnlineUserCount() - 1);
                            ChatRoomMember member = result.getMember();
                            member.setRoomId(roomInfo.getRoomId());
                            ChatRoomMemberCache.getInstance().saveMyMember(member);
                            ui.onEnterChatRoomSuc(roomId);
                            ui.refreshRoomInfo(roomInfo);
                            fetchOnlineCount();
                        }

                        // Guest failures close the room without checking the code and without a
                        // logout, since there is no signed-in account.
                        @Override
                        public void onFailed(int code) {
                            Log.d("NIMClient", "code: " + code);
                            onLoginDone();
                            ui.onChatRoomFinished("进入聊天室失败");
                        }

                        @Override
                        public void onException(Throwable exception) {
                            Log.d("NIMClient", "code: " + exception.getMessage());
                            onLoginDone();
                            Toast.makeText(context, "进入聊天室失败", Toast.LENGTH_SHORT).show();
                            ui.finish();
                        }
                    });
                    // This return value is not used here. Only the side effects above matter.
                    return null;
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    if (destroyed) return;
                    ui.finish();
                    ToastHelper.showToast(context, "网络异常，请检查网络");
                }
            });

        }
    }

    /**
     * 定时请求当前的在线人数
     */
    private void fetchOnlineCount() {
        // enterRoom can run again, for example from the kick popup's onCall, so any earlier timer
        // is cancelled to stop two polls from running at once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();
        // First run is immediate, then every 5000 ms. The task runs on the Timer's background
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getTotalOnlineMember();
            }
        }, 0, FETCH_ONLINE_PEOPLE_COUNTS_DELTA);
    }

    /**
     * 获取当前的在线成员 总数
     */
    boolean hasReceivedNormalMember = false;
    /**
     * State shared by the two fetch callbacks. Whichever reply comes second sees both flags set
     * and sends the merged list.
     */
    boolean hasReceivedGuestMember = false;
    List<ChatRoomMember> totalMemberList = new ArrayList<>();

    /**
     * Each tick resets the flags and the list and then sends both queries, each capped at 500
     * members. The Ui is refreshed only after both return a non-null list.
     */
    private void getTotalOnlineMember() {
        hasReceivedGuestMember = false;
        hasReceivedNormalMember = false;
        totalMemberList.clear();
        //一次最多返回500人
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId, MemberQueryType.ONLINE_NORMAL, 0, 500)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int i, List<ChatRoomMember> chatRoomMembers, Throwable throwable) {
                        // A null list leaves this round's flag unset, so that round sends no
                        // member refresh.
                        if (chatRoomMembers == null) {
                            return;
                        }
                        //去除 主播本人
                        ChatRoomMember tempCM = null;
                        // Removes the first member whose account matches the room creator. Later
                        // matches stay in the list.
                        for (int j = 0; j < chatRoomMembers.size(); j++) {
                            if (chatRoomMembers.get(j).getAccount().equals(roomInfo.getCreator())) {
                                tempCM = chatRoomMembers.get(j);
                                break;
                            }
                        }
                        if (tempCM != null) {
                            chatRoomMembers.remove(tempCM);
                        }
                        // Runs on every normal-member reply. roomInfo is not refetched by this
                        // poll, so it still holds the count set when the room was entered.
                        ui.onlinenumber(roomInfo);
                        hasReceivedNormalMember = true;
                        totalMemberList.addAll(chatRoomMembers);
                        if (hasReceivedGuestMember && hasReceivedNormalMember) {
                            ui.refreshRoomMember(totalMemberList);
                        }
                    }
                });
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId, MemberQueryType.GUEST, 0, 500)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int i, List<ChatRoomMember> chatRoomMembers, Throwable throwable) {
                        if (chatRoomMembers == null) {
                            return;
                        }
                        hasReceivedGuestMember = true;
                        totalMemberList.addAll(chatRoomMembers);
                        if (hasReceivedGuestMember && hasReceivedNormalMember) {
                            int totalOnlineCount = roomInfo.getOnlineUserCount();
                            ui.refreshRoomMember(totalMemberList);
                        }
                    }
                });
    }

    /**
     * 监听动作
     */
    Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData statusCode) {
            // The SDK reports status for all chat rooms, so events for other rooms are ignored.
            if (!statusCode.roomId.equals(roomId)) {
                return;
            }
            if (statusCode.status == StatusCode.CONNECTING) {
                DialogMaker.updateLoadingMessage("连接中...");
            } else if (statusCode.status == StatusCode.LOGINING) {
                DialogMaker.updateLoadingMessage("登录中...");
            } else if (statusCode.status == StatusCode.LOGINED) {
            } else if (statusCode.status == StatusCode.UNLOGIN) {
                // On UNLOGIN the SDK's enter error code is read and shown as a toast, except when
                // it is 415.
                int code = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(roomId);
                LogUtil.d(TAG, "chat room enter error code:" + code);
                if (code != 415) {
                    Toast.makeText(context, "未登录,code=" + code, Toast.LENGTH_LONG).show();
                }
            } else if (statusCode.status == StatusCode.NET_BROKEN) {
                //网络断开
            }
            // Logs every status change for this room, including the states that have no handling
            // above.
            LogUtil.i(TAG, "chat room online status changed to " + statusCode.status.name());
        }
    };


    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            // Every kick reason clears the cache first, including the ones that otherwise do
            // nothing.
            clearChatRoom();

            switch (chatRoomKickOutEvent.getReason()) {
                case CHAT_ROOM_INVALID:
                    ui.onChatRoomFinished("直播已结束");
                    break;
                case KICK_OUT_BY_MANAGER:
                    ui.onChatRoomFinished("您已被踢出直播间");
                    try {
                        CustomAttachment attachment = new UnpurChasedAttachment();
                        // The extension is parsed as JSON. A parse error, or a missing "type"
                        // (which fails when the Integer is unboxed), is caught below and leaves
                        // only the finished message.
                        JSONObject jsonObject = new JSONObject(chatRoomKickOutEvent.getExtension());
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Type 12 fills an UnpurChasedAttachment from "data", adds the live id and
                        // room info, and shows the popup. Any other type finishes the Ui.
                        if (jsonObject.getInteger("type") == 12) { //未购买被请走
                            attachment.fromJson(data);
                            UnpurChasedAttachment custom = (UnpurChasedAttachment) attachment;
                            custom.setLiveId(liveId);
                            custom.setChatRoomInfo(roomInfo);
                            //弹窗
                            LiveCourseHintPopup myHintPopup = new LiveCourseHintPopup(context, custom, ui);
                            myHintPopup.setCallback(new LiveCourseHintPopup.Callback() {
                                @Override
                                public void onBackPage(int page) {
                                }

                                @Override
                                public void onCall() {
                                    // Re-entering uses the observers that are still registered and
                                    // shows the loading dialogs again.
                                    enterRoom();
                                }
                            });
                            new XPopup.Builder(context)
                                    .hasShadowBg(true)
                                    .asCustom(myHintPopup)
                                    .show();
                        } else {
                            ui.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // BE_BLACKLISTED, ILLEGAL_STAT and UNKNOWN do nothing beyond the cache clear. The
                // default case catches any remaining reason.
                case BE_BLACKLISTED:
                    break;
                case KICK_OUT_BY_CONFLICT_LOGIN:
                    ui.onChatRoomFinished("您的账号被顶,请重新登录");
                    break;
                case ILLEGAL_STAT:
                    break;
                case UNKNOWN:
                    break;
                default:
                    ui.onChatRoomFinished("直播异常");
                    break;
            }
        }
    };

    /**
     * The same observer instances are passed on both calls, so the unregister call matches the
     * earlier register.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
    }

    public NimContract.Ui getUi() {
        return ui;
    }

    /**
     * Setting enterRequest to null here turns the cancel listener into a no-op and marks that no
     * entry is pending.
     */
    private void onLoginDone() {
        enterRequest = null;
        DialogMaker.dismissProgressDialog();
        LoadingDialogHelper.getInstance().toHidLoadingDialog();
    }
}
