/*
 * Runs the header strip of a live room: anchor name, avatar and follow button, the room's coin
 * balance, a horizontal ranked list of viewers, a guessing marquee and the close button. Requests
 * go out through LiveService and GuessingService. Every answer comes back to the single
 * onResult/onError pair, keyed by request name, and each key updates views or cached fields (info,
 * quizzesDetailsInfo, usersRewards, robot). Reward rankings, the chat-room member list pushed in
 * through updateMember and a periodically polled robot list are merged and deduplicated in
 * combiningData into the adapter's one list. The host must be a LiveNewRoomActivityIdeal, which is
 * cast repeatedly for live ids, room id and share data. A one-minute Timer prompts viewers to
 * follow, and EventBus messages trigger data refreshes.
 */
package com.lorlavio.modularapp.live.fragment.new_version;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.guessing.GuessingResultListener;
import com.lorlavio.lib_common.common.guessing.GuessingService;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.bean.AnchorInfo;
import com.lorlavio.modularapp.event.AnchorEvent;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.TempLoginDialogFragment;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.guess.GuessingPraisePopup;
import com.lorlavio.modularapp.fragment.home.children.person.guess.QuizzesDetailsInfo;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.redpacket.session.extension.DefaultCustomAttachment;
import com.lorlavio.modularapp.im.team.activity.AdvancedTeamJoinActivity;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivityIdeal;
import com.lorlavio.modularapp.live.nim.NimContract;
import com.lorlavio.modularapp.live.nim.NimController;
import com.lorlavio.modularapp.live.nim.model.LessonTopListBean;
import com.lorlavio.modularapp.live.popup.LiveCourseTabPopup;
import com.lorlavio.modularapp.live.popup.LiveMembersofOnlinePopup;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.live.widget.LiveAudiencePopup;
import com.lorlavio.modularapp.live.widget.LiveAudienceattentionPopup;
import com.lorlavio.modularapp.live.widget.LiveManagementPopup;
import com.lorlavio.modularapp.live.widget.LiveRankingPopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.ScreenUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;
import com.tencent.mm.opensdk.utils.Log;

import ikidou.reflect.TypeBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * One onResult/onError pair serves both services, so keys such as "USER_DETAILS" or "SubmitGuess"
 * decide the branch. One onClick switch handles every header button, and onItemClick opens member
 * operations for the viewer list.
 */
public class LiveHeaderInfoFragment extends JssBaseFragment implements LiveResultListener, GuessingResultListener,
        ITimerListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Delay and period in milliseconds for the robot-list poll in timeLoop. 3000000 ms is 50
     * minutes, so after the first fetch at 100 ms the robots are refreshed only rarely.
     */
    private static final int DELAY = 100;
    private static final int PERIOD = 3000000;

    private View mHeaderLiveInfoLayout;
    private ImageView mAnchorInfoAvatar;
    private TextView mAnchorInfoJob;
    private ImageButton close_btn;
    private TextView mAnchorInfoName;
    private TextView moneyTv;
    private RelativeLayout on_line;
    private RelativeLayout on_lines;
    private RelativeLayout financial;
    private RecyclerView teamList;
    /**
     * Injected through setNimController. The close button uses it without a null check, while the
     * mute and kick actions check it first.
     */
    NimController nimController;
    private JssBaseQuickAdapter<ChatRoomMember> mAdapter;
    CommonDialog trashSizeDialog;
    private LiveRankingPopup popup;
    private QuizzesDetailsInfo quizzesDetailsInfo; //竞猜信息
    private TextView paomadeng;//跑马灯
    private TextView roomIdTv;
    private TextView roomsIdTvs;
    private GuessingPraisePopup praisePopup;
    private LiveCreatorPopup memberPopup;
    private PublicbouncedPopup publicbouncedPopup;
    /**
     * Latest online count given to shownumber. combiningData adds the reward and robot counts to
     * it for the footer total.
     */
    private int onenumber;
    /**
     * Stake amount from the guessing popup. It is sent as "price" in the SubmitGuess parameters
     * and used to size the recharge dialog.
     */
    private int praiseMoney;
    /**
     * Direction chosen in the guessing popup, sent as "upDown" with SubmitGuess.
     */
    private int upDowns;
    SuperButton isConcern;
    private View header_layout_button;
    private TempLoginDialogFragment loginFragment;
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    /**
     * Compared against 1003 in onClickLiveAddGroup. That value shows the already-in-team toast
     * instead of opening the join screen.
     */
    int mType;
    /**
     * Starts as an empty AnchorInfo so clicks made before USER_DETAILS answers see an object. The
     * USER_DETAILS branch may replace it with null when the content is missing, which is why
     * onTimer and the click handlers check for null.
     */
    AnchorInfo info = new AnchorInfo();

    /**
     * The argument bundle stays empty; the int goes into the static ktype, which every instance
     * shares. Value 2 selects push-stream mode: the online button is shown, the viewer list is
     * hidden, the avatar popup is skipped and closing asks for confirmation.
     */
    public static LiveHeaderInfoFragment newInstance(int info) {
        Bundle bundle = new Bundle();
        LiveHeaderInfoFragment fragment = new LiveHeaderInfoFragment();
        fragment.setArguments(bundle);
        ktype = info;
        return fragment;
    }

    /**
     * Must be called before the close button is used in portrait outside push-stream mode.
     */
    public void setNimController(NimController nimController) {
        this.nimController = nimController;
    }


    private Disposable mDisposable;

    private View footer;

    /**
     * The interval ticks on the io scheduler but is observed on the main thread, so getrobotlist
     * and the resulting combiningData run on the UI thread. mDisposable is disposed in onDestroy.
     * The +1 map changes only the tick count, which the subscriber ignores.
     */
    private void timeLoop() {
        // 定时刷新机器人列表
        mDisposable = Observable.interval(DELAY, PERIOD, TimeUnit.MILLISECONDS)
                .map(aLong -> aLong + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((aLong) -> {
                    getrobotlist();
                }
        );
    }

    /**
     * Registers for EventBus (undone in onDestroy) and makes this the listener of both services
     * before initView sends the first requests. It then starts the one-minute follow timer and
     * switches the window to adjust-resize, which onDestroy resets. The activity cast throws
     * ClassCastException under any other host.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mSuperBackPressedSupport = false;
        liveService.setLiveResultListener(this);
        guessingService.setGuessingResultListener(this);
        startTimer();
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        activityIdeal = (LiveNewRoomActivityIdeal) _mActivity;
    }

    @Override
    protected Object setLayout() {
        return R.layout.live_header_info_fragment;
    }


    /**
     * Type 0 re-requests guess details; the "GuessDetails" branch of onResult shows the guessing
     * panel only if content comes back. Any other type hides the panel at once.
     */
    public void setguessing(int type) {
        if (type == 0) {
            String userId = JssUserManager.getUserToken().getUserId();
            LiveNewRoomActivityIdeal stockLiveActivity = (LiveNewRoomActivityIdeal) _mActivity;
            String liveIds = stockLiveActivity.getLiveIds();
            guessingService.GuessDetails(userId, liveIds);
        } else {
            guessing.setVisibility(View.GONE);
        }

    }

    /**
     * Static, so the last newInstance call decides the mode for every instance of this fragment.
     */
    private static int ktype;
    private LiveNewRoomActivityIdeal activityIdeal;


    /**
     * The first requests (rich value, anchor details, guess details) and the robot poll start
     * before mAdapter exists. The poll's first tick is posted to the main thread 100 ms later, so
     * it runs after this method finishes and finds the adapter set.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Inflated without a parent. It joins the adapter only once a merged list passes 20
        // entries, and then holds the total viewer count.
        footer = LayoutInflater.from(getContext()).inflate(R.layout.live_header_info_fragmentfootview, null);
        mHeaderLiveInfoLayout = view.findViewById(R.id.mHeaderLiveInfoLayout);
        mAnchorInfoAvatar = view.findViewById(R.id.mAnchorInfoAvatar);
        moneyTv = view.findViewById(R.id.moneyTv);
        mAnchorInfoName = view.findViewById(R.id.mAnchorInfoName);
        roomIdTv = view.findViewById(R.id.roomIdTv);
        on_line = view.findViewById(R.id.on_line);
        financial = view.findViewById(R.id.financial);
        mAnchorInfoJob = view.findViewById(R.id.mAnchorInfoJob);
        guessing = view.findViewById(R.id.guessing);
        paomadeng = view.findViewById(R.id.paomadeng);
        paomadeng.setOnClickListener(this);
        // A marquee TextView scrolls only while selected, so the guessing text needs this to move.
        paomadeng.setSelected(true);
        isConcern = view.findViewById(R.id.isConcern);
        close_btn = (ImageButton) findView(R.id.close_btn);
        close_btn.setOnClickListener(this);
        guessing.setOnClickListener(this);
        // 初始化直播间头部列表
        teamList = (RecyclerView) view.findViewById(R.id.teamList);
        teamList.addOnScrollListener(teamListOnScrollListener);
        getLessonRichValue();
        String userId = JssUserManager.getUserToken().getUserId();
        LiveNewRoomActivityIdeal stockLiveActivity = (LiveNewRoomActivityIdeal) _mActivity;
        String liveIds = stockLiveActivity.getLiveIds();

        liveService.USER_DETAILS(liveIds, userId);
        timeLoop();
        guessingService.GuessDetails(userId, liveIds);
        stockLiveActivity.addViewForScreenClear(teamList);


        header_layout_button = findView(R.id.header_layout_button);
        stockLiveActivity.addViewForScreenClear(header_layout_button);


        // Horizontal layout makes the viewer list scroll sideways. The scroll listener added above
        // stops parents from stealing that drag.
        teamList.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));

        // Rows show nickname and avatar. The badge shows the reward total, and only when it is
        // positive: a plain chat member counts 0 and has no badge, while a reward entry with total
        // 30 shows "30".
        mAdapter = new JssBaseQuickAdapter<ChatRoomMember>(R.layout.item_chat_member, new ArrayList<>()) {
            @Override
            protected void convert(JssBaseViewHolder helper, ChatRoomMember item) {
                super.convert(helper, item);
                long total = 0;
                if (item instanceof LessonTopListBean) {
                    total = ((LessonTopListBean) item).getTotal();
                }
                helper.setText(R.id.tv_name, item.getNick())
                        .setText(R.id.status_btn, String.valueOf(total))
                        .setImageNetUrl(R.id.circle_image_view, item.getAvatar(),
                                R.mipmap.nim_avatar_default)
                        .setVisible(R.id.status_btn, total > 0);

            }
        };
        mAdapter.setOnItemClickListener(this);
        teamList.setAdapter(mAdapter);


        on_line.setOnClickListener(this);
        mAnchorInfoAvatar.setOnClickListener(this);
        isConcern.setOnClickListener(this);
        //右侧箭头
        Drawable drawable = ContextCompat.getDrawable(_mActivity, R.mipmap.youbiansanjiao);
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so without setting them
            // the arrow would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        moneyTv.setCompoundDrawables(null, null, drawable, null);
        financial.setOnClickListener(this);

        // Push-stream mode swaps the viewer list for the online-count button. INVISIBLE keeps the
        // list's space in the layout.
        if (ktype == 2) {
            on_line.setVisibility(View.VISIBLE);
            teamList.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Switches to portrait first and dismisses any earlier login dialog, so only one is open at a
     * time. A successful temporary login makes the activity reload its data through getData.
     */
    private void toLogIn() {
        if (ScreenUtils.isLandscape()) {
            ScreenUtils.setPortrait(_mActivity);
        }
        dismissLoginFragment();
        loginFragment = TempLoginDialogFragment.newInstance();
        loginFragment.setTempLoginListener(() -> {
            ((LiveNewRoomActivityIdeal) _mActivity).getData();
        });
        loginFragment.show(getChildFragmentManager(), TempLoginDialogFragment.class.getSimpleName());
    }


    /**
     * Clearing the field lets toLogIn tell whether a dialog is still shown.
     */
    private void dismissLoginFragment() {
        if (loginFragment != null) {
            loginFragment.dismiss();
            loginFragment = null;
        }
    }

    /**
     * 打赏
     */
    private void giveRewardFun() {

        //没有登录数据不全
        if (!JssUserManager.isSignIn()) {
            toLogIn();
            return;
        }

        praisePopup = new GuessingPraisePopup(_mActivity, quizzesDetailsInfo);

        new XPopup.Builder(getActivity())
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .asCustom(praisePopup)
                .show();
        praisePopup.setOnPraiseListener(new GuessingPraisePopup.OnPraiseListener() {
            @Override
            public void onCoursePraiseMoney(int money, int type) {

                praiseMoney = money;
                upDowns = type;
                //获取用户金钱
                int consumerValueStr = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                // The balance string is parsed as a double and truncated. With "12.9" the user has
                // 12, so a stake of 13 opens the recharge dialog instead of submitting. A
                // non-numeric string makes parseDouble throw.
                if (consumerValueStr < praiseMoney) {
                    FragmentActivity activity = (FragmentActivity) getContext();
                    // This path shows a local recharge dialog on the activity's fragment manager.
                    // onCourseJsPay uses the field and the child manager instead.
                    GoldenStoneMoneyDialog goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(praiseMoney);
                    if (activity != null)
                        goldenStoneMoneyDialog.show(activity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                } else {
                    //捕获金额
                    praiseMoney = money;
                    //调接口
                    UserInfo userToken = JssUserManager.getUserToken();

                    // Needs quizzesDetailsInfo to be non-null for "id". The "SubmitGuess" result
                    // shows a toast and closes the popup, or on error shows the server message.
                    Map<String, String> param = HttpManager.getParam();
                    param.put("userId", userToken.getUserId());
                    param.put("upDown", upDowns + "");
                    param.put("price", praiseMoney + "");
                    param.put("id", quizzesDetailsInfo.getId() + "");

                    // Submitted fire-and-forget; the popup is closed here right away and again by
                    // dismissPopup when the result arrives.
                    guessingService.SubmitGuess(param);
                    praisePopup.dismiss();
                }
            }

            @Override
            public void onCourseJsPay(int money) {
                // Any recharge dialog already held in the field is dismissed before the new one
                // replaces it, so only one stays open from this path.
                praiseMoney = money;

                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                }
                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(praiseMoney);
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.class.getSimpleName());
            }
        });
    }


    //    显示顶部
    public void showhead(boolean live) {
        // INVISIBLE rather than GONE keeps the header's space, so the views below do not shift.
        if (live) {
            mHeaderLiveInfoLayout.setVisibility(View.VISIBLE);
        } else {
            mHeaderLiveInfoLayout.setVisibility(View.INVISIBLE);
        }

    }

    //在线人数
    public void shownumber(int number) {
        // Only stored. The number appears the next time combiningData truncates the list and
        // updates the footer.
        onenumber = number;
    }

    /**
     * Writes into the activity's share bean. getUsersReward reads the lesson id from that same
     * bean.
     */
    public void refreshlessons(String lessonId) {
        LiveNewRoomActivityIdeal activityIdeal = (LiveNewRoomActivityIdeal) _mActivity;
        LiveShapeBean liveShapeBean = activityIdeal.getLiveShapeBean();
        liveShapeBean.setLessonId(lessonId);
    }

    @Override
    public void onTimer() {
        if (info == null) {
            ToastHelper.showToast(getActivity(), "获取主播信息失败!");
            return;
        }
        UserInfo userToken = JssUserManager.getUserToken();
        if (JssUserManager.isSignIn()) {
            //直播间主播栏目 登录账号栏目一样去掉关注弹窗
            if (!userToken.getColumnBean().getSpcolumnId().equals(info.getSpcolumnId())) {
                if (info.isConcern()) {
                    return;
                }
                showFollowPopup();
            }
        }
        stopTimer();
    }

    /**
     * 数据刷新消息
     *
     * @param wrap
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessager(MessageWrap wrap) {
        if (wrap != null && wrap.message == CallbackType.DATA_INTENT) {
            if (activityIdeal.getLiveShapeBean().getPrivateFlag().equals("1")) {
                footer.setVisibility(View.INVISIBLE);
            }
            usersRewards.clear();
            getUsersReward();
            getLessonRichValue();
        }

    }

    /**
     * 刷新关注状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpcolumnFocus(SpcolumnFocusEvent event) {
        isConcern.setVisibility(View.VISIBLE);
    }

    /**
     * The first argument is always empty; the column id comes from the activity's share bean. The
     * reply is handled by the "lessonRichValue" branch, which updates moneyTv.
     */
    private void getLessonRichValue() {
        LiveNewRoomActivityIdeal activityIdeal = (LiveNewRoomActivityIdeal) _mActivity;
        LiveShapeBean liveShapeBean = activityIdeal.getLiveShapeBean();
        liveService.lessonRichValue("", liveShapeBean.getSpcolumnId(), JssUserManager.getUserToken().getUserId());
    }


    /**
     * isShow guards against dismissing a popup that was never shown or is already closed.
     */
    private void dismissPopup() {
        if (praisePopup != null && praisePopup.isShow()) {
            praisePopup.dismiss();
        }
    }

    /**
     * Skipped when there is no lesson id, so the reward ranking then keeps whatever usersRewards
     * holds.
     */
    private void getUsersReward() {
        LiveNewRoomActivityIdeal activityIdeal = (LiveNewRoomActivityIdeal) _mActivity;
        LiveShapeBean liveShapeBean = activityIdeal.getLiveShapeBean();
        if (liveShapeBean != null && !TextUtils.isEmpty(liveShapeBean.getLessonId()))
            liveService.liveUserList(liveShapeBean.getLessonId());
    }

    /**
     * The share bean is only checked for null; the request itself uses the live ids and the user
     * id.
     */
    private void getrobotlist() {
        LiveNewRoomActivityIdeal activityIdeal = (LiveNewRoomActivityIdeal) _mActivity;
        LiveShapeBean liveShapeBean = activityIdeal.getLiveShapeBean();
        if (liveShapeBean != null)
            liveService.liverobotList(JssUserManager.getUserToken().getUserId(), activityIdeal.getLiveIds());
    }


    private int usersRewardPageIndex = 1;
    /**
     * Accumulates across liveUserList replies until a refresh clears it. The robot list is instead
     * replaced on every poll.
     */
    private List<LessonTopListBean> usersRewards = new ArrayList<>();//实时打赏排行榜
    private List<LessonTopListBean> robot = new ArrayList<>();//机器人


    @Override
    public void onResult(String key, int code, String msg) {

        if ("SubmitGuess".equals(key)) {
            ToastHelper.showToast(getContext(), "竞猜成功");
            dismissPopup();
        }

        if ("GuessDetails".equals(key)) {

            // TypeBuilder builds the generic type CommonBean<QuizzesDetailsInfo>, so Gson creates
            // the content as QuizzesDetailsInfo and the cast below holds.
            CommonBean parseJSON = GsonUtils.fromJson(msg, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(QuizzesDetailsInfo.class)
                    .endSubType().build());

            if (parseJSON == null) return;

            quizzesDetailsInfo = (QuizzesDetailsInfo) parseJSON.getContentObject();

            if (quizzesDetailsInfo != null) {

                // The marquee shows stock name and participant count. The guessing panel is made
                // visible only when details exist.
                paomadeng.setText(quizzesDetailsInfo.getStockName() + "当前已有" + quizzesDetailsInfo.getTotalPerson() + "人参与");
                guessing.setVisibility(View.VISIBLE);
            }

        }


        // Same parsing as "GuessDetails", sent by a marquee or panel click. It then opens the
        // stake popup even when no details came back.
        if ("GuessDetailslive".equals(key)) {
            CommonBean parseJSON = GsonUtils.fromJson(msg, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(QuizzesDetailsInfo.class)
                    .endSubType().build());

            if (parseJSON == null) return;

            quizzesDetailsInfo = (QuizzesDetailsInfo) parseJSON.getContentObject();

            if (quizzesDetailsInfo != null) {
                paomadeng.setText(quizzesDetailsInfo.getStockName() + "当前已有" + quizzesDetailsInfo.getTotalPerson() + "人参与");
                guessing.setVisibility(View.VISIBLE);
            }

            giveRewardFun();
        }

        if ("endlive".equals(key)) {
            //请求成功，发送自定义消息类型
            LiveNewRoomActivityIdeal stockLiveActivity = (LiveNewRoomActivityIdeal) _mActivity;

            // Custom attachment 7 with live_type -1 goes to the chat room so other clients learn
            // the live ended.
            DefaultCustomAttachment stringDefaultCustomAttachment = new DefaultCustomAttachment(7);
            stringDefaultCustomAttachment.setLive_type(-1);
            //消息
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(stockLiveActivity.getRoomId(), stringDefaultCustomAttachment);
            // 发送消息。
            NIMClient.getService(ChatRoomService.class).sendMessage(message, false)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            Log.d("11", "222");
                        }

                        @Override
                        public void onFailed(int code) {
                            Log.d("11", "222");
                        }

                        @Override
                        public void onException(Throwable exception) {
                            Log.d("11", "222");
                        }
                    });
            _mActivity.finish();

        }


        //获取主播详情
        if ("USER_DETAILS".equals(key)) {

            // Parsed as CommonBean<AnchorInfo>. A null parse or null content leaves the header
            // unchanged.
            CommonBean parseJSON = GsonUtils.fromJson(msg, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(AnchorInfo.class)
                    .endSubType().build());


            if (parseJSON == null) return;

            info = (AnchorInfo) parseJSON.getContentObject();

            if (info == null) return;

            // Copies the initial money into sumMoney before any later "lessonRichValue" reply
            // overwrites money.
            info.setSumMoney(info.getMoney());

            if (CommonUtil.isEmpty(info.getQualificationName())) {
                mAnchorInfoJob.setVisibility(View.GONE);
            } else {
                mAnchorInfoJob.setText(info.getQualificationName());
            }
            String name = "";
            // Names longer than five characters are cut: "ABCDEFG" shows as "ABCDE...". A null
            // column name would throw here.
            if (info.getSpcolumnName().length() > 5) {
                name = info.getSpcolumnName().substring(0, 5) + "...";
            } else {
                name = info.getSpcolumnName();
            }
            mAnchorInfoName.setText(MessageFormat.format("{0}", name));
            //隐藏关注按钮
            if (info.isConcern()) {
                isConcern.setVisibility(View.GONE);
            } else {
                isConcern.setVisibility(View.VISIBLE);
            }

            //判断是老师直播栏目则隐藏
            if (JssUserManager.getUserToken().getColumnBean().getSpcolumnId().equals(info.getSpcolumnId()) && JssUserManager.isSignIn()) {
                isConcern.setVisibility(View.GONE);
            }

            // Loaded with Glide tied to this fragment, so the request follows the fragment's
            // lifecycle.
            GlideApp.with(this).load(info.getHeadUrl()).placeholder(R.mipmap.nim_avatar_default).into(mAnchorInfoAvatar);

            if (TextUtils.isEmpty(info.getGroupId())) {
            }
            // Other subscribers receive the anchor data through this AnchorEvent.
            EventBus.getDefault().post(new AnchorEvent(info));
        }


        if ("lessonRichValue".equals(key)) {
            // Parsed without a content type, so the content is read as a raw string and parsed
            // again with Gson's JsonParser. Malformed JSON makes parse throw.
            CommonBean parseJSON = JsonHelper.parseJSON(msg, null);
            if (parseJSON != null) {
                String jsonString = parseJSON.getContent();
                if (!TextUtils.isEmpty(jsonString)) {
                    JsonElement jsonElement = new JsonParser().parse(jsonString);

                    if (jsonElement.isJsonObject()) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        // Only a primitive "richVal" updates the balance. Any other JSON shape, or
                        // no "richVal", leaves the text unchanged.
                        JsonElement richVal = jsonObject.get("richVal");
                        if (richVal != null && richVal.isJsonPrimitive()) {
                            // getAsInt on a non-numeric primitive such as a word throws
                            // NumberFormatException.
                            int money = richVal.getAsInt();
                            info.setMoney(money);
                            // The "" + int turns the number into plain digits before MessageFormat
                            // sees it, so 12345 shows as "12345" with no grouping separator.
                            moneyTv.setText(MessageFormat.format("{0}", "" + Double.valueOf(info.getMoney()).intValue()));
                        }
                    }

                }
            }
        }

        if ("liveUserList".equals(key)) {
            // Parsed as CommonBean<List<LessonTopListBean>>.
            CommonBean<List<LessonTopListBean>> parseJSON = GsonUtils.fromJson(msg, TypeBuilder
                    .newInstance(CommonBean.class).beginSubType(List.class)
                    .addTypeParam(LessonTopListBean.class).endSubType()
                    .build());

            List<LessonTopListBean> contentObject = parseJSON.getContentObject();

            // Results are appended. usersRewards is emptied by refreshFinancialValue, data refresh
            // messages and onDestroy; repeats collapse into one entry per account in combiningData.
            if (contentObject != null)
                usersRewards.addAll(contentObject);

            combiningData();
        }
        // Each poll replaces robot entirely and then re-merges, so dropped robots disappear from
        // the header.
        if ("liverobotList".equals(key)) {

            CommonBean<List<LessonTopListBean>> parseJSON = GsonUtils.fromJson(msg, TypeBuilder
                    .newInstance(CommonBean.class).beginSubType(List.class)
                    .addTypeParam(LessonTopListBean.class).endSubType()
                    .build());

            List<LessonTopListBean> contentObject = parseJSON.getContentObject();

            robot.clear();
            if (contentObject != null)
                robot.addAll(contentObject);

            //合并排序
            combiningData();

        }
    }


    /**
     * Guessing panel. GuessDetails results show it, and setguessing with a non-zero type hides it.
     */
    private RelativeLayout guessing;
    /**
     * True until the footer is first added. It keeps addFooterView from attaching the same view
     * twice.
     */
    private boolean sign = true;

    /**
     * 合并排序排序
     */
    private void combiningData() {
        // Current adapter contents: the last merged list, or the raw members just set by
        // updateMember.
        List<ChatRoomMember> data = mAdapter.getData();

        //排序
        List<ChatRoomMember> all = new ArrayList<>();
        // Concatenation order is rewards, current adapter rows, then robots. Later
        // LessonTopListBean entries replace earlier ones for the same account in the merge below.
        mAll.clear();
        mAll.addAll(usersRewards);
        mAll.addAll(data);
        mAll.addAll(robot);

        // Only the first 20 concatenated entries are kept, and duplicates are removed afterwards,
        // so the final list can hold fewer than 20. The footer shows online + rewards + robots:
        // 100, 15 and 10 display "125".
        if (mAll.size() > 20) {
            mAll = mAll.subList(0, 20);

            on_lines = footer.findViewById(R.id.on_lines);
            on_lines.setOnClickListener(this);
            roomsIdTvs = footer.findViewById(R.id.roomsIdTvs);
            roomsIdTvs.setText("" + (onenumber + usersRewards.size() + robot.size()));
            if (sign) {
                mAdapter.addFooterView(footer);
                sign = false;

            }
            // Setting the adapter again makes RecyclerView re-bind with the footer included.
            teamList.setAdapter(mAdapter);
        }


        //合并，账号为空的成员不加入
        for (int i = 0; i < mAll.size(); i++) {
            String account = null;
            ChatRoomMember chatRoomMembers = mAll.get(i);
            if (TextUtils.isEmpty(chatRoomMembers.getAccount())) {
                account = "";
            } else {
                account = chatRoomMembers.getAccount().toLowerCase();
            }
            boolean flagColse = false;
            if (!TextUtils.isEmpty(account)) {
                for (int i2 = 0; i2 < all.size(); i2++) {
                    ChatRoomMember leaves = all.get(i2);
                    String accounts = null;
                    if (TextUtils.isEmpty(leaves.getAccount())) {
                        accounts = "";
                    } else {
                        accounts = leaves.getAccount().toLowerCase();
                    }
                    if (!TextUtils.isEmpty(accounts) && TextUtils.equals(account, accounts) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(accounts)) {
                        flagColse = true;
                        if (chatRoomMembers instanceof LessonTopListBean) {
                            all.set(i2, chatRoomMembers);
                        } else if (leaves instanceof LessonTopListBean) {
                            all.set(i2, leaves);
                        }
                        break;
                    }
                }
                if (!flagColse) {
                    all.add(chatRoomMembers);
                    LogUtil.d("combined", "getAccount === " + chatRoomMembers.getAccount());
                }
            }
        }

        // Sorts by reward total, highest first, with non-reward entries counted as 0.
        // Collections.sort is stable, so ties keep merge order: totals 5, 30, 0 become 30, 5, 0.
        Collections.sort(all, (o1, o2) -> {
            long total1 = 0;
            long total2 = 0;
            if (o1 instanceof LessonTopListBean) {
                total1 = ((LessonTopListBean) o1).getTotal();
            }
            if (o2 instanceof LessonTopListBean) {
                total2 = ((LessonTopListBean) o2).getTotal();
            }

            return (int) (total2 - total1);
        });
        LogUtil.d("combined", all.toString());
        // The merged list becomes the adapter data, which the next call reads back as its middle
        // segment. This is why duplicates must be removed on every pass.
        mAdapter.replaceData(all);

    }

    /**
     * Keeps the concatenated list from the last combiningData, possibly cut to 20, before
     * deduplication. getMember searches it.
     */
    List<ChatRoomMember> mAll = new ArrayList<>();


    @Override
    public void onError(String key, int code, String msg) {

        if ("endlive".equals(key)) {
            ToastHelper.showToast(getContext(), "关播失败，请重新尝试。");
        }
        if ("SubmitGuess".equals(key)) {
            ToastHelper.showToast(getContext(), msg);
            dismissPopup();
        }

        if ("liverobotList".equals(key)) {
        }

    }


    /**
     * Field initializers run before onCreate, so both services exist when the listeners are set
     * there.
     */
    private LiveService liveService = new LiveService();
    private GuessingService guessingService = new GuessingService();

    private Timer mTimer = null;
    /**
     * Bound to the main looper; showFollowPopup posts through it so the popup is built on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        usersRewards.clear();
        teamList.removeOnScrollListener(teamListOnScrollListener);
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        if (mDisposable != null)
            mDisposable.dispose();
        stopTimer();
    }


    // 横向滑动头部列表时不让父布局拦截触摸事件
    private class TeamListOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // rootView is the fragment's root. Asking its parent not to intercept on every scroll
            // callback keeps a horizontal drag in the list.
            ViewParent parent = rootView.getParent();
            if (parent == null) {
                return;
            }
            parent.requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    /**
     * Kept in a field so onDestroy can remove the same instance it added.
     */
    private TeamListOnScrollListener teamListOnScrollListener = new TeamListOnScrollListener();


    /**
     * Matches with case-sensitive equals against mAll. onMemberOperate passes a lower-cased user
     * id, so only accounts stored lower-case are found; members without an account are skipped.
     */
    public ChatRoomMember getMember(String account) {
        // Returns the first match in concatenation order, so a reward entry wins over a chat
        // member with the same exact account.
        for (int i = 0; i < mAll.size(); i++) {
            if (mAll.get(i).getAccount() != null && mAll.get(i).getAccount().equals(account)) {
                return mAll.get(i);
            }
        }
        return null;
    }


    /**
     * Replaces the adapter rows with the given chat-room members, then merges rewards and robots
     * back in. The count label uses the raw list size before deduplication. Any exception is
     * printed and swallowed.
     */
    public void updateMember(List<ChatRoomMember> close) {
        try {
            mAdapter.replaceData(close);
            combiningData();
            roomIdTv.setText(" 在线观众:" + close.size() + "人 ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新聊币金额
     *
     * @param price
     */
    public void refreshFinancialValue(int price) {
        LogUtil.d("refreshFinancialValue", "price: " + price);
        // After setting the new balance it clears and refetches the reward ranking, so the header
        // list reflects the latest gift.
        info.setMoney(price);
        // Unlike the "lessonRichValue" branch, this passes an Integer to MessageFormat, which
        // applies locale grouping: 12345 shows as "12,345" in an English locale.
        moneyTv.setText(MessageFormat.format("{0}", Integer.valueOf(Double.valueOf(info.getMoney()).intValue())));
        usersRewardPageIndex = 1;
        usersRewards.clear();
        getUsersReward();
    }


    public void showPayPwdDialog(String contentStr) {

        // The popup is built once. Later calls reuse it with its first text and ignore the new
        // contentStr.
        if (publicbouncedPopup == null) {
            publicbouncedPopup = new PublicbouncedPopup(getContext(), contentStr);
        }

        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .asCustom(publicbouncedPopup)
                .show();

        // Confirming sends the endlive request. Its "endlive" result notifies the room and
        // finishes the activity, and a failure shows a retry toast.
        publicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {

                LiveNewRoomActivityIdeal stockLiveActivity = (LiveNewRoomActivityIdeal) _mActivity;
                LiveShapeBean liveShapeBean = stockLiveActivity.getLiveShapeBean();

                liveService.endlive(JssUserManager.getUserToken().getUserId(), stockLiveActivity.getLiveIds(), liveShapeBean.getLessonId());


            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // In landscape the button only rotates back to portrait. In portrait push-stream mode
            // it asks for confirmation. Otherwise it tears down: activity thread, NIM controller
            // and chat-room logout, progress dialog, proxy, then finish. A missing nimController
            // throws here; the catch prints it and the activity stays open.
            case R.id.close_btn:
                try {
                    if (ScreenUtils.isLandscape()) {
                        ScreenUtils.setPortrait(_mActivity);
                    } else {
                        if (ktype == 2) {
                            showPayPwdDialog("观众正在赶来的路上哦\n确定关闭直播吗？");
                            return;
                        }
                        ((LiveNewRoomActivityIdeal) _mActivity).Closethread();
                        nimController.onDestroy();
                        nimController.logoutChatRoom();
                        DialogMaker.dismissProgressDialog();
                        LiveRoomInfoManager.getInstance().clearProxy();
                        _mActivity.finish();
                    }
                } catch (Exception c) {
                    c.printStackTrace();
                }
                break;
            // Both request live guess details. Their result opens the stake popup rather than only
            // refreshing the marquee.
            case R.id.paomadeng:
            case R.id.guessing:

                String userId = JssUserManager.getUserToken().getUserId();
                LiveNewRoomActivityIdeal stockLiveActivity = (LiveNewRoomActivityIdeal) _mActivity;
                String liveIds = stockLiveActivity.getLiveIds();
                guessingService.GuessDetailslive(userId, liveIds);

                break;
            // The header button and the footer added by combiningData open the same online-members
            // popup.
            case R.id.on_line:
            case R.id.on_lines:
                LiveMembersofOnlinePopup popup = new LiveMembersofOnlinePopup(getContext());
                new XPopup
                        .Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(popup)
                        .show();
                break;

            case R.id.mAnchorInfoAvatar: //主播信息弹窗

                //推流直播间不弹窗
                if (ktype == 2) {
                    return;
                }

                if (info == null) {
                    ToastHelper.showToast(getActivity(), "获取主播信息失败!");
                    return;
                }

                // Built once and reused. It receives the current info and a fresh listener on
                // every open, so the callbacks always see the latest anchor data.
                if (memberPopup == null) {
                    memberPopup = new LiveCreatorPopup(_mActivity, this);
                }

                memberPopup.setInfo(info);

                memberPopup.setMemberListener(new LiveCreatorPopup.OnLiveMemberListener() {
                    @Override
                    public void onClickLiveFollow() {

                        //关注栏目
                        if (JssUserManager.isSignIn()) {
                            //没有关注时才调用关注接口
                            if (!info.isConcern()) {
                                // The button is hidden and the follow state set locally right
                                // after the request is sent, without waiting for its result.
                                new SpecialService().attentioncolumn(JssUserManager.getUserToken().getUserId(), info.getSpcolumnId());
                                isConcern.setVisibility(View.GONE);
                                info.setFollowState(AnchorInfo.FOLLOW_STATE_1);
                            }

                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("EnterFragment", SignInByPhoneFragment.TAG);
                            EmptyActivity.entry(getActivity(), bundle);

                        }
                    }

                    @Override
                    public void onClickLiveAddGroup() {
                        if (JssUserManager.isSignIn()) {
                            if (TextUtils.isEmpty(info.getGroupId())) {
                                ToastHelper.showToast(getActivity(), "该主播还未创建群聊哦");
                                return;
                            }
                            // The group check runs first, so an anchor without a group gets the
                            // no-group toast even when mType is 1003.
                            if (mType == 1003) {
                                ToastHelper.showToast(getActivity(), R.string.has_exist_in_team);
                            } else {
                                AdvancedTeamJoinActivity.start(getActivity(), info.getGroupId());
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("EnterFragment", SignInByPhoneFragment.TAG);
                            EmptyActivity.entry(getActivity(), bundle);

                        }

                    }

                    @Override
                    public void onClickLiveTimetable() {
                        //课表
                        LiveNewRoomActivityIdeal ideal = (LiveNewRoomActivityIdeal) _mActivity;
                        // Opens the course timetable for the activity's table id, then closes the
                        // anchor popup under it.
                        LiveCourseTabPopup popup = new LiveCourseTabPopup(_mActivity, ideal.getCsTableId());
                        new XPopup
                                .Builder(_mActivity)
                                .hasShadowBg(true)
                                .asCustom(popup)
                                .show();
                        memberPopup.dismiss();
                    }
                });
                new XPopup
                        .Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(memberPopup)
                        .show();
                break;
            case R.id.isConcern:
                if (info == null) {
                    ToastHelper.showToast(_mActivity, "获取主播信息失败!");
                    return;
                }
                // Unlike the popup listeners, this follows without checking the current follow
                // state first.
                if (JssUserManager.isSignIn()) {
                    new SpecialService().attentioncolumn(JssUserManager.getUserToken().getUserId(), info.getSpcolumnId());
                    isConcern.setVisibility(View.GONE);
                    info.setFollowState(AnchorInfo.FOLLOW_STATE_1);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("EnterFragment", SignInByPhoneFragment.TAG);
                    EmptyActivity.entry(getActivity(), bundle);

                }
                break;

            case R.id.financial:
                // Dismisses any previous ranking popup, so only one sheet stays open.
                if (this.popup != null) {
                    this.popup.dismiss();
                    this.popup = null;
                }
                LiveNewRoomActivityIdeal stockLiveActivity1 = (LiveNewRoomActivityIdeal) _mActivity;
                this.popup = LiveRankingPopup.newInstance();
                this.popup.setLiveId(stockLiveActivity1.getLiveIds());
                this.popup.show(getChildFragmentManager(), LiveRankingPopup.class.getSimpleName());
                break;


        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the header and turns the close icon into a return arrow. This matches
        // the close click, which in landscape only rotates back.
        if (ScreenUtils.isLandscape()) {
            close_btn.setImageResource(R.drawable.btn_watch_live_horizontal_screen_return);
            mHeaderLiveInfoLayout.setVisibility(View.GONE);
        } else if (ScreenUtils.isPortrait()) {
            close_btn.setImageResource(R.drawable.btn_watch_live_close);
            mHeaderLiveInfoLayout.setVisibility(View.VISIBLE);
        }

    }

    public void setmHeaderLiveInfoLayoutshow(int visible) {
        //忽略参数，始终显示顶部信息
        mHeaderLiveInfoLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item is ignored. A valid one goes to onMemberOperate, which decides whether the
        // viewer may manage that member.
        final ChatRoomMember item = mAdapter.getItem(position);

        if (item == null) {
            return;
        }
        LogUtil.d("combined222", "i==" + position + "***getAccount===" + item.getAccount());
        onMemberOperate(item);

    }

    /**
     * Called once from onCreate: the first tick comes after 60 s and then every 60 s. stopTimer
     * cancels only the Timer held in mTimer.
     */
    void startTimer() {
        mTimer = new java.util.Timer();
        BaseTimerTask mBaseTimerTask = new BaseTimerTask(this);
        mTimer.schedule(mBaseTimerTask, 60 * 1000, 60 * 1000);
    }

    void stopTimer() {
        // Clears the field after cancelling, so repeated calls from onTimer and onDestroy do
        // nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            return;
        }
    }

    private void showFollowPopup() {
        // Posted to the main-looper handler so the popup is built on the UI thread whichever
        // thread calls this. initData runs in onCreated, once the popup's views exist.
        handler.post(() -> {
            LiveAudienceattentionPopup popup = new LiveAudienceattentionPopup(_mActivity, info);
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onCreated() {
                            super.onCreated();
                            popup.initData();
                        }
                    })
                    .asCustom(popup)
                    .show();
            popup.setAudienceListener(new LiveAudienceattentionPopup.OnLiveAudienceListener() {
                @Override
                public void onClickLiveManage() {


                    //关注栏目
                    if (JssUserManager.isSignIn()) {
                        //没有关注时才调用关注接口
                        if (!info.isConcern()) {
                            new SpecialService().attentioncolumn(JssUserManager.getUserToken().getUserId(), info.getSpcolumnId());
                            isConcern.setVisibility(View.GONE);
                            info.setFollowState(AnchorInfo.FOLLOW_STATE_1);
                        }

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("EnterFragment", SignInByPhoneFragment.TAG);
                        EmptyActivity.entry(getActivity(), bundle);

                    }
                }
            });

        });
    }


    /**
     * The viewer's role comes from their entry in mAll, found by lower-cased user id. A viewer not
     * listed may continue only as this column's anchor, with role 2; anyone else returns silently.
     * Needs info to be non-null.
     */
    public void onMemberOperate(ChatRoomMember member) {

        int role = 2;
        UserInfo userToken = JssUserManager.getUserToken();
        ChatRoomMember url = getMember(userToken.getUserId().toLowerCase());
        if (url == null) {//不是群管理不予以点击

            //识别是不是老师直播间登陆
            if (userToken.getColumnBean().getSpcolumnId().equals(info.getSpcolumnId())) {
                role = 2;
            } else {
                return;
            }

        } else {
            role = url.getMemberType().getValue();
        }


        if (member != null) {
            String account = member.getAccount();

            // The role passed in lets the popup decide which management actions to show.
            LiveAudiencePopup audiencePopup = new LiveAudiencePopup(_mActivity, member, role);
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onCreated() {
                            super.onCreated();
                            audiencePopup.initData();
                        }
                    })
                    .asCustom(audiencePopup)
                    .show();
            audiencePopup.setAudienceListener(new LiveAudiencePopup.OnLiveAudienceListener() {
                @Override
                public void onClickLiveManage() {

                    LiveNewRoomActivityIdeal ideal = (LiveNewRoomActivityIdeal) _mActivity;
                    //弹窗后才请求获取禁言 踢人状态
                    liveService.LIVE_SET(ideal.getLiveIds(), userToken.getUserId(), new LiveService.ServerHttpCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            int allowForbidden = 0;//1开启 0关闭
                            int allowMove = 0;//1开启 0关闭
                            try {
                                JSONObject content = new JSONObject(data).optJSONObject("content");
                                allowForbidden = content.optInt("allowForbidden"); //等于1 则开启 等于0 则关闭
                                allowMove = content.optInt("allowMove");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Built with the member's current mute state and the two permission
                            // flags, where 1 means allowed.
                            LiveManagementPopup popup = new LiveManagementPopup(_mActivity, member.isMuted(), allowForbidden, allowMove);
                            new XPopup
                                    .Builder(_mActivity)
                                    .hasShadowBg(false)
                                    .asCustom(popup)
                                    .show();

                            popup.setManagementListener(new LiveManagementPopup.LiveManagementListener() {
                                @Override
                                public void onClickForbidSpeak() {

                                    // Built only when the field is null. Both buttons dismiss and
                                    // clear it, so the next open rebuilds the dialog for the
                                    // member then selected. The prompt reads unmute for a muted
                                    // member and mute otherwise.
                                    if (trashSizeDialog == null) {
                                        trashSizeDialog = new CommonDialog.Builder(_mActivity, R.layout.my_article_drafts_trash_dialog)
                                                .view(R.layout.my_article_drafts_trash_dialog)
                                                .addViewOnclick(R.id.cancel, view1 -> {
                                                    trashSizeDialog.dismiss();
                                                    trashSizeDialog = null;
                                                })
                                                .addViewMessage(R.id.tv_tip, MessageFormat.format("确认将此人在该直播间" + (member.isMuted() ? "解禁?" : " 禁言?"), 0))
                                                .addViewOnclick(R.id.trash, view1 -> {
                                                    trashSizeDialog.dismiss();
                                                    trashSizeDialog = null;
                                                    if (nimController != null) {
                                                        // Muting is left to nimController, and the
                                                        // controller's UI then closes its member operation
                                                        // layout.
                                                        nimController.muteMember(member);
                                                        NimContract.Ui ui = nimController.getUi();
                                                        if (ui != null) {
                                                            ui.dismissMemberOperateLayout();
                                                        }
                                                    }

                                                })
                                                .build();
                                    }
                                    trashSizeDialog.show();
                                    popup.dismiss();
                                    audiencePopup.dismiss();
                                }

                                @Override
                                public void onClickLiveMove() {
                                    // Kicking needs a second confirmation. Both popups are
                                    // dismissed at once while this dialog stays open.
                                    AlertDialog.Builder doubleDialog = new AlertDialog.Builder(_mActivity);
                                    doubleDialog.setTitle(null);
                                    doubleDialog.setMessage("确认将此人踢出房间?");
                                    doubleDialog.setPositiveButton(R.string.ok,
                                            (dialog, which) -> {
                                                if (nimController != null) {
                                                    nimController.kickMember(member);
                                                    NimContract.Ui ui = nimController.getUi();
                                                    if (ui != null) {
                                                        ui.dismissMemberOperateLayout();
                                                    }
                                                }
                                            });
                                    doubleDialog.setNegativeButton(R.string.cancel,
                                            (dialog, which) -> dialog.cancel());
                                    doubleDialog.show();
                                    popup.dismiss();
                                    audiencePopup.dismiss();
                                }

                                @Override
                                public void onClickSerAsManage() {
                                    // Only shows a toast; no role change request is sent.
                                    ToastUtil.initToast("设为管理");
                                }

                                @Override
                                public void onClickCancel() {
                                    // Shows a toast and closes both the management popup and the
                                    // member popup.
                                    ToastUtil.initToast("取消");
                                    popup.dismiss();
                                    audiencePopup.dismiss();
                                }
                            });
                        }

                        @Override
                        public void onFailed(int code, String error) {

                        }
                    });

                }


            });
        }


    }


}
