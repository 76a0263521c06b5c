/*
 * Shows a two-column grid of live rooms, filtered by a market code, with a header row of
 * recommended columns, and leads a tapped room through access checks, an optional password,
 * payment popups and finally into the live room screen. The article, special and live services are
 * created in onCreate with this fragment as their result listener, so each server reply comes back
 * through onResult or onError, keyed by a tag string that decides the next step. A tap stores the
 * row position, live id and column id in fields and asks LIVE_COURSE_IS_FREE. The reply is kept in
 * contentObject, may pass through CHECK_PASSWORD, and then showPayOrJumpLive either opens the
 * room, shows an expired-access prompt, or starts the toBuy or GivetoBuy pay flow. Because these
 * fields and liveInfo are shared by every asynchronous callback, they always describe the most
 * recently tapped row.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.NimLog;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.common.article.IArticleService;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.live.ILiveService;
import com.lorlavio.lib_common.common.live.LiveInfo;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.config.JssAppListener;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.LogUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.bean.LivePayBean;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.ScanLogonFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignatureFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.capture.CaptureActivity;
import com.lorlavio.modularapp.fragment.home.children.news.CashbackInterface;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup.LiveRoomGivePayPopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup.LiveRoomPayPopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.base.BaseNewsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.IntegralSignFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.search.NewsSearchAllFragment;
import com.lorlavio.modularapp.fragment.home.children.news.discount.LivePaycouponsPopup;
import com.lorlavio.modularapp.fragment.home.children.person.focus.AllTheColumnsListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.CodedLockPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedpayPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicdbtPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.ReportPopup;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.OrderForCashFragment;
import com.lorlavio.modularapp.im.config.preference.Preferences;
import com.lorlavio.modularapp.im.main.activity.MyImHomePageActivity;
import com.lorlavio.modularapp.im.team.activity.AdvancedTeamJoinActivity;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivity;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.payservice.NewPayInterfaceActivity;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceAliPayBean;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceWeiChatBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.LoadingDialogHelper;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.bean.TitleInfo;
import com.umeng.analytics.MobclickAgent;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main-list items are LiveInfo and header items are SpecialBean, both handled through the generic
 * BaseNewsFragment adapters. The listener interfaces let the services report replies directly to
 * this fragment.
 */
public class TagLiveFragment extends BaseNewsFragment<LiveInfo, SpecialBean>
        implements ArticleResultListener, LiveResultListener, SpecialResultListener, CashbackInterface {
    /**
     * Log tag for this fragment; it is also passed to NimLog when the online-status observer
     * handles a kick-out.
     */
    public static final String TAG = TagLiveFragment.class.getSimpleName();
    /**
     * Argument key under which newInstance(String) stores the market code; onCreate reads it back
     * into usmarketCode.
     */
    public static final String TAG_DATA = "marketCode";
    /**
     * This static field is never assigned here, so it keeps the int default of 0. It is both the
     * request code sent to the scanner and the value onActivityResult compares against.
     */
    private static int QR_REQUEST_CODE;
    /**
     * Market code taken from the arguments. refreshDataList uses it only while mMarketCode is
     * still "000", which is the state before the user selects a tab.
     */
    private String usmarketCode;
    /**
     * "000" stands for the recommended tab, which means no market filter. changeLine replaces it
     * with the code of the selected tab.
     */
    private String mMarketCode = "000";
    /**
     * Set by requestIsLivePay so that the LIVE_COURSE_IS_FREE and CHECK_PASSWORD replies, the
     * password popup and the cash-order screen all act on the row the user tapped.
     */
    private String mSpColumnId, mLiveId;
    /**
     * Sent as columnCodes unless it is "000". Nothing in this file reassigns it, so that parameter
     * is left out of the request.
     */
    private String mLiveCode = "000";
    /**
     * Adapter position of the last tapped live row. onJumpLive reads the row at this position, and
     * the USER_AVTIVITY_QIANZI payment success redraws this row.
     */
    private int mPosition;
    /**
     * Expired-access popup. It is created once, on first need, and reused after that.
     */
    private PublicdbtPopup uspublicbouncedPopup;
    private PublicbouncedPopup vippublicbouncedPopup;
    /**
     * Creates the fragment with an empty bundle, so usmarketCode stays null and the list request
     * carries no market filter until a tab is chosen.
     */
    public static TagLiveFragment newInstance() {
        Bundle bundle = new Bundle();
        TagLiveFragment fragment = new TagLiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates the fragment with the market code stored under TAG_DATA; onCreate copies it into
     * usmarketCode.
     */
    public static TagLiveFragment newInstance(String marketCode) {
        Bundle bundle = new Bundle();
        bundle.putString(TAG_DATA, marketCode);
        TagLiveFragment fragment = new TagLiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Falls back to the application context when no context is given, so the title can be built
     * before the fragment is attached.
     */
    @Override
    public CharSequence getPageTitle(Context context) {
        if (context != null) {
            return context.getString(R.string.live);
        } else {
            return App.getAppContext().getBaseContext().getString(R.string.live);
        }
    }

    /**
     * All three services are created in onCreate. Their replies arrive in onResult and onError,
     * told apart by tag.
     */
    private IArticleService mIArticleService;
    private ISpecialService mSpecialService;
    private ILiveService mILiveService;

    private float tabSelectedTextSize = 21;
    private float tabUnSelectedTextSize = 16;
    private int tabSelectedColor;
    private int tabUnSelectedColor;
    private LiveRoomPayPopup payPopup;
    private LivePaycouponsPopup discountPopup;
    private NewPurchasePopup newPurchasePopup;
    /**
     * The live row tapped last, set in onItemClick. The payment callbacks and showPayOrJumpLive
     * read it after the server replies, so a later tap changes what those callbacks see.
     */
    private LiveInfo liveInfo;
    private LiveRoomGivePayPopup givepayPopup;
    private CodedLockPopup codedLockPopup;
    /**
     * Payload of the latest LIVE_COURSE_IS_FREE reply. The CHECK_PASSWORD reply and the password
     * popup reuse it, because neither of them brings its own copy.
     */
    private LivePayBean contentObject;
    /**
     * Overwritten on every row bind in mainConvert, so these fields point at the views of the most
     * recently bound row only.
     */
    private TextView tv_live_name;
    private TextView tv_live_special;
    private LinearLayout consultBtn;

    // 监听云信在线状态，被踢下线时退出登录
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        // A status that will not log in again by itself ends the session: the logout service runs
        // with the user id, and the sign-in flag is cleared only when an app listener is
        // registered. Connecting and logged-in states only close the progress dialog that onCreate
        // showed.
        @Override
        public void onEvent(StatusCode code) {
            if (code.wontAutoLogin()) {
                DialogMaker.dismissProgressDialog();
                NimLog.i(TAG, "kick out desc: " + code.getDesc());
                UserInfo userToken = JssUserManager.getUserToken();
                JssAppBasicDataManageService.startActionLogOut(_mActivity, userToken.getUserId());
                JssAppListener jssAppListener = AppConfig.getInstance().getJssAppListener();
                if (jssAppListener != null) {
                    jssAppListener.onLogOut();
                    JssUserManager.setSignInStatus(false);
                }
            } else {
                if (code == StatusCode.CONNECTING) {
                    Log.d(TAG, "LiveFragment未登录");
                    DialogMaker.dismissProgressDialog();
                }
                if (code == StatusCode.LOGINED) {
                    Log.d(TAG, " LiveFragment登录成功");
                    DialogMaker.dismissProgressDialog();
                }
            }
        }
    };

    /**
     * The steps run in this order: read the arguments, resolve the tab colours, wire the services
     * to this listener, register for EventBus, then install the grid layout. The EventBus
     * registration must be matched by the unregister in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            usmarketCode = bundle.getString(TAG_DATA);
        }
        //选中的tab颜色
        tabSelectedColor = ContextCompat.getColor(_mActivity, R.color.brown_DDB888);
        //未选中的tab颜色
        tabUnSelectedColor = ContextCompat.getColor(_mActivity, R.color.gray_7C8397);
        mIArticleService = new ArticleService();
        mIArticleService.setArticleResultListener(this);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        mILiveService = new LiveService();
        mILiveService.setLiveResultListener(this);
        EventBus.getDefault().register(this);
        // Two spans in vertical orientation. LinearLayout.VERTICAL has the same value, 1, as the
        // RecyclerView vertical constant, so the grid scrolls vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, LinearLayout.VERTICAL, false);
        setRecyclerLayoutManager(layoutManager);
        // When restored from saved state this returns before the loading dialog and the status
        // observer.
        if (savedInstanceState != null) {
            return;
        }

        // The progress dialog and the observer are set up only for a signed-in user with network
        // access. The dialog is not cancelable and is closed by the observer once a connecting,
        // logged-in or kick-out status arrives.
        if (JssUserManager.isSignIn()) {
            if (NetworkUtil.isNetAvailable(getContext())) {
                DialogMaker.showProgressDialog(getContext(), "直播间加载中", false);
                Log.d(TAG, " LiveFragment171");
                // Passing true registers the observer; onDestroy passes false with the same
                // instance to remove it.
                NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
            }
        }
    }

    /**
     * Builds a new VIP prompt on every call. Its action button sends a signed-out user to phone
     * sign-in and a signed-in user to the membership page, after dismissing the prompt.
     */
    public void showvipPwdDialog(String t) {
        vippublicbouncedPopup = new PublicbouncedPopup(getContext(), t, "关闭", "购买VIP");
        new XPopup.Builder(getContext()).hasShadowBg(true).dismissOnTouchOutside(true).asCustom(vippublicbouncedPopup).show();
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                if (!JssUserManager.isSignIn()) {
                    start(SignInByPhoneFragment.newInstance());
                } else {
                    start(MembershipFragment.newInstance());
                }
            }
        });
    }

    /**
     * Undoes both registrations made in onCreate, so no EventBus or online-status events reach
     * this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
    }
    /**
     * Events are delivered on the main thread, so the UI can be touched here. A cash-payment event
     * re-runs the access check for mLiveId, which sends the flow through showPayOrJumpLive again
     * with fresh paid flags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap == null) {
            return;
        }
        if (messageWrap.message == CallbackType.CASH_LIVEPAYMENT) {
            mILiveService.LIVE_COURSE_IS_FREE(JssUserManager.getUserToken().getUserId(), mLiveId);
        }else if(messageWrap != null && messageWrap.message == CallbackType.USER_AVTIVITY_QIANZI){
            UserInfoBean user = JssUserManager.getUserToken().getUser();
            // Value read from app preferences under this key. It is passed as the first argument
            // of the four-argument LIVE_PAY overload, unlike the overload used by the pay popups.
            String appString = Preference.getAppString("Singurlid");
            UserInfo userToken = JssUserManager.getUserToken();
            Map<String, String> parameter = new HashMap<>();
            parameter.put("userId", userToken.getUserId());
            parameter.put("nick", userToken.getUser().getNick());
            // csTabId is sent only when the tapped row has one; otherwise the parameter is left
            // out of the request.
            if(!TextUtils.isEmpty(liveInfo.getCsTabId())){
                parameter.put("csTabId",liveInfo.getCsTabId());
            }
            mILiveService.LIVE_PAY(appString,liveInfo.getLiveId(),parameter, new LiveService.ServerHttpCallback<String>(){
                @Override
                public void onSuccess(String data) {
                    // The else-if chain dismisses only the first non-null popup, checked in the
                    // order pay, give-pay, discount, new-purchase. Other popups that are still
                    // open stay open.
                    if(payPopup != null){
                        payPopup.dismiss();
                    }else if(givepayPopup != null){
                        givepayPopup.dismiss();
                    }else if(discountPopup != null){
                        discountPopup.dismiss();
                    }else if(newPurchasePopup != null){
                        newPurchasePopup.dismiss();
                    }
                    JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                    // The room is opened before the row is marked paid. The refreshed row is drawn
                    // at mPosition, the stored tap position.
                    onJumpLive(liveInfo);
                    liveInfo.setIsPayed(1);
                    // The last clicked item is marked paid above; this redraws that row.
                    mMainAdapter.notifyItemChanged(mPosition);
                }
                // The price shown in the balance prompt is origin price for members and VIP status
                // 2, and price for everyone else. When both cash-payment settings equal 1, a
                // balance prompt with a top-up path appears; otherwise a gold-stone dialog opens.
                // The server message is always shown as a toast.
                @Override
                public void onFailed(int code, String result) {
                    UserInfoBean user = JssUserManager.getUserToken().getUser();
                    double payPrice;
                    if (user.isOpenMember() || user.getVipStatus() == 2) {
                        payPrice = liveInfo.getOriginPrice();
                    } else {
                        payPrice = liveInfo.getPrice();
                    }
                    SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
                    if (userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1 ) {
                        showPayPwdDialog("余额不足,请先充值！",payPrice,liveInfo);
                    } else {
                        // The previous dialog is dismissed and cleared first, so at most one
                        // gold-stone dialog is attached to the child fragment manager.
                        if(goldenStoneMoneyDialog != null){
                            goldenStoneMoneyDialog.dismiss();
                            goldenStoneMoneyDialog = null;
                        }
                        if(user.isOpenMember() || user.getVipStatus() == 2){
                            goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                        }else{
                            goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                        }
                        goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                    }
                    ToastHelper.showToast(getContext(), result);
                }
            });
        }
    }

    /**
     * The header is rebuilt from scratch: it is cleared, then the fake status bar and the search
     * layout are inflated into it. Without the clearing step, a second initView would stack
     * duplicate headers.
     */
    @Override
    protected void initView(View rootView, final Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setSwipeRefreshLayoutEnabled(true);
        if (header_layout.getChildCount() > 0) {
            header_layout.removeAllViews();
        }

        LayoutInflater.from(_mActivity).inflate(R.layout.fake_status_bar, header_layout);

        LayoutInflater.from(_mActivity).inflate(R.layout.home_page_search, header_layout);
        View mSearchETv = header_layout.findViewById(R.id.mSearchETv);
        // Tapping the search field opens the combined news search page.
        mSearchETv.setOnClickListener(v -> start(NewsSearchAllFragment.newInstance()));
        //设置直播进入的触发点
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", JssUserManager.getUserToken().getUser().getUserId());
        MobclickAgent.onEventObject(getContext(), "liveClick", map);
        MobclickAgent.onEvent(getContext(), "liveClick", "直播点击");
        // Hides one toolbar variant and shows the one with a back arrow, whose navigation click
        // pops this fragment.
        header_layout.findViewById(R.id.mToolbarsq).setVisibility(View.GONE);
        header_layout.findViewById(R.id.mToolbarbb).setVisibility(View.VISIBLE);
        Toolbar mToolbarbb = header_layout.findViewById(R.id.mToolbarbb);
        mToolbarbb.setNavigationOnClickListener(v -> pop());
        View sweep = header_layout.findViewById(R.id.sweep);
        //扫码
        sweep.setOnClickListener(view2 -> {
            if (JssUserManager.isSignIn()) {
                startActivityForResult(CaptureActivity.newIntent(_mActivity,
                        getString(R.string.qr_code), 0), QR_REQUEST_CODE);
            } else {
                start(SignInByPhoneFragment.newInstance());
            }
        });

        // The loading dialog shown here is hidden when the first Livealist or market reply
        // arrives, or when one of them fails.
        mLayoutTab.setVisibility(View.VISIBLE);
        LoadingDialogHelper.getInstance().toShowLoadingDialog(_mActivity);

        setRecommendTitle(getString(R.string.recommend_live_lesson));
        setRecommendMenuClick(v -> start(AllTheColumnsListFragment.newInstance()));

        // The first load starts here only when FindDeniedPermissions.isDeniedPermissions returns
        // true. onResume calls fetchData on its own in any case.
        if (FindDeniedPermissions.isDeniedPermissions(_mActivity)) {
            fetchData();
        }

        // Signed-out users go to phone sign-in; signed-in users open the points check-in page.
        consultBtn = header_layout.findViewById(R.id.consultBtn);
        consultBtn.setOnClickListener(v -> {
            if (!JssUserManager.isSignIn()){
                start(SignInByPhoneFragment.newInstance());
            }else{
                start(IntegralSignFragment.newInstance());
            }
        });

        // The button is shown only when the user setting allows check-in (any non-zero value).
        // Otherwise it keeps the visibility set by the layout.
        if(JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId()).getAllowCheckIn() != 0){
            if(consultBtn != null){
                consultBtn.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Results other than RESULT_OK are ignored, so a cancelled scan does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == QR_REQUEST_CODE) {
            String result = data.getStringExtra("capture_string");
            LogUtils.log("interactionRemove", "decodingData" + result);
            // Keeps the text after the first '#'. With no '#', indexOf gives -1 and the substring
            // starts at 0, which keeps the whole string. Example: "x#LG42" becomes "LG42".
            String decodingData = result.substring(result.indexOf("#") + 1, result.length());
            // Each marker is searched anywhere in the text, and the first match wins in this
            // order: register, LG, US, SC, WG. A string holding both LG and WG is therefore
            // treated as a login code.
            if (decodingData.indexOf("register") != -1) {
                ToastHelper.showToast(_mActivity, "无效二维码");
            } else if (decodingData.indexOf("LG") != -1) {
                ToastHelper.showToast(_mActivity, "扫码登陆");
                start(ScanLogonFragment.newInstance(decodingData));
            } else if (decodingData.indexOf("US") != -1) {
                MyImHomePageActivity.start(_mActivity, decodingData);
            } else if (decodingData.indexOf("SC") != -1) {
                Log.d("NewsFragment", "decodingData : " + decodingData);
                // Takes the text after the next '#' as the column id, or the whole decoded text
                // when there is none.
                String uslivekeyId = decodingData.substring(decodingData.indexOf("#") + 1);
                start(MySpColumnHomePageFragment.newInstance(uslivekeyId));
            } else if (decodingData.indexOf("WG") != -1) {
                // Removes every "WG" occurrence and lowercases the rest to form the team id passed
                // to the join screen.
                String wgjoin = decodingData.replace("WG", "");
                Log.d("NewsFragment", "decodingData : " + wgjoin);
                AdvancedTeamJoinActivity.start(_mActivity, wgjoin.toLowerCase());
            }
        }
    }

    /**
     * Always reloads from page 1; refreshDataList resets the page counter for
     * RefreshDirection.New.
     */
    @Override
    public void fetchData() {
        super.fetchData();
        refreshDataList(RefreshDirection.New);
    }

    @Override
    protected int getMainRecyclerItemLayout() {
        return R.layout.recycler_item_live;
    }

    /**
     * The cover uses csCoverUrl when it is present and coverUrl otherwise. VIP rooms show the
     * annual-card badge in place of the price block.
     */
    @Override
    protected void mainConvert(JssBaseViewHolder helper, LiveInfo item) {
        if (TextUtils.isEmpty(item.getCsCoverUrl())) {
            helper.setImageNetUrl(this, R.id.iv_live_cover, item.getCoverUrl(), R.mipmap.ic_default_article_cover);
        } else {
            helper.setImageNetUrl(this, R.id.iv_live_cover, item.getCsCoverUrl(), R.mipmap.ic_default_article_cover);
        }
        if (item.getVipRoom()) {
            helper.setVisible(R.id.annualcard, true);
            helper.setVisible(R.id.layout_course_price, false);
        } else {
            helper.setVisible(R.id.annualcard, false);
            helper.setVisible(R.id.layout_course_price, true);
        }
        helper.setCircleCropImageNetUrl(this, R.id.iv_live_head, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        if (item.getIsPwd() == 1) {
            helper.setVisible(R.id.iv_live_iconlivepassword, true);
        } else {
            helper.setVisible(R.id.iv_live_iconlivepassword, false);
        }
        // When price equals origin price, only one price is shown: "免费" when it is zero or below,
        // else the formatted origin price. When they differ, price goes to the VIP line and origin
        // price to the main line. Example: price 9.9 and origin 19.9 show 9.9 on the VIP line and
        // 19.9 below.
        if(item.getPrice() == item.getOriginPrice()){
            helper.setVisible(R.id.iv_live_icon, false);
            helper.setVisible(R.id.tv_live_vip_price, false);
            if(item.getPrice() <= 0){
                helper.setText(R.id.tv_live_price, "免费");
            }else{
                helper.setText(R.id.tv_live_price, getResources().getString(R.string.string_disburse_goods_price, String.valueOf(item.getOriginPrice())));
            }
        }else{
            if(item.getPrice() <= 0){
                helper.setText(R.id.tv_live_vip_price, "免费");
            }else{
                helper.setText(R.id.tv_live_vip_price, getResources().getString(R.string.string_disburse_goods_price, String.valueOf(item.getPrice())));
            }
            // When both values are zero or below, the main line reads free and the VIP line is
            // hidden, so the word is not shown twice.
            if(item.getOriginPrice() <= 0 && item.getPrice() <= 0){
                helper.setText(R.id.tv_live_price, "免费");
                helper.setVisible(R.id.tv_live_vip_price, false);
            }else{
                helper.setText(R.id.tv_live_price, getResources().getString(R.string.string_disburse_goods_price, String.valueOf(item.getOriginPrice())));
            }
        }

        // Rebinding overwrites these fields, so afterwards they refer to the last row bound, not
        // to every row.
        tv_live_name = helper.getView(R.id.tv_live_name);
        tv_live_special = helper.getView(R.id.tv_live_special);
        tv_live_special.setText(item.getSpName());

        //overalltypeface 全局字体大小设置
        if (Preference.getAppString("overalltypeface") != null && tv_live_special != null) {
            float overalltypeface = Float.parseFloat(Preference.getAppString("overalltypeface"));
            tv_live_special.setTextSize(overalltypeface);
            tv_live_name.setTextSize(overalltypeface - 2);
        }

        // The theme name is preferred; the room name is used when the theme name is empty.
        if (TextUtils.isEmpty(item.getThemeName())) {
            tv_live_name.setText(item.getName());
        } else {
            tv_live_name.setText(item.getThemeName());
        }
        if (item.getIsPlayBack() == 1) {
            helper.setVisible(R.id.layout_replay_label, true);
        } else {
            helper.setVisible(R.id.layout_replay_label, false);
        }
        // This check runs after the replay check on purpose: a room that is live shows the live
        // label and hides the replay label, even when it also has a playback.
        if (item.getStatus()) {
            helper.setVisible(R.id.layout_live_label, true);
            helper.setVisible(R.id.layout_replay_label, false);
        } else {
            helper.setVisible(R.id.layout_live_label, false);
        }
        if (item.isPayed()) {
            helper.setVisible(R.id.tv_live_pay_label, true);
        } else {
            helper.setVisible(R.id.tv_live_pay_label, false);
        }
    }

    @Override
    protected int getHeaderRecyclerItemLayout() {
        return R.layout.news_pull_down_item;
    }

    /**
     * Falls back to the column owner's user name when the column name is empty.
     */
    @Override
    protected void headerConvert(JssBaseViewHolder helper, SpecialBean item) {
        helper.setCircleCropImageNetUrl(this, R.id.author_img, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        if (CommonUtil.isEmpty(item.getSpcolumnName())) {
            helper.setText(R.id.author_title, item.getSpcolumnUserName());
        } else {
            helper.setText(R.id.author_title, item.getSpcolumnName());
        }
    }
    /**
     * The ids and position are stored before the request, because the LIVE_COURSE_IS_FREE reply
     * carries none of them and its handler reads these fields.
     */
    private void requestIsLivePay(int position, String spcolumnId, String liveId) {
        mPosition = position;
        mLiveId = liveId;
        mSpColumnId = spcolumnId;
        mILiveService.LIVE_COURSE_IS_FREE(JssUserManager.getUserToken().getUserId(), liveId);
    }
    /**
     * The password popup cannot be dismissed by touching outside it. On confirm it continues with
     * the stored contentObject and hides the keyboard; flag 2 is
     * InputMethodManager.HIDE_NOT_ALWAYS. Any exception thrown while building it is printed and
     * swallowed.
     */
    private void showPayPwdDialog(String mLiveId) {
        try {
            codedLockPopup = new CodedLockPopup(_mActivity, mLiveId);
            XPopup.Builder autoOpenBuilder = new XPopup.Builder(getContext()).hasShadowBg(true)
                    .dismissOnTouchOutside(false);
            autoOpenBuilder.asCustom(codedLockPopup).show();
            codedLockPopup.setMemberListener(new CodedLockPopup.OnLiveMemberListener() {
                @Override
                public void onClickLiveFollow() {
                    showPayOrJumpLive(contentObject);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a LiveInfo from the access payload. The payload's vipPrice becomes price and its
     * price becomes origin price, so the pay popups see the same fields as list rows. The row
     * counts as paid only when both isPayed and liveIsPayed equal 1.
     */
    private void showPayOrJumpLive(LivePayBean contentObject) {
        LiveInfo liveInfo = new LiveInfo();
        liveInfo.setLiveId(mLiveId);
        liveInfo.setChatRoomId(contentObject.getRoomId());
        liveInfo.setSpName(contentObject.getSpName());
        liveInfo.setHeadUrl(contentObject.getHeadUrl());
        liveInfo.setCoverUrl(contentObject.getCoverUrl());
        liveInfo.setCsCoverUrl(contentObject.getCsCoverUrl());

        // The name comes from the tapped row's theme name (this.liveInfo), not from the payload.
        liveInfo.setName(this.liveInfo.getThemeName());
        liveInfo.setSpcolumnId(mSpColumnId);
        liveInfo.setValidDateTo(contentObject.getValidDateTo());
        liveInfo.setHasPurchaseGive(contentObject.getHasPurchaseGive());
        liveInfo.setPrice(contentObject.getVipPrice());
        liveInfo.setOriginPrice(contentObject.getPrice());
        liveInfo.setStatus(contentObject.getStatus());
        liveInfo.setDescribe(contentObject.getNote());
        liveInfo.setCsTabId(contentObject.getCsTabId());
        liveInfo.setIsPwd(contentObject.getIsPwd());
        liveInfo.setIsPayed((contentObject.getIsPayed() == 1 && contentObject.getLiveIsPayed() == 1) ? 1 : 0);
        if (contentObject.getIsPayed() == 1 && contentObject.getLiveIsPayed() == 1) {
            onJumpLive(liveInfo);
        } else {
            // isPayed 2 with a positive VIP price shows the expired-access prompt. The popup is
            // created once, but its listener is replaced on each call so that it buys with the
            // current liveInfo.
            if(contentObject.getIsPayed() == 2 && contentObject.getVipPrice() > 0){
                if(uspublicbouncedPopup == null){
                    uspublicbouncedPopup = new PublicdbtPopup(getContext(), "本直播间观看有效期已失效", "取消", "购买");
                }
                new XPopup.Builder(getContext()).hasShadowBg(true).dismissOnTouchOutside(true).asCustom(uspublicbouncedPopup).show();
                uspublicbouncedPopup.setMemberListener(new PublicdbtPopup.OnLiveMemberListener() {
                    @Override
                    public void onClickLiveFollow() {
                        if (contentObject.getHasPurchaseGive() == 0) {
                            toBuy(liveInfo, mPosition);
                        } else {
                            GivetoBuy(liveInfo, mPosition);
                        }
                        uspublicbouncedPopup.dismiss();
                    }
                });
                return;
            }
            // Members are judged by the VIP price and everyone else by the full price. Zero opens
            // the room; otherwise hasPurchaseGive 0 picks toBuy and any other value picks
            // GivetoBuy. Example: a non-member with price 0 enters even when vipPrice is above 0.
            if(JssUserManager.getUserToken().getUser().isOpenMember()){
                if (contentObject.getVipPrice() == 0) {
                    onJumpLive(liveInfo);
                } else {
                    if (contentObject.getHasPurchaseGive() == 0) {
                        toBuy(liveInfo, mPosition);
                    } else {
                        GivetoBuy(liveInfo, mPosition);
                    }
                }
            }else{
                if (contentObject.getPrice() == 0) {
                    onJumpLive(liveInfo);
                } else {
                    if (contentObject.getHasPurchaseGive() == 0) {
                        toBuy(liveInfo, mPosition);
                    } else {
                        GivetoBuy(liveInfo, mPosition);
                    }
                }
            }
        }
    }

    /**
     * A header item opens that column's home page. A live row is stored in liveInfo before the
     * debounce check, so a tap that is dropped within 1000 ms still replaces the stored row.
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        super.onItemClick(adapter, view, position);
        Object object = adapter.getItem(position);
        if (object instanceof SpecialBean) {
            start(MySpColumnHomePageFragment.newInstance(((SpecialBean) object).getSpcolumnId()));
        } else {
            this.liveInfo = (LiveInfo) adapter.getItem(position);
            if (this.liveInfo == null)
                return;
            if (Utils.isFastDoubleClick(1000)) {
                return;
            }
            // For signed-in users, a VIP room needs membership; without it the VIP prompt is
            // shown. Any other room goes straight to the access check.
            if (JssUserManager.isSignIn()) {
                if (liveInfo.getVipRoom()) {
                    if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                        requestIsLivePay(position, this.liveInfo.getSpcolumnId(), this.liveInfo.getLiveId());
                    } else {
                        showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                    }
                    return;
                } else {
                    requestIsLivePay(position, this.liveInfo.getSpcolumnId(), this.liveInfo.getLiveId());
                    return;
                }
            } else {
                // Signed-out users continue only when the room is free (origin price zero or
                // below) and has no password. In every other case they are sent to phone sign-in.
                if (liveInfo.getOriginPrice() <= 0 && liveInfo.getIsPwd() == 0) {
                    if (liveInfo.getVipRoom()) {
                        if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                            requestIsLivePay(position, this.liveInfo.getSpcolumnId(), this.liveInfo.getLiveId());
                        } else {
                            showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                        }
                        return;
                    } else {
                        requestIsLivePay(position, this.liveInfo.getSpcolumnId(), this.liveInfo.getLiveId());
                        return;
                    }
                }
                start(SignInByPhoneFragment.newInstance());
            }
        }
    }

    /**
     * Sets the complaint text and the room background, using the background url when present and
     * the cover otherwise. The schedule view or the live view is then chosen from the row at
     * mPosition, not from the argument, while the ids always come from the argument.
     */
    private void onJumpLive(LiveInfo liveInfo) {
        ReportPopup.COMPLAIN_CONTENT = liveInfo.getName();
        if (!CommonUtil.isEmpty(liveInfo.getBgurl())) {
            LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveInfo.getBgurl());
        } else {
            LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveInfo.getCoverUrl());
        }
        if (mMainAdapter.getItem(mPosition) != null) {
            LiveInfo info = (mMainAdapter.getItem(mPosition));
            if (null == info) {
                LiveNewRoomActivity.startLive(_mActivity, liveInfo.getLiveId(), liveInfo.getChatRoomId(), liveInfo.getCsTabId());
            } else {
                // A row that has a playback and is not live opens the schedule view. Every other
                // case, including no row at mPosition, starts the live room.
                if (info.getIsPlayBack() == 1 && info.getStatus() == false) {
                    LiveNewRoomActivity.showSchedule(_mActivity, liveInfo.getLiveId(), liveInfo.getChatRoomId(), liveInfo.getCsTabId());
                } else {
                    LiveNewRoomActivity.startLive(_mActivity, liveInfo.getLiveId(), liveInfo.getChatRoomId(), liveInfo.getCsTabId());
                }
            }
        } else {
            LiveNewRoomActivity.startLive(_mActivity, liveInfo.getLiveId(), liveInfo.getChatRoomId(), liveInfo.getCsTabId());
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }


    /**
     * Back closes the first showing popup in this order: balance, discount, pay. The event is
     * consumed when one is closed; otherwise it falls through to the default back handling.
     */
    @Override
    public boolean onBackPressedSupport() {
        try {
            if (publicbouncedPopup != null && publicbouncedPopup.isShow()) {
                publicbouncedPopup.dismiss();
                return true;
            }
            if (discountPopup != null && discountPopup.isShow()) {
                discountPopup.dismiss();
                return true;
            }
            if (payPopup != null && payPopup.isShow()) {
                payPopup.dismiss();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onBackPressedSupport();
    }

    /**
     * Creates a fresh give-pay popup on each call. The position argument, not mPosition, is
     * captured by the success callback that redraws the row.
     */
    private void GivetoBuy(LiveInfo liveInfo, int position) {
        if (givepayPopup != null) {
            givepayPopup = null;
        }
        givepayPopup = new LiveRoomGivePayPopup(_mActivity, liveInfo);

        new XPopup.Builder(_mActivity).setPopupCallback(new SimpleCallback() {
            @Override
            public void onCreated() {
                super.onCreated();
            }
        }).asCustom(givepayPopup).show();
        // Every key event on the popup is consumed and answered with a toast, so the back key does
        // not close it.
        givepayPopup.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                ToastHelper.showToast(getContext(), "监听到返回键");
                return true;
            }
        });
        givepayPopup.setOnLookersPayListener(new LiveRoomGivePayPopup.OnLookersPayListener() {
            @Override
            public void onLookersPay() {
                // The coupon popup is priced at price for members and VIP status 2, and at origin
                // price for everyone else.
                double vipPrice;
                if (JssUserManager.getUserToken().getUser().isOpenMember() || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {
                    vipPrice = liveInfo.getPrice();
                } else {
                    vipPrice = liveInfo.getOriginPrice();
                }
                discountPopup = new LivePaycouponsPopup(getContext(), liveInfo.getLiveId(), vipPrice);
                new XPopup.Builder(_mActivity).hasShadowBg(true).asCustom(discountPopup).show();
                discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                    @Override
                    public void onPaying() {
                        //绑定手机号
                        if (!JssUserManager.isBindingMobile()) {
                            start(BindingPhoneFragment.newInstance());
                            discountPopup.dismiss();
                            givepayPopup.dismiss();
                            return;
                        }
                        if (Utils.isFastDoubleClick(1000)) {
                            return;
                        }
                        UserInfo userToken = JssUserManager.getUserToken();
                        Map<String, String> parameter = new HashMap<>();
                        parameter.put("userId", userToken.getUserId());
                        parameter.put("nick", userToken.getUser().getNick());
                        if(!TextUtils.isEmpty(liveInfo.getCsTabId())){
                            parameter.put("csTabId",liveInfo.getCsTabId());
                        }

                        // The consumer-money string is parsed and truncated toward zero. When it
                        // and the origin price both reach CommonUtil.impose(), a signature step is
                        // shown and no payment is sent. Example with a limit of 100: "150.8"
                        // becomes 150, so an origin price of 120 leads to the signature page.
                        if(((int)Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr())) >= CommonUtil.impose() && (liveInfo.getOriginPrice() >= CommonUtil.impose())){
                            newPurchasePopup = new NewPurchasePopup(_mActivity);
                            new XPopup.Builder(_mActivity).asCustom(newPurchasePopup).show();
                            newPurchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                @Override
                                public void onPaying() {
                                    discountPopup.dismiss();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("EnterFragment", SignatureFragment.TAG);
                                    EmptyActivity.entry(_mActivity, bundle);
                                }
                            });
                            return;
                        }

                        // Three-argument LIVE_PAY overload; it takes no value from preferences,
                        // unlike the event-driven payment.
                        mILiveService.LIVE_PAY(liveInfo.getLiveId(), parameter, new LiveService.ServerHttpCallback<String>() {
                            @Override
                            public void onSuccess(String response) {
                                JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                                onJumpLive(liveInfo);
                                liveInfo.setIsPayed(1);
                                mMainAdapter.notifyItemChanged(position);
                                givepayPopup.dismiss();
                                discountPopup.dismiss();
                            }

                            @Override
                            public void onFailed(int code, String result) {
                                UserInfoBean user = JssUserManager.getUserToken().getUser();
                                double payPrice;
                                if (user.isOpenMember() || user.getVipStatus() == 2) {
                                    payPrice = liveInfo.getOriginPrice();
                                } else {
                                    payPrice = liveInfo.getPrice();
                                }
                                SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
                                if (userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1 ) {
                                    showPayPwdDialog("余额不足,请先充值！",payPrice,liveInfo);
                                } else {
                                    if(goldenStoneMoneyDialog != null){
                                        goldenStoneMoneyDialog.dismiss();
                                        goldenStoneMoneyDialog = null;
                                    }
                                    if(user.isOpenMember() || user.getVipStatus() == 2){
                                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                    }else{
                                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                    }
                                    goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                }
                                ToastHelper.showToast(_mActivity, result);
                            }
                        });
                    }
                });
            }

            // The cash order uses mLiveId from the last access check together with the liveInfo
            // captured by this popup.
            @Override
            public void oncashPay() {
                start(OrderForCashFragment.newInstance(mLiveId,liveInfo));
                givepayPopup.dismiss();
            }

            // Opens the room's column home page and closes the pay popup.
            @Override
            public void startSpColumnHomePage() {
                start(MySpColumnHomePageFragment.newInstance(liveInfo.getSpcolumnId()));
                givepayPopup.dismiss();
            }
        });
    }

    /**
     * Same flow as GivetoBuy but with the plain pay popup. Both flows write the shared
     * discountPopup and newPurchasePopup fields.
     */
    private void toBuy(LiveInfo liveInfo, int position) {
        if (payPopup != null) {
            payPopup = null;
        }
        payPopup = new LiveRoomPayPopup(_mActivity, liveInfo);

        new XPopup.Builder(_mActivity).setPopupCallback(new SimpleCallback() {
            @Override
            public void onCreated() {
                super.onCreated();
            }
        }).asCustom(payPopup).show();
        // Consumes every key event, the back key included, and shows a toast, so the popup stays
        // open.
        payPopup.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                ToastHelper.showToast(getContext(), "监听到返回键");
                return true;
            }
        });
        payPopup.setOnLookersPayListener(new LiveRoomPayPopup.OnLookersPayListener() {
            @Override
            public void onLookersPay() {
                double vipPrice;
                if (JssUserManager.getUserToken().getUser().isOpenMember() || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {
                    vipPrice = liveInfo.getPrice();
                } else {
                    vipPrice = liveInfo.getOriginPrice();
                }
                discountPopup = new LivePaycouponsPopup(getContext(), liveInfo.getLiveId(), vipPrice);
                new XPopup.Builder(_mActivity).hasShadowBg(true).asCustom(discountPopup).show();
                discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                    @Override
                    public void onPaying() {
                        //绑定手机号
                        if (!JssUserManager.isBindingMobile()) {
                            start(BindingPhoneFragment.newInstance());
                            payPopup.dismiss();
                            discountPopup.dismiss();
                            return;
                        }
                        if (Utils.isFastDoubleClick(1000)) {
                            return;
                        }
                        UserInfo userToken = JssUserManager.getUserToken();
                        Map<String, String> parameter = new HashMap<>();
                        parameter.put("userId", userToken.getUserId());
                        parameter.put("nick", userToken.getUser().getNick());
                        if(!TextUtils.isEmpty(liveInfo.getCsTabId())){
                            parameter.put("csTabId",liveInfo.getCsTabId());
                        }
                        // Same gate as the gift flow: the truncated consumer money and the origin
                        // price must both reach CommonUtil.impose() for the signature step to
                        // replace payment.
                        if(((int)Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr())) >= CommonUtil.impose() && (liveInfo.getOriginPrice() >= CommonUtil.impose())){
                            newPurchasePopup = new NewPurchasePopup(_mActivity);
                            new XPopup.Builder(_mActivity).asCustom(newPurchasePopup).show();
                            newPurchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                @Override
                                public void onPaying() {
                                    discountPopup.dismiss();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("EnterFragment", SignatureFragment.TAG);
                                    EmptyActivity.entry(_mActivity, bundle);
                                }
                            });
                            return;
                        }
                        mILiveService.LIVE_PAY(liveInfo.getLiveId(), parameter, new LiveService.ServerHttpCallback<String>() {
                            @Override
                            public void onSuccess(String response) {
                                JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                                onJumpLive(liveInfo);
                                liveInfo.setIsPayed(1);
                                mMainAdapter.notifyItemChanged(position);
                                payPopup.dismiss();
                                discountPopup.dismiss();
                            }

                            @Override
                            public void onFailed(int code, String result) {
                                UserInfoBean user = JssUserManager.getUserToken().getUser();
                                double payPrice;
                                if (user.isOpenMember() || user.getVipStatus() == 2) {
                                    payPrice = liveInfo.getOriginPrice();
                                } else {
                                    payPrice = liveInfo.getPrice();
                                }
                                SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
                                if (userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1 ) {
                                    showPayPwdDialog("余额不足,请先充值！",payPrice,liveInfo);
                                } else {
                                    if(goldenStoneMoneyDialog != null){
                                        goldenStoneMoneyDialog.dismiss();
                                        goldenStoneMoneyDialog = null;
                                    }
                                    if(user.isOpenMember() || user.getVipStatus() == 2){
                                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                    }else{
                                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                    }
                                    goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                }
                                ToastHelper.showToast(_mActivity, result);
                            }
                        });
                    }
                });
            }

            @Override
            public void oncashPay() {
                start(OrderForCashFragment.newInstance(mLiveId,liveInfo));
                payPopup.dismiss();
            }

            @Override
            public void startSpColumnHomePage() {
                start(MySpColumnHomePageFragment.newInstance(liveInfo.getSpcolumnId()));
                payPopup.dismiss();
            }
        });
    }

    /**
     * Reloads page 1 on every resume, so returning from a room or a payment shows fresh paid
     * flags.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("Livefragment", "onResume");
        fetchData();
    }

    /**
     * Balance-prompt popup, created on first use. The message given at creation is kept for later
     * calls as well.
     */
    private PublicbouncedpayPopup publicbouncedPopup;
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;

    /**
     * Reuses the popup when it exists, so t only matters on the first call. The first button
     * closes the pay popup and opens the cash order; the second replaces any gold-stone dialog
     * with one priced for the user's membership.
     */
    public void showPayPwdDialog(String t, double payPrice, LiveInfo liveInfo) {
        if (publicbouncedPopup == null) {
            publicbouncedPopup = new PublicbouncedpayPopup(getContext(), t);
        }
        new XPopup.Builder(getContext()).hasShadowBg(true).asCustom(publicbouncedPopup).show();
        publicbouncedPopup.setMemberListener(new PublicbouncedpayPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                if (payPopup != null) {
                    payPopup.dismiss();
                }
                start(OrderForCashFragment.newInstance(mLiveId,liveInfo));
            }

            @Override
            public void onClickLivePAY() {
                UserInfoBean user = JssUserManager.getUserToken().getUser();
                if(goldenStoneMoneyDialog != null){
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }
                if(user.isOpenMember() || user.getVipStatus() == 2){
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                }else{
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                }
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
            }
        });
    }

    private void notifyData(String liveId) {
        List<LiveInfo> data = mMainAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getLiveId().equals(liveId)) {
                data.get(i).setIsPayed(1);
                break;
            }
        }
        mMainAdapter.notifyDataSetChanged();
    }

    /**
     * Only a fresh refresh loads the header. It requests recommended users with the user id, which
     * is an empty string when there is no token.
     */
    @Override
    protected void loadHeaderDate(RefreshDirection refreshDirection) {
        if (refreshDirection == RefreshDirection.New) {
            UserInfo userToken = JssUserManager.getUserToken();
            String userId = "";
            if (userToken != null) {
                userId = userToken.getUserId();
            }
            Map<String, String> parameter = new HashMap<String, String>();
            parameter.put("userId", userId);
            parameter.put("pageIndex", "1");
            parameter.put("pageSize", "4");
            parameter.put("searchType", "2");
            if (mSpecialService != null) {
                mSpecialService.recommendedusers(userId);
            }
        }
    }

    /**
     * The guard skips refreshes that arrive before the adapter exists. The header is reloaded only
     * while the app bar is expanded.
     */
    @Override
    public void onRefresh() {
        if (mMainAdapter != null) {
            Log.d(TAG, "P2PMessageActivity: mILiveService.onRefresh");
            fetchData();
            if (isAppBarUnfold()) {
                loadHeaderDate(RefreshDirection.New);
            }
        }
    }

    /**
     * A fresh refresh resets to page 1; any other direction moves to the next page. The reply tag
     * includes the direction, so onResult knows whether to replace or append.
     */
    @Override
    protected void refreshDataList(RefreshDirection refreshDirection) {
        if (refreshDirection == RefreshDirection.New) {
            mPager = 1;
        } else {
            mPager += 1;
        }
        UserInfo userToken = JssUserManager.getUserToken();
        String userId = "";
        if (userToken != null) {
            userId = userToken.getUserId();
        }
        // While no tab is selected, the argument code is used. Example: mMarketCode "000" with
        // usmarketCode "A1" sends "A1". A null argument or "000" leaves marketCode empty, and the
        // parameter is then omitted.
        String marketCode = "000".equals(mMarketCode) ? usmarketCode : mMarketCode;
        if ("000".equals(marketCode)) {
            marketCode = "";
        }
        String columnCodes = mLiveCode;
        if ("000".equals(columnCodes)) {
            columnCodes = "";
        }
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("userId", userId);
        parameter.put("pageIndex", String.valueOf(mPager));
        // Page size is mRowIndex from the base class; onResult compares the row count against it
        // to decide whether more pages exist.
        parameter.put("pageSize", String.valueOf(mRowIndex));
        if(!TextUtils.isEmpty(marketCode)){
            parameter.put("marketCode", marketCode);
        }
        if(!TextUtils.isEmpty(columnCodes)){
            parameter.put("columnCodes", columnCodes);
        }
        if (mILiveService != null) {
            mILiveService.Livealist(refreshDirection, parameter);
            Log.d(TAG, "LiveFragment: mILiveService.1115Livealist");
        }

        // Only an expanded app bar with an empty header triggers the header request, so later
        // pages do not reload it.
        if (this.isAppBarUnfold() && mHeaderAdapter.getData().isEmpty()) { // 展开状态下请求
            this.loadHeaderDate(refreshDirection);
        }

        //overalltypeface 全局字体大小设置
        if (Preference.getAppString("overalltypeface") != null && tv_live_special != null) {
            float overalltypeface = Float.parseFloat(Preference.getAppString("overalltypeface"));
            tv_live_special.setTextSize(overalltypeface);
        }
    }

    /**
     * Loads the next page; refreshDataList increments mPager for RefreshDirection.Old.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshDataList(RefreshDirection.Old);
    }
    /**
     * Selects which pay-bean type the purchase reply is parsed into. Its initial 30 picks the
     * first branch.
     */
    private int paytypes = 30;

    @Override
    public void success() {
        ToastHelper.showToast(getContext(), "成功了");
    }

    /**
     * Dispatches on the tag of the service that replied. Each branch parses its own wrapper type,
     * so a new request type needs a matching branch here and in onError.
     */
    @Override
    public void onResult(String tag, int code, String result) {
        if ("purchase".equals(tag)){
            if(paytypes == 30){//微信支付
                // TypeBuilder builds the generic type CommonBean<NewPayInterfaceWeiChatBean> so
                // that Gson fills the content object with the right class.
                TypeBuilder jsIn = TypeBuilder.newInstance(CommonBean.class).beginSubType(NewPayInterfaceWeiChatBean.class).endSubType();
                Type jsInType = jsIn.build();
                CommonBean<NewPayInterfaceWeiChatBean> jssOUTBeanCommonBean = GsonUtils.fromJson(result,jsInType);
                if (jssOUTBeanCommonBean != null) {
                    NewPayInterfaceWeiChatBean content = jssOUTBeanCommonBean.getContentObject();
                    if (content != null) {
                        // Constant.REQUESTCODE is the request code for the pay screen.
                        NewPayInterfaceActivity.entry(this,content,Constant.REQUESTCODE);
                    } else {
                        ToastHelper.showToast(_mActivity, "数据异常");
                    }
                } else {
                    ToastHelper.showToast(_mActivity, "数据异常");
                }
            }else{//支付宝支付
                TypeBuilder jsIn = TypeBuilder.newInstance(CommonBean.class).beginSubType(NewPayInterfaceAliPayBean.class).endSubType();
                Type jsInType = jsIn.build();
                CommonBean<NewPayInterfaceAliPayBean> jssOUTBeanCommonBean = GsonUtils.fromJson(result,jsInType);
                if (jssOUTBeanCommonBean != null) {
                    NewPayInterfaceAliPayBean content = jssOUTBeanCommonBean.getContentObject();
                    if (content != null) {
                        NewPayInterfaceActivity.entry(this,content,Constant.REQUESTCODE);
                    } else {
                        ToastHelper.showToast(_mActivity, "数据异常");
                    }
                } else {
                    ToastHelper.showToast(_mActivity, "数据异常");
                }
            }
        }
        if ("market".equals(tag)) {
            List<DictionaryBean> dictionaryBeans = parseDictionaryDate(result);
            List<TitleInfo<?>> tabEntities = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            // The first tab carries code "000", the same value mMarketCode starts with, so
            // selecting it removes the market filter.
            tabEntities.add(new TitleInfo("推荐", new DictionaryBean("000", "推荐")));
            titles.add("推荐");
            for (DictionaryBean item : dictionaryBeans) {
                tabEntities.add(new TitleInfo(item.getName(), item));
                titles.add(item.getName());
            }
            setHorizontalsetHomeCus(tabEntities);
            refreshDataList(RefreshDirection.New);
        } else if ("recommendedusers".equals(tag)) {

            PageCommonBean<List<SpecialBean>> pageCommonBean = parseInquireallSpecialBean(result);
            List<SpecialBean> data = pageCommonBean.getContentObject();
            // Keeps at most 4 recommended columns; subList returns a view of the first min(4,
            // size) items.
            replaceHeaderData(data.subList(0, Math.min(4, data.size())));
        } else if (("Livealist" + RefreshDirection.New).equals(tag) || ("Livealist" + RefreshDirection.Old).equals(tag)) {
            LoadingDialogHelper.getInstance().toHidLoadingDialog();
            PageCommonBean<List<LiveInfo>> pageCommonBean = parseLiveData(result);
            replaceMainData(("Livealist" + RefreshDirection.New).equals(tag) ? RefreshDirection.New : RefreshDirection.Old, pageCommonBean.getContentObject());

            // Zero rows shows an error view with a refresh button. An empty page or fewer rows
            // than the page size ends paging. Example: page size 10 and 7 rows ends loading; 10
            // rows allows another page.
            int dataSize = getDataSize();
            if (dataSize == 0) {
                onLoadError(getErrorView(R.mipmap.img_default_no_data, getString(R.string.no_data_refresh),
                        getString(R.string.refresh), view -> {
                    fetchData();
                }));
            } else if ((pageCommonBean.getContentObject() == null || pageCommonBean.getContentObject().isEmpty())) {
                onLoadEnd();
            } else if (dataSize < mRowIndex) {
                onLoadEnd();
            } else {
                onLoadMoreComplete();
            }
        }else if("LIVE_COURSE_IS_FREE".equals(tag)){
            CommonBean<LivePayBean> commonBean = GsonUtils.fromJson(result,
                    TypeBuilder.newInstance(CommonBean.class).beginSubType(LivePayBean.class).endSubType().build());
            // A reply that does not parse, or has no content, ends the flow silently.
            if (commonBean == null) return;
            contentObject = commonBean.getContentObject();
            if (contentObject == null) return;
            if (contentObject.getIsPwd() == 1) {//是否加密
                // The saved password is looked up under user id + live id. If none is saved, the
                // password prompt opens; otherwise the saved password is checked with the server
                // first.
                if (CommonUtil.isEmpty(Preferences.getString(JssUserManager.getUserToken().getUserId() + mLiveId))) {
                    showPayPwdDialog(mLiveId);
                } else {
                    mILiveService.CHECK_PASSWORD(mLiveId, Preferences.getString(JssUserManager.getUserToken().getUserId() + mLiveId));
                }
            } else {
                showPayOrJumpLive(contentObject);
            }
        }else if ("CHECK_PASSWORD".equals(tag)){
            // A passed password check continues with the payload stored from the earlier
            // LIVE_COURSE_IS_FREE reply.
            showPayOrJumpLive(contentObject);
        }
    }

    @Override
    public void onError(String tag, int code, String error) {
        // Code -200 shows the no-network image and a reload button. Any other code shows the
        // server message with no image (0) and an empty button label.
        if ("market".equals(tag) || ("Livealist" + RefreshDirection.New).equals(tag) || ("Livealist" + RefreshDirection.Old).equals(tag)) {
            LoadingDialogHelper.getInstance().toHidLoadingDialog();
            onLoadError(getErrorView(code == -200 ? R.mipmap.img_default_no_network : 0,
                    code == -200 ? getString(R.string.network_reloading) : error,
                    code == -200 ? getString(R.string.reload) : "",
                    view -> fetchData()));
        } else if("LIVE_COURSE_IS_FREE".equals(tag)){
            ToastHelper.showToast(_mActivity, error);
        }else if("CHECK_PASSWORD".equals(tag)){
            // On -200 the prompt opens again and the stored password is cleared, so the next
            // attempt asks the user instead of resending it.
            if (code == -200) {
                showPayPwdDialog(mLiveId);
                Preferences.clearString(JssUserManager.getUserToken().getUserId() + mLiveId);
            }else {
                ToastHelper.showToast(_mActivity, error);
            }
        }
        if ("purchase".equals(tag)) {
            ToastHelper.showToast(getContext(), error);
        }
    }

    /**
     * Only selection events reload; deselection is ignored. Tabs whose object is not a
     * DictionaryBean are skipped.
     */
    @Override
    public void changeLine(int position, boolean isSelect, TitleInfo tabEntity) {
        if (isSelect) {
            Object obj = tabEntity.getObj();
            if (obj instanceof DictionaryBean) {
                // Stores the code of the selected tab and reloads the list for it.
                mMarketCode = ((DictionaryBean) obj).getCode();
                refreshDataList(RefreshDirection.New);
            }
        }
    }

    /**
     * TypeToken keeps the generic list type so Gson builds DictionaryBean items. The gson instance
     * comes from the base class.
     */
    private List<DictionaryBean> parseDictionaryDate(String result) {
        Type jsInType = new TypeToken<CommonBean<List<DictionaryBean>>>() {
        }.getType();
        CommonBean<List<DictionaryBean>> jssOUTBeanCommonBean = gson.fromJson(result, jsInType);
        return jssOUTBeanCommonBean.getContentObject();
    }

    /**
     * Parses a paged reply of recommended columns, keeping the list's element type through
     * TypeToken.
     */
    private PageCommonBean<List<SpecialBean>> parseInquireallSpecialBean(String result) {
        Type jsInType = new TypeToken<PageCommonBean<List<SpecialBean>>>() {
        }.getType();
        return gson.fromJson(result, jsInType);
    }

    /**
     * Parses a paged reply of live rooms into LiveInfo items for replaceMainData.
     */
    private PageCommonBean<List<LiveInfo>> parseLiveData(String result) {
        Type jsInType = new TypeToken<PageCommonBean<List<LiveInfo>>>() {
        }.getType();
        return gson.fromJson(result, jsInType);
    }
}
