/*
 * Shows the live-room chat message list and turns each incoming chat-room message into a list
 * entry, a bullet-screen item, or a command to the host activity. onCreate reads the room id from
 * the host LiveNewRoomActivityIdeal and builds a Container with this fragment as its proxy.
 * initView then builds the ChatRoomMsgListPanel on that container and subscribes
 * incomingChatRoomMsg to the NIM chat-room observer, which onDestroy unsubscribes. Each received
 * batch passes through checkMessage, where custom attachments are dispatched by type to
 * LiveRoomActivityInterface calls instead of being shown. The live and special service callbacks
 * open login or recharge dialogs, and a tap on the list sends a like to the activity.
 */
package com.lorlavio.modularapp.live.fragment.new_version;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.chatroom.module.ChatRoomMsgListPanel;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.bean.AnchorInfo;
import com.lorlavio.modularapp.event.LiveGoodsEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.TempLoginDialogFragment;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.im.redpacket.session.extension.DefaultCustomAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.GiftAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.LikeAttachment;
import com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivityIdeal;
import com.lorlavio.modularapp.live.fragment.SubModuleProxy;
import com.lorlavio.modularapp.live.popup.LiveSellGoodsPopup;
import com.lorlavio.modularapp.util.ScreenUtils;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatRoomMasterMessageFragment extends JssBaseFragment implements SubModuleProxy, SpecialResultListener, LiveResultListener, View.OnClickListener {
    /**
     * Starts empty rather than null, so the TextUtils.isEmpty check in onCreate covers both a
     * missing and a blank room id from the activity.
     */
    private String roomId = "";
    private LinearLayout liveBottomLayout;
    /**
     * Stays null when the activity has no room id; findViews still hands it to the message panel
     * in that case.
     */
    private Container container = null;
    private View messageListViewLayout;//消息列表点赞
    protected ChatRoomMsgListPanel messageListPanel;
    protected AitManager aitManager;
    private LiveNewRoomActivityIdeal activityIdeal;

    /**
     * Receives every accepted incoming message as a bullet-screen item; it may be unset, and
     * showBulletView skips it when it is null.
     */
    private BulletEvent bulletEvent;
    private TempLoginDialogFragment loginFragment;

    public static ChatRoomMasterMessageFragment newInstance() {
        Bundle args = new Bundle();

        ChatRoomMasterMessageFragment fragment = new ChatRoomMasterMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Can be called before or after messages start arriving; messages received while it is null
     * are still added to the list but never shown as bullets.
     */
    public void setBulletEvent(BulletEvent bulletEvent) {
        this.bulletEvent = bulletEvent;
    }

    public Container getContainer() {
        return container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        mILiveService.setLiveResultListener(this);
        mSuperBackPressedSupport = false;
        // The host must be LiveNewRoomActivityIdeal or this cast throws; onClick and the login
        // callback rely on the same activity reference.
        activityIdeal = (LiveNewRoomActivityIdeal) _mActivity;
        roomId = activityIdeal.getRoomId();
        // The container must exist before initView runs findViews, which passes it to the panel;
        // onCreate runs first in the fragment lifecycle, so this order holds.
        if (!TextUtils.isEmpty(roomId))
            container = new Container(_mActivity, roomId, SessionTypeEnum.ChatRoom, this);
    }


    @Override
    protected Object setLayout() {
        return R.layout.chat_room_master_message_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        messageListViewLayout = view.findViewById(R.id.messageListViewLayout);

        messageListViewLayout.setOnClickListener(this);

        // specialService and mILiveService are declared further down, but as field initializers
        // they already exist when onCreate and initView use them.
        specialService.setSpecialResultListener(this);
        initChatRoomFragment();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only when findViews created the AitManager, which depends on the NIM
        // UIKit options.
        if (aitManager != null) {
            aitManager.onActivityResult(requestCode, resultCode, data);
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
        // Clears the listener and the NIM subscription first, so no service callback or incoming
        // batch reaches the panel after it is destroyed.
        mILiveService.setLiveResultListener(null);
        dismissLoginFragment();
        bulletEvent = null;
        registerObservers(false);

        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
        if (aitManager != null) {
            aitManager.reset();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onBackPressedSupport() {
        return onBackPressed();
    }

    /**
     * Lets the message panel consume back presses first; with no panel the press is not handled
     * here.
     */
    public boolean onBackPressed() {
        return messageListPanel != null && messageListPanel.onBackPressed();
    }

    private void toLogIn() {
        // Rotates to portrait first, and dismissLoginFragment closes any dialog still open, so at
        // most one login dialog is tracked at a time.
        if (ScreenUtils.isLandscape()) ScreenUtils.setPortrait(_mActivity);
        dismissLoginFragment();
        loginFragment = TempLoginDialogFragment.newInstance();
        // After a temporary login succeeds, the activity reloads its room data.
        loginFragment.setTempLoginListener(() -> {
            LiveNewRoomActivityIdeal activityIdeal = (LiveNewRoomActivityIdeal) _mActivity;
            activityIdeal.getData();
        });
        loginFragment.show(getChildFragmentManager(), TempLoginDialogFragment.class.getSimpleName());
    }

    private void dismissLoginFragment() {
        // Nulling the field after dismiss makes repeated calls, such as the one from onDestroy, do
        // nothing.
        if (loginFragment == null) return;
        loginFragment.dismiss();
        loginFragment = null;
    }


    private void initChatRoomFragment() {
        // Builds the panel and subscribes before the delegate is attached, because
        // setExtraDelegate needs messageListPanel to be non-null.
        init();

        ChatRoomMsgListPanel.ExtraDelegate extraDelegate = new ChatRoomMsgListPanel.ExtraDelegate() {
            @Override
            public void onReceivedCustomAttachment(ChatRoomMessage message) {// 消息客户端收到消息的
                // Like and gift attachments are re-posted as-is on the default EventBus, so any
                // registered subscriber can animate them without touching the list.
                if (message.getAttachment() instanceof LikeAttachment) {
                    LikeAttachment likeAttachment = (LikeAttachment) message.getAttachment();
                    EventBus.getDefault().post(likeAttachment);
                } else if (message.getAttachment() instanceof GiftAttachment) {
                    GiftAttachment giftAttachment = (GiftAttachment) message.getAttachment();
                    EventBus.getDefault().post(giftAttachment);
                } else if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                    ChatRoomNotificationAttachment notification = (ChatRoomNotificationAttachment) message.getAttachment();
                }

            }

            @Override
            public void onMessageClick(IMMessage message) {
                if (message.getMsgType() == MsgTypeEnum.text) {
                }
            }

        };
        messageListPanel.setExtraDelegate(extraDelegate);
    }

    public void init() {
        findViews();
        // Each call to init subscribes again; onDestroy makes the matching unsubscribe.
        registerObservers(true);
    }

    /**
     * Registered with the NIM ChatRoomServiceObserver; it receives whole batches, and an empty or
     * null batch returns before any work is done.
     */
    Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            // Every message of a batch goes through the landscape skip and the filter; each
            // accepted one becomes a bullet and goes to the list.
            List<ChatRoomMessage> messageFiltered = new ArrayList<>();
            for (ChatRoomMessage message : messages) {
                MsgAttachment attachment = message.getAttachment();
                try {
                    // Any attachment that is not a chat-room notification makes this cast throw,
                    // and a null attachment makes getType throw. Both are caught and logged, and
                    // the message still goes on to checkMessage.
                    ChatRoomNotificationAttachment attachmentBarrage = (ChatRoomNotificationAttachment) attachment;
                    // In landscape, a notification with type value 301 reaches neither the bullet
                    // view nor the message list.
                    if (ScreenUtils.isLandscape() && attachmentBarrage.getType().getValue() == 301) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null result means the message was dropped or handled as a command. For
                // example, a batch of a text message, a member-exit notice and a type-10 custom
                // attachment yields one bullet and one list entry, for the text message only.
                ChatRoomMessage chatRoomMessages = checkMessage(message);
                if (chatRoomMessages != null) {
                    showBulletView(chatRoomMessages);
                    messageFiltered.add(chatRoomMessages);
                }
            }
            // The panel is called only when at least one message passed the filter.
            if (!messageFiltered.isEmpty()) {
                messageListPanel.onIncomingMessage(messageFiltered);
            }
        }
    };

    /**
     * 注册观察者
     */
    private void registerObservers(boolean register) {
        // The same observer instance is passed for both subscribe and unsubscribe, which lets the
        // NIM client pair the two calls.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, register);
    }

    /**
     * 弹幕显示
     */
    private void showBulletView(ChatRoomMessage message) {
        if (bulletEvent != null) bulletEvent.addBulletScreen(message);
    }


    /**
     * 根据消息类型进行过滤
     */
    private ChatRoomMessage checkMessage(ChatRoomMessage message) {
        // 判断消息类型
        MsgAttachment attachment = message.getAttachment();

        // Notifications other than member exit fall through and are returned, so they are shown.
        if (attachment instanceof NotificationAttachment) {
            NotificationAttachment notificationAttachment = (NotificationAttachment) attachment;

            Log.d("message", "checkMessage: " + notificationAttachment.getType());
            if (notificationAttachment.getType() == NotificationType.ChatRoomMemberExit) {
                // 用户离开通知消息不展示
                return null;
            }
        }

        if (attachment instanceof RobotAttachment) {
            return null;
        }

        // Custom attachments act as commands: they update the activity through
        // handleDefaultCustomAttachment and never reach the bullet view or the list.
        if (attachment instanceof DefaultCustomAttachment) {
            handleDefaultCustomAttachment((DefaultCustomAttachment) attachment);
            return null;

        }

        return message;
    }

    private void handleDefaultCustomAttachment(DefaultCustomAttachment customAttachment) {
        // Only types 7, 9, 10, 15, 16 and 18 have an effect; any other value is ignored. Every
        // branch acts only when the host implements LiveRoomActivityInterface.
        int type = customAttachment.getType();
        if (type == 7) {
            int live_type = customAttachment.getLive_type();
            // Live types 1, 2 and 4 all trigger reconnection(); types 3 and -1 trigger
            // disConnect(); any other live type does nothing.
            if (live_type == 2 || live_type == 1) {
                if (_mActivity instanceof LiveRoomActivityInterface) {
                    ((LiveRoomActivityInterface) _mActivity).reconnection();

                }
            }
            if (live_type == 4) {
                if (_mActivity instanceof LiveRoomActivityInterface) {
                    ((LiveRoomActivityInterface) _mActivity).reconnection();
                }
            }
            if (live_type == 3) {//直播结束 断开连接
                if (_mActivity instanceof LiveRoomActivityInterface) {
                    ((LiveNewRoomActivityIdeal) _mActivity).disConnect();
                }
            }
            if (live_type == -1) {
                if (_mActivity instanceof LiveRoomActivityInterface) {
                    ((LiveNewRoomActivityIdeal) _mActivity).disConnect();
                }
            }
        } else if (type == 9) {
            if (_mActivity instanceof LiveRoomActivityInterface) {
                ((LiveRoomActivityInterface) _mActivity).startcovershowurl(customAttachment.getBk_url());

            }
        } else if (type == 10) {
            // The lsRichVal value is passed to the activity unchanged; the full attachment JSON is
            // logged first.
            int lsRichVal = customAttachment.getLsRichVal();
            Log.d("refreshFinancialValue", "attachment: " + customAttachment.toJson(false));

            if (_mActivity instanceof LiveRoomActivityInterface) {
                ((LiveRoomActivityInterface) _mActivity).refreshfinancialvalue(lsRichVal);

            }
        } else if (type == 15) {
            Log.d("refreshFinancialValue", "attachment: " + customAttachment.toJson(false));

            if (_mActivity instanceof LiveRoomActivityInterface) {
                ((LiveRoomActivityInterface) _mActivity).dianzans(0);

            }
        } else if (type == 16) {//视频课程刷新
            Log.d("refreshFinancialValue", "attachment: " + customAttachment.toJson(false));

            if (_mActivity instanceof LiveRoomActivityInterface) {
                ((LiveRoomActivityInterface) _mActivity).refreshlessons(customAttachment.getLesson_id());
            }
        } else if (type == 18) {//有新的产品购买
            if (_mActivity instanceof LiveRoomActivityInterface) {
                ((LiveRoomActivityInterface) _mActivity).goodsbuy(customAttachment.getMsg());
            }
        }
    }

    private void findViews() {
        // The panel is created once; later init calls only reload it with the current container,
        // so list state and view bindings are kept.
        if (messageListPanel == null) {
            messageListPanel = new ChatRoomMsgListPanel(container, rootView);
        } else {
            messageListPanel.reload(container);
        }

        // ait manager
        boolean aitTemp = NimUIKitImpl.getOptions().aitEnable && NimUIKitImpl.getOptions().aitChatRoomRobot;
        if (aitTemp && aitManager == null) {

            aitManager = new AitManager(_mActivity, null, false);

        }
    }

    @Override
    public void shouldCollapseInputPanel() {

    }

    @Override
    public boolean isLongClickEnabled() {
        // Long-press menus on list items are turned off for this room.
        return false;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }

    @Override
    public void onInputPanelExpand() {
        // Assumes the panel exists, which holds once initView has run.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shoudianzan() {
        // Called from the message list to send a local like; it has an effect only when the host
        // implements LiveRoomActivityInterface.
        if (_mActivity instanceof LiveRoomActivityInterface) {//点赞
            ((LiveRoomActivityInterface) _mActivity).dianzans(1);

        }
    }

    @Override
    public boolean sendMessage(IMMessage msg) {
        // Returning false means this proxy sends nothing; the chat panel here only displays
        // messages.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (messageListPanel.getMessageListView() == null) return;
    }


    //服务监听
    private SpecialService specialService = new SpecialService();
    private LiveService mILiveService = new LiveService();
    private AnchorInfo mAnchor;
    private LiveShapeBean liveShapeBean;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveGoodsEvent(LiveGoodsEvent event) {
    }

    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;

    @Override
    public void showRechargeModal(int deficiencyMoney) {
        if (ScreenUtils.isLandscape()) ScreenUtils.setPortrait(_mActivity);
        // Closes any earlier recharge dialog before showing a new one for the current shortfall,
        // so at most one is open at a time.
        if (goldenStoneMoneyDialog != null) {
            goldenStoneMoneyDialog.dismiss();
            goldenStoneMoneyDialog = null;
        }
        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(deficiencyMoney);
        // Uses the activity's fragment manager, unlike the login dialog, which uses this
        // fragment's child manager.
        goldenStoneMoneyDialog.show(_mActivity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
    }

    @Override
    public void showLoginModal() {
        toLogIn();

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onError(String sign, int errorCode, String mes) {

    }

    @Override
    public void onResult(String sign, int code, String mes) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goods_icon:
                // A user who is not signed in is sent to EmptyActivity with EnterFragment set to
                // the phone sign-in fragment, and the goods popup is not opened.
                if (!JssUserManager.isSignIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EnterFragment", SignInByPhoneFragment.TAG);
                    EmptyActivity.entry(getActivity(), bundle);
                    return;
                }
                // The share bean is fetched from the activity on the first tap and cached for
                // later taps.
                if (liveShapeBean == null) {
                    liveShapeBean = activityIdeal.getLiveShapeBean();
                }
                LiveSellGoodsPopup liveSellGoodsPopup = new LiveSellGoodsPopup(getContext(), activityIdeal.getLiveIds(), liveShapeBean, mAnchor, 1);
                new XPopup.Builder(this._mActivity).hasShadowBg(true).asCustom(liveSellGoodsPopup).show();
                break;
            case R.id.messageListViewLayout:
                LiveRoomActivityInterface lrai = (LiveRoomActivityInterface) _mActivity;
                // A tap on the message area counts as a like only in portrait and only for a
                // signed-in user; in any other case the tap does nothing.
                if (ScreenUtils.isPortrait() && JssUserManager.isSignIn()) {
                    lrai.dianzans(1);

                }
                break;

        }
    }
}
