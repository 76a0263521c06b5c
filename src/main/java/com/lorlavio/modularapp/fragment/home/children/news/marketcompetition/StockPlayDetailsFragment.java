/*
 * Shows the details of one stock-trading contest, chosen by the gameId argument, and runs sign-up
 * for it. onCreate asks MegaGameService for the details with this fragment as listener, and
 * onResult routes each reply by its type string. A "getplayDetails" reply stores
 * megaGameDetailsINFO and calls initData to fill the views. The apply button sends "simstockgame",
 * whose reply leads to a recharge popup, a payment popup or a direct "apply" call. A WebView shows
 * the contest page, and the more button opens a share popup. megaGameDetailsINFO stays null until
 * details arrive, and most handlers read it.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.megagame.IMegaGameService;
import com.lorlavio.lib_common.common.megagame.MegaGameResultListener;
import com.lorlavio.lib_common.common.megagame.MegaGameService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.attention.BannerspeculateImageLoader;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.guess.GuessRankingBean;
import com.lorlavio.modularapp.fragment.home.children.person.guess.QuizzesActionPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedpayPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicpaymentPopup;
import com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.ExChangeAndWithDrawFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.model.ShareSpeculateBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareSpeculateAttachment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as click handler, result listener for the contest service, refresh and load-more listener,
 * and app bar offset listener, so the callbacks below come from several sources but all share the
 * fields declared here.
 */
public class StockPlayDetailsFragment extends JssBaseFragment implements View.OnClickListener,
        AppBarLayout.OnOffsetChangedListener, MegaGameResultListener,
        SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener{
    public static final String TAG = StockPlayDetailsFragment.class.getSimpleName();
    /**
     * Argument key under which newInstance stores the contest id that onCreate reads back.
     */
    public static final String TAG_DATA = "gameId";
    private Banner banner;
    /**
     * Service that sends every contest request; replies come back through onResult or onError
     * keyed by the request name.
     */
    private IMegaGameService iSmallVideoService;
    private String gameId;
    private View mMoreBtn;
    /**
     * Contest details from the last "getplayDetails" reply; null until then, and the click, share,
     * payment and activity-result paths read it.
     */
    private MegaGameDetailsNode megaGameDetailsINFO;
    /* 用户信息 */
    private UserInfo userInfo = JssUserManager.getUserToken();
    /**
     * 适配器
     */
    private JssBaseQuickAdapter<String> adapterl;
    private ImageView rewardsurl,Matchpicturesurl;
    /**
     * Partner logo URLs taken from the cooperation agency JSON in initData and handed to adapterl.
     */
    private List<String> memberAccounts = new ArrayList<>();
    private TextView ruleplain,pingc,gametime,gameapplication;
    private LinearLayout gamecondition,didnotsignup;
    private TextView awardexplain;
    private SuperButton apply,tv_pay_purchased;
    private RecyclerView rv_column_list;
    private ImageView iv_live_cover;
    private SuperTextView mCoursePurchased;

    private QuizzesActionPopup actionPopup;
    /**
     * Request code passed to the contact selector and matched again in onActivityResult.
     */
    public static final int IM_TO_SHER = 300;
    /**
     * First poster URL, set in initData and passed to the ranking page.
     */
    private String cover;
    private int delayedTime = 500;
    private WebView mJssAdvancedWebView;
    /**
     * Poster URLs shown by the banner; initData appends to it and does not clear it first.
     */
    private List<String> bannerLs = new ArrayList<>();
   private LinearLayout layout_course_bottom;

    /**
     * Stores the contest id in the arguments bundle so onCreate can read it back.
     */
    public static StockPlayDetailsFragment newInstance(String gameId) {
        Bundle args = new Bundle();
        args.putString(TAG_DATA, gameId);
        StockPlayDetailsFragment fragment = new StockPlayDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_ranked_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // gameId stays null when no arguments were set, and that null then goes into the
            // request map below.
            gameId = bundle.getString(TAG_DATA);
        }
        iSmallVideoService = new MegaGameService();
        // The listener must be registered before the request is sent so the reply reaches
        // onResult.
        iSmallVideoService.setMegaGameResultListener(this);
        Map<String, String> parmas = new HashMap<>();
        parmas.put("userId", userInfo.getUserId());
        parmas.put("gameId", gameId);
        // The details are requested here, before initView binds any views, and initData writes to
        // those views. The reply must therefore arrive after initView has run.
        iSmallVideoService.getplayDetails(parmas);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner's automatic paging so it does not keep cycling after the fragment is
        // gone.
        if (banner != null) banner.stopAutoPlay();
        // Glide requests are paused only when this runs off the main thread; on the main thread
        // nothing is paused here.
        if (!Util.isOnMainThread()) {
            Glide.with(_mActivity).pauseRequests();
        }
    }
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_recommend);

        // The back arrow uses the fragment stack's back handling rather than finishing the
        // activity.
        view.findViewById(R.id.mPageBackBtm).setOnClickListener(view1 -> onBackPressedSupport());
        mMoreBtn = view.findViewById(R.id.mMoreBtn);
        gametime=view.findViewById(R.id.gametime);
        gamecondition=view.findViewById(R.id.gamecondition);
        gameapplication=view.findViewById(R.id.gameapplication);
        mJssAdvancedWebView = view.findViewById(R.id.weview);
        awardexplain = view.findViewById(R.id.awardexplain);
        apply = view.findViewById(R.id.apply);
        ruleplain= view.findViewById(R.id.ruleplain);
        pingc= view.findViewById(R.id.pingc);
        banner = view.findViewById(R.id.banner_course);
        // Banner style 1 is passed as a raw constant; the pictures come from bannerLs once
        // initData calls update.
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerspeculateImageLoader());
        banner.setViewPagerIsScroll(true);
        layout_course_bottom=view.findViewById(R.id.layout_course_bottom);
        didnotsignup=view.findViewById(R.id.didnotsignup);
        tv_pay_purchased=view.findViewById(R.id.tv_pay_purchased);
        Matchpicturesurl=view.findViewById(R.id.matchpicturesurl);
        rewardsurl=view.findViewById(R.id.rewardsurl);
        rv_column_list=view.findViewById(R.id.rv_column_list);
        iv_live_cover=view.findViewById(R.id.iv_live_cover);
        mCoursePurchased=view.findViewById(R.id.tv_course_purchased);
        mCoursePurchased.setOnClickListener(this);
        tv_pay_purchased.setOnClickListener(this);
        apply.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);
        // Horizontal list of partner logos: each item is one URL string, which Glide loads into
        // the row's head image.
        adapterl = new JssBaseQuickAdapter<String>(R.layout.new_list_operating_layout) {
            @Override
            protected void convert(JssBaseViewHolder helper, String item) {
                super.convert(helper, item);
                GlideApp.with(_mActivity)
                        .load(item)
                        .into((ImageView) helper.getView(R.id.iv_column_head));

            }
        };
        WebSettings mWebSettings = mJssAdvancedWebView.getSettings();
        mWebSettings.setLoadWithOverviewMode(false);
        mWebSettings.setSaveFormData(true);
        // Zoom support must be on for the built-in zoom controls below to take effect; the
        // on-screen controls themselves are hidden.
        mWebSettings.setSupportZoom(true);//支持缩放 默认为true。是下面那个的前提。
        mWebSettings.setBuiltInZoomControls(true); //设置内置的缩放控件
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setAppCacheEnabled(true);//是否使用缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//使用默认缓存策略
        mWebSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        mJssAdvancedWebView.setInitialScale(100);//根据 百分比 适配内容
        mWebSettings.setJavaScriptEnabled(true);//开启javascript
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setSupportMultipleWindows(true);
        // Mixed-content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebSettings.setTextZoom(100);
        // The page URL is the shared article base plus "id=" and the contest id. The same string
        // is reused for the share QR image and the copied link.
        mJssAdvancedWebView.loadUrl(URLConfig.ARTICLSPECILATE_APP_URL+"id="+gameId);
        mJssAdvancedWebView.setWebViewClient(new WebViewClient() {
            // Load errors are swallowed, so a failed page just stays blank.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On a certificate error the load is cancelled instead of proceeded with.
                handler.cancel();// 证书无效时不继续加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens inside this WebView; returning true stops the system from
                // handing it to a browser.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled contact selector returns without a result code of OK and is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == IM_TO_SHER) {
            if (data == null) {
                return;
            }
            // The contact selector returns chosen account ids under "RESULT_DATA". Selection is
            // limited to one in onClickFriendManage, so only the first entry is used.
            ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            if (selected == null || selected.isEmpty()) {
                return;
            }
            String sessionId = selected.get(0);
            ShareSpeculateAttachment attachment = new ShareSpeculateAttachment();
            ShareSpeculateBean bean = attachment.getBean();
            // Reads the contest name, so this path expects megaGameDetailsINFO to be loaded.
            // fenxiang only opens the share popup once it is.
            bean.setGuessDescription("你的朋友邀请你参加" + megaGameDetailsINFO.getName() + "的比赛，快来看看吧");
            bean.setGameId(gameId);
            // Sends a peer-to-peer custom message whose attachment carries the invite text and
            // contest id, so the receiver can open the same contest.
            IMMessage anchorMessage = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, attachment);
            NIMClient.getService(MsgService.class).sendMessage(anchorMessage, false);
            ToastHelper.showToast(getContext(), "分享成功");
        }
    }

    /**
     * Opens the share popup, which returns at once while details are missing because title and
     * description come from them.
     */
    private void fenxiang() {
        if (megaGameDetailsINFO == null) {
            return;
        }
        String APP_ID = "WX_APP_ID_PLACEHOLDER";
        IWXAPI api = WXAPIFactory.createWXAPI(_mActivity, APP_ID);
        // The popup is built once and reused, so later calls only refresh its title, description
        // and QR link. The same listener is set again on each call.
        if (actionPopup == null) {
            actionPopup = new QuizzesActionPopup(_mActivity, api, "");
        }
        UserInfo userToken = JssUserManager.getUserToken();
        // The popup is shown first and filled afterwards; the setters below change the visible
        // instance.
        new XPopup.Builder(_mActivity)
                .hasShadowBg(true)
                .asCustom(actionPopup).show();
        actionPopup.setTitle(megaGameDetailsINFO.getName());
        actionPopup.setDescription(megaGameDetailsINFO.getName()+"-"+_mActivity.getString(R.string.app_name));
        actionPopup.setRqimg_url(URLConfig.ARTICLSPECILATE_APP_URL+"id="+gameId);
        actionPopup.setAudienceListener(new QuizzesActionPopup.OnLiveAudienceListener() {

            @Override
            public void onClickLiveManage() {
                UserInfo userToken = JssUserManager.getUserToken();
                userToken.getUser();
                // Copies the contest page link, the same URL loaded into the WebView, to the
                // clipboard.
                ClipboardManager cmb = (ClipboardManager) _mActivity.getSystemService(_mActivity.CLIPBOARD_SERVICE);
                cmb.setText(URLConfig.ARTICLSPECILATE_APP_URL+"id="+gameId);
                ToastHelper.showToast(_mActivity, "复制成功");
            }


            @Override
            public void onClickFriendManage() {
                ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                option.title = "选择联系人";
                option.type = ContactSelectActivity.ContactSelectType.BUDDY;
                option.multi = false;
                option.maxSelectNum = 1;
                // Starts the contact picker for a single friend; the pick comes back in
                // onActivityResult with IM_TO_SHER.
                NimUIKit.startContactSelector(StockPlayDetailsFragment.this, option, IM_TO_SHER);
            }

            @Override
            public void onClickReport() {


            }
        });
    }

    @Override
    public void onRefresh() {
        // Only turns the refresh indicator on when it is not already showing; no request is sent
        // from this method.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

    }


    /**
     * Converts a paged JSON reply into a list of ranking entries using a generic TypeToken, since
     * Gson cannot infer the nested list type by itself.
     */
    private PageCommonBean<List<GuessRankingBean>> parseRecommendCourse(String data) {
        Type type = new TypeToken<PageCommonBean<List<GuessRankingBean>>>() {
        }.getType();
        return GsonUtils.fromJson(data, type);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.mMoreBtn:
                //分享
                fenxiang();
                break;
            case R.id.tv_pay_purchased:
                // Opens the user's own trading page. It passes the transaction fee, the contest id
                // and the current user's id, nickname and avatar, so it needs the details to be
                // loaded.
                start(StockUserRankedFragment.newInstance(megaGameDetailsINFO.getTransactionFees(),gameId,userInfo.getUserId(),userInfo.getUser().getNick(),userInfo.getUser().getHeadUrl()));//自己的交易信息
                break;
            case R.id.tv_course_purchased:
                //点击查看排行榜
                try {

                    // Opens the ranking list with the view-hold fee, contest id, first poster URL
                    // and transaction fee. Any exception here, such as details not yet loaded, is
                    // caught and printed.
                    start(StockRankedFragment.newInstance(megaGameDetailsINFO.getViewHoldFees(),gameId,cover,megaGameDetailsINFO.getTransactionFees()));
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.apply:
                try {

                    // Sign-up starts with a "simstockgame" check, not with "apply"; its reply
                    // decides whether payment is needed first.
                    if (megaGameDetailsINFO != null) {
                        Map<String, String> parmas = new HashMap<>();
                        parmas.put("userId", userInfo.getUserId());
                        parmas.put("gameId", gameId);
                        // The invite sign-up value from the details is sent as the user type,
                        // turned into a string by concatenation.
                        parmas.put("userType", "" + megaGameDetailsINFO.getInviteSignUp());
                        iSmallVideoService.simstockgame(parmas);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onResult(String type, int state, String data) {
        try {

            // Handles the pre-sign-up check: it reads needPay and an optional fee from the reply's
            // "content" object.
            if (type.equals("simstockgame")) {
                JsonObject dataObject = new JsonParser().parse(data).getAsJsonObject();
                JsonObject contentObject = dataObject.get("content").getAsJsonObject();
                boolean needPay=contentObject.get("needPay").getAsBoolean();
                double fee=0.0;
                if (contentObject.get("fee")!=null){
                    // The fee is divided by 10 before use. For example, a fee of 50 becomes 5.0,
                    // which is then compared with the balance and shown in the payment text.
                    fee=contentObject.get("fee").getAsDouble()/10;
                }


                // The balance check comes before needPay. If the fee is above the balance, the
                // recharge popup shows even when needPay is false, and with no fee field the fee
                // stays 0.0 and passes.
                if (Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr())<fee){

                    showDialog("余额不足请充值后尝试!",fee);
                }else {
                    if (needPay) {
                        // Payment path: the "apply" request is only sent when the user confirms in
                        // this popup.
                        showPayPwdDialog("报名需要支付"+fee+"元");
                    }else {
                        Map<String, String> parmas = new HashMap<>();
                        parmas.put("userId", userInfo.getUserId());
                        parmas.put("gameId", gameId);
                        parmas.put("userType", "" + megaGameDetailsINFO.getInviteSignUp());
                        // No payment needed and enough balance: sign up straight away, and the
                        // reply returns here as "apply".
                        iSmallVideoService.apply(parmas);

                    }
                }


            }

            if (type.equals("getplayDetails")) {
                Type type2 = new TypeToken<CommonBean<MegaGameDetailsNode>>() {
                }.getType();
                CommonBean<MegaGameDetailsNode> result = GsonUtils.fromJson(data, type2);
                // A reply that parses to null, or has no content object, leaves the screen
                // unfilled and the details null.
                if (result == null) {
                    return;
                }
                megaGameDetailsINFO = result.getContentObject();
                if (megaGameDetailsINFO == null) {
                    return;
                }

                initData();
            }
            if (type.equals("apply")) {
                ToastHelper.showToast(getContext(), "报名成功");


                // After sign-up, a contest in status 1 disables the apply button with the "signed
                // up" label; any other status shows the bottom bar and hides the sign-up area.
                if (megaGameDetailsINFO.getGameStatus()==1){
                    apply.setText("已报名");
                    apply.setEnabled(false);

                }else{
                    layout_course_bottom.setVisibility(View.VISIBLE);
                    didnotsignup.setVisibility(View.GONE);

                }
                // Status 1 with entry status 2 overrides the above: the sign-up area comes back
                // with a disabled "pending review" label. The return skips the sign-verify check.
                if (megaGameDetailsINFO.getGameStatus()==1&&megaGameDetailsINFO.getEntryStatus()==2){
                    didnotsignup.setVisibility(View.VISIBLE);
                    layout_course_bottom.setVisibility(View.GONE);
                    apply.setText("待审核");
                    apply.setEnabled(false);
                    return;
                }
                // When sign-up needs verification, the bottom bar shows a disabled "pending
                // review" button in place of the trading action.
                if (megaGameDetailsINFO.getSignVerify()==1){
                    didnotsignup.setVisibility(View.GONE);
                    layout_course_bottom.setVisibility(View.VISIBLE);

                    tv_pay_purchased.setText("待审核");
                    tv_pay_purchased.setEnabled(false);


                    return;
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the payment confirmation popup. The popup is created once with the first message, so
     * later calls reuse that first text.
     */
    public void showPayPwdDialog(String money) {


        if (publicbouncedPopup==null){
            publicbouncedPopup= new PublicpaymentPopup(this.getContext(),money);

        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(publicbouncedPopup).show();
        // Confirming sends the "apply" request; the other button only dismisses the popup.
        publicbouncedPopup.setMemberListener(new PublicpaymentPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {

                Map<String, String> parmas = new HashMap<>();
                parmas.put("userId", userInfo.getUserId());
                parmas.put("gameId", gameId);
                parmas.put("userType", "" + megaGameDetailsINFO.getInviteSignUp());
                iSmallVideoService.apply(parmas);

            }


            @Override
            public void onClickLivePAY() {
                publicbouncedPopup.dismiss();

            }
        });


    }

    /**
     * Shows the low-balance popup. Its first button opens the recharge dialog for the fee amount,
     * and the other opens the exchange and withdraw page.
     */
    public void showDialog(String money,double coursePrice) {


        if (publicbouncedPopups==null){
            publicbouncedPopups= new PublicbouncedpayPopup(this.getContext(),money,"立即充值");

        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(publicbouncedPopups).show();
        publicbouncedPopups.setMemberListener(new PublicbouncedpayPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                // The context is cast to FragmentActivity to reach its fragment manager; the
                // dialog is only shown when that context is present.
                FragmentActivity fragmentActivity = (FragmentActivity) getContext();
                GoldenStoneMoneyDialog dialog = GoldenStoneMoneyDialog.newInstance(coursePrice);
                if (fragmentActivity != null) {
                    dialog.show(fragmentActivity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                }

            }


            @Override
            public void onClickLivePAY() {
                start(ExChangeAndWithDrawFragment.newInstance());

            }
        });


    }
    private PublicpaymentPopup publicbouncedPopup;

    private PublicbouncedpayPopup publicbouncedPopups;



    /**
     * Fills every view from megaGameDetailsINFO in stages. The sign-condition, partner-list and
     * sponsor stages return on error, which skips everything after them, including the button
     * state at the end.
     */
    private void initData() {
        try {

            if (megaGameDetailsINFO.getGameCondition()!=null&&!CommonUtil.isEmpty(megaGameDetailsINFO.getGameCondition().getSignCon())){
                gamecondition.setVisibility(View.VISIBLE);
                // The sign condition arrives with literal backslash-n pairs, which are turned into
                // real line breaks here.
                gameapplication.setText(megaGameDetailsINFO.getGameCondition().getSignCon().replace("\\n", "\n"));

            }
            String posterUrls = megaGameDetailsINFO.getPosterUrls();
            GlideApp
                    .with(_mActivity)
                    .load( posterUrls == null ? null : posterUrls.split(",")[0])
                    .into(Matchpicturesurl);


            GlideApp
                    .with(_mActivity)
                    .load( megaGameDetailsINFO.getRewardImgUrl())
                    .into(rewardsurl);


        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        try {
            // 横向布局管理器
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            rv_column_list.setNestedScrollingEnabled(false);
            rv_column_list.setLayoutManager(manager);

            rv_column_list.setHasFixedSize(true);
            rv_column_list.setAdapter(adapterl);
            adapterl.bindToRecyclerView(rv_column_list);
            String account="";
            String teamandname= megaGameDetailsINFO.getCooperationAgencyMsg();

            // The cooperation agency text is parsed as a JSON array, and each element's "url"
            // field becomes one logo in the list.
            com.alibaba.fastjson.JSONArray dataArray  = com.alibaba.fastjson.JSON.parseArray( teamandname );
            for(int i=0;i<dataArray.size();i++){
                com.alibaba.fastjson.JSONObject object = dataArray.getJSONObject(i);
                account= (String) object.get("url");
                memberAccounts.add(account);
    
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }


        try {
            String posterUrlString=megaGameDetailsINFO.getPosterUrls();
            String[] posterUrls = posterUrlString.split(",");
            int length = posterUrls.length;
            for (int i = 0; i < length; i++) {
                String banner_item = posterUrls[i];
                bannerLs.add(banner_item);
                // cover is set to the first poster on every pass, so it ends as the first URL
                // whenever at least one poster exists.
                cover=posterUrls[0];
            }
            banner.update(bannerLs);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {

            String description=megaGameDetailsINFO.getGameDescription();

            // The description is split on commas: the first piece is the contest rules and the
            // second the closing-position rules. For example, "A,B,C" shows A and B and drops C.
            String[] descriptionPieces = description.split(",");
            int length=descriptionPieces.length;
            for(int i=0;i<length;i++){
                if (i==0){
                    ruleplain.setText("比赛说明："+descriptionPieces[i]);
                }else  if (i==1) {
                    pingc.setText("平仓说明："+descriptionPieces[i]);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        adapterl.setNewData(memberAccounts);
        awardexplain.setText(megaGameDetailsINFO.getRewardDescription());
        // 在年、月之后插入分隔点
        StringBuilder startTime = new StringBuilder(megaGameDetailsINFO.getStartTime());
        startTime.insert(4, ".");
        startTime.insert(7, ".");
        StringBuilder endTime = new StringBuilder(megaGameDetailsINFO.getEndTime());
        endTime.insert(4, ".");
        endTime.insert(7, ".");
        gametime.setText(startTime + "  至  " + endTime);
        // Removing every square bracket turns a one-element JSON array into a single object. With
        // more than one element the result is not one object, the parse fails, and the method
        // returns before the button state is set.
        String sponsorMsgNoOpenBracket=megaGameDetailsINFO.getSponsorMsg().replace("[","");
        String sponsorJson=sponsorMsgNoOpenBracket.replace("]","");
        try {
            JSONObject json = new JSONObject(sponsorJson);

            GlideApp.with(_mActivity).load(json.getString("url")).into(iv_live_cover);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        try {


            // A signed-up user sees the bottom bar. Status 3 shows ended, status 2 offers trading
            // unless entry status 2 means pending review, and status 1 shows signed up or pending
            // review.
            if (megaGameDetailsINFO.isSignUp()) {

                layout_course_bottom.setVisibility(View.VISIBLE);
                didnotsignup.setVisibility(View.GONE);
                if (megaGameDetailsINFO.getGameStatus()==3){
                    tv_pay_purchased.setText("已结束");
                    tv_pay_purchased.setEnabled(false);
                    return;
                }
                if (megaGameDetailsINFO.getGameStatus()==2){
                    if (megaGameDetailsINFO.getEntryStatus()==1){
                        tv_pay_purchased.setText("开始交易");
                        tv_pay_purchased.setEnabled(true);
                        return;
                    }
                    if (megaGameDetailsINFO.getEntryStatus()==2){
                        tv_pay_purchased.setText("待审核");
                        tv_pay_purchased.setEnabled(false);
                        return;
                    }

                    tv_pay_purchased.setText("开始交易");
                    tv_pay_purchased.setEnabled(true);
                    return;
                }
                if (megaGameDetailsINFO.getGameStatus()==1){
                    if (megaGameDetailsINFO.getEntryStatus()==1){
                        tv_pay_purchased.setText("已报名");
                        tv_pay_purchased.setEnabled(false);


                        return;
                    }
                    if (megaGameDetailsINFO.getEntryStatus()==2){
                        tv_pay_purchased.setText("待审核");
                        tv_pay_purchased.setEnabled(false);


                        return;
                    }
                    tv_pay_purchased.setText("已报名");
                    tv_pay_purchased.setEnabled(false);


                    return;
                }

                // A signed-up user in any other status keeps the bottom button as it is in the
                // layout.
                return;
            }


            // When sign-up is not allowed, the bottom bar shows a disabled, brown-filled button:
            // "ended" for status 3, otherwise "registration closed".
            if (megaGameDetailsINFO.getAllowSignUp() == 0) {
                //是否允许报名
                layout_course_bottom.setVisibility(View.VISIBLE);
                didnotsignup.setVisibility(View.GONE);
                if (megaGameDetailsINFO.getGameStatus()==3){
                    tv_pay_purchased.setText("已结束");
                    tv_pay_purchased.setShapeSolidColor(getResources().getColor(R.color.brown_EBE3D8));
                    tv_pay_purchased.setEnabled(false);
                    return;
                }

                tv_pay_purchased.setText("报名已结束");
                tv_pay_purchased.setShapeSolidColor(getResources().getColor(R.color.brown_EBE3D8));
                tv_pay_purchased.setEnabled(false);

                return ;


            }
            // Sign-up is allowed but the contest has ended: the button is disabled with the ended
            // label.
            if (megaGameDetailsINFO.getGameStatus()==3){

                layout_course_bottom.setVisibility(View.VISIBLE);
                didnotsignup.setVisibility(View.GONE);
                tv_pay_purchased.setText("已结束");
                tv_pay_purchased.setShapeSolidColor(getResources().getColor(R.color.brown_EBE3D8));
                tv_pay_purchased.setEnabled(false);
                return;
            }

            if (megaGameDetailsINFO.getGameStatus()==2){

                // For a running contest, a value of 1 here shows registration closed; any other
                // value shows the sign-up area with an enabled "sign up now" button.
                if (megaGameDetailsINFO.getAllowSignupAfterGameStart()==1){
                    layout_course_bottom.setVisibility(View.VISIBLE);
                    didnotsignup.setVisibility(View.GONE);
                    tv_pay_purchased.setText("报名已结束");
                    tv_pay_purchased.setShapeSolidColor(getResources().getColor(R.color.brown_EBE3D8));
                    tv_pay_purchased.setEnabled(false);

                }else {
                    layout_course_bottom.setVisibility(View.GONE);
                    didnotsignup.setVisibility(View.VISIBLE);


                    apply.setText("立即报名");
                    apply.setEnabled(true);

                }




                return;
            }
            // A contest in status 1 that the user has not joined shows the sign-up area with an
            // enabled button; other status values leave both areas as they are.
            if (megaGameDetailsINFO.getGameStatus()==1){
                layout_course_bottom.setVisibility(View.GONE);
                didnotsignup.setVisibility(View.VISIBLE);
                apply.setText("立即报名");
                apply.setEnabled(true);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    @Override
    public void onError(String type, int state, String error) {
        // The server error text for details, sign-up or the pre-check is shown as a toast; other
        // request types are ignored.
        if (type.equals("getplayDetails")) {
            ToastHelper.showToast(_mActivity, error);
            return;
        }
        if (type.equals("apply")||type.equals("simstockgame")) {
            ToastHelper.showToast(_mActivity, error);
            return;
        }

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Banner paging runs only while the fragment is visible and stops again when it is hidden.
        if (banner != null) banner.startAutoPlay();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (banner != null) banner.stopAutoPlay();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int h = banner.getHeight();
        // Stops paging when the offset size is within 20% of the banner height. For a height of
        // 500, offsets from -400 to -600 stop it and smaller offsets restart it.
        if (Math.abs(Math.abs(i) - h) <= h * 0.2f) {
            banner.stopAutoPlay();
        } else {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onLoadMoreRequested() {

    }
}
