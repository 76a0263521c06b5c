/*
 * Hosts the IM recent-contacts list as a child RecentContactsFragment and routes taps on its
 * entries. P2P contact ids "10001" to "10004" clear their unread count and open dedicated list
 * screens, other P2P ids open a chat, and team entries open a team chat. It also observes other
 * logged-in clients to drive a multiport bar and forwards unread totals to ReminderManager. When
 * the view is created it asks MessageService (GET_AUDIT) whether the user is an auditor and saves
 * the answer as a preference. LoginService and MessageService replies both arrive in onResult,
 * keyed by flag. The clients observer is registered in initView and unregistered in onDestroy.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.common.message.MessageResultListener;
import com.lorlavio.lib_common.common.message.MessageService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.NonetworkFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.im.main.activity.MultiportActivity;
import com.lorlavio.modularapp.im.main.reminder.ReminderManager;
import com.lorlavio.modularapp.im.redpacket.session.SessionHelper;
import com.lorlavio.modularapp.im.redpacket.session.extension.SnapChatAttachment;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 最近联系人列表
 * <p/>
 */
public class NewSessionListFragment extends JssBaseFragment implements MessageResultListener, PageChildQ, LoginResultListener {

    /**
     * Static, so getLoginInfo can reach the most recently bound nickname view. It is null until
     * findViews runs, and again once that view is destroyed.
     */
    private static TextView tv_nickname;
    private TextView notifyBarText;
    private View notifyBar;
    private View multiportBar;
    /**
     * The latest list from clientsObserver, handed to MultiportActivity when the bar is tapped. It
     * is null until the first event.
     */
    private List<OnlineClient> onlineClients;

    private MessageService messageService = new MessageService();

    private LoginService loginService = new LoginService();
    /**
     * Token read once at construction and used for GET_AUDIT; the click handlers read a fresh
     * token each time.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();
    private RelativeLayout recentlylist;
    /**
     * Default child instance. addRecentContactsFragment swaps it for a restored one when the child
     * manager already holds one.
     */
    private RecentContactsFragment fragment = new RecentContactsFragment();

    public static NewSessionListFragment newInstance() {
        Bundle args = new Bundle();
        NewSessionListFragment fragment = new NewSessionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSuperBackPressedSupport = false;

        messageService.setMessageResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.session_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Views must exist before the observer is registered, because clientsObserver writes to
        // multiportBar.
        findViews(view);
        registerObservers(true);
        addRecentContactsFragment();
        loginService.setLoginResultListener(this);
        // Adds userId to the shared request params. onResult stores the "GET_AUDIT" answer as the
        // "Auditdynamic" flag.
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userInfo.getUserId());
        messageService.GET_AUDIT(params);

        recentlylist = (RelativeLayout) findView(R.id.recentlylist);
        recentlylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps for which Utils.isFastDoubleClick(1000L) is true are dropped. Otherwise the
                // "service" reply opens a P2P chat with the returned contact id.
                if (!Utils.isFastDoubleClick(1000L)) {
                    UserInfo videoToken = JssUserManager.getUserToken();
                    loginService.service(videoToken.getUserId(), 0);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The static field is cleared only if it still points at this fragment's view, so a newer
        // instance's binding is left in place.
        if (getView() != null && tv_nickname == getView().findViewById(R.id.tv_nickname)) {
            tv_nickname = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Passes false with the same observer instance so the SDK drops exactly what initView
        // registered.
        registerObservers(false);
        super.onDestroy();
    }

    private void addRecentContactsFragment() {
        // After recreation the child manager may already hold the contacts list at
        // messages_fragment. Reusing it avoids adding a second copy and keeps the callback on the
        // visible one.
        androidx.fragment.app.Fragment restored = getChildFragmentManager().findFragmentById(R.id.messages_fragment);
        if (restored instanceof RecentContactsFragment) {
            fragment = (RecentContactsFragment) restored;
        } else {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.messages_fragment, fragment);
            // Commits without throwing even after state is saved; in that case the add may be lost
            // on restore.
            transaction.commitAllowingStateLoss();
        }
        // The callback is set on whichever instance ended up in use, new or restored.
        fragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
                Log.d("defaultDigest", "defaultDigest: ");
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                switch (recent.getSessionType()) {
                    case P2P:
                        UserInfo Videophone = JssUserManager.getUserToken();
                        // Every P2P tap first reports the uppercased contact id to Accessphone,
                        // before any routing; its reply is saved as "phoneid" in onResult.
                        loginService.Accessphone(Videophone.getUserId(), recent.getContactId().toUpperCase());
                        // These fixed ids open their own list screens and return without starting
                        // a chat. "10001" and "10004" both lead to ComplaintMessagesListFragment.
                        if (recent.getContactId().equals("10001")) {
                            NIMClient.getService(MsgService.class).clearUnreadCount("10001", SessionTypeEnum.P2P);
                            start(ComplaintMessagesListFragment.newInstance());
                            return;
                        }

                        if (recent.getContactId().equals("10002")) {
                            NIMClient.getService(MsgService.class).clearUnreadCount("10002", SessionTypeEnum.P2P);
                            start(IMRedpacketListFragment.newInstance());
                            return;
                        }
                        if (recent.getContactId().equals("10003")) {
                            NIMClient.getService(MsgService.class).clearUnreadCount("10003", SessionTypeEnum.P2P);
                            start(IMAuditNotificationListFragment.newInstance());
                            return;
                        }
                        if (recent.getContactId().equals("10004")) {
                            NIMClient.getService(MsgService.class).clearUnreadCount("10004", SessionTypeEnum.P2P);
                            start(ComplaintMessagesListFragment.newInstance());
                            return;
                        }
                        SessionHelper.startP2PSession(getActivity(), recent.getContactId());
                        break;
                    case Team:
                        SessionHelper.startTeamSession(getActivity(), recent.getContactId());
                        // The "iscalled" flag is set only for team entries whose extension map is
                        // non-null and non-empty.
                        if (recent.getExtension() != null) {
                            if (recent.getExtension().size() > 0) {
                                Preference.setAppFlag("iscalled", true);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                // Snap-chat attachments get a fixed digest; every other attachment falls back to
                // the UIKit default digest.
                if (attachment instanceof SnapChatAttachment) {
                    return "[阅后即焚]";
                }
                String defaultDigest = NimUIKit.getRecentCustomization().getDefaultDigest(recentContact);
                Log.d("defaultDigest", "defaultDigest: " + defaultDigest);
                return defaultDigest;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                String defaultDigest = NimUIKit.getRecentCustomization().getDefaultDigest(recent);
                Log.d("defaultDigest", "defaultDigest: " + defaultDigest);
                return defaultDigest;
            }
        });
    }


    /**
     * Re-applies the saved font size to the most recently bound nickname view, if one is bound.
     * The stored text must parse as an int: "16" gives setTextSize(16), which TextView reads as
     * sp.
     */
    public void getLoginInfo() {
        if (Preference.getAppString("overalltypeface") != null) {
            if (tv_nickname != null) {
                tv_nickname.setTextSize(Integer.parseInt(Preference.getAppString("overalltypeface")));
            }
        }
    }

    /**
     * Passing true starts observing other clients and false stops it, so the register and
     * unregister calls must pair up.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, register);
    }

    private void findViews(View view) {
        notifyBar = view.findViewById(R.id.status_notify_bar);
        notifyBarText = (TextView) view.findViewById(R.id.status_desc_label);

        // Hidden at start; when shown, a tap opens NonetworkFragment.
        notifyBar.setVisibility(View.GONE);

        notifyBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                start(NonetworkFragment.newInstance());
            }
        });

        // Written to the static field so getLoginInfo can reach this view later.
        tv_nickname = view.findViewById(R.id.tv_nickname);

        multiportBar = view.findViewById(R.id.multiport_notify_bar);
        multiportBar.setVisibility(View.GONE);
        multiportBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultiportActivity.startActivity(getActivity(), onlineClients);
            }
        });

        // Same font-size rule as getLoginInfo, applied right after binding.
        if (Preference.getAppString("overalltypeface") != null) {
            tv_nickname.setTextSize(Integer.parseInt(Preference.getAppString("overalltypeface")));
        }
    }


    /**
     * 监听多端登录的状态
     */
    Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            // Stored even when empty, so the bar's click handler always sees the latest list.
            NewSessionListFragment.this.onlineClients = onlineClients;
            if (onlineClients == null || onlineClients.size() == 0) {
                multiportBar.setVisibility(View.GONE);
            } else {
                TextView labelView = (TextView) multiportBar.findViewById(R.id.multiport_desc_label);
                // Only the first client decides the label; the rest are just logged.
                final OnlineClient client = onlineClients.get(0);

                //各端类型: 1、2=手机, 4、64=电脑, 16=Web

                for (OnlineClient ciient : onlineClients) {
                    Log.d("BaseFragment", "type : " + ciient.getClientType() + " , customTag : " + ciient.getCustomTag());
                }

                multiportBar.setVisibility(View.VISIBLE);
                // Any client type not listed below hides the bar again, even though it was just
                // made visible.
                switch (client.getClientType()) {
                    case 64:
                    case 4:
                        labelView.setText(getString(R.string.multiport_logging) + getString(R.string.computer_version));
                        break;
                    case 2:
                    case 1:
                        labelView.setText(getString(R.string.multiport_logging) + getString(R.string.mobile_version));
                        break;
                    case 16:
                        labelView.setText(getString(R.string.multiport_logging) + getString(R.string.web_version));
                        break;
                    default:
                        multiportBar.setVisibility(View.GONE);
                        break;
                }

            }
        }
    };

    @Override
    public void onResult(String flag, int code, String result) {
        if ("Accessphone".equals(flag)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The "content" string of the Accessphone reply is saved under "phoneid".
                JssUserManager.savevideourl("phoneid", jsonObject.optString("content"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (flag.equals("service")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The "content" of the service reply is used directly as the P2P contact id.
                SessionHelper.startP2PSession(getContext(), jsonObject.optString("content"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if ("GET_AUDIT".equals(flag)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject content = jsonObject.optJSONObject("content");
                // Reads isAuditor from the content object. Any parse failure is only printed, and
                // the flag keeps its old value.
                Preference.setAppFlag("Auditdynamic", content.getBoolean("isAuditor"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Left empty, so failures of Accessphone, service and GET_AUDIT are not shown to the user.
     */
    @Override
    public void onError(String flag, int code, String result) {

    }

    @Override
    public String getTableTitle() {
        return "聊天";
    }

}
