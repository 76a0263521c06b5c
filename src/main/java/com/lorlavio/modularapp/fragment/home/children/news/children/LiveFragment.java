/*
 * Lists live sessions in a two-column grid under a header strip of up to four recommended columns.
 * Paging requests go to the live service and the header request goes to the column service.
 * Replies return through onResult or onError, which branch on a type string such as "Livealist"
 * plus the refresh direction. A tap stores the item, its position and its ids in fields, asks
 * whether the session is paid for, may check a saved room password, and then opens the room or
 * walks through the pay, coupon and cash-order popups. EventBus messages rerun the paid check or
 * start a payment, and a NIM online-status observer lives from onCreate to onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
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
 * 新闻-直播
 */
public class LiveFragment extends BaseNewsFragment<LiveInfo, SpecialBean> implements ArticleResultListener, LiveResultListener, SpecialResultListener, CashbackInterface {

    /**
     * Builds the fragment with an empty argument Bundle. Nothing is passed in, so the market and
     * live filters start at their "000" defaults and the list loads from page 1.
     */
    public static LiveFragment newInstance() {
        Bundle args = new Bundle();
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Falls back to the application's base context when no context is given, so the tab title can
     * be resolved before the fragment is attached.
     */
    @Override
    public CharSequence getPageTitle(Context context) {
        // Both branches read the same string resource; only the source of the context differs.
        if (context != null) {
            return context.getString(R.string.live);
        } else {
            return App.getAppContext().getBaseContext().getString(R.string.live);
        }
    }

    /**
     * The three services are created in onCreate, and each registers this fragment as its result
     * listener. That is why every list, header, pay-check and password reply lands in onResult or
     * onError rather than in per-call callbacks, except the LIVE_PAY calls, which take their own
     * callback.
     */
    private IArticleService mIArticleService;
    private ISpecialService mSpecialService;
    private ILiveService mILiveService;
    /**
     * "000" means no market filter: refreshDataList turns it into an empty string and then leaves
     * marketCode out of the request. changeLine replaces it with the code of a chosen market tab,
     * and the "推荐" tab built in onResult carries "000" again, which clears the filter.
     */
    private String mMarketCode = "000";
    /**
     * Handled like mMarketCode, except that a non-"000" value is sent as the columnCodes
     * parameter.
     */
    private String mLiveCode = "000";
    private int tabSelectedColor;
    private int tabUnSelectedColor;
    private float tabSelectedTextSize = 21;
    private float tabUnSelectedTextSize = 16;
    /**
     * mLiveId and mSpColumnId are set by requestIsLivePay when an item is tapped. Later replies
     * read them after the tap has returned: the password key, CHECK_PASSWORD, showPayOrJumpLive
     * and the cash-order screen.
     */
    private String mLiveId, mSpColumnId;
    /**
     * Adapter position of the last tapped item. Pay success redraws the row at this position, and
     * onJumpLive reads the item here to choose between replay and live mode.
     */
    private int mPosition;
    /**
     * Request code shared by both scanner launches and checked in onActivityResult. It has no
     * initializer, so as a static int it is 0.
     */
    static int QR_REQUEST_CODE;
    /**
     * tv_live_name and tv_live_special hold the views of whichever row mainConvert bound last, not
     * one fixed row. refreshDataList reapplies the saved font size to that row's column name.
     */
    private TextView tv_live_name;
    private TextView tv_live_special;
    /**
     * The four purchase popups are kept in fields so that a pay-success callback or the back key
     * can dismiss them after the method that showed them has returned.
     */
    private LiveRoomPayPopup payPopup;
    private LiveRoomGivePayPopup givepayPopup;
    private LivePaycouponsPopup discountPopup;
    private NewPurchasePopup newPurchasePopup;
    private LinearLayout consultBtn;
    private CodedLockPopup codedLockPopup;
    /**
     * Content of the latest LIVE_COURSE_IS_FREE reply. The password popup callback and a
     * successful CHECK_PASSWORD both resume the flow from this cached value instead of asking the
     * server again.
     */
    private LivePayBean contentObject;
    /**
     * The list item from the last tap. The EventBus pay handler and showPayOrJumpLive (for the
     * theme name) read it directly, so a tap must have happened first.
     */
    private LiveInfo liveInfo;

    // 云信登录状态监听
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        // Receives NIM online-status changes after onCreate registers it with true; onDestroy
        // unregisters it with false.
        @Override
        public void onEvent(StatusCode code) {
            // When the SDK reports a status it won't recover from by auto-login, the progress
            // dialog closes and the logout action starts with the current user's id. That user id
            // is read from the stored token, so the token must still be present at this point.
            if (code.wontAutoLogin()) {
                DialogMaker.dismissProgressDialog();
                NimLog.i("BaseFragment", "kick out desc: " + code.getDesc());
                UserInfo userToken = JssUserManager.getUserToken();
                JssAppBasicDataManageService.startActionLogOut(_mActivity, userToken.getUserId());
                AppConfig.getInstance().getJssAppListener();
            } else {
                // CONNECTING and LOGINED both close the "直播间加载中" dialog that onCreate opened; any
                // other status leaves it on screen.
                if (code != StatusCode.UNLOGIN && code == StatusCode.CONNECTING) {
                    Log.d("BaseFragment", "LiveFragment未登录");
                    DialogMaker.dismissProgressDialog();
                }
                if (code == StatusCode.LOGINED) {
                    Log.d("BaseFragment", " LiveFragment登录成功");
                    DialogMaker.dismissProgressDialog();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The services, colors, EventBus registration and layout manager are set up on every
        // creation. On a restored instance the loading dialog and status observer are skipped.
        tabSelectedColor = ContextCompat.getColor(_mActivity, R.color.brown_DDB888);
        tabUnSelectedColor = ContextCompat.getColor(_mActivity, R.color.gray_7C8397);

        mIArticleService = new ArticleService();
        mIArticleService.setArticleResultListener(this);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        mILiveService = new LiveService();
        mILiveService.setLiveResultListener(this);
        // Registration happens on every creation, including restored ones, and is paired with the
        // unregister call in onDestroy. onGetMessage then receives posted MessageWrap events on
        // the main thread.
        EventBus.getDefault().register(this);
        // Two columns, vertical. Header and main items share this fragment, and the base class
        // attaches the layout manager to the main list.
        setRecyclerLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
        if (savedInstanceState != null) {
            return;
        }

        // The loading dialog and the status observer are used only when the user is signed in and
        // the network is up. The dialog then waits for the observer to report CONNECTING, LOGINED
        // or a terminal status, or for a LIVE_COURSE_IS_FREE reply.
        if (JssUserManager.isSignIn() && NetworkUtil.isNetAvailable(getContext())) {
            DialogMaker.showProgressDialog(getContext(), "直播间加载中", false);
            Log.d("BaseFragment", " LiveFragment171"
            );
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
        }

    }

    /**
     * Shows a closable popup with the given text and a buy-VIP button. Its confirm callback closes
     * the popup and opens sign-in for guests or the membership screen for signed-in users. Each
     * call builds a new popup and replaces the vippublicbouncedPopup field.
     */
    public void showvipPwdDialog(String text) {
        vippublicbouncedPopup = new PublicbouncedPopup(getContext(), text, "关闭", "购买VIP");
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();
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
     * Undoes both registrations made in onCreate, so a destroyed fragment no longer receives
     * EventBus messages or status changes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
    }

    /**
     * Reacts to only two message types; any other message, or null, does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap == null) {
            return;
        }
        // Reruns the paid check for the item stored by the last tap. The reply goes through
        // onResult's LIVE_COURSE_IS_FREE branch, so a payment that has just completed ends in
        // opening the room.
        if (messageWrap.message == CallbackType.CASH_LIVEPAYMENT) {
            mILiveService.LIVE_COURSE_IS_FREE(JssUserManager.getUserToken().getUserId(), mLiveId);
        } else if (messageWrap != null && messageWrap.message == CallbackType.USER_AVTIVITY_QIANZI) {
            // Pays for the last tapped item. The first LIVE_PAY argument is the value saved under
            // the "Singurlid" preference, and csTabId is sent only when the item has one.
            String csTabId = Preference.getAppString("Singurlid");
            UserInfo userToken = JssUserManager.getUserToken();
            Map<String, String> params = new HashMap<>();
            params.put("userId", userToken.getUserId());
            params.put("nick", userToken.getUser().getNick());
            if (!TextUtils.isEmpty(liveInfo.getCsTabId())) {
                params.put("csTabId", liveInfo.getCsTabId());
            }
            mILiveService.LIVE_PAY(csTabId, liveInfo.getLiveId(), params, new LiveService.ServerHttpCallback<String>() {
                @Override
                public void onSuccess(String msg) {
                    // Only the first non-null popup is dismissed, checked in the order pay,
                    // give-pay, discount, new-purchase. For example, if both payPopup and
                    // discountPopup exist, only payPopup closes.
                    if (payPopup != null) {
                        payPopup.dismiss();
                    } else if (givepayPopup != null) {
                        givepayPopup.dismiss();
                    } else if (discountPopup != null) {
                        discountPopup.dismiss();
                    } else if (newPurchasePopup != null) {
                        newPurchasePopup.dismiss();
                    }
                    // After the payment succeeds, finance data is refreshed, the room opens, and
                    // the cached item is marked paid. The row at mPosition is then redrawn so it
                    // shows the bought label without a reload.
                    JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                    onJumpLive(liveInfo);
                    liveInfo.setIsPayed(1);
                    mMainAdapter.notifyItemChanged(mPosition);
                }

                @Override
                public void onFailed(int code, String msg) {
                    UserInfoBean userInfo = JssUserManager.getUserToken().getUser();
                    // Members and users with VIP status 2 get the origin price here, and others
                    // get the price. This amount goes to the cash-payment popup. The golden-stone
                    // dialog below uses the reverse test: non-members without VIP status 2 get the
                    // origin price.
                    double balance;
                    if (userInfo.isOpenMember() || userInfo.getVipStatus() == 2) {
                        balance = liveInfo.getOriginPrice();
                    } else {
                        balance = liveInfo.getPrice();
                    }
                    SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
                    // The cash-payment popup appears only when both user-setting flags equal 1;
                    // otherwise the golden-stone dialog is shown instead.
                    if (userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1) {
                        showPayPwdDialog("余额不足,请先充值！", balance, liveInfo);
                    } else {
                        // Any previous golden-stone dialog is dismissed and cleared first, so only
                        // one instance is shown under GoldenStoneMoneyDialog.TAG.
                        if (goldenStoneMoneyDialog != null) {
                            goldenStoneMoneyDialog.dismiss();
                            goldenStoneMoneyDialog = null;
                        }
                        if (!userInfo.isOpenMember() && userInfo.getVipStatus() != 2) {
                            goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                        } else {
                            goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                        }
                        goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);

                    }
                    // The server message is shown as a toast in both branches, on top of whichever
                    // dialog was opened.
                    ToastHelper.showToast(getContext(), msg);
                }

            });
        }
    }

    /**
     * Rebuilds the header, hooks up search, scan and check-in, and starts the first load.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setSwipeRefreshLayoutEnabled(true);

        // Clears the header before inflating, so a recreated view doesn't end up with two status
        // bars and two search bars.
        if (header_layout.getChildCount() > 0) {
            header_layout.removeAllViews();
        }
        LayoutInflater.from(_mActivity).inflate(R.layout.fake_status_bar, header_layout);
        LayoutInflater.from(_mActivity).inflate(R.layout.home_page_search, header_layout);
        header_layout.findViewById(R.id.mSearchETv).setOnClickListener(v -> start(NewsSearchAllFragment.newInstance()));

        Map<String, Object> map = new HashMap<>();
        // Logs an analytics click event with the user id. This reads getUser() from the token, so
        // a token with a user object must exist when the view is built.
        map.put("userId", JssUserManager.getUserToken().getUser().getUserId());
        MobclickAgent.onEventObject(getContext(), "liveClick", map);
        MobclickAgent.onEvent(getContext(), "liveClick", "直播点击");

        // Guests are sent to sign-in. Signed-in users open the QR scanner, and the scanner's
        // result comes back to onActivityResult under QR_REQUEST_CODE.
        header_layout.findViewById(R.id.sweep).setOnClickListener(v -> {
            if (JssUserManager.isSignIn()) {
                int writeExternalStorageCheack = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
                // If the camera permission isn't granted, an explanatory dialog is shown first.
                // Its allow button launches the scanner with the same request code, and its deny
                // button does nothing.
                if (writeExternalStorageCheack != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder dialog;
                    // Newer platform levels get the AppCompat light alert theme; older ones use
                    // the default dialog theme.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        dialog = new AlertDialog.Builder(_mActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    } else {
                        dialog = new AlertDialog.Builder(_mActivity);
                    }
                    dialog.setTitle("提示");
                    dialog.setMessage("财乎应用需要访问您的相机和相册权限，用于扫描二维码，拍照，录制视频等");
                    dialog.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivityForResult(CaptureActivity.newIntent(_mActivity, getString(R.string.qr_code),
                                    0), QR_REQUEST_CODE);
                        }
                    });
                    dialog.setNegativeButton("禁止", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.show();
                } else {
                    startActivityForResult(CaptureActivity.newIntent(_mActivity, getString(R.string.qr_code),
                            0), QR_REQUEST_CODE);
                }
            } else {
                start(SignInByPhoneFragment.newInstance());
            }
        });

        // The tab row is made visible and the loading dialog is shown. The Livealist branches of
        // onResult and onError hide that dialog again.
        mLayoutTab.setVisibility(View.VISIBLE);
        LoadingDialogHelper.getInstance().toShowLoadingDialog(_mActivity);
        setRecommendTitle(getString(R.string.recommend_live_lesson));
        setRecommendMenuClick(v -> start(AllTheColumnsListFragment.newInstance()));
        // The first page loads here only when FindDeniedPermissions.isDeniedPermissions returns
        // true. Otherwise the fetchData call in onResume does the first load.
        if (FindDeniedPermissions.isDeniedPermissions(_mActivity)) {
            fetchData();
        }
        consultBtn = header_layout.findViewById(R.id.consultBtn);
        consultBtn.setOnClickListener(v -> {
            if (!JssUserManager.isSignIn()) {
                start(SignInByPhoneFragment.newInstance());
            } else {
                start(IntegralSignFragment.newInstance());
            }
        });

        // The check-in button is shown only when the user setting allowCheckIn is non-zero. If it
        // is 0, the button keeps its layout visibility.
        SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
        if (userSetting.getAllowCheckIn() != 0) {
            if (consultBtn != null) {
                consultBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Routes a scanned QR string to login, user page, column page or group join, based on marker
     * substrings.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed scans return here, so data is read only for RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == QR_REQUEST_CODE) {
            String str = data.getStringExtra("capture_string");
            LogUtils.log("interactionRemove", "decodingData" + str);
            // Keeps the text after the first '#'. With no '#', indexOf gives -1, so substring
            // starts at 0 and the whole string is kept. For example, "x#LG42" becomes "LG42" and
            // "LG42" stays "LG42".
            String decodingData = str.substring(str.indexOf("#") + 1, str.length());
            // The markers are tested in a fixed order: "register", "LG", "US", "SC", "WG". A
            // string containing both "US" and "SC" goes to the user page, and a string matching
            // none of them is ignored without feedback.
            if (decodingData.indexOf("register") != -1) {
                ToastHelper.showToast(_mActivity, "无效二维码");
            } else if (decodingData.indexOf("LG") != -1) {
                // A login code is passed on whole, marker included, to ScanLogonFragment.
                ToastHelper.showToast(_mActivity, "扫码登陆");
                start(ScanLogonFragment.newInstance(decodingData));
            } else if (decodingData.indexOf("US") != -1) {
                // A user code is passed on whole to the IM home page.
                MyImHomePageActivity.start(_mActivity, decodingData);
            } else if (decodingData.indexOf("SC") != -1) {
                // The column page gets the text after another '#' if there is one; otherwise it
                // gets the whole string.
                Log.d("NewsFragment", "decodingData : " + decodingData);
                start(MySpColumnHomePageFragment.newInstance(decodingData.substring(decodingData.indexOf("#") + 1)));
            } else if (decodingData.indexOf("WG") != -1) {
                // Removes every "WG" and lowercases the rest before joining the team, so "WGAb12"
                // becomes "ab12".
                decodingData = decodingData.replace("WG", "");
                Log.d("NewsFragment", "decodingData : " + decodingData);
                AdvancedTeamJoinActivity.start(_mActivity, decodingData.toLowerCase());

            }
        }
    }

    /**
     * Always reloads from page 1; load-more goes through onLoadMoreRequested instead.
     */
    @Override
    public void fetchData() {
        super.fetchData();
        refreshDataList(RefreshDirection.New);
    }

    /**
     * Binds one live item: cover, badges, price labels, font sizes, title and the replay, live and
     * bought labels.
     */
    @Override
    protected void mainConvert(JssBaseViewHolder helper, LiveInfo liveInfo) {
        // The cs cover URL is used when it is non-empty; otherwise the plain cover URL is used.
        // Both fall back to the default article cover image.
        if (TextUtils.isEmpty(liveInfo.getCsCoverUrl())) {
            helper.setImageNetUrl(this, R.id.iv_live_cover, liveInfo.getCoverUrl(), R.mipmap.ic_default_article_cover);
        } else {
            helper.setImageNetUrl(this, R.id.iv_live_cover, liveInfo.getCsCoverUrl(), R.mipmap.ic_default_article_cover);
        }
        // VIP rooms show the annual-card badge instead of the price block.
        if (liveInfo.getVipRoom()) {
            helper.setVisible(R.id.annualcard, true);
            helper.setVisible(R.id.layout_course_price, false);
        } else {
            helper.setVisible(R.id.annualcard, false);
            helper.setVisible(R.id.layout_course_price, true);

        }
        helper.setCircleCropImageNetUrl(this, R.id.iv_live_head, liveInfo.getHeadUrl(), R.mipmap.ic_default_specia_head);
        if (liveInfo.getIsPwd() == 1) {
            helper.setVisible(R.id.iv_live_iconlivepassword, true);
        } else {
            helper.setVisible(R.id.iv_live_iconlivepassword, false);
        }

        // Equal prices show a single label, "免费" when the price is 0 or less. Different prices
        // show the price on the VIP label and the origin price on the main label. For example,
        // price 9.9 and origin 19.9 give 9.9 on the VIP label and 19.9 on the main one; price 0
        // and origin 10 give "免费" and 10.
        if (liveInfo.getPrice() == liveInfo.getOriginPrice()) {
            helper.setVisible(R.id.iv_live_icon, false);
            helper.setVisible(R.id.tv_live_vip_price, false);
            if (liveInfo.getPrice() <= 0) {
                helper.setText(R.id.tv_live_price, "免费");
            } else {
                helper.setText(R.id.tv_live_price, getResources().getString(R.string.string_disburse_goods_price, String.valueOf(liveInfo.getOriginPrice())));

            }
        } else {
            if (liveInfo.getPrice() <= 0) {
                helper.setText(R.id.tv_live_vip_price, "免费");
            } else {
                helper.setText(R.id.tv_live_vip_price, getResources().getString(R.string.string_disburse_goods_price, String.valueOf(liveInfo.getPrice())));

            }
            // The VIP label is hidden and the main label reads "免费" only when both prices are 0 or
            // less.
            if (liveInfo.getOriginPrice() <= 0 && liveInfo.getPrice() <= 0) {
                helper.setText(R.id.tv_live_price, "免费");

                helper.setVisible(R.id.tv_live_vip_price, false);

            } else {
                helper.setText(R.id.tv_live_price, getResources().getString(R.string.string_disburse_goods_price, String.valueOf(liveInfo.getOriginPrice())));

            }
        }


        // These fields are overwritten on every bind, so after a scroll they point to whichever
        // row was bound last.
        tv_live_name = helper.getView(R.id.tv_live_name);
        tv_live_special = helper.getView(R.id.tv_live_special);
        tv_live_special.setText(liveInfo.getSpName());
        // The saved font size is stored as a string and parsed as a float. The column name uses
        // that size and the title uses 2 less; for "16", that is 16sp and 14sp. A non-numeric
        // string would make parseFloat throw.
        if (Preference.getAppString("overalltypeface") != null) {
            if (tv_live_special != null) {
                float overalltypeface = Float.parseFloat(Preference.getAppString("overalltypeface"));
                tv_live_special.setTextSize(overalltypeface);
                tv_live_name.setTextSize(overalltypeface - 2);
            }
        }
        // The theme name wins when present; otherwise the plain name is shown.
        if (TextUtils.isEmpty(liveInfo.getThemeName())) {
            tv_live_name.setText(liveInfo.getName());
        } else {
            tv_live_name.setText(liveInfo.getThemeName());
        }
        //看回放标签
        if (liveInfo.getIsPlayBack() == 1) {
            // Replay badge for items with isPlayBack 1. The live check below can hide it again.
            helper.setVisible(R.id.layout_replay_label, true);
        } else {
            helper.setVisible(R.id.layout_replay_label, false);
        }

        //直播标签
        if (liveInfo.getStatus()) {
            // A session that is live shows the live badge and always hides the replay badge, even
            // when isPlayBack is 1.
            helper.setVisible(R.id.layout_live_label, true);
            helper.setVisible(R.id.layout_replay_label, false);
        } else {
            helper.setVisible(R.id.layout_live_label, false);
        }

        //已购标签
        if (liveInfo.isPayed()) {
            // The bought label follows isPayed, which pay-success callbacks and notifyData set to
            // 1.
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
     * Shows the column's avatar and its name, or the column owner's user name when the column name
     * is empty.
     */
    @Override
    protected void headerConvert(JssBaseViewHolder helper, SpecialBean specialBean) {
        helper.setCircleCropImageNetUrl(this, R.id.author_img, specialBean.getHeadUrl(), R.mipmap.ic_default_specia_head);
        if (CommonUtil.isEmpty(specialBean.getSpcolumnName())) {
            helper.setText(R.id.author_title, specialBean.getSpcolumnUserName());
        } else {
            helper.setText(R.id.author_title, specialBean.getSpcolumnName());
        }
    }

    @Override
    protected int getMainRecyclerItemLayout() {
        return R.layout.recycler_item_live;
    }


    /**
     * Stores position and ids before the request because the LIVE_COURSE_IS_FREE reply handler
     * reads them. A second tap before the reply arrives overwrites them, and the reply is then
     * handled against the newer item.
     */
    private void requestIsLivePay(int position, String spColumnId, String liveId) {
        mPosition = position;
        mLiveId = liveId;
        mSpColumnId = spColumnId;
        mILiveService.LIVE_COURSE_IS_FREE(JssUserManager.getUserToken().getUserId(), liveId);
    }


    /**
     * Both loading hooks are left empty; this fragment shows progress through LoadingDialogHelper
     * and DialogMaker instead.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }


    /**
     * Shows the room-password popup for a live id. It can't be dismissed by an outside tap. When
     * its callback fires, the flow resumes from the cached contentObject and the soft keyboard is
     * hidden. Any exception while building or showing the popup is caught and printed.
     */
    private void showPayPwdDialog(String liveId) {
        try {
            codedLockPopup = new CodedLockPopup(_mActivity, liveId);
            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .dismissOnTouchOutside(false)
                    .asCustom(codedLockPopup)
                    .show();
            codedLockPopup.setMemberListener(new CodedLockPopup.OnLiveMemberListener() {
                @Override
                public void onClickLiveFollow() {
                    showPayOrJumpLive(contentObject);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the pay-check reply into a fresh LiveInfo and decides whether to open the room,
     * report an expired pass, or start a purchase.
     */
    private void showPayOrJumpLive(LivePayBean liveInfo) {
        LiveInfo mliveInfo = new LiveInfo();
        mliveInfo.setLiveId(mLiveId);
        mliveInfo.setChatRoomId(liveInfo.getRoomId());
        mliveInfo.setSpName(liveInfo.getSpName());
        mliveInfo.setHeadUrl(liveInfo.getHeadUrl());
        mliveInfo.setCoverUrl(liveInfo.getCoverUrl());
        mliveInfo.setCsCoverUrl(liveInfo.getCsCoverUrl());
        // The title comes from the tapped list item, not from the reply, so the liveInfo field
        // must already be set.
        mliveInfo.setName(this.liveInfo.getThemeName());
        mliveInfo.setSpcolumnId(mSpColumnId);
        mliveInfo.setValidDateTo(liveInfo.getValidDateTo());
        mliveInfo.setHasPurchaseGive(liveInfo.getHasPurchaseGive());
        // The two prices are swapped into LiveInfo's meaning: price takes the VIP price and
        // originPrice takes the full price. For example, vipPrice 5 and price 10 give price 5 and
        // originPrice 10.
        mliveInfo.setPrice(liveInfo.getVipPrice());
        mliveInfo.setOriginPrice(liveInfo.getPrice());
        mliveInfo.setStatus(liveInfo.getStatus());
        mliveInfo.setDescribe(liveInfo.getNote());
        mliveInfo.setCsTabId(liveInfo.getCsTabId());
        mliveInfo.setIsPwd(liveInfo.getIsPwd());

        // The item counts as paid only when both paid flags equal 1; otherwise it is treated as
        // unpaid.
        int livePayed = (liveInfo.getIsPayed() == 1
                && liveInfo.getLiveIsPayed() == 1) ? 1 : 0;
        mliveInfo.setIsPayed(livePayed);

        // Fully paid items open at once. Otherwise members compare the VIP price with 0 and others
        // compare the full price with 0. At 0 the room opens; above 0 a purchase starts, through
        // toBuy when hasPurchaseGive is 0 and through GivetoBuy otherwise.
        if (liveInfo.getIsPayed() == 1
                && liveInfo.getLiveIsPayed() == 1) {
            onJumpLive(mliveInfo);

        } else if (liveInfo.getIsPayed() == 2 && liveInfo.getVipPrice() > 0) {//观看有效期已失效
            // The expired popup is created once and reused, but its listener is set again on every
            // call so that it acts on this call's mliveInfo.
            if (uspublicbouncedPopup == null) {
                uspublicbouncedPopup = new PublicdbtPopup(getContext(), "本直播间观看有效期已失效", "取消", "购买");
            }
            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(uspublicbouncedPopup)
                    .show();

            uspublicbouncedPopup.setMemberListener(new PublicdbtPopup.OnLiveMemberListener() {
                @Override
                public void onClickLiveFollow() {

                    if (liveInfo.getHasPurchaseGive() == 0) {
                        toBuy(mliveInfo, mPosition);
                    } else {
                        GivetoBuy(mliveInfo, mPosition);
                    }
                    uspublicbouncedPopup.dismiss();
                }
            });


        } else {
            // Membership is taken from isOpenMember alone here, unlike the pay-amount checks,
            // which also accept VIP status 2.
            if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                if (liveInfo.getVipPrice() == 0) {
                    onJumpLive(mliveInfo);
                } else {
                    if (liveInfo.getHasPurchaseGive() == 0) {
                        toBuy(mliveInfo, mPosition);
                    } else {
                        GivetoBuy(mliveInfo, mPosition);
                    }
                }
            } else {

                if (liveInfo.getPrice() == 0) {
                    onJumpLive(mliveInfo);
                } else {
                    if (liveInfo.getHasPurchaseGive() == 0) {
                        toBuy(mliveInfo, mPosition);
                    } else {
                        GivetoBuy(mliveInfo, mPosition);
                    }
                }
            }
        }
    }

    /**
     * Header taps open the column page. Live taps are debounced and then either gated by VIP, sent
     * to sign-in, or passed to the paid check.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Object obj = adapter.getItem(position);
        if (obj instanceof SpecialBean) {
            SpecialBean specialBean = (SpecialBean) obj;
            start(MySpColumnHomePageFragment.newInstance(specialBean.getSpcolumnId()));
            return;
        }
        // Only the main list reaches this cast, because header items returned earlier as
        // SpecialBean.
        liveInfo = (LiveInfo) adapter.getItem(position);
        if (null == liveInfo) {
            return;
        }

        // A tap within 1000 ms of the previous one, as judged by Utils.isFastDoubleClick, is
        // ignored.
        if (!Utils.isFastDoubleClick(1000)) {
            if (JssUserManager.isSignIn()) {
                // VIP-only rooms stop non-members with the buy-VIP popup. Everyone else gets a
                // progress dialog, which the pay-check reply or error closes.
                if (liveInfo.getVipRoom() && !JssUserManager.getUserToken().getUser().isOpenMember()) {//判断vip专属直播间以及有权限
                    showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                } else {
                    DialogMaker.showProgressDialog(rootView.getContext(), "加载中", false);
                    requestIsLivePay(position, liveInfo.getSpcolumnId(), liveInfo.getLiveId());
                }
            } else {
                // Guests may go on only to rooms that are free (origin price 0 or less) and have
                // no password; any other room sends them to sign-in.
                if (liveInfo.getOriginPrice() <= 0 && liveInfo.getIsPwd() == 0) {
                    if (liveInfo.getVipRoom() && !JssUserManager.getUserToken().getUser().isOpenMember()) {//判断vip专属直播间以及有权限
                        showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                    } else {
                        DialogMaker.showProgressDialog(rootView.getContext(), "加载中", false);
                        requestIsLivePay(position, liveInfo.getSpcolumnId(), liveInfo.getLiveId());
                    }
                } else {
                    start(SignInByPhoneFragment.newInstance());
                }
            }

        }
    }

    /**
     * Opens the room screen in live or replay mode. It requires sign-in and first publishes the
     * room name and background image to shared holders.
     */
    private void onJumpLive(LiveInfo liveInfo) {
        if (!JssUserManager.isSignIn()) {
            start(SignInByPhoneFragment.newInstance());
            return;
        }
        // A static field stores the room name, which the report popup reads later.
        ReportPopup.COMPLAIN_CONTENT = liveInfo.getName();
        // The background URL wins; when it is empty, the cover URL is used as the room face.
        if (!CommonUtil.isEmpty(liveInfo.getBgurl())) {
            LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveInfo.getBgurl());
        } else {
            LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveInfo.getCoverUrl());
        }
        // The mode comes from the list item at mPosition, while the ids come from the argument. An
        // item that has a replay and is not live opens showSchedule; every other case opens
        // startLive.
        if (mMainAdapter.getItem(mPosition) != null) {
            LiveInfo live = mMainAdapter.getItem(mPosition);
            if (null == live) {
                LiveNewRoomActivity.startLive(_mActivity, liveInfo.getLiveId(), liveInfo.getChatRoomId(), liveInfo.getCsTabId());
            } else {
                if (live.getIsPlayBack() == 1 && !live.getStatus()) {//回放
                    LiveNewRoomActivity.showSchedule(_mActivity, liveInfo.getLiveId(), liveInfo.getChatRoomId(), liveInfo.getCsTabId());
                } else {
                    LiveNewRoomActivity.startLive(_mActivity, liveInfo.getLiveId(), liveInfo.getChatRoomId(), liveInfo.getCsTabId());
                }
            }
        } else {
            LiveNewRoomActivity.startLive(_mActivity, liveInfo.getLiveId(), liveInfo.getChatRoomId(), liveInfo.getCsTabId());
        }
    }

    /**
     * The back key first closes whichever of the pay-result, coupon or pay popup is showing, in
     * that order, and consumes the event. If none is showing, or an exception is thrown, the
     * default handling runs.
     */
    @Override
    public boolean onBackPressedSupport() {
        try {
            if (publicbouncedPopup != null) {
                if (publicbouncedPopup.isShow()) {
                    publicbouncedPopup.dismiss();
                    return true;
                }
            }
            if (discountPopup != null) {
                if (discountPopup.isShow()) {
                    discountPopup.dismiss();
                    return true;
                }
            }
            if (payPopup != null) {
                if (payPopup.isShow()) {
                    payPopup.dismiss();
                    return true;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onBackPressedSupport();
    }

    /**
     * Shows the give-pay popup for an item and wires its three actions: coupon payment, cash
     * order, and the column page.
     */
    private void GivetoBuy(LiveInfo liveInfo, int position) {
        if (givepayPopup != null) {
            givepayPopup = null;
        }
        // A new popup is built on every call and replaces the field, so later dismiss calls act on
        // the newest one.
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
        // The key listener consumes every key event and shows a toast, so keys don't reach the
        // popup's own handling.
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

                // The coupon popup's amount is the origin price for non-members without VIP status
                // 2, and the price otherwise. For example, origin 20, price 15 and a non-member
                // give 20.
                double balance;
                if (!JssUserManager.getUserToken().getUser().isOpenMember() && JssUserManager.getUserToken().getUser().getVipStatus() != 2) {
                    balance = liveInfo.getOriginPrice();
                } else {
                    balance = liveInfo.getPrice();
                }
                discountPopup = new LivePaycouponsPopup(getContext(), liveInfo.getLiveId(), balance);
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(discountPopup)
                        .show();

                discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                    @Override
                    public void onPaying() {
                        // Without a bound phone, the binding screen opens here and both popups
                        // close.
                        if (!JssUserManager.isBindingMobile()) {
                            start(BindingPhoneFragment.newInstance());
                            givepayPopup.dismiss();
                            discountPopup.dismiss();
                        } else {
                            if (!Utils.isFastDoubleClick(1000)) {
                                UserInfo userToken = JssUserManager.getUserToken();
                                Map<String, String> params = new HashMap<>();
                                params.put("userId", userToken.getUserId());
                                params.put("nick", userToken.getUser().getNick());
                                if (!TextUtils.isEmpty(liveInfo.getCsTabId())) {
                                    params.put("csTabId", liveInfo.getCsTabId());
                                }
                                // The consumer-money string is parsed and truncated to an int, so
                                // "12.8" becomes 12. When that balance and the origin price both
                                // reach CommonUtil.impose(), the new-purchase popup sends the user
                                // to the signature screen instead of paying.
                                int payPrice = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                                if (payPrice >= CommonUtil.impose() && liveInfo.getOriginPrice() >= CommonUtil.impose()) {
                                    newPurchasePopup = new NewPurchasePopup(_mActivity);
                                    new XPopup.Builder(_mActivity)
                                            .asCustom(newPurchasePopup)
                                            .show();
                                    newPurchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                        @Override
                                        public void onPaying() {
                                            discountPopup.dismiss();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("EnterFragment", SignatureFragment.TAG);
                                            EmptyActivity.entry(_mActivity, bundle);
                                        }
                                    });
                                } else {
                                    // This overload takes no first id argument, unlike the call in
                                    // onGetMessage. On success the row at the given position is
                                    // redrawn and both popups close.
                                    mILiveService.LIVE_PAY(liveInfo.getLiveId(), params, new LiveService.ServerHttpCallback<String>() {
                                        @Override
                                        public void onSuccess(String msg) {
                                            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                                            onJumpLive(liveInfo);
                                            liveInfo.setIsPayed(1);
                                            mMainAdapter.notifyItemChanged(position);
                                            givepayPopup.dismiss();
                                            discountPopup.dismiss();
                                        }

                                        @Override
                                        public void onFailed(int code, String msg) {
                                            UserInfoBean userInfo = JssUserManager.getUserToken().getUser();
                                            double balance;
                                            // The failure handling matches the EventBus path: cash
                                            // popup when both settings flags are 1, otherwise the
                                            // golden-stone dialog, plus a toast with the server
                                            // message.
                                            if (userInfo.isOpenMember() || userInfo.getVipStatus() == 2) {
                                                balance = liveInfo.getOriginPrice();
                                            } else {
                                                balance = liveInfo.getPrice();
                                            }
                                            SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
                                            if (userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1) {
                                                showPayPwdDialog("余额不足,请先充值！", balance, liveInfo);
                                            } else {
                                                if (goldenStoneMoneyDialog != null) {
                                                    goldenStoneMoneyDialog.dismiss();
                                                    goldenStoneMoneyDialog = null;
                                                }
                                                if (!userInfo.isOpenMember() && userInfo.getVipStatus() != 2) {
                                                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                                } else {
                                                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                                }
                                                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                            }
                                            ToastHelper.showToast(_mActivity, msg);
                                        }

                                    });
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void oncashPay() {
                // The cash order uses mLiveId from the last tap together with the popup's item.
                start(OrderForCashFragment.newInstance(mLiveId, liveInfo));
                givepayPopup.dismiss();

            }

            @Override
            public void startSpColumnHomePage() {
                start(MySpColumnHomePageFragment.newInstance(liveInfo.getSpcolumnId()));
                givepayPopup.dismiss();
            }
        });


    }

    /**
     * Same flow as GivetoBuy but with the plain pay popup. Phone binding goes through
     * EmptyActivity and leaves the popups open, and cash payment has its own threshold check.
     */
    private void toBuy(LiveInfo liveInfo, int position) {
        if (payPopup != null) {
            payPopup = null;
        }

        // The popup is rebuilt on every call and replaces the field, so the dismiss calls in the
        // callbacks below act on the newest one.
        payPopup = new LiveRoomPayPopup(_mActivity, liveInfo);
        new XPopup.Builder(_mActivity)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated() {
                        super.onCreated();
                    }
                })
                .asCustom(payPopup)
                .show();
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
                double balance;
                if (!JssUserManager.getUserToken().getUser().isOpenMember() && JssUserManager.getUserToken().getUser().getVipStatus() != 2) {
                    balance = liveInfo.getOriginPrice();
                } else {
                    balance = liveInfo.getPrice();
                }
                discountPopup = new LivePaycouponsPopup(getContext(), liveInfo.getLiveId(), balance);
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(discountPopup)
                        .show();

                discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                    @Override
                    public void onPaying() {
                        // Binding opens in EmptyActivity with the fragment tag in the Bundle, and
                        // the pay and coupon popups stay open.
                        if (!JssUserManager.isBindingMobile()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("EnterFragment", BindingPhoneFragment.TAG);
                            EmptyActivity.entry(getActivity(), bundle);
                        } else {
                            if (!Utils.isFastDoubleClick(1000)) {
                                UserInfo userToken = JssUserManager.getUserToken();
                                Map<String, String> params = new HashMap<>();
                                params.put("userId", userToken.getUserId());
                                params.put("nick", userToken.getUser().getNick());
                                if (!TextUtils.isEmpty(liveInfo.getCsTabId())) {
                                    params.put("csTabId", liveInfo.getCsTabId());
                                }
                                // As in GivetoBuy, the truncated balance and the origin price are
                                // both compared with CommonUtil.impose() to choose between the
                                // signature step and a direct LIVE_PAY.
                                int payPrice = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                                if (payPrice >= CommonUtil.impose() && liveInfo.getOriginPrice() >= CommonUtil.impose()) {
                                    newPurchasePopup = new NewPurchasePopup(_mActivity);
                                    new XPopup.Builder(_mActivity)
                                            .asCustom(newPurchasePopup)
                                            .show();
                                    newPurchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                        @Override
                                        public void onPaying() {
                                            discountPopup.dismiss();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("EnterFragment", SignatureFragment.TAG);
                                            EmptyActivity.entry(_mActivity, bundle);
                                        }
                                    });
                                } else {
                                    mILiveService.LIVE_PAY(liveInfo.getLiveId(), params, new LiveService.ServerHttpCallback<String>() {
                                        @Override
                                        public void onSuccess(String msg) {
                                            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                                            onJumpLive(liveInfo);
                                            liveInfo.setIsPayed(1);
                                            mMainAdapter.notifyItemChanged(position);
                                            payPopup.dismiss();
                                            discountPopup.dismiss();
                                        }

                                        @Override
                                        public void onFailed(int code, String msg) {
                                            UserInfoBean userInfo = JssUserManager.getUserToken().getUser();
                                            double balance;
                                            if (userInfo.isOpenMember() || userInfo.getVipStatus() == 2) {
                                                balance = liveInfo.getOriginPrice();
                                            } else {
                                                balance = liveInfo.getPrice();
                                            }
                                            SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
                                            if (userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1) {
                                                showPayPwdDialog("余额不足,请先充值！", balance, liveInfo);
                                            } else {
                                                if (goldenStoneMoneyDialog != null) {
                                                    goldenStoneMoneyDialog.dismiss();
                                                    goldenStoneMoneyDialog = null;
                                                }
                                                if (!userInfo.isOpenMember() && userInfo.getVipStatus() != 2) {
                                                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                                } else {
                                                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                                }
                                                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                            }
                                            ToastHelper.showToast(_mActivity, msg);
                                        }

                                    });
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void oncashPay() {
                // Cash payment also needs a bound phone first.
                if (!JssUserManager.isBindingMobile()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EnterFragment", BindingPhoneFragment.TAG);
                    EmptyActivity.entry(getActivity(), bundle);
                } else {
                    Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                    // Items whose origin price reaches CommonUtil.impose() go through the
                    // new-purchase popup and the signature fragment. Once signed, the signature
                    // listener opens the cash order; cheaper items open the cash order at once.
                    if (liveInfo.getOriginPrice() >= CommonUtil.impose()) {
                        NewPurchasePopup newPurchasePopup = new NewPurchasePopup(_mActivity);
                        new XPopup.Builder(_mActivity)
                                .asCustom(newPurchasePopup)
                                .show();
                        newPurchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {

                            @Override
                            public void onPaying() {
                                payPopup.dismiss();
                                newPurchasePopup.dismiss();
                                SignatureFragment signaturePopup = SignatureFragment.newInstance();
                                start(signaturePopup);
                                signaturePopup.setListener(new SignatureFragment.PurchasePopupListener() {
                                    @Override
                                    public void onPaying(String url) {
                                        start(OrderForCashFragment.newInstance(mLiveId, liveInfo));
                                    }
                                });
                            }
                        });
                    } else {
                        payPopup.dismiss();
                        start(OrderForCashFragment.newInstance(mLiveId, liveInfo));
                    }
                }
            }

            @Override
            public void startSpColumnHomePage() {
                start(MySpColumnHomePageFragment.newInstance(liveInfo.getSpcolumnId()));
                payPopup.dismiss();
            }
        });


    }

    /**
     * Every resume reloads page 1, so returning from the room or a pay screen refreshes the paid
     * labels and prices.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("Livefragment", "onResume");
        fetchData();
    }


    /**
     * Kept so that a previous golden-stone dialog can be dismissed before the next one is shown.
     */
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    private PublicdbtPopup uspublicbouncedPopup;
    /**
     * Created on first use with that call's text. Later calls reuse the same instance, so the text
     * given first stays.
     */
    private PublicbouncedpayPopup publicbouncedPopup;
    private PublicbouncedPopup vippublicbouncedPopup;

    /**
     * Read only by the purchase branch of onResult.
     */
    private int paytypes = 30;

    /**
     * Shows the pay-result popup. Its first button closes the pay popup and opens the cash order;
     * its second button shows the golden-stone dialog with the price for the user's membership
     * state.
     */
    public void showPayPwdDialog(String text, double money, LiveInfo liveBean) {
        if (publicbouncedPopup == null) {
            publicbouncedPopup = new PublicbouncedpayPopup(getContext(), text);
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(publicbouncedPopup)
                .show();

        publicbouncedPopup.setMemberListener(new PublicbouncedpayPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                if (payPopup != null) {
                    payPopup.dismiss();
                }
                start(OrderForCashFragment.newInstance(mLiveId, liveBean));
            }

            @Override
            public void onClickLivePAY() {
                UserInfoBean userInfo = JssUserManager.getUserToken().getUser();
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }
                // Non-members without VIP status 2 get the origin price here, and others get the
                // price.
                if (!userInfo.isOpenMember() && userInfo.getVipStatus() != 2) {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveBean.getOriginPrice());
                } else {
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveBean.getPrice());
                }
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);

            }
        });
    }

    /**
     * Marks the first item with a matching id as paid and stops there, then redraws the whole list
     * even when nothing matched. Each item's liveId must be non-null, because equals is called on
     * it.
     */
    private void notifyData(String liveId) {
        List<LiveInfo> liveBeans = mMainAdapter.getData();
        for (int i = 0; i < liveBeans.size(); i++) {
            LiveInfo courseBean = liveBeans.get(i);
            if (courseBean.getLiveId().equals(liveId)) {
                courseBean.setIsPayed(1);
                break;
            }
        }
        mMainAdapter.notifyDataSetChanged();
    }

    /**
     * Only a New refresh reloads the header, which calls recommendedusers with the user id, or an
     * empty string when there is no token. An Old refresh leaves the header as it is.
     */
    @Override
    protected void loadHeaderDate(RefreshDirection refreshDirection) {
        if (refreshDirection == RefreshDirection.New) {
            UserInfo userToken = JssUserManager.getUserToken();
            String userId = "";
            if (userToken != null) {
                userId = userToken.getUserId();
            }
            Map<String, String> params = new HashMap<>();
            params.put("userId", userId);
            params.put("pageIndex", "1");
            params.put("pageSize", "4");
            params.put("searchType", "2");
            if (mSpecialService != null) {
                mSpecialService.recommendedusers(userId);
            }
        }
    }

    /**
     * Refreshes only after the adapter exists. The header reloads too when the app bar is
     * unfolded.
     */
    @Override
    public void onRefresh() {
        if (mMainAdapter != null) {
            Log.d("BaseFragment", "P2PMessageActivity: mILiveService.onRefresh"
            );
            fetchData();
            if (isAppBarUnfold()) {
                loadHeaderDate(RefreshDirection.New);
            }
        }
    }

    /**
     * Builds and sends one page request and triggers the header load when needed.
     */
    @Override
    protected void refreshDataList(RefreshDirection refreshDirection) {
        // New resets the page to 1 and Old adds 1, so two load-mores after a refresh request page
        // 3. Page size comes from mRowIndex.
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
        // "000" filters become empty strings and are then left out of the request, so the default
        // tab requests all markets.
        String marketCode = mMarketCode;
        if ("000".equals(marketCode)) {
            marketCode = "";
        }
        String liveCode = mLiveCode;
        if ("000".equals(liveCode)) {
            liveCode = "";
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageIndex", String.valueOf(mPager));
        params.put("pageSize", String.valueOf(mRowIndex));
        if (!TextUtils.isEmpty(marketCode)) {
            params.put("marketCode", marketCode);
        }
        if (!TextUtils.isEmpty(liveCode)) {
            params.put("columnCodes", liveCode);
        }

        if (mILiveService != null) {
            mILiveService.Livealist(refreshDirection, params);
            Log.d("BaseFragment", "LiveFragment: mILiveService.1115Livealist"
            );
        }
        // The header loads here only when the app bar is unfolded and the header list is still
        // empty; loadHeaderDate itself ignores Old.
        if (isAppBarUnfold() && mHeaderAdapter.getData().isEmpty()) {
            loadHeaderDate(refreshDirection);
        }
        // Reapplies the saved font size, but only to the column-name view of the last bound row.
        if (Preference.getAppString("overalltypeface") != null) {
            if (tv_live_special != null) {
                float overalltypeface = Float.parseFloat(Preference.getAppString("overalltypeface"));
                tv_live_special.setTextSize(overalltypeface);
            }
        }
    }

    /**
     * Requests the next page; the page counter moves in refreshDataList.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshDataList(RefreshDirection.Old);
    }

    /**
     * Sorts every reply by its type string: purchase, market tabs, header columns, list pages, the
     * paid check and the password check.
     */
    @Override
    public void onResult(String type, int statusCode, String msg) {
        if ("purchase".equals(type)) {
            // The value 30 selects the WeChat payload; any other value selects the Alipay one.
            // Both open the pay screen with request code Constant.REQUESTCODE.
            if (paytypes == 30) {
                // The payload is parsed as CommonBean wrapping the pay bean. A null wrapper or
                // null content shows "数据异常" and stops before the pay screen opens.
                CommonBean<NewPayInterfaceWeiChatBean> commonBean = (CommonBean<NewPayInterfaceWeiChatBean>) GsonUtils.fromJson(msg,
                        TypeBuilder
                                .newInstance(CommonBean.class)
                                .beginSubType(NewPayInterfaceWeiChatBean.class)
                                .endSubType()
                                .build());
                if (commonBean == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                NewPayInterfaceWeiChatBean newPayInterfaceWeiChatBean = commonBean.getContentObject();
                if (newPayInterfaceWeiChatBean == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                NewPayInterfaceActivity.entry(this, newPayInterfaceWeiChatBean, Constant.REQUESTCODE);
            } else {
                CommonBean<NewPayInterfaceAliPayBean> commonBean = (CommonBean<NewPayInterfaceAliPayBean>) GsonUtils.fromJson(msg,
                        TypeBuilder
                                .newInstance(CommonBean.class)
                                .beginSubType(NewPayInterfaceAliPayBean.class)
                                .endSubType()
                                .build());
                if (commonBean == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                NewPayInterfaceAliPayBean newPayInterfaceAliPayBean = commonBean.getContentObject();
                if (newPayInterfaceAliPayBean == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                NewPayInterfaceActivity.entry(this, newPayInterfaceAliPayBean, Constant.REQUESTCODE);
            }
        }

        // Puts a "推荐" tab with code "000" first, then one tab per market. Choosing the first tab
        // clears the market filter, and a fresh first page is requested afterwards.
        if ("market".equals(type)) {
            List<DictionaryBean> marketBeans = parseDictionaryDate(msg);
            List<TitleInfo<?>> data = new ArrayList<>();
            List<String> stringData = new ArrayList<>();
            data.add(new TitleInfo("推荐", new DictionaryBean("000", "推荐")));
            stringData.add("推荐");
            for (DictionaryBean bean : marketBeans) {
                data.add(new TitleInfo(bean.getName(), bean));
                stringData.add(bean.getName());
            }
            setHorizontalsetHomeCus(data);

            refreshDataList(RefreshDirection.New);
        } else if ("recommendedusers".equals(type)) {
            // Keeps at most four columns: seven give the first four, two give both. A null content
            // list would make size() throw.
            PageCommonBean<List<SpecialBean>> response = parseInquireallSpecialBean(msg);
            List<SpecialBean> list = response.getContentObject();
            replaceHeaderData(list.subList(0, Math.min(4, list.size())));
        } else if (("Livealist" + RefreshDirection.New).equals(type) || ("Livealist" + RefreshDirection.Old).equals(type)) {
            // The type is "Livealist" followed by the direction's string form, so one branch
            // covers both directions and recovers the direction for replaceMainData.
            LoadingDialogHelper.getInstance().toHidLoadingDialog();
            // Only a reply whose content isn't "[]" replaces the cached copy under "livecaching",
            // so an empty page never overwrites the last good data.
            if (!JsonHelper.parseJSON(msg, null).getContent().equals("[]")) {
                Preference.setAppString("livecaching", msg);
            }
            PageCommonBean<List<LiveInfo>> commonBean = parseLiveData(msg);
            replaceMainData(("Livealist" + RefreshDirection.New).equals(type) ? RefreshDirection.New : RefreshDirection.Old, commonBean.getContentObject());
            // With no data after the update, the cached reply is shown instead, or an error view
            // with a refresh action when there is no cache.
            int dataSize = getDataSize();
            if (dataSize == 0) {
                if (!CommonUtil.isEmpty(Preference.getAppString("livecaching"))) {
                    commonBean = parseLiveData(Preference.getAppString("livecaching"));
                    replaceMainData(("Livealist" + RefreshDirection.New).equals(type) ? RefreshDirection.New : RefreshDirection.Old, commonBean.getContentObject());
                } else {
                    onLoadError(getErrorView(R.mipmap.img_default_no_data, getString(R.string.no_data_refresh), getString(R.string.refresh), view -> {
                        fetchData();
                    }));
                }

            } else if (commonBean.getContentObject() == null || commonBean.getContentObject().isEmpty()) {
                // An empty page, or fewer items than mRowIndex, ends paging. For example, 7 items
                // with mRowIndex 10 end it, and 10 items allow another load-more.
                onLoadEnd();
            } else if (dataSize < mRowIndex) {
                onLoadEnd();
            } else {
                onLoadMoreComplete();
            }

        } else if ("LIVE_COURSE_IS_FREE".equals(type)) {
            // The reply is parsed as CommonBean wrapping LivePayBean, and the result is cached in
            // contentObject for the later password step.
            CommonBean<LivePayBean> response = (CommonBean<LivePayBean>) GsonUtils.fromJson(msg, TypeBuilder.newInstance(CommonBean.class)
                    .beginSubType(LivePayBean.class)
                    .endSubType().build());
            // The progress dialog is dismissed before a missing response or content object returns
            // here.
            DialogMaker.dismissProgressDialog();
            if (response == null) {
                return;
            }
            contentObject = response.getContentObject();
            if (contentObject == null) {
                return;
            }
            // Password rooms check for a saved password stored under the user id joined with the
            // live id, for example "u1" + "L9" = "u1L9". An empty value opens the password popup;
            // a saved one is sent to CHECK_PASSWORD.
            if (contentObject.getIsPwd() == 1) {
                if (CommonUtil.isEmpty(Preferences.getString(JssUserManager.getUserToken().getUserId() + mLiveId))) {
                    showPayPwdDialog(mLiveId);
                } else {
                    mILiveService.CHECK_PASSWORD(mLiveId, Preferences.getString(JssUserManager.getUserToken().getUserId() + mLiveId));
                }
            } else {
                showPayOrJumpLive(contentObject);
            }

        } else if ("CHECK_PASSWORD".equals(type)) {
            // A successful password check resumes from the cached reply instead of asking the
            // server again.
            showPayOrJumpLive(contentObject);
        }
    }

    /**
     * Handles request failures by type: list failures fall back to the cached page, and the
     * pay-check, password and purchase failures show feedback.
     */
    @Override
    public void onError(String type, int errorCode, String errorMsg) {
        if ("market".equals(type)
                || ("Livealist" + RefreshDirection.New).equals(type) || ("Livealist" + RefreshDirection.Old).equals(type)) {
            // Market and list failures hide the loading dialog, then show the cached list if one
            // exists.
            LoadingDialogHelper.getInstance().toHidLoadingDialog();
            if (!CommonUtil.isEmpty(Preference.getAppString("livecaching"))) {
                PageCommonBean<List<LiveInfo>> commonBean = parseLiveData(Preference.getAppString("livecaching"));
                replaceMainData(("Livealist" + RefreshDirection.New).equals(type) ? RefreshDirection.New : RefreshDirection.Old, commonBean.getContentObject());
                // Cached data that is still empty shows the error view. More than 20 items ends
                // paging, and so does an empty cached page or fewer items than mRowIndex;
                // otherwise load-more stays enabled.
                int dataSize = getDataSize();
                if (dataSize == 0) {
                    View errorView = getErrorView(R.mipmap.img_default_no_data, getString(R.string.no_data_refresh), getString(R.string.refresh), view -> {
                        fetchData();
                    });
                    onLoadError(errorView);
                } else if (dataSize > 20) {
                    onLoadEnd();
                } else if (commonBean.getContentObject() == null || commonBean.getContentObject().isEmpty()) {
                    onLoadEnd();
                } else if (dataSize < mRowIndex) {
                    onLoadEnd();
                } else {
                    onLoadMoreComplete();
                }
            } else {
                // Without a cache, errorCode -200 shows the no-network image with reload text. Any
                // other code shows the error message with no image (0) and an empty button label.
                // Every variant reruns fetchData on tap.
                View errorView = getErrorView(errorCode == -200 ? R.mipmap.img_default_no_network : 0,
                        errorCode == -200 ? getString(R.string.network_reloading) : errorMsg,
                        errorCode == -200 ? getString(R.string.reload) : "",
                        view -> {
                            fetchData();
                        });
                onLoadError(errorView);
            }
        } else if ("LIVE_COURSE_IS_FREE".equals(type)) {
            // The progress dialog from the item tap closes before the error toast appears.
            DialogMaker.dismissProgressDialog();
            ToastHelper.showToast(_mActivity, errorMsg);
        } else if ("CHECK_PASSWORD".equals(type)) {
            // On errorCode -200, the password popup is shown again and the saved password is
            // cleared, so a later tap asks for it again instead of resending it.
            if (errorCode == -200) {
                showPayPwdDialog(mLiveId);
                Preferences.clearString(JssUserManager.getUserToken().getUserId() + mLiveId);
            } else {
                ToastHelper.showToast(_mActivity, errorMsg);
            }
        }

        // Checked separately from the chain above, so purchase failures always show their own
        // toast.
        if ("purchase".equals(type)) {
            ToastHelper.showToast(getContext(), errorMsg);
        }
    }

    /**
     * Shows a fixed toast.
     */
    @Override
    public void success() {
        ToastHelper.showToast(getContext(), "成功了");
    }

    /**
     * Only a tab reached through the more path with a DictionaryBean payload changes the market
     * code. Nothing is reloaded here, so the new code takes effect on the next refreshDataList.
     */
    @Override
    public void changeLine(int index, boolean more, TitleInfo data) {
        if (more) {
            Object obj = data.getObj();
            if (obj instanceof DictionaryBean) {
                mMarketCode = ((DictionaryBean) obj).getCode();
            }
        }
    }


    //-----------解析



    private List<DictionaryBean> parseDictionaryDate(String responseString) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
        // DictionaryBean elements instead of maps. Only the content list is returned.
        Type type = new TypeToken<CommonBean<List<DictionaryBean>>>() {
        }.getType();
        CommonBean<List<DictionaryBean>> resultBean = gson.fromJson(responseString, type);
        return resultBean.getContentObject();
    }

    /**
     * Parses the header reply with its paging wrapper and returns the wrapper whole.
     */
    private PageCommonBean<List<SpecialBean>> parseInquireallSpecialBean(String responseString) {
        Type type = new TypeToken<PageCommonBean<List<SpecialBean>>>() {
        }.getType();
        PageCommonBean<List<SpecialBean>> resultBean = gson.fromJson(responseString, type);
        return resultBean;
    }

    /**
     * Parses a list page, either live or from the "livecaching" copy, into a paging wrapper of
     * LiveInfo items.
     */
    private PageCommonBean<List<LiveInfo>> parseLiveData(String responseString) {
        Type type = new TypeToken<PageCommonBean<List<LiveInfo>>>() {
        }.getType();
        PageCommonBean<List<LiveInfo>> resultBean = gson.fromJson(responseString, type);
        return resultBean;
    }

}
