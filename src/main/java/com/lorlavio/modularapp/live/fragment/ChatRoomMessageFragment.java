/*
 * Runs the chat panel of a live room: it shows incoming chat-room messages, sends the user's
 * messages and turns custom control messages into calls on the hosting activity. onCreate reads
 * ROOM_ID from the activity intent and builds one Container, which the message list panel and the
 * bottom-bar fragment share. initView registers the incoming-message observer, creates the panel
 * and loads the bottom bar. Incoming batches pass through checkMessage, and the surviving messages
 * go to the panel and to AudienceFragment as danmaku. Outgoing messages arrive as EventBus events
 * and go through sendMessage, which runs a local anti-spam check and may turn them into robot
 * messages before sending. EventBus and the observer are both unregistered in onDestroy.
 */
package com.lorlavio.modularapp.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.business.chatroom.module.ChatRoomMsgListPanel;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.im.redpacket.session.extension.DefaultCustomAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.GiftAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.LikeAttachment;
import com.lorlavio.modularapp.live.activity.InputLiveActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatRoomMessageFragment extends JssBaseFragment implements SubModuleProxy, PageChildQ, InputLiveActivity.InputActivityProxy, LiveResultListener {

    /**
     * Replaced in onCreate by the intent extra, which is null if the extra is absent.
     */
    private String roomId = "";
    protected ChatRoomMsgListPanel messageListPanel;
    private AudienceLiveBottomBarFragment audienceLiveBottomBarFragment;

    protected AitManager aitManager;

    /**
     * Built once in onCreate, before initView needs it for the panel and the bottom bar.
     */
    private Container container = null;

    public static ChatRoomMessageFragment newInstance() {
        Bundle args = new Bundle();
        ChatRoomMessageFragment fragment = new ChatRoomMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.nim_chat_room_message_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSuperBackPressedSupport = false;
        EventBus.getDefault().register(this);

        Intent data = _mActivity.getIntent();
        // Must come before the Container is built, because the room id is passed into it.
        roomId = data.getStringExtra("ROOM_ID");

        container = new Container(_mActivity, roomId, SessionTypeEnum.ChatRoom, this);

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        super.initView(rootView, savedInstanceState);

        initChatRoomFragment();

        audienceLiveBottomBarFragment = AudienceLiveBottomBarFragment.newInstance();
        // The bottom bar gets the same Container, so both send and list messages for the same
        // room.
        audienceLiveBottomBarFragment.setContainer(container);

        loadRootFragment(R.id.mLiveBottomBar, audienceLiveBottomBarFragment);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (aitManager != null) {
            aitManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Delivered on the main thread, where the panel and fragments are touched; only IM_MSG_SENDING
     * is handled, and its payload must be a ChatRoomMessage because sendMessage casts it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap == null) {
            return;
        }


        if (messageWrap.message == CallbackType.IM_MSG_SENDING) {
            IMMessage message = (IMMessage) messageWrap.t;
            sendMessage(message);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (messageListPanel != null) {
            messageListPanel.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (messageListPanel != null) {
            messageListPanel.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same Observer instance that init registered, so the incomingChatRoomMsg
        // field must keep pointing at that object.
        registerObservers(false);
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }

        if (aitManager != null) {
            aitManager.reset();
        }
        EventBus.getDefault().unregister(this);
    }


    private void startInputActivity() {
        // Closes any open input screen before starting a new one, so two are never open at once.
        finishInputActivity();
        audienceLiveBottomBarFragment.startInputActivity();
    }

    private void finishInputActivity() {
        audienceLiveBottomBarFragment.finishInputActivity();
    }

    public void onLeave() {
    }

    @Override
    public boolean onBackPressedSupport() {
        return onBackPressed();
    }

    public boolean onBackPressed() {
        // Returns false when the panel has not been created yet, which lets back fall through.
        return messageListPanel != null && messageListPanel.onBackPressed();
    }

    public void setMsgExtraDelegate(ChatRoomMsgListPanel.ExtraDelegate extraDelegate) {
        // Requires the panel to exist; initChatRoomFragment calls init first for that reason.
        this.messageListPanel.setExtraDelegate(extraDelegate);
    }

    private void initChatRoomFragment() {
        this.init();
        this.setMsgExtraDelegate(new ChatRoomMsgListPanel.ExtraDelegate() {

            @Override
            public void onReceivedCustomAttachment(ChatRoomMessage message) {
                // Like and gift attachments return early.
                if (message.getAttachment() instanceof LikeAttachment || message.getAttachment() instanceof GiftAttachment) {
                    return;
                }
                boolean isNotification = message.getAttachment() instanceof ChatRoomNotificationAttachment;
            }


            @Override
            public void onMessageClick(IMMessage message) {
                message.getMsgType();
            }
        });
    }

    public void init() {
        registerObservers(true);
        findViews();
    }

    private void findViews() {

        // The first call builds the panel on rootView; a later init reloads the existing panel
        // with the container instead.
        if (messageListPanel == null) {
            messageListPanel = new ChatRoomMsgListPanel(container, rootView);
        } else {
            this.messageListPanel.reload(container);
        }

        // The AitManager exists only when both options are on. While it is null, robot conversion,
        // robot footer clicks and the reset after sending are all skipped.
        if (NimUIKitImpl.getOptions().aitEnable && NimUIKitImpl.getOptions().aitChatRoomRobot && aitManager == null) {
            aitManager = new AitManager(_mActivity, null, false);
        }
    }

    private void registerObservers(boolean register) {
        ChatRoomServiceObserver service1 = NIMClient.getService(ChatRoomServiceObserver.class);
        // The flag decides between adding the observer (true) and removing it (false).
        service1.observeReceiveMessage(this.incomingChatRoomMsg, register);
    }

    /**
     * Every message of a batch is filtered. The accepted ones go to the panel, and each of them
     * becomes danmaku.
     */
    Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // Null or empty batches are ignored.
            if (messages != null && !messages.isEmpty()) {
                List<ChatRoomMessage> accepted = new ArrayList<>();
                for (ChatRoomMessage message : messages) {
                    if (ChatRoomMessageFragment.this.checkMessage(message) != null) {
                        accepted.add(message);
                    }
                }
                if (!accepted.isEmpty()) {
                    // The panel is only called when at least one message survived the filter.
                    ChatRoomMessageFragment.this.messageListPanel.onIncomingMessage(accepted);

                    // The danmaku target is looked up by its class-name tag; if that fragment is
                    // not added, only the panel shows the messages.
                    AudienceFragment audienceFragment = (AudienceFragment) _mActivity.getSupportFragmentManager().findFragmentByTag(AudienceFragment.class.getName());
                    if (audienceFragment != null) {
                        for (ChatRoomMessage message : accepted) {
                            audienceFragment.showDanMuChld(message);
                        }
                    }
                }
            }
        }
    };

    /**
     * Returns null to drop a message. A member-exit notification is dropped, a
     * DefaultCustomAttachment is handled and then dropped, and anything else comes back unchanged.
     */
    private ChatRoomMessage checkMessage(ChatRoomMessage message) {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof NotificationAttachment && ((NotificationAttachment) attachment).getType() == NotificationType.ChatRoomMemberExit) {
            return null;
        } else {
            if (attachment instanceof DefaultCustomAttachment) {
                handleDefaultCustomAttachment((DefaultCustomAttachment) attachment);
                return null;
            }
            return message;
        }
    }

    /**
     * 自定义消息接口回调
     */
    private void handleDefaultCustomAttachment(DefaultCustomAttachment attachment) {
        //7 跟新播放直播 重连
        if (attachment.getType() == 7) {
            // For type 7, live_type 1 or 2 triggers a reconnect, 3 calls startcovershow(true) and
            // 4 calls startcovershow(false). Any other value does nothing.
            int live_type = attachment.getLive_type();
            //重连
            if (live_type == 2 || live_type == 1) {
                // Every action here is skipped when the hosting activity does not implement
                // LiveRoomActivityInterface.
                if (_mActivity instanceof com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface) {
                    ((com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface) _mActivity).reconnection();
                }
            }
            if (live_type == 4) {
                if (_mActivity instanceof com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface) {
                    ((com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface) _mActivity).startcovershow(false);
                }
            }
            if (live_type == 3) {
                if (_mActivity instanceof com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface) {
                    ((com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface) _mActivity).startcovershow(true);
                }
            }
        } else if (attachment.getType() == 9) {
            // Type 9 passes the attachment's background URL on.
            if (_mActivity instanceof com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface) {
                ((com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface) _mActivity).startcovershowurl(attachment.getBk_url());
            }
        } else if (attachment.getType() == 10) {
            // Type 10 passes the rich value on; other types are consumed without any effect.
            int richVal = attachment.getRichVal();
            if (_mActivity instanceof com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface) {
                ((com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface) _mActivity).refreshfinancialvalue(richVal);
            }
        }
    }

    private static boolean checkLocalAntiSpam(IMMessage message) {
        MsgService service = NIMClient.getService(MsgService.class);
        // The "**" argument is the replacement passed to the local check, and the result's content
        // is used when the operator is 1.
        LocalAntiSpamResult result = service.checkLocalAntiSpam(message.getContent(), "**");
        // A null result maps to 0, which takes the default branch and allows the message.
        int operator = result == null ? 0 : result.getOperator();
        switch (operator) {
            case 1:
                // The result cannot be null here, because operator 1 only comes from a non-null
                // result.
                message.setContent(result.getContent());
                return true;
            case 2:
                // Operator 2 is the only case that blocks the message.
                return false;
            case 3:
                // Operator 3 flags the message and then falls through to the default, so it is
                // still sent.
                message.setClientAntiSpam(true);
            default:
                return true;
        }
    }

    @Override
    public boolean sendMessage(IMMessage imMessage) {
        if (checkLocalAntiSpam(imMessage)) {
            ChatRoomMessage chatRoomMessageOrigin = (ChatRoomMessage) imMessage;
            // The original is kept for danmaku, while the possibly robot-converted copy is what
            // gets sent and listed.
            ChatRoomMessage chatRoomMessage = this.changeToRobotMsg(chatRoomMessageOrigin);
            ChatRoomHelper.buildMemberTypeInRemoteExt(chatRoomMessage, roomId);
            // The second argument is false; of the callbacks, only the exception path shows a
            // toast.
            NIMClient.getService(ChatRoomService.class).sendMessage(chatRoomMessage, false).setCallback(new RequestCallback<Void>() {
                public void onSuccess(Void param) {
                }

                public void onFailed(int code) {
                }

                public void onException(Throwable exception) {
                    ToastHelper.showToast(NimUIKit.getContext(), "消息发送失败！");
                }
            });
            // The panel shows the message at once, without waiting for the send callback.
            messageListPanel.onMsgSend(chatRoomMessage);

            AudienceFragment audienceFragment = (AudienceFragment) _mActivity.getSupportFragmentManager().findFragmentByTag(AudienceFragment.class.getName());
            if (audienceFragment != null) {
                //发送弹幕数据
                audienceFragment.showDanMuChld(chatRoomMessageOrigin);
            }

            if (this.aitManager != null) {
                this.aitManager.reset();
            }

            // Closes the input screen after a successful hand-off to the service.
            this.finishInputActivity();

            return true;
        } else {
            // A blocked message is never sent: its content is replaced with a fixed notice, it is
            // marked success and saved locally only, without going to the panel.
            imMessage.setContent("消息含有违禁词，禁止发送。");
            imMessage.setStatus(MsgStatusEnum.success);
            MsgService service = NIMClient.getService(MsgService.class);
            service.saveMessageToLocal(imMessage, false);
            return true;
        }
    }

    private ChatRoomMessage changeToRobotMsg(ChatRoomMessage textMessage) {
        // Returned unchanged when the message is already a robot message, when there is no
        // AitManager, or when no robot is mentioned.
        if (textMessage.getMsgType() == MsgTypeEnum.robot) {
            return textMessage;
        } else if (this.aitManager == null) {
            return textMessage;
        } else {
            String robotAccount = this.aitManager.getAitRobot();
            if (TextUtils.isEmpty(robotAccount)) {
                return textMessage;
            } else {
                String content = textMessage.getContent();
                // Strips the robot mention from the text, while the full original content is still
                // passed to the builder.
                String text = this.aitManager.removeRobotAitString(content, robotAccount);
                // Text left empty after stripping becomes a single space, for example a message
                // that held only the mention.
                if (text.equals("")) {
                    text = " ";
                }

                return ChatRoomMessageBuilder.createRobotMessage(this.roomId, robotAccount, content, "01", text, null, null);
            }
        }
    }

    @Override
    public void onResult(String tag, int code, String errorMsg) {

    }

    @Override
    public void onError(String tag, int code, String errorMsg) {
        // Only failures tagged "liveCourse" show a toast; other tags are ignored.
        if ("liveCourse".equals(tag)) {
            ToastHelper.showToast(_mActivity, "收藏失败");
        }
    }

    @Override
    public void onInputPanelExpand() {
        // Expanding the input opens the input screen and scrolls the list to its newest message.
        this.startInputActivity();
        this.messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        this.finishInputActivity();
    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
        if (this.aitManager != null) {
            // Assumes the footer belongs to a robot message whose account the robot provider
            // knows; the robot's name length is passed along as the mention length.
            RobotAttachment messageAttachment = (RobotAttachment) message.getAttachment();
            NimRobotInfo robot = NimUIKit.getRobotInfoProvider().getRobotByAccount(messageAttachment.getFromRobotAccount());
            this.aitManager.insertAitRobot(robot.getAccount(), robot.getName(), robot.getName().length());
        }
    }

    @Override
    public void showRechargeModal(int type) {
        // The type argument is not used; the bottom bar always opens the same modal.
        audienceLiveBottomBarFragment.showRechargeModal();
    }

    @Override
    public void showLoginModal() {

    }

    @Override
    public String getTableTitle() {
        return "讨论区";
    }

    @Override
    public void onSendMessage(String text) {

    }

    @Override
    public void shoudianzan() {
    }
}
