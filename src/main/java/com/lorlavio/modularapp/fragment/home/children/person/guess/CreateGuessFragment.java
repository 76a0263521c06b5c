/*
 * Screen for creating a stock guess. The user picks a stock from a search fragment result, a day
 * from SelectTimeFragment, opening or closing and bullish or bearish from paired check boxes, then
 * enters a stake in a popup. If the stake is more than the user's consumer money, a recharge
 * dialog opens; otherwise ADD_GUESS goes through GuessingService after a one-second delay, and its
 * reply arrives in onResult or onError. On success the returned id is kept and a share popup
 * offers WeChat, an IM contact or copying a link; each finished share ends in onJumpPage, which
 * posts GuessAddEvent and pops the fragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.allen.library.SuperButton;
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
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.guessing.GuessingResultListener;
import com.lorlavio.lib_common.common.guessing.GuessingService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.guess.bean.GuessConfigBean;
import com.lorlavio.modularapp.fragment.home.children.person.guess.bean.GuessStockBean;
import com.lorlavio.modularapp.fragment.home.children.person.guess.evevt.GuessAddEvent;
import com.lorlavio.modularapp.fragment.home.children.person.guess.popup.GuessInputPopup;
import com.lorlavio.modularapp.fragment.home.children.person.guess.popup.GuessSharePopup;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.SelectTimeFragment;
import com.lorlavio.modularapp.im.main.model.ShareQuizzesBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareQuizzesAttachment;
import com.lorlavio.modularapp.view.loading.AVLoadingIndicatorView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CreateGuessFragment extends JssBaseFragment implements View.OnClickListener, SelectTimeFragment.CallBack, GuessingResultListener {

    private SuperButton mSbGuessStock; // 选择股票
    private SuperButton mSbGuessDate; //选择竞猜日期
    private GuessStockBean mStockBean; // 选择股票bean
    private String mSelectTime; // 选择竞猜时间
    private CheckBox mCbOpening, mCbClosing, mCbBullish, mCbBearish;
    /**
     * True when the user's column has a non-empty spcolumnId; it selects sp_price over user_price
     * for the explanation text and is passed to the input popup.
     */
    private boolean isOpenColumn;
    private GuessingService guessApi = new GuessingService();
    private AVLoadingIndicatorView avi;
    private IWXAPI wx_api;
    /**
     * Set from the ADD_GUESS reply content; read by the link-copy option and the IM share
     * attachment.
     */
    private String guessId;
    private TextView mTvGuessExplain;
    private GuessConfigBean configBean;
    /**
     * Request code for the contact selector started in onShareFriend; onActivityResult matches on
     * it.
     */
    public static final int IM_TO_SHER = 300;
    /**
     * Must be a whole-number string, because onInputPrice parses it with Integer.parseInt; it is
     * also sent unchanged as the "price" parameter.
     */
    private String guessPrice;
    /**
     * Set only the first time the date picker opens, and never from the confirmed pick, so later
     * openings reuse that first start calendar as the preselected day.
     */
    private Calendar pickData;
    private SelectTimeFragment selectTimeFragment;

    /**
     * Stores the config under "configBean"; onCreate reads it back from the arguments.
     */
    public static CreateGuessFragment newInstance(GuessConfigBean bean) {
        Bundle bundle = new Bundle();
        CreateGuessFragment createGuessFragment = new CreateGuessFragment();
        bundle.putSerializable("configBean", bean);
        createGuessFragment.setArguments(bundle);
        return createGuessFragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_create_guess;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColumnBean columnBean = JssUserManager.getColumnBean();
        if (columnBean != null && !TextUtils.isEmpty(columnBean.getSpcolumnId())) {// 有专栏
            isOpenColumn = true;
        } else {// 无专栏
            isOpenColumn = false;
        }
        // Registered before GUESS_CONFIG may be requested below, so the reply reaches onResult;
        // onDestroy clears it.
        guessApi.setGuessingResultListener(this);
        // The handle is passed to GuessSharePopup for the WeChat option.
        wx_api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID");
        // With arguments, configBean comes from them and no fetch happens; only a fragment without
        // arguments requests GUESS_CONFIG.
        Bundle bundle = getArguments();
        if (bundle != null) {
            configBean = (GuessConfigBean) bundle.getSerializable("configBean");
        } else {
            guessApi.GUESS_CONFIG(JssUserManager.getUserToken().getUserId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops later service replies from calling into a destroyed
        // fragment.
        guessApi.setGuessingResultListener(null);
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        avi = root.findViewById(R.id.indicator);
        avi.setIndicator("BallClipRotatePulseIndicator");
        mTvGuessExplain = root.findViewById(R.id.tv_guess_explain);
        // Falls back to "100" in the text when no config is known yet; a later GUESS_CONFIG reply
        // can replace it.
        if (configBean != null) {
            if (isOpenColumn) {
                mTvGuessExplain.setText(getResources().getString(R.string.string_guess_create_explain, String.valueOf(configBean.getSp_price())));
            } else {
                mTvGuessExplain.setText(getResources().getString(R.string.string_guess_create_explain, String.valueOf(configBean.getUser_price())));
            }
        } else {
            mTvGuessExplain.setText(getResources().getString(R.string.string_guess_create_explain, "100"));
        }
        CommonToolBar mToolBar = root.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("创建竞猜");
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mSbGuessStock = root.findViewById(R.id.sb_guess_stock);
        mSbGuessDate = root.findViewById(R.id.sb_guess_date);
        SuperButton mSbGuessCreate = root.findViewById(R.id.sb_guess_create);
        mSbGuessStock.setOnClickListener(this);
        mSbGuessDate.setOnClickListener(this);
        mSbGuessCreate.setOnClickListener(this);
        LinearLayout mLayoutClickOpening = root.findViewById(R.id.layout_click_opening);
        LinearLayout mLayoutClickClosing = root.findViewById(R.id.layout_click_closing);
        LinearLayout mLayoutClickBullish = root.findViewById(R.id.layout_click_bullish);
        LinearLayout mLayoutClickBearish = root.findViewById(R.id.layout_click_bearish);
        mLayoutClickOpening.setOnClickListener(this);
        mLayoutClickClosing.setOnClickListener(this);
        mLayoutClickBullish.setOnClickListener(this);
        mLayoutClickBearish.setOnClickListener(this);
        mCbOpening = root.findViewById(R.id.cb_click_opening);
        mCbClosing = root.findViewById(R.id.cb_click_closing);
        mCbBullish = root.findViewById(R.id.cb_click_bullish);
        mCbBearish = root.findViewById(R.id.cb_click_bearish);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sb_guess_stock:
                // Request code 1001 is matched in onFragmentResult to receive the chosen stock.
                startForResult(GuessSearchStockFragment.newInstance(), 1001);
                break;
            case R.id.sb_guess_date:
                // Dismisses any picker already open, so only one is shown at a time.
                if (selectTimeFragment != null) {
                    selectTimeFragment.dismiss();
                }
                Calendar startCalendar = Calendar.getInstance();
                // Start is tomorrow; a lenient Calendar rolls day overflow forward, so day 32 of a
                // 31-day month becomes day 1 of the next month.
                startCalendar.set(getNowYear(), getNowMonth(), startCalendar.get(Calendar.DAY_OF_MONTH) + 1);
                Calendar endCalendar = Calendar.getInstance();
                // End is one month after start; month 11 plus 1 rolls to month 0 of the next year,
                // and a day past the new month's length rolls on, so day 31 moved into a 28-day
                // month lands on day 3 of the month after.
                endCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH) + 1, startCalendar.get(Calendar.DAY_OF_MONTH));
                if (pickData == null) {
                    pickData = startCalendar;
                }
                selectTimeFragment = SelectTimeFragment.newInstance(startCalendar, endCalendar, pickData, true);
                selectTimeFragment.setCallBack(this);
                selectTimeFragment.show(getChildFragmentManager(), SelectTimeFragment.class.getSimpleName());
                break;
            case R.id.sb_guess_create:
                // Ignores presses within 1000 ms of the last one, so one tap cannot open two stake
                // popups.
                if (Utils.isFastDoubleClick(1000)) {
                    return;
                }
                // Checks read the button labels: a label still holding "股票" or "日期" means no
                // choice yet, since the selection handlers replace the label text.
                if (String.valueOf(mSbGuessStock.getText()).contains("股票")) {
                    ToastHelper.showToast(_mActivity, "还未选择一支股票哦~");
                    return;
                }
                if (String.valueOf(mSbGuessDate.getText()).contains("日期")) {
                    ToastHelper.showToast(_mActivity, "还未选择竞猜日期哦~");
                    return;
                }
                createGuess();
                break;
            // A row only moves the check mark when the other box of its pair is checked, so
            // tapping the already-selected row does nothing.
            case R.id.layout_click_opening:
                if (mCbClosing.isChecked()) {
                    mCbClosing.setChecked(false);
                    mCbOpening.setChecked(true);
                }
                break;
            case R.id.layout_click_closing:
                if (mCbOpening.isChecked()) {
                    mCbOpening.setChecked(false);
                    mCbClosing.setChecked(true);
                }
                break;
            case R.id.layout_click_bullish:
                if (mCbBearish.isChecked()) {
                    mCbBearish.setChecked(false);
                    mCbBullish.setChecked(true);
                }
                break;
            case R.id.layout_click_bearish:
                if (mCbBullish.isChecked()) {
                    mCbBullish.setChecked(false);
                    mCbBearish.setChecked(true);
                }
                break;
        }
    }

    /**
     * 创建竞猜
     */
    private void createGuess() {
        // The listener is attached after show(); it is only called once the user confirms a stake.
        GuessInputPopup guessInputPopup = new GuessInputPopup(_mActivity, isOpenColumn, configBean);
        new XPopup.Builder(_mActivity)
                .hasShadowBg(true)
                .asCustom(guessInputPopup).show();
        guessInputPopup.setActionListener(new GuessInputPopup.OnGuessActionListener() {
            @Override
            public void onInputPrice(String price) {
                guessPrice = price;
                // The balance string is parsed as a double and truncated; for example, "99.8"
                // becomes 99, so a stake of 100 opens the recharge dialog instead of creating the
                // guess.
                int consumerMoneyValue = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                if (consumerMoneyValue < Integer.parseInt(guessPrice)) {
                    FragmentActivity activity = (FragmentActivity) getContext();
                    GoldenStoneMoneyDialog goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(Integer.parseInt(guessPrice));
                    if (activity != null) {
                        goldenStoneMoneyDialog.show(activity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                    }
                } else {
                    onAddGuess();
                }
            }
        });
    }

    private void onAddGuess() {
        // Shows the loader at once and sends the request 1000 ms later on this thread's Handler.
        // The loader is hidden again in onResult or onError for ADD_GUESS.
        avi.setVisibility(View.VISIBLE);
        avi.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads mStockBean and mSelectTime when the delayed task runs; the label checks in
                // onClick are what keep them set by then.
                Map<String, String> map = new HashMap<>();
                map.put("userId", JssUserManager.getUserToken().getUserId());
                map.put("stockCode", mStockBean.getStockCode());
                map.put("stockName", mStockBean.getStockName());
                map.put("guessDay", mSelectTime);
                map.put("guessType", String.valueOf(mCbOpening.isChecked() ? 0 : 1)); // 开收盘 0 开盘，1 收盘
                map.put("upDown", String.valueOf(mCbBullish.isChecked() ? 0 : 1)); // 涨跌 0 看涨，1 看跌
                map.put("price", guessPrice); // 金石数量
                guessApi.ADD_GUESS(map);
            }
        }, 1000);

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Ignores cancelled or data-less results, so a back press from the search screen keeps the
        // previous stock.
        if (resultCode != Activity.RESULT_OK) return;
        if (data == null) return;
        if (requestCode == 1001) {
            GuessStockBean stockBean = (GuessStockBean) data.getSerializable("stock");
            if (stockBean != null) {
                mStockBean = stockBean;
                // Writes the label as "name(code)", which also removes the placeholder word that
                // onClick checks for.
                mSbGuessStock.setText(MessageFormat.format("{0}({1})", stockBean.getStockName(), stockBean.getStockCode()));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // Only the first account is used; the selector was opened with multi off and
            // maxSelectNum 1.
            case IM_TO_SHER:
                if (data == null) return;
                ArrayList<String> accounts = data.getStringArrayListExtra("RESULT_DATA");
                if (accounts == null || accounts.isEmpty()) {
                    return;
                }
                String accid = accounts.get(0);
                // The message text is the same invitation sentence as the share popup's
                // description, with the date from getTime.
                ShareQuizzesAttachment attachment = new ShareQuizzesAttachment();
                ShareQuizzesBean shareQuizzesBean = attachment.getBean();
                String openOrClose = mCbOpening.isChecked() ? "开盘" : "收盘";
                String time = getTime();
                String content = "你的朋友邀请你参加\"" + mStockBean.getStockName() +
                        "(" + mStockBean.getStockCode() + ")" + time + openOrClose + "\"竞猜，快来看看吧！";
                shareQuizzesBean.setStockName(content);
                shareQuizzesBean.setQuizzesid(guessId);
                IMMessage message = MessageBuilder.createCustomMessage(accid, SessionTypeEnum.P2P, attachment);
                NIMClient.getService(MsgService.class).sendMessage(message, false);
                // The toast and page exit follow the send call at once, without waiting for a
                // delivery result.
                ToastHelper.showToast(getContext(), "分享成功");
                onJumpPage();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    private void onJumpPage() {
        EventBus.getDefault().post(new GuessAddEvent());
        pop();
    }

    /**
     * Returns the 0-based Calendar month, the same base that Calendar.set expects in onClick.
     */
    public static int getNowMonth() {
        Date date = new Date();
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        return gc.get(Calendar.MONTH);
    }

    public static Integer getNowYear() {
        Date date = new Date();
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        return gc.get(Calendar.YEAR);
    }

    @Override
    public void onSelectTimeFragmentConfirm(String stringBuilder) {
        mSelectTime = stringBuilder;
        mSbGuessDate.setText(stringBuilder);
    }

    @Override
    public void onResult(String cmd, int status, String data) {
        if (cmd.equals("ADD_GUESS")) { // 创建竞猜
            // Hides the loader before parsing, so it stops even when the reply cannot be parsed
            // into a bean.
            avi.hide();
            Type type = TypeBuilder.newInstance(CommonBean.class).build();
            CommonBean bean = (CommonBean) GsonUtils.fromJson(data, type);
            // A null bean leaves the screen open with no share popup and guessId unchanged.
            if (bean == null) {
                return;
            }
            // The reply content is the new guess id, used for the share URL and the IM attachment.
            guessId = bean.getContent();
            showSharePopup(bean.getContent());
        } else if (cmd.equals("GUESS_CONFIG")) { // 竞猜配置
            // TypeBuilder builds the parameterized CommonBean<GuessConfigBean> type, so Gson turns
            // the content into a GuessConfigBean.
            Type type = TypeBuilder.newInstance(CommonBean.class).addTypeParam(GuessConfigBean.class).build();
            CommonBean bean = (CommonBean) GsonUtils.fromJson(data, type);
            if (bean.getContentObject() != null) {
                configBean = (GuessConfigBean) bean.getContentObject();
                // Same text choice as initView, applied again now that the real prices are known.
                if (isOpenColumn) {
                    mTvGuessExplain.setText(getResources().getString(R.string.string_guess_create_explain, String.valueOf(configBean.getSp_price())));
                } else {
                    mTvGuessExplain.setText(getResources().getString(R.string.string_guess_create_explain, String.valueOf(configBean.getUser_price())));
                }

            }

        }
    }

    @Override
    public void onError(String cmd, int status, String errinfo) {
        // Only ADD_GUESS errors are shown; a failed GUESS_CONFIG leaves the "100" fallback text.
        if (cmd.equals("ADD_GUESS")) {
            avi.hide();
            ToastHelper.showToast(_mActivity, errinfo);
        }
    }

    /**
     * 分享弹窗
     */
    private void showSharePopup(String guessId) {
        UserInfoBean user = JssUserManager.getUserToken().getUser();
        //在这里拼接&JSfrom=xxxx
        String targetUrl = URLConfig.QUIZZES_APP_URL + "guessId=" + guessId + "&JSfrom=" + user.getShortId();
        GuessSharePopup guessSharePopup = new GuessSharePopup(_mActivity, targetUrl, wx_api);
        String openOrClose = mCbOpening.isChecked() ? "开盘" : "收盘";
        String time = getTime();
        guessSharePopup.setTitle(mStockBean.getStockName().concat("财乎"));
        String content = "你的朋友邀请你参加\"" + mStockBean.getStockName() +
                "(" + mStockBean.getStockCode() + ")" + time + openOrClose + "\"竞猜，快来看看吧！";
        guessSharePopup.setDescription(content);
        // Back press and outside touch cannot close the popup, so the user must pick a share
        // option to leave the screen.
        XPopup.Builder builder = new XPopup.Builder(_mActivity)
                .hasShadowBg(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false);
        builder.asCustom(guessSharePopup).show();
        guessSharePopup.setShapeListener(new GuessSharePopup.OnShareActionListener() {
            @Override
            public void onShareWx() {
                onJumpPage();
            }

            @Override
            public void onShareFriend() {
                // Leaving the page is not done here: it waits for onActivityResult with
                // IM_TO_SHER, so cancelling the contact picker keeps the user on this screen.
                ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                option.title = "选择联系人";
                option.type = ContactSelectActivity.ContactSelectType.BUDDY;
                option.multi = false;
                option.maxSelectNum = 1;
                NimUIKit.startContactSelector(CreateGuessFragment.this, option, IM_TO_SHER);
            }

            @Override
            public void onShareLink() {
                UserInfoBean userTokenBean = JssUserManager.getUserToken().getUser();
                ClipboardManager cmb = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Builds the same URL as targetUrl, reading the field guessId that onResult set.
                String content = URLConfig.QUIZZES_APP_URL + "guessId=" + CreateGuessFragment.this.guessId + "&JSfrom=" + userTokenBean.getShortId();
                cmb.setText(content);
                ToastHelper.showToast(_mActivity, "复制成功");
                onJumpPage();
            }
        });
    }

    /**
     * Converts yyyy-MM-dd to "MM月dd日"; for example, month 3, day 7 becomes "03月07日". Returns ""
     * when parsing fails.
     */
    private String getTime() {
        String inputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        String outputPattern = "MM月dd日";
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        try {
            Date date = inputFormat.parse(mSelectTime);
            if (date != null) {
                return outputFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


}
