/*
 * Runs a sliding panel for tipping an answer, with two ways to choose an amount. The amount comes
 * either from a child GiveRewardListFragment of presets or from a typed value shown after the
 * child calls selectOthers. Both ways check the amount against the balance in JssUserManager's
 * finance info. They open a top-up page when the balance is too low, or call toGiveReward, which
 * saves the amount in rewardSum and sends addReward. On success, showResLayout swaps the form for
 * a result view. The balance line is redrawn on resume and on EventBus balance messages.
 * Registrations are paired: EventBus between onCreate and onDestroy, and the keyboard listener
 * between selectOthers or onResume and onPause.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.response.IResponseService;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.GiveRewardInputFilter;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.GiveRewardListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.GoldenStoneMoneyInArticle;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.GiveRewardListBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.interfaces.CallbackListener;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.KeyboardUtils;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswersRewardNewFragment extends JssBaseFragment implements GiveRewardListFragment.CallBackListener
        , ResponseResultListener, KeyboardUtils.OnSoftInputChangedListener {
    /**
     * Created with the fragment and loaded as a child in initView. Its selection drives the list
     * button and the top-up link.
     */
    private GiveRewardListFragment giveRewardListFragment = GiveRewardListFragment.newInstance();
    private IResponseService iResponseService;
    private CounselDetailBean bean;
    /**
     * Told to update the total reward after each ADD_REWARD result, and set to null in onDestroy.
     */
    private CallbackListener listener;
    /**
     * The text of the last amount sent. toGiveReward writes it and showResLayout shows it.
     */
    private String rewardSum;

    public static AnswersRewardNewFragment newInstance(CounselDetailBean detailBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailBean", detailBean);
        AnswersRewardNewFragment fragment = new AnswersRewardNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(CallbackListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object setLayout() {
        return R.layout.answers_reward_new_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = (CounselDetailBean) bundle.getSerializable("detailBean");
        }

        iResponseService = new ResponseService();
        iResponseService.setResponseServiceListener(this);
        // Subscribes onGetMessage so that balance changes redraw the panel.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // A click that reaches the root view itself closes the panel.
        view.setOnClickListener(v -> {
            pop();
        });

        giveRewardListFragment.setListener(this);
        // Loads the preset list into R.id.list. Through setListener the child can call
        // selectOthers on this fragment.
        loadRootFragment(R.id.list, giveRewardListFragment);

        TextView immediatelyPraiseTv = view.findViewById(R.id.tv_immediately_praise);
        EditText inputETv = view.findViewById(R.id.inputETv);
        GiveRewardInputFilter filter = new GiveRewardInputFilter();
        filter.setDigits(2000, 1);
        inputETv.setFilters(new InputFilter[]{filter});

        TextView takePriceTv = view.findViewById(R.id.takePrice);

        immediatelyPraiseTv.setOnClickListener((v) -> {
            GiveRewardListBean giveRewardListBean = giveRewardListFragment.getSelectItem();
            FinanceInfo financeInfo = JssUserManager.getMyFinanceInfo();
            if (giveRewardListBean != null) {
                // For example, a preset of 50 against a balance of 30 opens top-up seeded with 50,
                // and no reward is sent.
                if (giveRewardListBean.getSum() > financeInfo.getConsumerMoney()) {
                    getSupportDelegate().start(GoldenStoneMoneyInArticle.newInstance(giveRewardListBean.getSum()));
                    ToastHelper.showToast(_mActivity, "金石余额不足，请充值。");
                } else {
                    toGiveReward(Integer.toString(giveRewardListBean.getSum()));
                }
            } else {
                ToastHelper.showToast(_mActivity, "请选择打赏金额");
            }
        });

        takePriceTv.setOnClickListener((v) -> {
            String priceInput = CommonUtil.getText(inputETv);
            if (TextUtils.isEmpty(priceInput)) {
                ToastHelper.showToast(_mActivity, "请输入打赏金额");
                return;
            }

            // The text is parsed as a double only for the balance check. The top-up amount is cut
            // down to an int, so 12.5 becomes 12, while a reward that passes sends the original
            // text unchanged.
            double rewardPrice = Double.valueOf(priceInput);
            FinanceInfo financeInfo = JssUserManager.getMyFinanceInfo();
            if (rewardPrice > financeInfo.getConsumerMoney()) {
                getSupportDelegate().start(GoldenStoneMoneyInArticle.newInstance((int) rewardPrice));
                ToastHelper.showToast(_mActivity, "金石余额不足，请充值。");
            } else {
                toGiveReward(priceInput);
            }
        });
    }

    private void toGiveReward(String priceInput) {
        UserInfo userToken = JssUserManager.getUserToken();
        Map<String, String> param = new HashMap<>();
        param.put("userId", userToken.getUserId());
        param.put("answerId", bean.getAnswerId());
        param.put("spcolumnId", bean.getSpcolumnId());
        param.put("spcolumnUserId", bean.getSpcolumnUserId());
        param.put("question", bean.getQuestionContent());
        param.put("reward", String.valueOf(priceInput));
        // Saved before the request, so the result view shows the amount that was actually sent.
        rewardSum = priceInput;
        iResponseService.addReward(param);
    }

    @Override
    public void selectOthers() {
        View view = getView();
        if (view == null) return;
        view.findViewById(R.id.listLayout).setVisibility(View.GONE);
        View inputLayout = view.findViewById(R.id.inputLayout);
        inputLayout.setVisibility(View.VISIBLE);
        showSoftInput(inputLayout);
        KeyboardUtils.registerSoftInputChangedListener(_mActivity, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presentMyStone();
        // onPause removed the keyboard listener, so it is added back only while the input field is
        // the visible mode.
        if (rootView.findViewById(R.id.inputLayout).getVisibility() == View.VISIBLE) {
            KeyboardUtils.registerSoftInputChangedListener(_mActivity, this);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    /**
     * Reads the balance at call time. The number gets brown_BD8C52 at size 15, and the number
     * together with the top-up text is the clickable span.
     */
    private void presentMyStone() {
        FinanceInfo financeInfo = JssUserManager.getMyFinanceInfo();
        TextView moneyTv = rootView.findViewById(R.id.tv_js_number);
        String text = "我的金石: " + financeInfo.getConsumerMoneyValueStr() + "\t\t\t充值";
        JssSpannableString jssSpannableString = new JssSpannableString(_mActivity, text);
        jssSpannableString.first("" + financeInfo.getConsumerMoneyValueStr()).textColor(R.color.brown_BD8C52).size(15)
                .first(financeInfo.getConsumerMoneyValueStr() + "\t\t\t充值")
                .onClick(moneyTv, R.color.brown_BD8C52, () -> {
                    // Opens the top-up page seeded with the selected preset's amount, or with no
                    // amount when nothing is selected.
                    GiveRewardListBean giveRewardListBean = giveRewardListFragment.getSelectItem();
                    if (giveRewardListFragment == null) {
                        getSupportDelegate().start(GoldenStoneMoneyInArticle.newInstance());
                    } else {
                        if (giveRewardListBean == null) {
                            getSupportDelegate().start(GoldenStoneMoneyInArticle.newInstance());
                        } else {
                            getSupportDelegate().start(GoldenStoneMoneyInArticle.newInstance(giveRewardListBean.getSum()));
                        }
                    }
                    return Unit.INSTANCE;
                });
        moneyTv.setText(jssSpannableString);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in selectOthers and onResume.
        KeyboardUtils.unregisterSoftInputChangedListener(_mActivity);
    }

    @Override
    public void onSoftInputChanged(int height) {
        View inputLayout = rootView.findViewById(R.id.inputLayout);
        EditText inputETv = rootView.findViewById(R.id.inputETv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inputLayout.getLayoutParams();
        layoutParams.bottomMargin = height;

        if (height <= 0) {
            // Uses the parent's back handling when there is a parent, so the whole container
            // closes instead of only this fragment.
            ISupportFragment fragment = (ISupportFragment) getParentFragment();
            if (fragment != null) {
                fragment.onBackPressedSupport();
            } else {
                pop();
            }
        } else {
            inputETv.setFocusable(false);
            inputETv.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onResult(String oper, int code, String resJson) {
        // Neither the code nor the body is checked here. Any ADD_REWARD reply leads to the result
        // view.
        if (oper.equals("ADD_REWARD")) {
            // 打赏专栏作家
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
            showResLayout();
            if (listener != null) {
                listener.upDataTotalReward();
            }
        }
    }

    @Override
    public void onError(String oper, int code, String errorDesc) {
        if ("ADD_REWARD".equals(oper)) {
            ToastHelper.showToast(_mActivity, errorDesc + "");
        }
    }

    /**
     * Runs on the main thread, so presentMyStone can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap message) {
        if (message == null) {
            return;
        }
        if (message.message == CallbackType.USER_INFO_UPDATE ||
                message.message == CallbackType.GOLDEN_MONEY_CHANGE) {
            presentMyStone();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        listener = null;
        // Replies that arrive after destroy no longer reach this fragment.
        iResponseService.setResponseServiceListener(null);
    }

    private void showResLayout() {
        View view = getView();
        if (view == null) return;

        LinearLayout giveRewardResLayout = view.findViewById(R.id.giveRewardResLayout);
        giveRewardResLayout.setVisibility(View.VISIBLE);

        LinearLayout funLayouy = view.findViewById(R.id.funLayout);
        funLayouy.setVisibility(View.GONE);

        // Removes the copy inflated by an earlier reward, so repeated rewards do not stack result
        // views.
        if (giveRewardResLayout.getChildCount() > 0) {
            giveRewardResLayout.removeAllViews();
        }
        LayoutInflater.from(_mActivity).inflate(R.layout.fragment_give_reward_res, giveRewardResLayout, true);
        // The price line shows the amount that was sent, picked from the list or typed.
        String rewardPrice = rewardSum;
        JssSpannableString jssSpannableString = new JssSpannableString(_mActivity,
                "您本次赞赏了" + rewardPrice + "金石");
        TextView priceTv = giveRewardResLayout.findViewById(R.id.priceTv);
        priceTv.setText(jssSpannableString.first(rewardPrice).textColor(R.color.brown_BD8C52).scaleSize(1.8f));

        TextView browseTv = giveRewardResLayout.findViewById(R.id.browseTv);
        // Closes the container through the parent's back handling, or this fragment's own when
        // there is no parent.
        browseTv.setOnClickListener((view2) -> {
            ISupportFragment fragment = (ISupportFragment) getParentFragment();
            if (fragment != null) {
                fragment.onBackPressedSupport();
            } else {
                onBackPressedSupport();
            }
        });

        TextView priceAgainTv = giveRewardResLayout.findViewById(R.id.priceAgainTv);
        // Clears the result view and brings the form back for another reward.
        priceAgainTv.setOnClickListener((view2) -> {
            if (giveRewardResLayout.getChildCount() > 0) {
                giveRewardResLayout.removeAllViews();
            }
            giveRewardResLayout.setVisibility(View.GONE);
            funLayouy.setVisibility(View.VISIBLE);
        });
    }
}
