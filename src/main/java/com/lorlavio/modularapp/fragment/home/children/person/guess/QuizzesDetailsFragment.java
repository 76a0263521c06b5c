/*
 * Shows one stock-price guessing round and lets the user bet on it or share it. When the view is
 * created, three child fragments are loaded for the round id, and GuessingService is asked for the
 * round details and the user's returns. Replies come back through onResult, keyed by API name. The
 * GuessDetail reply fills quizzesDetailsInfo, which drives the ratio bar, status badge, pools and
 * draw time, and which the bet and share handlers read afterwards. A successful SubmitGuess adds
 * or refreshes the earnings child and reloads the details; a shared round goes out as a custom
 * chat message.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ruffian.library.widget.RLinearLayout;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.guessing.GuessingResultListener;
import com.lorlavio.lib_common.common.guessing.GuessingService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.im.main.activity.NewWebViewActivity;
import com.lorlavio.modularapp.im.main.model.ShareQuizzesBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareQuizzesAttachment;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the guessing service's result listener and as the click listener for every
 * tappable view, so one onClick switch and one onResult dispatcher handle all events.
 */
public class QuizzesDetailsFragment extends JssBaseFragment implements GuessingResultListener, View.OnClickListener {
    public static final String TAG = QuizzesDetailsFragment.class.getSimpleName();
    /**
     * Argument key for the round id; onCreate reads it with the literal "id", so the two must stay
     * equal.
     */
    public static final String DATA = "id";
    private TextView chargeTv, chargeTsv, details, zhang, die, totalmoney, bar_rating, stockname;
    private SuperButton zahuntai;
    private QuizzesmoreFragment quizzesmoreFragment;
    private QuizzeSriseFragment quizzeSriseFragment;
    private QuizzeFallFragment quizzeFallFragment;
    private QuizzesearningsFragment quizzesearningsFragment;
    /**
     * Round id from the arguments; stays null if no arguments were set, and is passed as is to
     * every child fragment and every request.
     */
    private String id;
    /**
     * Single service instance whose replies for GuessDetail, ThisReturns and SubmitGuess all
     * arrive on this fragment's onResult and onError.
     */
    private GuessingService guessingService = new GuessingService();
    /**
     * Null until the first GuessDetail reply parses; the share and quote handlers return early
     * while it is null, and it is replaced on each detail reload after a bet.
     */
    private QuizzesDetailsInfo quizzesDetailsInfo;
    private IWXAPI wx_api;
    private GuessingPraisePopup praisePopup;
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    private TextView rule, endTime;
    private View showview;
    private FrameLayout paying_again, alipay_again;
    private ImageView guize;
    private SuperTextView auth_code_deng_lu;
    private RLinearLayout bullish, lookfall;
    private QuizzesActionPopup actionPopup;

    public static QuizzesDetailsFragment newInstance(String p_id) {
        Bundle args = new Bundle();
        args.putString(DATA, p_id);
        QuizzesDetailsFragment fragment = new QuizzesDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_quizzesdetails;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString("id");
        }
        // Registers the listener here, before initView sends any request, so no reply can arrive
        // without a receiver.
        guessingService.setGuessingResultListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The more, rise and fall children are loaded at once; the earnings child is added later,
        // only when the user has returns or after a bet.
        quizzesmoreFragment = QuizzesmoreFragment.newInstance(id);
        loadRootFragment(R.id.quizzesmoreFragment, quizzesmoreFragment);
        quizzeSriseFragment = QuizzeSriseFragment.newInstance(id);
        loadRootFragment(R.id.quizzeSriseFragment, quizzeSriseFragment);
        quizzeFallFragment = QuizzeFallFragment.newInstance(id);
        loadRootFragment(R.id.quizzeFallFragment, quizzeFallFragment);
        Toolbar mToolbar = view.findViewById(R.id.mToolbar);
        paying_again = view.findViewById(R.id.paying_again);
        alipay_again = view.findViewById(R.id.alipay_again);
        stockname = view.findViewById(R.id.stockname);
        rule = view.findViewById(R.id.rule);
        showview = view.findViewById(R.id.showview);
        bullish = view.findViewById(R.id.bullish);
        lookfall = view.findViewById(R.id.lookfall);
        guize = view.findViewById(R.id.guize);
        endTime = view.findViewById(R.id.endTime);
        zahuntai = view.findViewById(R.id.zahuntai);
        chargeTv = view.findViewById(R.id.chargeTv);
        chargeTsv = view.findViewById(R.id.chargeTsv);
        details = view.findViewById(R.id.details);
        zhang = view.findViewById(R.id.zhang);
        die = view.findViewById(R.id.die);
        totalmoney = view.findViewById(R.id.totalmoney);
        bar_rating = view.findViewById(R.id.bar_rating);
        auth_code_deng_lu = view.findViewById(R.id.auth_code_deng_lu);
        paying_again.setOnClickListener(this);
        alipay_again.setOnClickListener(this);
        rule.setOnClickListener(this);
        details.setOnClickListener(this);
        guize.setOnClickListener(this);
        auth_code_deng_lu.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(v -> {
            onBackPressedSupport();
        });
        // Both requests go out together and their replies may come back in either order, since
        // onResult handles each API name on its own.
        UserInfo userInfo = JssUserManager.getUserToken();
        guessingService.GuessDetail(userInfo.getUserId(), id);
        guessingService.ThisReturns(userInfo.getUserId(), id);
        // Makes the window resize for the keyboard while this screen is shown; onDestroy sets the
        // mode back to unspecified.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        super.onDestroy();
    }

    @Override
    public boolean onBackPressedSupport() {
        // When EmptyActivity hosts this screen on its own, the whole activity is finished;
        // otherwise the fragment is popped. Returning true marks the back press as handled.
        if (getActivity() instanceof EmptyActivity) {
            getActivity().finish();
        } else {
            pop();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Both share entries open the same share sheet.
            case R.id.auth_code_deng_lu://分享
            case R.id.guize://分享
                fenxiang();
                break;
            case R.id.paying_again:
            case R.id.alipay_again:
                try {
                    // Bets are only taken while status is 0, meaning in progress; any other status
                    // shows an ended toast. A throw, such as before the details load, is caught
                    // and printed, so the tap then has no effect.
                    if (quizzesDetailsInfo.getStatus() == 0) {
                        giveRewardFun();
                    } else {
                        ToastHelper.showToast(getContext(), "竞猜已结束");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.details:
                // The quote page needs the stock code, so the tap is ignored until the details
                // have loaded.
                if (quizzesDetailsInfo == null)
                    break;
                intent = new Intent(getActivity(), NewWebViewActivity.class);
                intent.putExtra("url", "https://quotes.example/index.html#/quote?code=" + quizzesDetailsInfo.getStockCode());
                startActivity(intent);
                break;
            case R.id.rule:
                intent = new Intent(getActivity(), NewWebViewActivity.class);
                intent.putExtra("url", "http://guess.example/mobile/#/guessRule?source=app");
                startActivity(intent);
                break;
        }
    }

    /**
     * Parses the end time with a date-only pattern, so any trailing time text is ignored, and
     * reformats it as month and day. Returns an empty string when parsing fails.
     */
    private String getTime() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = format.parse(quizzesDetailsInfo.getEndTime());
            if (date != null) {
                return new SimpleDateFormat("MM月dd日").format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void fenxiang() {
        if (quizzesDetailsInfo == null)
            return;
        // A new API object is built on each call, but the popup is built only once, keeping the
        // first API object and round id; later calls reuse that popup.
        IWXAPI wx_api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WX_APP_ID");

        if (actionPopup == null) {
            actionPopup = new QuizzesActionPopup(_mActivity, wx_api, quizzesDetailsInfo.getId());
        }
        UserInfo userToken = JssUserManager.getUserToken();
        UserInfoBean user = userToken.getUser();
        // The end time is read as full date and time; todayOrYesterday gives the day label and
        // HH:mm the clock part.
        Date date = DateUtils.parseDate2(quizzesDetailsInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        String HHmm = DateUtils.formatDate(date, "HH:mm");
        String yyMMdd = DateUtils.todayOrYesterday(date);
        String endDateTime = yyMMdd + " " + HHmm;
        // guessType 1 picks the closing label, 0 the opening label, and any other value leaves it
        // empty; the same rule appears in processShare and onResult.
        String type = quizzesDetailsInfo.getGuessType() == 1 ? "收盘" : quizzesDetailsInfo.getGuessType() == 0 ? "开盘" : "";
        new XPopup.Builder(_mActivity)
                .hasShadowBg(true)
                .asCustom(actionPopup)
                .show();
        // Title, description and link are set on each call, after the popup is shown, so a reused
        // popup always shows the current round.
        actionPopup.setTitle("有奖竞猜" + quizzesDetailsInfo.getStockName());
        actionPopup.setDescription("你的朋友邀请你参加“" + quizzesDetailsInfo.getStockName() + "(" + quizzesDetailsInfo.getStockCode() + ")" + yyMMdd + type + "行情”竞猜，快来看看吧！");
        // The share link is the configured quiz URL plus the round id and the user's short id; the
        // copy-link handler builds the same string.
        actionPopup.setRqimg_url(URLConfig.QUIZZES_APP_URL + "guessId=" + id + "&JSfrom=" + user.getShortId());

        actionPopup.setAudienceListener(new QuizzesActionPopup.OnLiveAudienceListener() {
            @Override
            public void onClickFriendManage() {//分享给聊天好友
                // Single-choice picker of buddy contacts; the chosen account comes back to
                // onActivityResult under IM_TO_SHER.
                ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                option.title = "选择联系人";
                option.type = ContactSelectActivity.ContactSelectType.BUDDY;
                option.multi = false;
                option.maxSelectNum = 1;
                NimUIKit.startContactSelector(QuizzesDetailsFragment.this, option, IM_TO_SHER);
            }

            @Override
            public void onClickLiveManage() {//复制链接
                UserInfo userToken = JssUserManager.getUserToken();
                UserInfoBean user = userToken.getUser();
                // Copies the same invitation link as the share image to the system clipboard.
                ClipboardManager cmb = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(URLConfig.QUIZZES_APP_URL + "guessId=" + id + "&JSfrom=" + user.getShortId());
                ToastHelper.showToast(_mActivity, "复制成功");
            }

            @Override
            public void onClickReport() {

            }
        });

    }

    /**
     * Request code that ties the contact picker launch to its result in onActivityResult.
     */
    public static final int IM_TO_SHER = 300;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored, and no request code is checked in that case.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case IM_TO_SHER:
                if (data == null)
                    return;
                // Only the first selected account is used, which matches maxSelectNum of 1.
                ArrayList<String> sherList = data.getStringArrayListExtra("RESULT_DATA");  // 联系人结果
                if (sherList != null && !sherList.isEmpty()) {
                    String accid = sherList.get(0);
                    processShare(accid);
                }
                break;
        }
    }

    /**
     * Builds the share attachment, putting the invitation sentence into the stock-name field and
     * the round id into the quiz id, then sends it as a one-to-one message to the chosen account.
     * The success toast follows the send call at once, without waiting for delivery.
     */
    private void processShare(String accid) {
        ShareQuizzesAttachment attachment = new ShareQuizzesAttachment();
        ShareQuizzesBean attachmentBean = attachment.getBean();
        Date date = DateUtils.parseDate2(quizzesDetailsInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        String HHmm = DateUtils.formatDate(date, "HH:mm");
        String yyMMdd = DateUtils.todayOrYesterday(date);
        String endDateTime = yyMMdd + " " + HHmm;
        String type = quizzesDetailsInfo.getGuessType() == 1 ? "收盘" : quizzesDetailsInfo.getGuessType() == 0 ? "开盘" : "";
        attachmentBean.setStockName("你的朋友邀请你参加“" + quizzesDetailsInfo.getStockName() + "(" + quizzesDetailsInfo.getStockCode() + ")" + yyMMdd + type + "行情”竞猜，快来看看吧！");
        attachmentBean.setQuizzesid(quizzesDetailsInfo.getId());
        IMMessage message = MessageBuilder.createCustomMessage(accid, SessionTypeEnum.P2P, attachment);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        ToastHelper.showToast(getContext(), "分享成功");
    }

    /**
     * Builds the generic type CommonBean<List<earningsInfo>> so Gson turns each list element into
     * an earningsInfo object instead of a plain map.
     */
    public Type getListType() {
        return TypeBuilder
                .newInstance(CommonBean.class).beginSubType(List.class)
                .addTypeParam(earningsInfo.class).endSubType()
                .build();
    }

    @Override
    public void onResult(String apiName, int code, String value) {
        //收益
        if ("ThisReturns".equals(apiName)) {
            List<earningsInfo> quizzesearnings = ((CommonBean<List<earningsInfo>>) GsonUtils.fromJson(value, getListType())).getContentObject();
            // The earnings child is loaded only when the user already has at least one returns
            // entry for this round.
            if (quizzesearnings.size() > 0) {
                quizzesearningsFragment = QuizzesearningsFragment.newInstance(id);
                loadRootFragment(R.id.quizzesearningsFragment, quizzesearningsFragment);
            }
        }
        //竞猜详情
        if ("GuessDetail".equals(apiName)) {
            // Same TypeBuilder approach as getListType, but for a single QuizzesDetailsInfo
            // wrapped in CommonBean.
            Type modelType = TypeBuilder.newInstance(CommonBean.class).beginSubType(QuizzesDetailsInfo.class).endSubType().build();
            CommonBean<QuizzesDetailsInfo> commonBean = (CommonBean<QuizzesDetailsInfo>) GsonUtils.fromJson(value, modelType);
            if (commonBean == null)
                return;
            quizzesDetailsInfo = commonBean.getContentObject();
            LinearLayout.LayoutParams bullishparams = (LinearLayout.LayoutParams) bullish.getLayoutParams();
            // Ratios are truncated to int before becoming layout weights; for example, 62.7 and
            // 37.3 give weights 62 and 37.
            bullishparams.weight = (int) quizzesDetailsInfo.getUpPersonRatio();
            LinearLayout.LayoutParams lookfallparams = (LinearLayout.LayoutParams) lookfall.getLayoutParams();
            lookfallparams.weight = (int) quizzesDetailsInfo.getDownPersonRatio();

            // The new weights are applied only when the two pools sum to more than zero, so an
            // empty round keeps the layout's own weights.
            if (quizzesDetailsInfo.getDownPrice() + quizzesDetailsInfo.getUpPrice() > 0) {
                bullish.setLayoutParams(bullishparams);
                lookfall.setLayoutParams(lookfallparams);
            }
            // When one side holds all users, for example up 100 and down 0, the divider view is
            // hidden.
            if ((int) quizzesDetailsInfo.getUpPersonRatio() == 100 || (int) quizzesDetailsInfo.getDownPersonRatio() == 100)
                showview.setVisibility(View.GONE);
            // Status maps 0 to in progress, 1 to awaiting draw, 2 to ended and -1 to cancelled;
            // any other value leaves the badge text and colours unchanged.
            if (quizzesDetailsInfo.getStatus() == 0) {
                zahuntai.setText("进行中");
                zahuntai.setShapeSolidColor(getResources().getColor(R.color.gray_58BA7F));//背景颜色
            } else if (quizzesDetailsInfo.getStatus() == 1) {
                zahuntai.setText("待开奖");
                zahuntai.setShapeSolidColor(getResources().getColor(R.color.blue_3));//背景颜色
            } else if (quizzesDetailsInfo.getStatus() == 2) {
                zahuntai.setText("已结束");
                zahuntai.setTextColor(getResources().getColor(R.color.grey_white_has_alpha));
                zahuntai.setShapeSolidColor(getResources().getColor(R.color.black_272E3E));//背景颜色
            } else if (quizzesDetailsInfo.getStatus() == -1) {
                zahuntai.setText("已取消");
                zahuntai.setTextColor(getResources().getColor(R.color.grey_white_has_alpha));
                zahuntai.setShapeSolidColor(getResources().getColor(R.color.black_272E3E));//背景颜色
            }
            // Applied after the colour is set so the badge is drawn with the chosen shape colour.
            zahuntai.setUseShape();
            //占比
            zhang.setText((int) quizzesDetailsInfo.getUpPersonRatio() + "%用户看涨");
            die.setText((int) quizzesDetailsInfo.getDownPersonRatio() + "%用户看跌");
            // Total of both pools, stored in jihe and shown as the overall pot.
            jihe = quizzesDetailsInfo.getDownPrice() + quizzesDetailsInfo.getUpPrice();
            totalmoney.setText(jihe + "");
            bar_rating.setText("编号:" + quizzesDetailsInfo.getId());
            chargeTv.setText("彩池已有" + quizzesDetailsInfo.getUpPrice() + "金石");
            chargeTsv.setText("彩池已有" + quizzesDetailsInfo.getDownPrice() + "金石");
            // Draw time is shown as the day label from todayOrYesterday, a space, and HH:mm.
            Date date = DateUtils.parseDate2(quizzesDetailsInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            String HHmm = DateUtils.formatDate(date, "HH:mm");
            String yyMMdd = DateUtils.todayOrYesterday(date);
            String endDateTime = yyMMdd + " " + HHmm;
            endTime.setText("开奖时间 :" + endDateTime);
            String type = quizzesDetailsInfo.getGuessType() == 1 ? "收盘" : quizzesDetailsInfo.getGuessType() == 0 ? "开盘" : "";
            // The header joins the stock name, the code in brackets, the day label and the opening
            // or closing label.
            stockname.setText(quizzesDetailsInfo.getStockName() + "(" + quizzesDetailsInfo.getStockCode() + ")" + yyMMdd + type + "行情");

        }
        //竞猜支出
        if ("SubmitGuess".equals(apiName)) {
            // After a bet, the earnings child is created the first time and refreshed after that.
            // The details are fetched again so pools and ratios include the new stake, and any bet
            // popup still open is closed.
            ToastHelper.showToast(getContext(), "竞猜成功");
            if (quizzesearningsFragment == null) {
                quizzesearningsFragment = QuizzesearningsFragment.newInstance(id);
                loadRootFragment(R.id.quizzesearningsFragment, quizzesearningsFragment);
            } else
                quizzesearningsFragment.update();
            UserInfo userInfo = JssUserManager.getUserToken();
            guessingService.GuessDetail(userInfo.getUserId(), id);
            dismissPopup();
        }
    }


    @Override
    public void onError(String apiName, int code, String msg) {

        //竞猜详情
        if ("GuessDetail".equals(apiName)) {
            ToastHelper.showToast(getContext(), msg);
        }
        //竞猜支出
        if ("SubmitGuess".equals(apiName)) {
            ToastHelper.showToast(getContext(), msg);
            // A failed bet also closes the bet popup, matching the success path.
            dismissPopup();
        }
    }



    /**
     * Guards against a popup that was never made or is already closed, since the bet handler may
     * have dismissed it before the reply arrives.
     */
    private void dismissPopup() {
        if (praisePopup != null && praisePopup.isShow())
            praisePopup.dismiss();
    }

    /**
     * Stake of the current bet in golden stones, set from the popup before it is checked or sent.
     */
    private int praiseMoney;
    /**
     * Sum of the up and down pools from the latest details reply.
     */
    private int jihe;
    /**
     * Side chosen in the bet popup, sent as is in the upDown field.
     */
    private int upDowns;


    /**
     * A signed-out user is sent to toLogIn and no popup opens. Otherwise a new bet popup is built
     * with the current details on each tap, replacing the one held in praisePopup.
     */
    private void giveRewardFun() {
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
            public void onCoursePraiseMoney(int money, int upDown) {
                praiseMoney = money;
                upDowns = upDown;
                //求出金石余额
                double jinshifrancemoneys = Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                if ((int) jinshifrancemoneys < praiseMoney) {
                    GoldenStoneMoneyDialog giveRewardDialog;
                    FragmentActivity context = (FragmentActivity) getContext();
                    // Not enough balance: a top-up dialog for the full stake is shown through the
                    // host activity's fragment manager, and the bet popup stays open.
                    giveRewardDialog = GoldenStoneMoneyDialog.newInstance(praiseMoney);
                    if (context != null) {
                        giveRewardDialog.show(context.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                    }
                } else {
                    praiseMoney = money;
                    UserInfo userToken = JssUserManager.getUserToken();
                    // Starts from the base parameter map of HttpManager and adds user id, side,
                    // stake and round id, each as a string.
                    Map<String, String> map = HttpManager.getParam();
                    map.put("userId", userToken.getUserId());
                    map.put("upDown", upDowns + "");
                    map.put("price", praiseMoney + "");
                    map.put("id", id + "");
                    guessingService.SubmitGuess(map);
                    // The popup is closed as soon as the bet is sent; the reply handlers then find
                    // it already closed.
                    praisePopup.dismiss();
                }
            }

            @Override
            public void onCourseJsPay(int money) {
                praiseMoney = money;
                // Closes any top-up dialog still shown before a new one is made, so repeated taps
                // do not stack dialogs.
                if (goldenStoneMoneyDialog != null) {//这里是解决dialog 多次点击引起的重叠
                    goldenStoneMoneyDialog.dismiss();
                }
                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(praiseMoney);
                // This path uses the child fragment manager, while the balance check above uses
                // the activity's manager.
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.class.getSimpleName());
            }
        });
    }

    private void toLogIn() {

    }
}
