/*
 * Runs the reward sheet for the article that the host activity provides through
 * ArticleDetailInterBridge. An embedded list fragment offers preset amounts, and a custom-input
 * panel takes a typed amount. Either path compares the amount with the user's consumer money from
 * JssUserManager. When the amount is larger, a top-up fragment is started with it; otherwise
 * toGiveReward stores it in rewardSum and asks ArticleService to send it. The service answers
 * through onResult or onError, and a success updates the article bean and listener, requests fresh
 * finance data and shows a popup whose dismissal closes the sheet. EventBus messages about user
 * info or golden money redraw the balance line.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.GiveRewardListBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.MyArticlePublishedDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.interfaces.ArticleDetailInterBridge;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.interfaces.CallbackListener;
import com.lorlavio.modularapp.live.widget.AdmireSucceedPopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.KeyboardUtils;

import kotlin.Unit;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : 文章打赏
 * </pre>
 */
public class GiveRewardFragment extends JssBaseFragment implements GiveRewardListFragment.CallBackListener, KeyboardUtils.OnSoftInputChangedListener, ArticleResultListener {
    /**
     * Created with an empty Bundle; the fragment needs no arguments because the article comes from
     * the host activity.
     */
    public static GiveRewardFragment newInstance() {
        Bundle args = new Bundle();

        GiveRewardFragment fragment = new GiveRewardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Built at field initialisation, so the click handlers and the recharge link can call
     * getSelectItem without waiting for the list to load.
     */
    private GiveRewardListFragment giveRewardListFragment = GiveRewardListFragment.newInstance();
    private ArticleService service = new ArticleService();
    private CallbackListener listener;
    /**
     * Amount of the latest toGiveReward call, truncated to int; onResult and showResLayout read
     * it, so it must be set before the service is called.
     */
    private int rewardSum;

    public void setListener(CallbackListener l) {
        listener = l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it onGetMessage never receives balance
        // updates.
        EventBus.getDefault().register(this);
        service.setArticleResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_give_reward;
    }

    @Override
    protected void initView(View mRootView, Bundle savedInstanceState) {
        super.initView(mRootView, savedInstanceState);
        // A tap on the backdrop first only hides the keyboard; the sheet closes only on a tap made
        // while the keyboard is hidden.
        findView(R.id.popupLayout).setOnClickListener(v -> {
            if (KeyboardUtils.isSoftInputVisible(_mActivity)) {
                hideSoftInput();
            } else {
                onBackPressedSupport();
            }
        });
        giveRewardListFragment.setListener(this);
        loadRootFragment(R.id.list, giveRewardListFragment, false, false);

        TextView tv_immediately_praise = mRootView.findViewById(R.id.tv_immediately_praise);//打赏
        EditText inputETv = mRootView.findViewById(R.id.inputETv);//自定义输入框
        GiveRewardInputFilter filter = new GiveRewardInputFilter();
        // The filter configured with setDigits(2000, 1) becomes the only input filter, since
        // setFilters replaces the whole array.
        filter.setDigits(2000, 1);
        inputETv.setFilters(new InputFilter[]{filter});

        TextView takePrice = mRootView.findViewById(R.id.takePrice);//确定

        //点击打赏
        tv_immediately_praise.setOnClickListener(v -> {
            GiveRewardListBean selectItem = giveRewardListFragment.getSelectItem();
            FinanceInfo financeInfo = JssUserManager.getMyFinanceInfo();//我的财务信息
            if (selectItem != null) {
                // Example: choosing 50 with a balance of 30 starts the top-up screen preset to 50
                // and shows the low-balance toast; no reward is sent.
                if (selectItem.getSum() > financeInfo.getConsumerMoney()) {
                    getSupportDelegate().start(GoldenStoneMoneyInArticle.newInstance(selectItem.getSum()));
                    ToastHelper.showToast(_mActivity, "金石余额不足，请充值。");
                } else {
                    toGiveReward(Integer.toString(selectItem.getSum()));
                }
            } else {
                ToastHelper.showToast(_mActivity, "请选择打赏金额");
            }
        });

        //点击确定
        takePrice.setOnClickListener(v -> {
            // Custom path: the typed text is checked for emptiness, parsed to a double, and
            // compared with the balance the same way as the preset path.
            String value = CommonUtil.getText(inputETv);
            if (TextUtils.isEmpty(value)) {
                ToastHelper.showToast(_mActivity, "请输入打赏金额");
            } else {
                double sum = Double.valueOf(value);
                if (sum > JssUserManager.getMyFinanceInfo().getConsumerMoney()) {
                    // The top-up screen takes an int, so a typed 12.5 is passed as 12.
                    getSupportDelegate().start(GoldenStoneMoneyInArticle.newInstance((int) sum));
                    ToastHelper.showToast(_mActivity, "金石余额不足，请充值。");
                } else {
                    // The typed string itself is sent, not the parsed number.
                    toGiveReward(value);
                }
            }
        });

    }

    /**
     * 打赏
     */
    private void toGiveReward(String sum) {
        String userId = JssUserManager.getUserToken().getUserId();
        // The host activity must implement ArticleDetailInterBridge, or this cast throws
        // ClassCastException.
        MyArticlePublishedDetailBean bean = ((ArticleDetailInterBridge) _mActivity).getBean();
        // Example: "12.5" stores 12 here, while the service still receives "12.5".
        rewardSum = (int) Double.parseDouble(sum);
        service.rewardArticle(userId, bean.getArticleId(), sum);
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public void selectOthers() {
        // Called by the list fragment when the user chooses a custom amount; returns early if the
        // view is not yet created.
        View view = getView();
        if (view == null) return;
        view.findViewById(R.id.listLayout).setVisibility(View.GONE);
        view.findViewById(R.id.giveRewardResLayout).setVisibility(View.VISIBLE);
        View inputLayout = view.findViewById(R.id.inputLayout);
        inputLayout.setVisibility(View.VISIBLE);
        showSoftInput(inputLayout);
        // From here on, keyboard height changes drive onSoftInputChanged, which also closes the
        // sheet when the keyboard goes away.
        KeyboardUtils.registerSoftInputChangedListener(_mActivity, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the balance on every resume, for example after returning from the top-up screen.
        presentMyStone();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    /**
     * 显示金石数量
     */
    private void presentMyStone() {
        FinanceInfo mFinanceInfo = JssUserManager.getMyFinanceInfo();


        // Builds "我的金石: <balance>" followed by "充值"; the first span styles only the balance, and
        // the second makes the balance plus the recharge label clickable.
        TextView moneyValue = rootView.findViewById(R.id.tv_js_number);//金石
        String moneyValueStr = "我的金石: " + mFinanceInfo.getConsumerMoneyValueStr() + "\t\t\t充值";
        JssSpannableString jssSpannableString = new JssSpannableString(_mActivity, moneyValueStr);

        jssSpannableString.first(mFinanceInfo.getConsumerMoneyValueStr() + "").textColor(R.color.brown_BD8C52).size(15)//点击充值
                .first(mFinanceInfo.getConsumerMoneyValueStr() + "\t\t\t充值").onClick(moneyValue, R.color.brown_BD8C52, () -> {
            // The recharge link presets the top-up screen to the selected amount when one is
            // chosen, and opens it without an amount otherwise.
            GiveRewardListBean selectItem = giveRewardListFragment.getSelectItem();
            if (giveRewardListFragment == null) {
                getSupportDelegate().start(GoldenStoneMoneyInArticle.newInstance());
            } else if (selectItem == null) {
                getSupportDelegate().start(GoldenStoneMoneyInArticle.newInstance());
            } else {
                getSupportDelegate().start(GoldenStoneMoneyInArticle.newInstance(selectItem.getSum()));
            }
            // The click callback is a Kotlin function type, so it must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        moneyValue.setText(jssSpannableString);
    }

    @Override
    public void onSoftInputChanged(int height) {
        View inputLayout = rootView.findViewById(R.id.inputLayout);
        EditText inputETv = rootView.findViewById(R.id.inputETv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inputLayout.getLayoutParams();
        // A bottom margin equal to the keyboard height keeps the input panel above the keyboard.
        layoutParams.bottomMargin = height;
        // Height 0 means the keyboard has closed, which closes the sheet through the parent's back
        // handling, or through pop when there is no parent.
        if (height <= 0) {
            ISupportFragment parentFragment = (ISupportFragment) getParentFragment();
            if (parentFragment != null) {
                parentFragment.onBackPressedSupport();
            } else {
                pop();
            }
        } else {
            inputETv.setFocusable(false);
            inputETv.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onResult(String action, int code, String response) {
        // Results for any other action from the shared service are ignored.
        if ("rewardArticle".equals(action)) {
            // After a successful reward, the article total grows by the amount that was sent, the
            // balance is fetched again, and the success popup is shown.
            ((ArticleDetailInterBridge) _mActivity).getBean().addTotalReward(rewardSum);
            if (listener != null) {
                listener.upDataTotalReward();//更新总的打赏
            }
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);

            showResLayout();
        }
    }

    @Override
    public void onError(String action, int code, String response) {
        if ("rewardArticle".equals(action)) {
            // Shows the server's response text; the empty-string prefix turns a null response into
            // the text "null".
            ToastHelper.showToast(_mActivity, "" + response);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        // Runs on the main thread per the annotation; only user-info and golden-money messages
        // trigger a redraw.
        if (messageWrap == null) return;
        if ((messageWrap.message == CallbackType.USER_INFO_UPDATE)
                || (messageWrap.message == CallbackType.GOLDEN_MONEY_CHANGE)) {
            presentMyStone();//显示我的金石
        }
    }

    @Override
    public void onDestroy() {
        // Drops the keyboard, EventBus and service callbacks and clears the listener, so results
        // arriving after destruction no longer reach this fragment.
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(_mActivity);
        EventBus.getDefault().unregister(this);
        listener = null;
        service.setArticleResultListener(null);
    }

    private void showResLayout() {
        // funLayout stays hidden while the success popup is on screen and is shown again through
        // the popup's audience listener.
        LinearLayout funLayout = rootView.findViewById(R.id.funLayout);
        funLayout.setVisibility(View.GONE);
        // The popup is given rewardSum, the truncated amount from toGiveReward.
        AdmireSucceedPopup succeedPopup = new AdmireSucceedPopup(_mActivity, rewardSum);
        XPopup.Builder builder = new XPopup.Builder(_mActivity)
                .hasShadowBg(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated() {
                        super.onCreated();
                        // initData is called once the popup view has been created.
                        succeedPopup.initData();
                    }

                    @Override
                    public void onDismiss() {
                        // Dismissing the popup also closes the sheet, through the parent's back
                        // handling when there is a parent fragment.
                        super.onDismiss();
                        ISupportFragment parentFragment = (ISupportFragment) getParentFragment();
                        if (parentFragment != null) {
                            parentFragment.onBackPressedSupport();
                        } else {
                            onBackPressedSupport();
                        }
                    }
                });
        BasePopupView basePopupView = builder.asCustom(succeedPopup);
        basePopupView.show();
        succeedPopup.setAudienceListener(() -> funLayout.setVisibility(View.VISIBLE));
    }
}
