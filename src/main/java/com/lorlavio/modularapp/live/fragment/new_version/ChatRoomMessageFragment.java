/*
 * Runs the chat and selling overlay of a live room. It receives NIM chat-room messages, filters
 * them, and shows them in a ChatRoomMsgListPanel and on a bullet screen. It sends the viewer's own
 * messages after login, blocked-word and local anti-spam checks. Custom attachments are not listed
 * but become calls on the hosting activity, which onCreate casts to LiveNewRoomActivityIdeal and
 * initView to LiveRoomActivityInterface. Most server replies for goods, PK votes, purchases and
 * task points arrive in onResult or onError, keyed by method name, and update shared fields such
 * as commonBean, goodsDataMultiple and the PK counts; LIVE_PAY uses its own callback instead.
 * EventBus, the chat-room observer and two java.util.Timer instances are set up in onCreate and
 * initView and released in onDestroy.
 */
package com.lorlavio.modularapp.live.fragment.new_version;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.business.chatroom.module.ChatRoomMsgListPanel;
import com.netease.nim.uikit.business.chatroom.viewholder.ChatRoomViewHolderHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.common.live.LiveInfo;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.common.live.bean.LiveGiveBean;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.bean.AnchorInfo;
import com.lorlavio.modularapp.bean.GoodsTopBean;
import com.lorlavio.modularapp.bean.LiveRoomPKNumBean;
import com.lorlavio.modularapp.event.LiveGoodsEvent;
import com.lorlavio.modularapp.event.ToMemberShipEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignatureFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.TempLoginDialogFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup.LiveRoomGivePayPopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.GoodsDataMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.GoodsMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.discount.LivePaycouponsPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedpayPopup;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.OrderForCashFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.redpacket.session.extension.DefaultCustomAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.GiftAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.LikeAttachment;
import com.lorlavio.modularapp.im.redpacket.session.extension.PurchaseAttachment;
import com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface;
import com.lorlavio.modularapp.live.activity.new_version.LiveMaskInfo;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivity;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivityIdeal;
import com.lorlavio.modularapp.live.fragment.SubModuleProxy;
import com.lorlavio.modularapp.live.popup.LiveSellGoodsPopup;
import com.lorlavio.modularapp.live.util.InputLiveDialog;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.ScreenUtils;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The fragment is passed as the proxy to the Container it shares with the message panel, the
 * bottom bar and the input dialog, so sendMessage, onInputPanelExpand and the other SubModuleProxy
 * methods are reached through that container. ITimerListener receives the one-shot task timer. The
 * four result-listener interfaces receive replies from the services this fragment owns, and
 * OnClickListener handles the goods, message-area and PK buttons.
 */
public class ChatRoomMessageFragment extends JssBaseFragment implements SubModuleProxy, ITimerListener, SpecialResultListener, ArticleResultListener, CourseResultListener, LiveResultListener, View.OnClickListener {

    /**
     * The argument bundle stays empty. The room id and live id come from the hosting activity in
     * onCreate, not from arguments, so a fragment made here only works inside a
     * LiveNewRoomActivityIdeal.
     */
    public static ChatRoomMessageFragment newInstance() {
        Bundle args = new Bundle();
        ChatRoomMessageFragment fragment = new ChatRoomMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private View messageListViewLayout;
    private CardView cvGoodsView;
    private ImageView mIvGoodsCover;
    private ImageView mIvGoodsClose;
    private TextView mTvGoodsTitle;
    private TextView mTvGoodsPrice;
    private TextView mTvGoodsVipPrice;
    private TextView mTvGoodsNum;
    private LinearLayout liveBottomLayout;
    /**
     * Holds the latest LIVE_GOODS_FIRST reply and stays null until the first reply arrives.
     * getNums() on its content decides whether the goods card and the count badge may be shown.
     * getSwNums() feeds the goods popup.
     */
    private CommonBean<GoodsTopBean> commonBean;
    /**
     * Hold the first goods entry of that reply and its data object. They are assigned only when
     * the reply has a first entry, and the purchase, popup and click handlers then read them.
     */
    private GoodsMultiple goodsMultiple;
    private GoodsDataMultiple goodsDataMultiple;
    private MyPublishedCourseDetailBean myPublishedCourseDetailBean;

    protected ChatRoomMsgListPanel messageListPanel;

    // 聊天室id
    private String roomId = "";
    private String liveId = "";

    /**
     * Chat-room container for roomId, handed to the bottom bar, the message panel and each input
     * dialog. It stays null when the activity gives an empty room id.
     */
    private Container container = null;
    protected AitManager aitManager;
    private View preview_video_set_layout;
    private LiveBottomBarFragment liveBottomBar;
    private TextView speedOne, speedTwo, speedThree;
    private double coursePrice;
    private String contractUrl;
    private ImageButton mIbGoods;
    private View mLayoutGoods;
    /**
     * Landscape toggle for the bottom bar and header. true means the next tap on the message area
     * shows them, and false means it hides them. It starts true, so the first landscape tap shows
     * them.
     */
    private boolean show = true;
    private BulletEvent bulletEvent;
    private AnchorInfo mAnchor;
    private TempLoginDialogFragment loginFragment;

    private InputLiveDialog inputLiveDialog;

    private PublicbouncedPopup vippublicbouncedPopup;
    private PublicbouncedpayPopup publicbouncedPopup;
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    private LivePaycouponsPopup discountPopup;
    private LiveRoomGivePayPopup givepayPopup;
    private LiveSellGoodsPopup tablePopup2;
    private LinearLayout pklineOut;
    private Button redPK;
    private Button bluePK;
    private LiveNewRoomActivityIdeal activityIdeal;
    /**
     * These fields hold the parsed reply, the two team counts and the server's vote flag from the
     * last getLiveRoomPkDataNum reply. All of them stay null until the first reply, which onClick
     * and the vote reply both rely on.
     */
    private CommonBean<LiveRoomPKNumBean> liveRoomPKNumBean;
    private Integer redPersons;
    private Integer bluePersons;
    /**
     * Live details that control PK visibility. The constructor creates an empty one, each
     * DATA_INTENT event replaces it with the activity's copy, and a Livefordetails reply replaces
     * it too.
     */
    private LiveShapeBean shapeBean;
    /**
     * Taken from the activity on the first goods-icon click and then kept for every later goods
     * popup.
     */
    private LiveShapeBean liveShapeBean;
    private Integer which;
    /**
     * The team the viewer just voted for, 1 for red or 2 for blue. onClick sets it right after the
     * vote request is issued.
     */
    private Integer selWhich;
    private View live_number;

    /**
     * Must be called before onCreate for the bottom bar to get the same BulletEvent, because
     * onCreate copies the field into it only once. onDestroy sets the field back to null, after
     * which showBulletView does nothing.
     */
    public void setBulletEvent(BulletEvent event) {
        this.bulletEvent = event;
    }

    public Container getContainer() {
        return this.container;
    }

    private SpecialService specialService = new SpecialService();
    private CourseService courseService = new CourseService();
    private ArticleService articleService = new ArticleService();

    /**
     * The bottom bar is created here so that it already exists when onCreate gives it the bullet
     * event and container, and when initView loads it into liveBottomLayout.
     */
    public ChatRoomMessageFragment() {
        liveBottomBar = LiveBottomBarFragment.newInstance();
        shapeBean = new LiveShapeBean();
    }

    /**
     * mTimer drives the one-shot task check and pkTimer drives the PK count poll; timerTask holds
     * the most recent PK poll task.
     */
    private Timer mTimer = null;
    private TimerTask timerTask = null;
    private Timer pkTimer = null;
    private LiveService mILiveService = new LiveService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Two @Subscribe methods, onMessager and
        // onGetMessage, both take MessageWrap, so both receive every such event and each filters
        // on its own message value.
        EventBus.getDefault().register(this);
        mILiveService.setLiveResultListener(this);
        mSuperBackPressedSupport = false;
        liveBottomBar.setBulletEvent(bulletEvent);

        // The cast fails at once if the host is not a LiveNewRoomActivityIdeal. Room and live ids
        // are read only here. Later requests read getLiveIds() again through activityIdeal.
        activityIdeal = (LiveNewRoomActivityIdeal) _mActivity;
        roomId = activityIdeal.getRoomId();
        liveId = activityIdeal.getLiveIds();
        // With an empty room id no container is built, and null is passed to the bottom bar;
        // findViews later builds the message panel with that same null container.
        if (!TextUtils.isEmpty(roomId)) {
            container = new Container(_mActivity, roomId, SessionTypeEnum.ChatRoom, this);
        }
        liveBottomBar.setContainer(container);
        // Every onCreate starts a new task timer; onTimer and onDestroy both end it through
        // stopTimer.
        startTimer();
    }

    /**
     * The task is first run after 600000 ms, which is 600 s or 10 minutes, and then every 10
     * minutes. onTimer cancels mTimer after its first run, so the check happens at most once per
     * fragment.
     */
    void startTimer() {
        mTimer = new Timer();
        //一次性任务  定期间隔
        BaseTimerTask timerTask = new BaseTimerTask(this);
        mTimer.schedule(timerTask, 600000L, 600000L);

    }

    /**
     * Polls PK team counts every 20000 ms, which is 20 s, with the first run after 20 s;
     * updatePkView fetches once right away. The task runs on the Timer thread and only issues the
     * request. A running poll is cancelled first, and pkTimer is cancelled in onDestroy.
     */
    void startPKTimer() {
        if (pkTimer != null) {
            pkTimer.cancel();
        }
        pkTimer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                getPkTeamNum();
            }
        };
        pkTimer.schedule(timerTask, 20000L, 20000L);
    }

    /**
     * Asks the server for the viewer's task state. The tskfinish reply in onResult decides whether
     * getsign is sent. It reads the token without a sign-in check, so callers check isSignIn
     * first, as onTimer does.
     */
    private void siqn() {
        UserInfo _mUserInfo = JssUserManager.getUserToken();
        mILiveService.tskfinish(_mUserInfo.getUserId());
    }


    @Override
    protected Object setLayout() {
        return R.layout.chat_room_message_fragment;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mLayoutGoods = rootView.findViewById(R.id.layout_goods);
        live_number =rootView.findViewById(R.id.live_number);
        cvGoodsView = (CardView) rootView.findViewById(R.id.cv_goods_view);
        mIvGoodsCover = (ImageView) rootView.findViewById(R.id.iv_goods_cover);
        mIvGoodsClose = (ImageView) rootView.findViewById(R.id.iv_goods_close);
        mTvGoodsTitle = (TextView) rootView.findViewById(R.id.tv_goods_title);
        mTvGoodsPrice = (TextView) rootView.findViewById(R.id.tv_goods_price);
        mTvGoodsVipPrice = (TextView) rootView.findViewById(R.id.tv_goods_vip_price);
        mTvGoodsNum = (TextView) rootView.findViewById(R.id.tv_goods_num);
        messageListViewLayout = rootView.findViewById(R.id.messageListViewLayout);
        mIbGoods = (ImageButton) rootView.findViewById(R.id.iv_goods_icon);
        liveBottomLayout = (LinearLayout) rootView.findViewById(R.id.liveBottomLayout);
        // One handler covers clicks on the goods top bar, the close icon, the goods icon, the
        // message area and both PK buttons; onClick dispatches on view id.
        rootView.findViewById(R.id.layout_goods_top).setOnClickListener(this);
        mIvGoodsClose.setOnClickListener(this);
        mIbGoods.setOnClickListener(this);
        messageListViewLayout.setOnClickListener(this);
        // From here on, course, article and column replies go to onResult and onError. LiveService
        // was connected earlier in onCreate.
        courseService.setCourseResultListener(this);
        articleService.setArticleResultListener(this);
        specialService.setSpecialResultListener(this);
        preview_video_set_layout = findView(R.id.preview_video_set_layout);
        pklineOut = rootView.findViewById(R.id.pk_main_container);
        // The PK bar starts invisible. Only updatePkView, or a portrait configuration change while
        // showPk is 1, makes it visible.
        pklineOut.setVisibility(View.INVISIBLE);
        redPK = rootView.findViewById(R.id.pk_left_button);
        redPK.setOnClickListener(this);
        bluePK = rootView.findViewById(R.id.pk_right_button);
        bluePK.setOnClickListener(this);
        // Must run after the views above are found, because it builds the message panel on
        // rootView and then registers the incoming-message observer that writes into that panel.
        initChatRoomFragment();

        // The bottom bar is loaded first, then the first goods item is requested. Its reply fills
        // the goods card through onResult under LIVE_GOODS_FIRST.
        loadRootFragment(R.id.liveBottomLayout, liveBottomBar);
        getGoodsFirst();
        ViewGroup.LayoutParams params = mLayoutGoods.getLayoutParams();
        // The goods card width is 10/17 of the screen width in integer arithmetic. For example,
        // 1080 px gives 10800 / 17 = 635 px, with the remainder dropped.
        params.width = ScreenUtils.getScreenWidth() * 10 / 17;
        mLayoutGoods.setLayoutParams(params);
        // The three line buttons below share this callback. Each passes 1, 2 or 3 to the activity,
        // colours itself ThemeColor, turns the other two white and closes the selector panel.
        final LiveRoomActivityInterface callBack = (LiveRoomActivityInterface) _mActivity;
        speedOne = (TextView) findView(R.id.pop_speed_1);
        speedTwo = (TextView) findView(R.id.pop_speed_1_25);
        speedThree = (TextView) findView(R.id.pop_speed_1_5);

        speedOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.showAccording(1);
                speedThree.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                speedTwo.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                speedOne.setTextColor(getContext().getResources().getColor(R.color.ThemeColor));
                preview_video_set_layout.setVisibility(View.GONE);
            }
        });
        speedTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.showAccording(2);
                speedOne.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                speedThree.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                speedTwo.setTextColor(getContext().getResources().getColor(R.color.ThemeColor));
                preview_video_set_layout.setVisibility(View.GONE);
            }
        });
        speedThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.showAccording(3);
                speedOne.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                speedTwo.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                speedThree.setTextColor(getContext().getResources().getColor(R.color.ThemeColor));
                preview_video_set_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Re-reads activityIdeal when it is null, then requests the first goods item for this user and
     * live. The reply is handled under LIVE_GOODS_FIRST, and type 19 custom messages call this
     * again to refresh the card. The user token must be present.
     */
    private void getGoodsFirst() {
        if (activityIdeal == null) {
            activityIdeal = (LiveNewRoomActivityIdeal) _mActivity;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("liveId", activityIdeal.getLiveIds());
        mILiveService.LIVE_GOODS_FIRST(map);
    }

    /**
     * Builds the same request as getGoodsFirst, but for PK counts. The poll calls it on the Timer
     * thread, and updatePkView and the vote reply call it on the main thread. The reply sets
     * redPersons, bluePersons and which.
     */
    private void getPkTeamNum() {
        if (activityIdeal == null) {
            activityIdeal = (LiveNewRoomActivityIdeal) _mActivity;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("liveId", activityIdeal.getLiveIds());
        mILiveService.getLiveRoomPkDataNum(map);
    }

    /**
     * Opens the line selector and highlights the entry stored under videourlxianlu. An empty
     * value, or any value other than 1, 2 or 3, leaves the colours as they were last set.
     */
    public void showAccording() {
        preview_video_set_layout.setVisibility(View.VISIBLE);
        if (CommonUtil.isEmpty(Preference.getAppString("videourlxianlu"))) {
        } else {
            String videolu = Preference.getAppString("videourlxianlu");
            if (videolu.equals("1")) {
                speedThree.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                speedTwo.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                speedOne.setTextColor(getContext().getResources().getColor(R.color.ThemeColor));
            } else if (videolu.equals("2")) {
                speedOne.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                speedThree.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                speedTwo.setTextColor(getContext().getResources().getColor(R.color.ThemeColor));
            } else if (videolu.equals("3")) {
                speedOne.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                speedTwo.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                speedThree.setTextColor(getContext().getResources().getColor(R.color.ThemeColor));
            }
        }
    }

    //显示隐藏 底部和购物車
    public void showhead(boolean show) {
        // Showing restores the bottom bar. The count badge returns only when the last goods count
        // was positive, and the goods card only once a first goods item is known. Hiding covers
        // all three. commonBean must already hold a goods reply; otherwise the exception is caught
        // here and the goods card is left as it was.
        try {
            preview_video_set_layout.setVisibility(View.GONE);
            if (show) {

                liveBottomLayout.setVisibility(View.VISIBLE);
                if (commonBean.getContentObject() != null) {
                    if (commonBean.getContentObject().getNums() > 0) {
                        live_number.setVisibility(View.VISIBLE);
                    }
                }
                if (goodsDataMultiple != null)
                    mLayoutGoods.setVisibility(View.VISIBLE);
            } else {
                liveBottomLayout.setVisibility(View.INVISIBLE);
                mLayoutGoods.setVisibility(View.INVISIBLE);
                live_number.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results are forwarded to the @ manager, which exists only when the kit options enable @ for
     * chat-room robots.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (aitManager != null) {
            aitManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Keeps the message panel's pause and resume in step with the fragment. The panel is null
     * until initView has built it.
     */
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
        // Detaches this fragment from LiveService before the views, observers, EventBus
        // subscription and timers are torn down.
        mILiveService.setLiveResultListener(null);
        dismissLoginFragment();
        bulletEvent = null;
        // Passing false removes the same observer instance that init registered.
        registerObservers(false);
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
        if (aitManager != null) {
            aitManager.reset();
        }
        EventBus.getDefault().unregister(this);

        // Cancels the PK poll here; stopTimer below handles the task timer.
        if (pkTimer != null) {
            pkTimer.cancel();
            pkTimer = null;
        }
        stopTimer();
    }

    /**
     * Runs on the main thread for every MessageWrap. Only DATA_INTENT refreshes shapeBean from the
     * activity and re-evaluates the PK bar, which restarts the 20 s poll when showPk is 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessager(MessageWrap msg) {
        if (msg != null) {
            if (msg.message == CallbackType.DATA_INTENT) {
                //PK 开始
                shapeBean = activityIdeal.getLiveShapeBean();
                updatePkView(shapeBean);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return onBackPressed();
    }


    /**
     * Back is consumed only when a message panel exists and reports that it handled the press.
     */
    public boolean onBackPressed() {
        return messageListPanel != null && messageListPanel.onBackPressed();
    }

    /**
     * init registers this observer and onDestroy removes it; NIM delivers each received batch of
     * chat-room messages here.
     */
    Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            // Every message of the batch goes through the notification filter, checkMessage and
            // the bullet screen; the accepted ones go to onIncomingMessage together.
            List<ChatRoomMessage> accepted = new ArrayList<>();
            for (ChatRoomMessage message : messages) {
                MsgAttachment attachment = message.getAttachment();
                // Only chat-room notification attachments pass this cast. Any other attachment
                // type, or no attachment, throws inside the try and is caught, so that message
                // goes on to checkMessage unfiltered.
                try {
                    ChatRoomNotificationAttachment notify = (ChatRoomNotificationAttachment) attachment;
                    //横屏时隐藏 301 通知，305、306 通知始终隐藏
                    if ((ScreenUtils.isLandscape() && notify.getType().getValue() == 301) || notify.getType().getValue() == 305 || notify.getType().getValue() == 306) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // checkMessage returns null for member-exit notices, robot attachments and
                // DefaultCustomAttachment payloads, which it acts on itself. Those messages never
                // reach the bullets or the list.
                ChatRoomMessage msg = checkMessage(message);
                if (msg != null) {
                    showBulletView(msg);
                    accepted.add(msg);
                    // An admin message with text is also passed to the activity's inform as a
                    // space, the sender name, a colon and the text, for example " host:hello".
                    AppCompatActivity activity = _mActivity;
                    MemberType type = ChatRoomHelper.getMemberTypeByRemoteExt(message);
                    if (type == MemberType.ADMIN && CommonUtil.isEmpty(msg.getContent()) == false) {
                        ((LiveRoomActivityInterface) activity).inform(" " + ChatRoomViewHolderHelper.getNameText(message) + ":" + msg.getContent());
                    }
                }
            }
            // The panel is updated once per batch, and not at all when every message in it was
            // filtered out.
            if (!accepted.isEmpty()) {
                messageListPanel.onIncomingMessage(accepted);
            }
        }
    };

    //跳转页面
    private void toLogIn() {
        // Switches to portrait first, replaces any open login dialog and, when login completes,
        // asks the activity to reload its data through getData.
        if (ScreenUtils.isLandscape()) {
            ScreenUtils.setPortrait(_mActivity);
        }
        dismissLoginFragment();
        loginFragment = TempLoginDialogFragment.newInstance();
        loginFragment.setTempLoginListener(() ->
                {
                    ((LiveNewRoomActivityIdeal) _mActivity).getData();
                }

        );
        loginFragment.show(getChildFragmentManager(), TempLoginDialogFragment.class.getSimpleName());
    }

    /**
     * Clearing the field stops onDestroy or a second toLogIn from dismissing the same dialog
     * again.
     */
    private void dismissLoginFragment() {
        if (loginFragment != null) {
            loginFragment.dismiss();
            loginFragment = null;
        }
    }

    private void initChatRoomFragment() {
        init();

        // 显示自定义消息扩展栏
        messageListPanel.setExtraDelegate(new ChatRoomMsgListPanel.ExtraDelegate() {
            @Override
            public void onReceivedCustomAttachment(ChatRoomMessage message) {

                // Like and gift attachments are re-posted on EventBus for other subscribers. A
                // purchase notice is re-posted only when its nick differs from the signed-in
                // user's nick. Notification and other attachment types are ignored here.
                if (message.getAttachment() instanceof LikeAttachment) {
                    LikeAttachment outgoingLike = (LikeAttachment) message.getAttachment();
                    EventBus.getDefault().post(outgoingLike);
                } else if (message.getAttachment() instanceof GiftAttachment) {
                    GiftAttachment outgoingLike = (GiftAttachment) message.getAttachment();
                    EventBus.getDefault().post(outgoingLike);
                } else if (message.getAttachment() instanceof PurchaseAttachment) {
                    PurchaseAttachment purchaseAttachment = (PurchaseAttachment) message.getAttachment();
                    if (!purchaseAttachment.getNick().equals(JssUserManager.getUserToken().getUser().getNick())) {
                        EventBus.getDefault().post(purchaseAttachment);
                    }

                } else if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                } else {
                }
            }

            @Override
            public void onMessageClick(IMMessage message) {
                if (message.getMsgType() == MsgTypeEnum.text) {

                } else {

                }
            }

        });
    }

    /**
     * The panel is built before the observer is registered, so every incoming batch finds
     * messageListPanel set when it calls onIncomingMessage.
     */
    public void init() {
        findViews();
        // 注册监听
        registerObservers(true);
    }

    private void registerObservers(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, register);
    }

    /**
     * Does nothing while bulletEvent is null, which is the case after onDestroy or when
     * setBulletEvent was never called.
     */
    private void showBulletView(ChatRoomMessage message) {
        if (bulletEvent != null) {
            bulletEvent.addBulletScreen(message);
        }
    }

    /**
     * Runs checkMessage on each element in order and keeps the non-null results. Handled custom
     * attachments still trigger their side effects while being dropped.
     */
    private List<ChatRoomMessage> checkMessages(List<ChatRoomMessage> messages) {
        List<ChatRoomMessage> newMessages = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            ChatRoomMessage msg = checkMessage(messages.get(i));
            if (msg != null) {
                newMessages.add(msg);
            }
        }
        return newMessages;
    }

    /**
     * Returns the same instance when the message should be listed, or null when it should be
     * dropped.
     */
    private ChatRoomMessage checkMessage(ChatRoomMessage message) {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof NotificationAttachment) {
            NotificationAttachment notify = (NotificationAttachment) attachment;
            Log.d("message", "checkMessage: " + notify.getType());
            if (notify.getType() == NotificationType.ChatRoomMemberExit) {
                return null;
            }
        }

        if (attachment instanceof RobotAttachment) {
            return null;
        }

        // 不支持的自定义消息类型
        if (attachment instanceof DefaultCustomAttachment) {
            handleDefaultCustomAttachment((DefaultCustomAttachment) attachment);
            return null;
        }

        return message;
    }

    /**
     * Dispatches on the attachment type, and types not listed do nothing. Branches 7, 9, 10, 15,
     * 16, 18, 19, 20 and 21 act only when the host implements LiveRoomActivityInterface. Type 26
     * only changes a view of this fragment.
     */
    private void handleDefaultCustomAttachment(DefaultCustomAttachment attachment) {
        int type = attachment.getType();
        // For type 7, live_type picks the action. Values 1, 2 and 4 call reconnection. Values 3
        // and -1 call disConnect on LiveNewRoomActivityIdeal. Any other value does nothing.
        if (type == 7) {
            int live_type = attachment.getLive_type();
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
            if (live_type == 3) {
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
                ((LiveRoomActivityInterface) _mActivity).startcovershowurl(attachment.getBk_url());
            }
        } else if (type == 10) {
            //刷新讲解中心销售金额
            int lsRichVal = attachment.getLsRichVal();
            AppCompatActivity activity = _mActivity;
            Log.d("refreshFinancialValue", "attachment: " + attachment.toJson(false));
            if (activity instanceof LiveRoomActivityInterface) {
                ((LiveRoomActivityInterface) activity).refreshfinancialvalue(lsRichVal);
            }

        } else if (type == 15) {
            //自动点赞
            AppCompatActivity activity = _mActivity;
            Log.d("refreshFinancialValue", "attachment: " + attachment.toJson(false));
            if (activity instanceof LiveRoomActivityInterface) {
                ((LiveRoomActivityInterface) activity).dianzans(0);
            }
        } else if (type == 16) {
            //刷新讲解中心课件刷新
            AppCompatActivity activity = _mActivity;
            Log.d("refreshFinancialValue", "attachment: " + attachment.toJson(false));
            if (activity instanceof LiveRoomActivityInterface) {
                ((LiveRoomActivityInterface) activity).refreshlessons(attachment.getLesson_id());
            }
        } else if (type == 18) {
            AppCompatActivity activity = _mActivity;
            if (activity instanceof LiveRoomActivityInterface) {
                ((LiveRoomActivityInterface) activity).goodsbuy(attachment.getMsg());

            }
        } else if (type == 24) {
            ((LiveRoomActivityInterface) _mActivity).guessing(attachment.getOpt());

        } else if (type == 26) {
            //显示讲解中心 商品列表
            live_number.setVisibility(View.VISIBLE);
        } else if (type == 19) {
            //购物消息
            if (_mActivity instanceof LiveRoomActivityInterface) {
                // The commodity payload is wrapped in brackets so setData can parse it as a
                // one-element JSON array. The goods card is then refreshed from the server, but
                // only once an earlier goods reply has set commonBean.
                setData("[" + attachment.getCommoditydate()+"]");
                if (commonBean != null) {
                    getGoodsFirst();
                }
            }

        } else if (type == 20) {
            //发言消息
            if (_mActivity instanceof LiveRoomActivityInterface) {
                // Builds a local text message in this room carrying the attachment's text, with
                // the nick as sender, and adds it through onMsgSend, the same entry the panel uses
                // for outgoing messages. Nothing is sent through ChatRoomService here.
                ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, attachment.getMsg());
                message.setFromAccount(attachment.getNick());
                messageListPanel.onMsgSend(message);
            }
        } else if (type == 21) {
            //进入消息
            if (_mActivity instanceof LiveRoomActivityInterface) {
                // Starts from an empty text message, puts the nick followed by "  来了" in the
                // sender field, then replaces its attachment with this custom attachment before
                // adding it to the list. Push content is set, but the message is never sent.
                ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, "");
                message.setFromAccount(attachment.getNick() + "  来了");
                message.setAttachStatus(AttachStatusEnum.def);
                message.setPushContent("机器人来了");
                ChatRoomNotificationAttachment set = (ChatRoomNotificationAttachment) message.getAttachment();
                message.setAttachment(attachment);
                messageListPanel.onMsgSend(message);
            }
        }
    }

    /**
     * Parses a JSON array of objects that each hold a numeric "type" and an object "data". An
     * element is skipped when it is not an object, lacks a primitive type or an object data, or
     * when GoodsDataMultiple.getDataType has no class for its type. Empty input returns an empty
     * list, and malformed JSON makes Gson's parser throw.
     */
    private List<GoodsDataMultiple> setData(String data) {
        List<GoodsDataMultiple> goodsDataMultiples = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return goodsDataMultiples;
        }
        JsonParser parser = new JsonParser();
        JsonElement root = parser.parse(data);
        if (root == null || !root.isJsonArray()) return goodsDataMultiples;
        JsonArray array = root.getAsJsonArray();
        Iterator<JsonElement> iterator = array.iterator();
        JsonElement element;
        JsonObject object;
        JsonElement type;
        JsonElement value;
        GoodsDataMultiple goods;
        Class aClass;
        while (iterator.hasNext()) {
            goods = null;
            element = iterator.next();
            if (!element.isJsonObject()) continue;
            object = element.getAsJsonObject();
            //type
            type = object.get("type");
            if (type == null || !type.isJsonPrimitive()) continue;
            int viewType = type.getAsInt();
            //data
            value = object.get("data");
            if (value == null || !value.isJsonObject()) continue;
            aClass = GoodsDataMultiple.getDataType(viewType);
            if (aClass != null) {
                // Deserialises the data object into the class chosen for this view type, then
                // records that type on the result. For example, an element with type 2 yields one
                // item whose viewType is 2.
                goods = (GoodsDataMultiple) GsonUtils.fromJson(value.toString(), aClass);
                goods.setViewType(viewType);
            }
            if (goods != null) {
                goodsDataMultiples.add(goods);
            }
        }
        return goodsDataMultiples;
    }

    /**
     * The first call builds the panel on rootView. Later calls reuse it and only swap in the
     * current container. AitManager is created once, and only when the kit options enable both @
     * and @ of chat-room robots.
     */
    private void findViews() {
        if (messageListPanel == null) {
            messageListPanel = new ChatRoomMsgListPanel(container, rootView);

        } else {
            messageListPanel.reload(container);
        }

        if (NimUIKitImpl.getOptions().aitEnable && NimUIKitImpl.getOptions().aitChatRoomRobot && aitManager == null) {
            aitManager = new AitManager(_mActivity, null, false);
        }
    }

    /**
     * Returns the masked content, or null when nothing needs changing. The stored list loses its
     * first two and last two characters and is split on commas. Keys are trimmed and tried in
     * order, and the first key found has all its occurrences replaced with ***. For example, keys
     * foo and bar with content "a bar b bar" give "a *** b ***". Keys after the first match are
     * not checked.
     */
    public static String checksensitive(String content) {
        String sen = JssUserManager.getSenSitive();
        if (sen == null) {
            return null;
        }
        String shou = sen.substring(2, sen.length() - 2);
        String regex = ",";
        String[] themes = shou.split(regex);
        if (themes == null || themes.length == 0) return null;

        for (int i = 0; i < themes.length; i++) {
            String key = themes[i].trim();
            int pos = content.indexOf(key);
            if (pos != -1) {
                return content.replace(key, "***");
            }
        }
        return null;
    }

    //true为全部屏蔽
    public static boolean checksensitiveall(String content) {
        String sen = JssUserManager.getSenSitiveall();
        if (sen == null) {
            return false;
        }
        String shou = sen.substring(2, sen.length() - 2);
        String regex = ",";
        String[] themes = shou.split(regex);
        if (themes == null || themes.length == 0) return false;

        for (int i = 0; i < themes.length; i++) {
            String key = themes[i].trim();
            int pos = content.indexOf(key);
            if (pos != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * The checks run in a fixed order: login, full-block words, partial masking, the SDK's local
     * anti-spam, then sending. Returns true in every branch, including the branches that do not
     * send.
     */
    @Override
    public boolean sendMessage(IMMessage msg) {
        if (!JssUserManager.isSignIn()) {
            toLogIn();
            return true;
        }

        if (!CommonUtil.isEmpty(msg.getContent())) {
            // The masked text is computed before the full-block check but applied only when that
            // check passes. In that case the masked text replaces the message content before
            // anti-spam sees it.
            String content1 = checksensitive(msg.getContent());//检测是否含有部分屏蔽词
            if (checksensitiveall(msg.getContent())) {
                // 含全部屏蔽词：只在本地显示，不发送
                ChatRoomMessage localMessage = (ChatRoomMessage) msg;
                messageListPanel.onMsgSend(localMessage);
                showBulletView(localMessage);
                hideInput();
                return true;
            }
            if (!CommonUtil.isEmpty(content1)) {
                ((ChatRoomMessage) msg).setContent(content1);
            }
        }

        if (checkLocalAntiSpam(msg)) {
            // changeToRobotMsg may return a new robot message, so every later step uses message
            // rather than msg. The member type is then written to its remote extension, which the
            // admin check below reads back.
            ChatRoomMessage message = changeToRobotMsg((ChatRoomMessage) msg);
            ChatRoomHelper.buildMemberTypeInRemoteExt(message, roomId);
            // The false argument asks the SDK not to treat this as a resend. Success and failure
            // are silent, and only an exception shows a toast. The message is added to the list
            // straight after, without waiting for the callback.
            NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable exception) {
                    ToastHelper.showToast(NimUIKit.getContext(), "消息发送失败！");
                }

            });

            messageListPanel.onMsgSend(message);
            AppCompatActivity activity = _mActivity;
            MemberType type1 = ChatRoomHelper.getMemberTypeByRemoteExt(message);
            // Works like the incoming observer: an admin's own non-empty text is also passed to
            // the activity's inform.
            if (type1 == MemberType.ADMIN && CommonUtil.isEmpty(message.getContent()) == false) {
                ((LiveRoomActivityInterface) activity).inform(" " + ChatRoomViewHolderHelper.getNameText(message) + ":" + message.getContent());
            }

            showBulletView(message);

            if (aitManager != null) {
                aitManager.reset();
            }
            hideInput();
            return true;
        } else {
            // When anti-spam blocks the message, its text is replaced with a notice, it is marked
            // as sent and it is stored in local history only. Nothing reaches the server, and this
            // method does not update the list.
            msg.setContent("消息含有违禁词，禁止发送。");
            msg.setStatus(MsgStatusEnum.success);

            NIMClient.getService(MsgService.class).saveMessageToLocal(msg, false);
            return true;
        }
    }

    /**
     * Dismisses and forgets the input dialog, and does nothing when no dialog is open.
     */
    private void hideInput() {
        if (inputLiveDialog != null) {
            inputLiveDialog.dismiss();
            inputLiveDialog = null;
        }
    }

    /**
     * Each call creates a new dialog bound to the shared container. It hides the goods card, count
     * badge and bottom bar, which listScrollBottom(0) and showhead(true) can bring back.
     */
    private void showInput() {
        inputLiveDialog = InputLiveDialog.newInstance();
        inputLiveDialog.setContainer(container);
        inputLiveDialog.show(getChildFragmentManager(), InputLiveDialog.class.getSimpleName());
        mLayoutGoods.setVisibility(View.GONE);
        live_number.setVisibility(View.GONE);
        liveBottomLayout.setVisibility(View.GONE);
    }

    /**
     * 将@机器人的普通消息转换为robot消息
     *
     * @param message
     * @return
     */
    private ChatRoomMessage changeToRobotMsg(ChatRoomMessage message) {
        // 已是 robot 消息，直接返回
        if (message.getMsgType() == MsgTypeEnum.robot) {
            return message;
        }

        if (aitManager == null) {
            return message;
        }

        // 查看是否是@消息
        String robotAccount = aitManager.getAitRobot(); // 获得 robotAccount
        if (TextUtils.isEmpty(robotAccount)) {
            return message;
        }

        // 原消息内容
        String content = message.getContent();

        // If removing the robot mention leaves an empty string, a single space is used instead.
        // The full original content is still passed next to the stripped text.
        String text = aitManager.removeRobotAitString(content, robotAccount);
        if (text.equals("")) {
            // @ 完就删完
            text = " ";
        }
        ChatRoomMessage robotMsg = ChatRoomMessageBuilder.createRobotMessage(roomId, robotAccount, content, "01", text, null, null);

        return robotMsg;
    }

    // 检查本地反垃圾
    private static boolean checkLocalAntiSpam(IMMessage message) {
        // Asks NIM's local anti-spam with "**" as the replacement. Operator 1 swaps in the SDK's
        // content, 2 blocks sending, 3 marks the message and still sends, and any other value
        // sends unchanged. A null result counts as operator 0.
        boolean sendFlag = true;
        String simpleAntiSpam = "**";
        LocalAntiSpamResult result = null;
        if (result == null) {
            result = NIMClient.getService(MsgService.class).checkLocalAntiSpam(message.getContent(), simpleAntiSpam);
        }

        LocalAntiSpamResult antiSpamResult = result;
        int operator = result == null ? 0 : result.getOperator();
        switch (operator) {
            case 1:
                message.setContent(antiSpamResult.getContent());
                break;
            case 2:
                sendFlag = false;
                break;
            case 3:
                // 标记客户端反垃圾命中，仍然发送
                message.setClientAntiSpam(true);
                break;
            default:
                //不拦截，则可以发送
                break;
        }
        return sendFlag;
    }


    /**
     * Opens the input dialog and scrolls to the newest message. shouldCollapseInputPanel only
     * closes the dialog and does not restore the views showInput hid.
     */
    @Override
    public void onInputPanelExpand() {
        showInput();
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        hideInput();
    }

    /**
     * Long-click handling on messages is turned off for this room.
     */
    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }

    /**
     * A like from the proxy passes 1 to dianzans, the same value a portrait tap on the message
     * area passes. The type 15 auto-like message passes 0 instead.
     */
    @Override
    public void shoudianzan() {

        AppCompatActivity activity = _mActivity;
        if (activity instanceof LiveRoomActivityInterface) {
            ((LiveRoomActivityInterface) activity).dianzans(1);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * sender becomes the bottom margin of the message list in pixels, and the list then scrolls to
     * the end. A value of 0 also restores the bottom bar, the count badge when the last goods
     * count is positive, and the goods card once a first goods item exists. Exceptions inside, for
     * example before any goods reply, are caught and skip the remaining steps.
     */
    public void listScrollBottom(int sender) {
        try {
            FrameLayout.LayoutParams messageListViewLayoutParams = (FrameLayout.LayoutParams) messageListViewLayout.getLayoutParams();
            messageListViewLayoutParams.bottomMargin = sender;
            messageListViewLayout.setLayoutParams(messageListViewLayoutParams);
            messageListPanel.scrollToBottom();
            if (sender == 0) {
                liveBottomLayout.setVisibility(View.VISIBLE);
                if (commonBean.getContentObject().getNums() > 0) {
                    live_number.setVisibility(View.VISIBLE);
                }

                if (goodsDataMultiple != null)
                    mLayoutGoods.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Portrait restores the bottom bar, the list and the header, and shows the PK bar when showPk
     * is 1. Landscape hides the bar, list, header, goods card, badge and PK bar. Returns early
     * when the panel has no list view yet.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View view = messageListPanel.getMessageListView();
        if (view == null) {
            return;
        }
        LiveRoomActivityInterface callBack = (LiveRoomActivityInterface) _mActivity;
        if (ScreenUtils.isPortrait()) {
            liveBottomLayout.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            callBack.showheader(true);
            if (shapeBean.getShowPk() == 1) {
                pklineOut.setVisibility(View.VISIBLE);
            }

        } else if (ScreenUtils.isLandscape()) {
            liveBottomLayout.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            callBack.showheader(false);
            mLayoutGoods.setVisibility(View.INVISIBLE);
            live_number.setVisibility(View.INVISIBLE);
            pklineOut.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Forces portrait and dismisses any earlier recharge dialog. When both cash-payment flags are
     * 1 it offers the pay-password popup; otherwise it shows a GoldenStoneMoneyDialog for price,
     * with 1 as the second argument.
     */
    @Override
    public void showRechargeModal(int price) {
        if (ScreenUtils.isLandscape()) {
            ScreenUtils.setPortrait(_mActivity);
        }
        if (goldenStoneMoneyDialog != null) {
            goldenStoneMoneyDialog.dismiss();
            goldenStoneMoneyDialog = null;
        }
        SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
        if (userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1) {
            showPayPwdDialog("余额不足,请先充值余额不足,请先充值！", price);
        } else {
            goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(price, 1);
            goldenStoneMoneyDialog.show(_mActivity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
        }
    }

    /**
     * The popup is created on first use and reused afterwards. Later calls keep the text from the
     * first call and only replace the listener, so the price captured by the listener is always
     * the latest one.
     */
    public void showPayPwdDialog(String mDegree, double price) {
        if (publicbouncedPopup == null) {
            publicbouncedPopup = new PublicbouncedpayPopup(getContext(), mDegree);
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true).dismissOnTouchOutside(true)
                .asCustom(publicbouncedPopup).show();
        publicbouncedPopup.setMemberListener(new PublicbouncedpayPopup.OnLiveMemberListener() {

            // Opens the cash order screen for the current first goods item together with its
            // converted price bean, so goodsDataMultiple and myPublishedCourseDetailBean must be
            // set.
            @Override
            public void onClickLiveFollow() {

                Bundle data = new Bundle();
                data.putString("EnterFragment", OrderForCashFragment.TAG);
                data.putString("goodId", goodsDataMultiple.getGoodsId());
                data.putSerializable("myPublishedCourseDetailBean", myPublishedCourseDetailBean);
                EmptyActivity.entry(_mActivity, data);
            }

            @Override
            public void onClickLivePAY() {
                // Opens a fresh recharge dialog for price. This local variable shadows the field,
                // so the field keeps its old value and showRechargeModal will not dismiss this
                // dialog.
                FragmentActivity context = (FragmentActivity) getContext();
                GoldenStoneMoneyDialog goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(price);
                if (context != null) {
                    goldenStoneMoneyDialog.show(context.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                }
            }
        });
    }

    @Override
    public void showLoginModal() {
        toLogIn();
    }

    /**
     * Sends the tenalive request for the signed-in user; onResult shows the points toast when the
     * reply arrives.
     */
    private void getsign() {
        UserInfo _mUserInfo = JssUserManager.getUserToken();
        mILiveService.tenalive(_mUserInfo.getUserId());
    }

    /**
     * A showPk of 1 shows the bar, fetches the counts at once and starts, or restarts, the 20 s
     * poll. Any other value only hides the bar and leaves a running poll as it is.
     */
    public void updatePkView(LiveShapeBean liveShapeBean) {
        if (liveShapeBean.getShowPk() == 1) {
            pklineOut.setVisibility(View.VISIBLE);
            if (liveShapeBean.getShowPk() == 1) {
                getPkTeamNum();
                startPKTimer(); //PK 支持人数更新（20s）
            }
        } else {
            pklineOut.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends the vote, "1" for red and "2" for blue. The reply bumps the local count in onResult,
     * or onError toasts the server's message.
     */
    public void pkStandWhichTeam(String selWhich) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("liveId", activityIdeal.getLiveIds());
        map.put("selWhich", selWhich);
        mILiveService.getLiveRoomPkSel(map);
    }

    /**
     * Formats each count as the team name followed by the count in brackets, so 12 gives 红方(12). A
     * null count prints as null.
     */
    public void updateButtonTitle() {
        String redString = String.format("红方(%d)", redPersons);
        redPK.setText(redString);

        String blueString = String.format("蓝方(%d)", bluePersons);
        bluePK.setText(blueString);
    }

    /**
     * Runs for each service reply and dispatches on the method name. Each method string matches
     * exactly one block below.
     */
    @Override
    public void onResult(String method, int code, String data) {
        if ("tenalive".equals(method)) {
            ToastHelper.showToast(getContext(), "观看直播10分钟    +10积分");
        }
        // A taskViewLive of "1" needs nothing more. Any other value, or an empty one, sends
        // getsign. A reply without a content object ends in the catch.
        if ("tskfinish".equals(method)) {
            try {
                JSONObject sign = new JSONObject(data);
                JSONObject ss = sign.optJSONObject("content");
                String tw = ss.optString("taskViewLive");
                if (CommonUtil.isEmpty(tw) == false) {
                    if (tw.equals("1")) {

                    } else {
                        getsign();
                    }

                } else {
                    getsign();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Parses the live details and opens that live in LiveNewRoomActivity, passing the chat
        // room id as a string and "0".
        if ("Livefordetails".equals(method)) {
            Log.d("onResult", "onResult: " + data);
            CommonBean<LiveShapeBean> bean = GsonUtils.fromJson(data, TypeBuilder.newInstance(CommonBean.class).beginSubType(LiveShapeBean.class).endSubType().build());
            if (bean == null) return;
            shapeBean = bean.getContentObject();
            LiveNewRoomActivity.startLive(getContext(), shapeBean.getLiveId(), shapeBean.getChatRoomId()+"", "0");
        }
        // A non-empty give list opens the course page for type 2, or for type 3 the give-and-pay
        // popup built from the current live's details. An empty list shows the price popup when
        // the price that applies to the user, the VIP price for members and the normal price
        // otherwise, is above 0; when that price is 0 or less it goes straight to onLiveClick.
        if ("purchasegivelist".equals(method)) {
            CommonBean<List<LiveGiveBean>> lookRedeemPage = GsonUtils.fromJson(data, TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(LiveGiveBean.class).endSubType().build());

            List<LiveGiveBean> purchaseGiveBeans = lookRedeemPage.getContentObject();
            if (purchaseGiveBeans.size() >= 1) {
                if (goodsMultiple.getType() == 2) {
                    Bundle data2 = new Bundle();
                    data2.putString("EnterFragment", CourseDetailsFragment.TAG);
                    data2.putString("courseId", goodsDataMultiple.getGoodsId());
                    EmptyActivity.entry(getActivity(), data2);
                } else if (goodsMultiple.getType() == 3) {
                    LiveInfo liveInfo = new LiveInfo();
                    liveInfo.setLiveId(goodsDataMultiple.getGoodsId());
                    liveInfo.setSpName(activityIdeal.getLiveShapeBean().getSpName());
                    liveInfo.setHeadUrl(activityIdeal.getLiveShapeBean().getHeadUrl());
                    liveInfo.setCoverUrl(activityIdeal.getLiveShapeBean().getCoverUrl());
                    liveInfo.setCsCoverUrl(activityIdeal.getLiveShapeBean().getCsCoverUrl());
                    liveInfo.setName(activityIdeal.getLiveShapeBean().getThemeName());
                    liveInfo.setStatus(activityIdeal.getLiveShapeBean().getStatus());
                    GivetoBuy(liveInfo, 0);
                }
            } else {
                if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                    if (goodsDataMultiple.getVipPrice() > 0) {
                        liveonClickpop_up(0);
                    } else {
                        onLiveClick(goodsMultiple.getType());
                    }
                } else {
                    if (goodsDataMultiple.getPrice() > 0) {
                        liveonClickpop_up(0);
                    } else {
                        onLiveClick(goodsMultiple.getType());
                    }
                }
            }
        }

        // Each poll reply replaces both counts and the voted flag, and the button labels are then
        // rewritten.
        if (method.equals("getLiveRoomPkDataNum")) {
            liveRoomPKNumBean = GsonUtils.fromJson(data, new TypeToken<CommonBean<LiveRoomPKNumBean>>() {
            }.getType());
            redPersons = liveRoomPKNumBean.getContentObject().getRedPersons();
            bluePersons = liveRoomPKNumBean.getContentObject().getBluePersons();
            which = liveRoomPKNumBean.getContentObject().getWhich();
            updateButtonTitle();
        }

        if (method.equals("getLiveRoomPkSel")) {
            // The count is bumped locally instead of refetched, or refetched when no count has
            // arrived yet, so selWhich must already be set when this reply is handled; the next
            // 20 s poll replaces both numbers with the server values.
            if (redPersons == null || bluePersons == null) {
                getPkTeamNum();
            } else if (selWhich == 1) {
                redPersons += 1;
            } else {
                bluePersons += 1;
            }
            updateButtonTitle();
        }
        // A positive nums writes the count and, when a first entry exists, fills the goods fields
        // and the card. A nums of 0 or less hides both the card and the badge.
        if (method.equals("LIVE_GOODS_FIRST")) {
            commonBean = GsonUtils.fromJson(data, new TypeToken<CommonBean<GoodsTopBean>>() {
            }.getType());
            if (commonBean != null) {
                if (commonBean.getContentObject().getNums() <= 0) {
                    mLayoutGoods.setVisibility(View.GONE);
                    live_number.setVisibility(View.GONE);
                } else {
                    mTvGoodsNum.setText(String.valueOf(commonBean.getContentObject().getNums()));
                    if (commonBean.getContentObject().getFirst() != null) {
                        goodsMultiple = commonBean.getContentObject().getFirst();
                        goodsDataMultiple = commonBean.getContentObject().getFirst().getObj();
                        myPublishedCourseDetailBean = new MyPublishedCourseDetailBean();
                        // Both prices are stored multiplied by 10, so 12.5 becomes 125.0 in the
                        // bean passed to the cash order screen.
                        myPublishedCourseDetailBean.setPrice(goodsDataMultiple.getPrice() * 10);
                        myPublishedCourseDetailBean.setVipPrice(goodsDataMultiple.getVipPrice() * 10);
                        myPublishedCourseDetailBean.setCourseUrl(goodsDataMultiple.getCoverUrl());
                        myPublishedCourseDetailBean.setCourseName(goodsDataMultiple.getTitle());
                        myPublishedCourseDetailBean.setCourseId(goodsDataMultiple.getGoodsId());
                        setGoodsTopData();
                    }

                }


            }
        }


        // A successful purchase marks the first goods item as paid, so the next top-bar tap opens
        // it through onLiveClick instead of querying the give list again.
        if (method.equals("buygoods") || method.equals("buyCourse") || method.equals("buyArticle")) {
            ToastHelper.showToast(getContext(), "购买成功");
            goodsDataMultiple.setIsPayed(1);
            dismiss();
        }

        // A successful collection marks the first goods item as collected for later reads.
        if (method.equals("articlecoursecollection")) {
            ToastHelper.showToast(getContext(), "收藏成功");
            goodsDataMultiple.setIsCollect(1);
            dismiss();
        }

    }

    /**
     * The first group of checks runs inside a try, so an exception there skips the rest of that
     * group but not the collection and course or article checks below it.
     */
    @Override
    public void onError(String method, int code, String errorMsg) {
        try {
            if (method.equals("getLiveRoomPkSel")) {

                ToastHelper.showToast(_mActivity, errorMsg);
            }
            // Error 1011 on buygoods switches to the recharge path. Both cash flags set to 1 give
            // the pay-password popup; otherwise a GoldenStoneMoneyDialog opens. The amount is the
            // VIP price for members and the normal price for everyone else.
            if (method.equals("buygoods")) {
                ToastHelper.showToast(_mActivity, errorMsg);
                if (code == 1011) {
                    if (goldenStoneMoneyDialog != null) {
                        goldenStoneMoneyDialog.dismiss();
                        goldenStoneMoneyDialog = null;
                    }
                    SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
                    if (userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1) {
                        if (JssUserManager.getUserToken().getUser().isOpenMember())
                            showPayPwdDialog("余额不足,请先充值！", goodsDataMultiple.getVipPrice());
                        else
                            showPayPwdDialog("余额不足,请先充值！", goodsDataMultiple.getPrice());
                    } else {
                        if (JssUserManager.getUserToken().getUser().isOpenMember())
                            goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(goodsDataMultiple.getVipPrice());
                        else
                            goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(goodsDataMultiple.getPrice());
                        goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                    }
                } else

                    ToastHelper.showToast(_mActivity, errorMsg);
            }
            // The error text is parsed as a response body. Code 2002 only shows its msg, while
            // 2004 and -200 also clear the room info proxy.
            if ("Livefordetails".equals(method)) {
                //获取直播信息失败
                CommonBean<LiveMaskInfo> bean = GsonUtils.fromJson(errorMsg, TypeBuilder.newInstance(CommonBean.class).beginSubType(LiveMaskInfo.class).endSubType().build());
                if (bean == null) return;
                if (code == 2002) {
                    ToastHelper.showToast(getContext(), bean.getMsg());
                } else if (code == 2004 || code == -200) {
                    ToastHelper.showToast(getContext(), bean.getMsg());
                    LiveRoomInfoManager.getInstance().clearProxy();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (method.equals("articlecoursecollection")) {
            ToastHelper.showToast(getContext(), "收藏失败");
        }

        // Handles 1011 like buygoods, except the cash popup also requires the method to be
        // buyCourse, so buyArticle always goes to the recharge dialog. Other codes toast the
        // error.
        if (method.equals("buyCourse") || method.equals("buyArticle")) {
            if (code == 1011) {
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }
                SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
                if (userSetting.getAllowCashPayment() == 1 && method.equals("buyCourse") && userSetting.getAllowAndroidCashPayment() == 1) {
                    if (JssUserManager.getUserToken().getUser().isOpenMember())
                        showPayPwdDialog("余额不足,请先充值！", goodsDataMultiple.getVipPrice());
                    else
                        showPayPwdDialog("余额不足,请先充值！", goodsDataMultiple.getPrice());
                } else {
                    if (JssUserManager.getUserToken().getUser().isOpenMember())
                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(goodsDataMultiple.getVipPrice());
                    else
                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(goodsDataMultiple.getPrice());
                    goldenStoneMoneyDialog.show(_mActivity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                }
            } else

                ToastHelper.showToast(_mActivity, errorMsg);
        }
    }

    /**
     * Shows the card and the badge. A cover image is loaded only for item types 2 and 3, with the
     * default article cover used on a load error or a null URL; other types hide the cover card.
     */
    private void setGoodsTopData() {
        mLayoutGoods.setVisibility(View.VISIBLE);
        live_number.setVisibility(View.VISIBLE);
        if (goodsMultiple.getItemType() == 2 || goodsMultiple.getItemType() == 3) {
            GlideApp.with(_mActivity)
                    .load(goodsDataMultiple.getCoverUrl())

                    .error(R.mipmap.ic_default_article_cover)
                    .fallback(R.mipmap.ic_default_article_cover)
                    .centerCrop()
                    .into(mIvGoodsCover);
            cvGoodsView.setVisibility(View.VISIBLE);
        } else {
            cvGoodsView.setVisibility(View.GONE);
        }
        contractUrl = goodsDataMultiple.getContractUrl();

        mTvGoodsTitle.setText(goodsDataMultiple.getTitle());
        // When both prices are 0 or less, the price reads 免费 and the VIP price is hidden.
        // Otherwise each price shows 免费 or the amount followed by 元, so 19.9 and 0 give "19.9元"
        // and "免费".
        if (goodsDataMultiple.getPrice() <= 0 && goodsDataMultiple.getVipPrice() <= 0) {
            mTvGoodsPrice.setText("免费");
            mTvGoodsVipPrice.setVisibility(View.GONE);
        } else {
            mTvGoodsVipPrice.setVisibility(View.VISIBLE);
            if (goodsDataMultiple.getVipPrice() <= 0) {
                mTvGoodsVipPrice.setText("免费");
            } else {
                mTvGoodsVipPrice.setText(goodsDataMultiple.getVipPrice() + "元");
            }

            if (goodsDataMultiple.getPrice() <= 0) {
                mTvGoodsPrice.setText("免费");
            } else {
                mTvGoodsPrice.setText(goodsDataMultiple.getPrice() + "元");
            }

        }

    }

    /**
     * Purchases or collections made on other screens update the same first-goods flags as the
     * direct replies do. When an event says both, the purchase wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveGoodsEvent(LiveGoodsEvent event) {
        if (event != null) {
            if (event.isBuy()) {
                goodsDataMultiple.setIsPayed(1);
            } else if (event.isCollection()) {
                goodsDataMultiple.setIsCollect(1);
            }
        }
    }

    /**
     * Closes the goods popup if it is showing, then opens the membership page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToMemberShip(ToMemberShipEvent event) {
        if (event != null) {
            if (tablePopup2 != null && tablePopup2.isShow()) {
                tablePopup2.dismiss();
            }
            start(MembershipFragment.newInstance());
        }
    }


    /**
     * Dismisses the goods popup and the pay-password popup when they exist. The fields are kept,
     * so the pay popup can be reused later.
     */
    public void conceal() {
        if (tablePopup2 != null) {
            tablePopup2.dismiss();
        }
        if (publicbouncedPopup != null) {
            publicbouncedPopup.dismiss();
        }
    }

    /**
     * Created on first use with the first message text and reused afterwards. Its button closes it
     * and opens the membership page.
     */
    public void showvipPwdDialog(String mDegree) {
        if (vippublicbouncedPopup == null) {
            vippublicbouncedPopup = new PublicbouncedPopup(getContext(), mDegree, "关闭", "购买VIP");
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true).dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup).show();
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                start(MembershipFragment.newInstance());
            }

        });
    }

    /**
     * Type 1 opens an article. For VIP-only articles, guests are sent to phone sign-in and
     * non-members get the VIP popup. Type 2 opens the course page in EmptyActivity. Other types do
     * nothing.
     */
    public void onLiveClick(int type) {
        if (type == 1) {
            if (goodsDataMultiple.getIsVipOnly() == 1) {
                if (!JssUserManager.isSignIn()) {
                    start(SignInByPhoneFragment.newInstance());
                } else {
                    if (JssUserManager.getUserToken().getUser().isOpenMember() == false) {
                        showvipPwdDialog("此文章是VIP专属文章，请购买VIP后查看");
                    } else {
                        ArticleDetailActivity.entry(_mActivity, goodsDataMultiple.getGoodsId());
                    }
                }
            } else {
                ArticleDetailActivity.entry(_mActivity, goodsDataMultiple.getGoodsId());
            }
        } else if (type == 2) {
            Bundle data2 = new Bundle();
            data2.putString("EnterFragment", CourseDetailsFragment.TAG);
            data2.putString("courseId", goodsDataMultiple.getGoodsId());
            EmptyActivity.entry(getActivity(), data2);
        }
    }

    /**
     * Requests live details for the first goods id; the replies are handled under Livefordetails
     * in onResult and onError.
     */
    private void getLiveData() {
        mILiveService.Livefordetails(JssUserManager.getUserToken().getUserId(), goodsDataMultiple.getGoodsId(), "", "");

    }

    /**
     * The popup shows the normal price only to users who are not members and whose vipStatus is
     * not 2. Everyone else sees the VIP price.
     */
    public void liveonClickpop_up(int pos) {

        double pr;
        if (!JssUserManager.getUserToken().getUser().isOpenMember() && JssUserManager.getUserToken().getUser().getVipStatus() != 2) {
            pr = goodsDataMultiple.getPrice();
        } else {
            pr = goodsDataMultiple.getVipPrice();

        }
        discountPopup = new LivePaycouponsPopup(getContext(), goodsDataMultiple.getGoodsId(), pr);
        new XPopup.Builder(_mActivity)
                .hasShadowBg(true)
                .asCustom(discountPopup)
                .show();
        discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
            @Override
            public void onPaying() {
                // coursePrice depends on isOpenMember alone, unlike pr above, which also accepts a
                // vipStatus of 2.
                if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                    coursePrice = goodsDataMultiple.getVipPrice();
                } else {
                    coursePrice = goodsDataMultiple.getPrice();

                }

                // Users without a bound mobile number go to the binding screen, and nothing is
                // bought.
                if (!JssUserManager.isBindingMobile()) {
                    Bundle data = new Bundle();
                    data.putString("EnterFragment", BindingPhoneFragment.TAG);
                    EmptyActivity.entry(getActivity(), data);
                }  else {

                    // When both the consumer balance and the price are at least
                    // CommonUtil.impose(), the contract popup and a signature come first, and
                    // buygoods carries the signature. Otherwise buygoods is sent directly. The
                    // balance string must parse as a double.
                    if (Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr()) >= CommonUtil.impose() && coursePrice >= CommonUtil.impose()) {
                        //有合同
                        NewPurchasePopup newPurchasePopup = new NewPurchasePopup(_mActivity,  goodsDataMultiple.getContractUrl());
                        new XPopup.Builder(_mActivity).asCustom(newPurchasePopup).show();
                        newPurchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                            @Override
                            public void onPaying() {
                                dismiss();
                                discountPopup.dismiss();
                                SignatureFragment signatureFragmentnew = SignatureFragment.newInstance();
                                start(signatureFragmentnew);
                                signatureFragmentnew.setListener(new SignatureFragment.PurchasePopupListener() {
                                    @Override
                                    public void onPaying(String autograph) {
                                        courseService.buygoods(autograph,
                                                JssUserManager.getUserToken().getUserId(),
                                                goodsDataMultiple.getGoodsId(),
                                                "2", activityIdeal.getLiveIds());

                                    }
                                });


                            }
                        });
                    } else {
                        //直接支付
                        courseService.buygoods(JssUserManager.getUserToken().getUserId(),
                                goodsDataMultiple.getGoodsId(),
                                "2", activityIdeal.getLiveIds());
                    }
                }


            }

        });
    }

    /**
     * A signature-done event sends buygoods with the signature id stored in preferences under
     * Singurlid. goodsDataMultiple and activityIdeal must already be set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap msg) {
        if (msg != null) {
            if (msg.message == CallbackType.USER_AVTIVITY_QIANZI) {
                //电子签名成功 就支付
                String autograph = Preference.getAppString("Singurlid");
                courseService.buygoods(autograph,
                        JssUserManager.getUserToken().getUserId(),
                        goodsDataMultiple.getGoodsId(),
                        "2", activityIdeal.getLiveIds());
            }


        }
    }

    /**
     * Delegates to the bottom bar, which shows the live table.
     */
    public void scheDule() {
        liveBottomBar.showLiveTable();
    }

    @Override
    public void onClick(View view) {
        UserInfoBean user;
        Map<String, String> params;
        switch (view.getId()) {
            // Guests get the login dialog. For signed-in users, a purchase notice naming the first
            // goods title, or 课程 when there is none, goes through sendMessage and its filters,
            // gated by isFastDoubleClickus(100000). The goods popup then opens with the swNums
            // count once goods data has loaded; otherwise a network toast appears.
            case R.id.iv_goods_icon:
                if (!JssUserManager.isSignIn()) {
                    toLogIn();
                } else {
                    String name = "课程";
                    if (goodsDataMultiple != null) {
                        boolean empty = CommonUtil.isEmpty(goodsDataMultiple.getTitle());
                        if (empty == false) {
                            name = goodsDataMultiple.getTitle();
                        }

                    }
                    if (!Utils.isFastDoubleClickus(100000)) {
                        PurchaseAttachment purchase = new PurchaseAttachment(JssUserManager.getUserToken().getUser().getNick(), name);
                        purchase.setNick(JssUserManager.getUserToken().getUser().getNick());
                        purchase.setCourse_title(name);
                        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, (MsgAttachment) purchase);
                        Map<String, Object> remoewt = new HashMap<String, Object>();
                        remoewt.put("type", 27);
                        message.setRemoteExtension(remoewt);
                        sendMessage(message);
                    }
                    if (liveShapeBean == null) {
                        liveShapeBean = activityIdeal.getLiveShapeBean();
                    }
                    if (tablePopup2 != null) {
                        tablePopup2 = null;
                    }
                    if (commonBean != null) {
                        tablePopup2 = new LiveSellGoodsPopup(_mActivity, activityIdeal.getLiveIds(), liveShapeBean, mAnchor,  commonBean.getContentObject().getSwNums());
                        new XPopup.Builder(_mActivity)
                                .hasShadowBg(true)
                                .asCustom(tablePopup2)
                                .show();

                    } else {
                        ToastHelper.showToast(getContext(), "网络异常，请稍后再试");
                    }
                }
                break;
            // Needs a first goods item, and VIP-only items stop non-members with the VIP popup.
            // Paid items, and items whose spId equals the user's own column id, open directly. All
            // others request the give list, page 1 with 20 per page, and onResult decides what
            // opens.
            case R.id.layout_goods_top:

                if (!JssUserManager.isSignIn()) {
                    toLogIn();
                } else {

                    if (goodsDataMultiple == null) return;

                    if (goodsDataMultiple.getIsVipOnly() == 1) {
                        if (JssUserManager.getUserToken().getUser().isOpenMember() == false) {
                            showvipPwdDialog("此文章是VIP专属文章，请购买VIP后查看");
                            return;
                        }
                    }

                    user = JssUserManager.getUserToken().getUser();
                    if (goodsDataMultiple.getIsPayed() == 1) {
                        onLiveClick(goodsMultiple.getType());
                    } else {
                        if (goodsDataMultiple.getSpId().equals(user.getSpcolumnId())) {
                            onLiveClick(goodsMultiple.getType());
                            return;
                        }
                        params = new HashMap<>();
                        params.put("userId", JssUserManager.getUserToken().getUserId());
                        params.put("subjectId", goodsMultiple.getObj().getGoodsId());
                        params.put("pageIndex", "1");
                        params.put("pageSize", String.valueOf(20));
                        courseService.purchasegivelist(params);
                    }

                }
                break;
            case R.id.messageListViewLayout:
                AppCompatActivity activity2 = _mActivity;
                LiveRoomActivityInterface callBack = (LiveRoomActivityInterface) _mActivity;

                //竖屏点赞
                if (ScreenUtils.isPortrait()) {
                    if (JssUserManager.isSignIn()) {
                        ((LiveRoomActivityInterface) activity2).dianzans(1);
                    }
                }
                //横屏时切换底部栏和头部信息的显示
               if (ScreenUtils.isLandscape()) {
                    if (show) {//显示
                        liveBottomLayout.setVisibility(View.VISIBLE);
                        callBack.showheader(true);
                        show = false;
                    } else {
                        liveBottomLayout.setVisibility(View.GONE);
                        callBack.showheader(false);

                        show = true;
                    }
                }
                break;
            // Only hides the card. showhead(true), listScrollBottom(0) or the next goods reply can
            // show it again.
            case R.id.iv_goods_close:
                if (mLayoutGoods.getVisibility() == View.VISIBLE)
                    mLayoutGoods.setVisibility(View.GONE);
                break;

            case R.id.pk_left_button:
                // which comes from the last getLiveRoomPkDataNum reply; a value above 0 blocks a
                // second vote, and before the first reply it is null and does not block.
                if (which != null && which > 0){
                    ToastHelper.showToast(_mActivity, "已投过票，请勿重复投票");
                    return;
                }
                pkStandWhichTeam("1");
                selWhich = 1;
                break;

            // Mirrors the red button for the blue team, with the same duplicate-vote guard.
            case R.id.pk_right_button:
                if(which != null && which > 0){
                    ToastHelper.showToast(_mActivity, "已投过票，请勿重复投票");
                    return;
                }
                pkStandWhichTeam("2");
                selWhich = 2;

                break;
            default:
                break;

        }
    }

    /**
     * Builds a new give-and-pay popup for liveInfo. Its key listener shows a toast and returns
     * true for every key event.
     */
    private void GivetoBuy(LiveInfo liveInfo, int num) {
        if (givepayPopup != null) {
            givepayPopup = null;
        }
        givepayPopup = new LiveRoomGivePayPopup(_mActivity, liveInfo);
        new XPopup.Builder(_mActivity)
                .setPopupCallback(new SimpleCallback() {

                    @Override
                    public void onCreated() {
                        super.onCreated();
                    }
                })
                .asCustom(givepayPopup)
                .show();

        givepayPopup.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                ToastHelper.showToast(getContext(), "监听到返回键");
                return true;
            }
        });
        // The price popup shows the origin price to users who are neither members nor at vipStatus
        // 2, and the normal price to everyone else. Paying then checks the mobile binding, a 1000
        // double-click guard and the balance against the origin price. A short balance opens
        // recharge. A balance and origin price both at least CommonUtil.impose() require a
        // contract and a signature before LIVE_PAY; otherwise LIVE_PAY runs directly.
        givepayPopup.setOnLookersPayListener(new LiveRoomGivePayPopup.OnLookersPayListener() {
            @Override
            public void onLookersPay() {

                double pr;
                if (!JssUserManager.getUserToken().getUser().isOpenMember() && JssUserManager.getUserToken().getUser().getVipStatus() != 2) {
                    pr = liveInfo.getOriginPrice();
                } else {
                    pr = liveInfo.getPrice();

                }

                discountPopup = new LivePaycouponsPopup(getContext(), liveInfo.getLiveId(), pr);
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(discountPopup)
                        .show();
                discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                    @Override
                    public void onPaying() {
                        if (!JssUserManager.isBindingMobile()) {
                            Bundle data = new Bundle();
                            data.putString("EnterFragment", BindingPhoneFragment.TAG);
                            EmptyActivity.entry(getActivity(), data);
                        } else {

                            if (!Utils.isFastDoubleClick(1000)) {

                                UserInfo _mUserInfo = JssUserManager.getUserToken();
                                Map<String, String> params = new HashMap<>();
                                params.put("userId", _mUserInfo.getUserId());
                                params.put("nick", _mUserInfo.getUser().getNick());
                                // csTabId is added to the request only when liveInfo has one.
                                if (!TextUtils.isEmpty(liveInfo.getCsTabId())) {
                                    params.put("csTabId", liveInfo.getCsTabId());
                                }

                                double parseDouble = Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                                if (liveInfo.getOriginPrice() > parseDouble) {
                                    FragmentActivity context = (FragmentActivity) getContext();
                                    GoldenStoneMoneyDialog goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                    if (context != null) {
                                        goldenStoneMoneyDialog.show(context.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                    }
                                } else {
                                    if (parseDouble >= CommonUtil.impose() && liveInfo.getOriginPrice() >= CommonUtil.impose()) {
                                        NewPurchasePopup newPurchasePopup = new NewPurchasePopup(_mActivity);
                                        new XPopup.Builder(_mActivity).asCustom(newPurchasePopup).show();
                                        newPurchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                            @Override
                                            public void onPaying() {
                                                discountPopup.dismiss();
                                                newPurchasePopup.dismiss();
                                                SignatureFragment signatureFragmentnew = SignatureFragment.newInstance();
                                                start(signatureFragmentnew);
                                                signatureFragmentnew.setListener(new SignatureFragment.PurchasePopupListener() {
                                                    @Override
                                                    public void onPaying(String autograph) {
                                                        // On success the three popups close, the finance
                                                        // info is refreshed and liveInfo is marked paid. On
                                                        // failure, the two cash-payment flags choose between
                                                        // the pay-password popup and a new recharge dialog,
                                                        // and the error is toasted.
                                                        mILiveService.LIVE_PAY(autograph, liveInfo.getLiveId(), params, new LiveService.ServerHttpCallback<String>() {
                                                            @Override
                                                            public void onSuccess(String s) {
                                                                givepayPopup.dismiss();
                                                                discountPopup.dismiss();
                                                                newPurchasePopup.dismiss();
                                                                JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                                                                liveInfo.setIsPayed(1);
                                                            }

                                                            @Override
                                                            public void onFailed(int code, String error) {
                                                                UserInfoBean user = JssUserManager.getUserToken().getUser();

                                                                double pr;
                                                                if (!user.isOpenMember() && user.getVipStatus() != 2) {
                                                                    pr = liveInfo.getOriginPrice();
                                                                } else {
                                                                    pr = liveInfo.getPrice();

                                                                }

                                                                SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
                                                                if (userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1) {
                                                                    showPayPwdDialog("余额不足,请先充值！", pr);
                                                                } else {
                                                                    if (goldenStoneMoneyDialog != null) {
                                                                        goldenStoneMoneyDialog.dismiss();
                                                                        goldenStoneMoneyDialog = null;
                                                                    }


                                                                    if (!user.isOpenMember() && user.getVipStatus() != 2) {
                                                                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                                                    } else {
                                                                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                                                    }

                                                                    goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                                                }
                                                                ToastHelper.showToast(getContext(), error);
                                                            }
                                                        });
                                                    }
                                                });


                                            }
                                        });
                                    } else {
                                        // Same success and failure handling as the signed path,
                                        // without the contract popup.
                                        mILiveService.LIVE_PAY(liveInfo.getLiveId(), params, new LiveService.ServerHttpCallback<String>() {
                                            @Override
                                            public void onSuccess(String s) {
                                                JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                                                liveInfo.setIsPayed(1);
                                                givepayPopup.dismiss();
                                                discountPopup.dismiss();
                                            }

                                            @Override
                                            public void onFailed(int code, String error) {
                                                UserInfoBean user = JssUserManager.getUserToken().getUser();

                                                double pr;
                                                if (!user.isOpenMember() && user.getVipStatus() != 2) {
                                                    pr = liveInfo.getOriginPrice();
                                                } else {
                                                    pr = liveInfo.getPrice();

                                                }

                                                SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
                                                if (userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1) {
                                                    showPayPwdDialog("余额不足,请先充值！", pr);
                                                } else {
                                                    if (goldenStoneMoneyDialog != null) {
                                                        goldenStoneMoneyDialog.dismiss();
                                                        goldenStoneMoneyDialog = null;
                                                    }


                                                    if (!user.isOpenMember() && user.getVipStatus() != 2) {
                                                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                                    } else {
                                                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                                    }
                                                    goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                                }

                                                ToastHelper.showToast(_mActivity, error);
                                            }
                                        });

                                    }
                                }

                            }
                        }

                    }
                });
            }

            // Opens the column home page for liveInfo's spcolumnId and closes the popup.
            @Override
            public void startSpColumnHomePage() {
                start(MySpColumnHomePageFragment.newInstance(liveInfo.getSpcolumnId()));
                givepayPopup.dismiss();
            }

            //现金支付
            @Override
            public void oncashPay() {
                // Passes the live id and liveInfo to the cash order screen, then closes the popup.
                start(OrderForCashFragment.newInstance(liveInfo.getLiveId(), liveInfo));
                givepayPopup.dismiss();
            }
        });
    }

    /**
     * Cancels and forgets the task timer, and does nothing when it is already stopped.
     */
    void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Called from BaseTimerTask. It checks the task state only for signed-in users, then stops
     * mTimer, so the check runs once, 10 minutes after onCreate.
     */
    @Override
    public void onTimer() {
        if (JssUserManager.isSignIn()) {
            siqn();
        }
        stopTimer();

    }

}
