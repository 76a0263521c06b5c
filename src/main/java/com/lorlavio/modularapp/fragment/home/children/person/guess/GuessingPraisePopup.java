/*
 * Shows a bottom sheet where the user picks a stake for one stock rise/fall guessing round and
 * confirms it. onCreate fills the header from the QuizzesDetailsInfo given to the constructor:
 * user ratios, pool total, draw time and title. It also sizes the two ratio bars, builds the
 * amount grid and asks GuessingService for the guess config. The service reports back through
 * onResult and onError because the popup registers itself as its listener first. Picking an amount
 * updates posSelected and mPaySum, then loss() recomputes the projected payout for each side, and
 * the two confirm buttons hand the amount and a pay mode to the OnPraiseListener.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.card.MaterialCardView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.ruffian.library.widget.RLinearLayout;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.guessing.GuessingResultListener;
import com.lorlavio.lib_common.common.guessing.GuessingService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.bean.GuesSingBean;
import com.lorlavio.modularapp.fragment.home.children.person.guess.bean.GuessConfigBean;
import com.lorlavio.modularapp.fragment.home.children.person.guess.popup.GuessingInputPopup;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuessingPraisePopup extends BottomPopupView implements GuessingResultListener, View.OnClickListener {

    private AppCompatActivity activity;
    private Context mContext;


    /**
     * 当前选中打赏的价格项
     */
    private int posSelected = 1;


    private RecyclerView mRvView;
    protected JssBaseQuickAdapter<GuesSingBean> mAdapter;

    /**
     * 当前选择打赏的金额
     */
    private int mPaySum = 200;

    private double commission = 0;

    private TextView zhang;
    private TextView die;
    /**
     * Source of every header value and of the up and down pool sizes that loss() reads; onCreate
     * dereferences it without a null check.
     */
    private QuizzesDetailsInfo quizzesDetailsInfo;
    private GuessConfigBean configBean;
    private RLinearLayout bullish;
    private RLinearLayout lookfall;
    private TextView predictrise;
    private TextView predictfall;
    private GuessingService guessingService = new GuessingService();
    private TextView title;
    private TextView endTime;
    private View showview;
    private TextView totalmoney;
    private View live_nulls;
    /**
     * Set through setOnPraiseListener; both confirm handlers call it directly, so it has to be set
     * before either confirm button can be tapped.
     */
    private OnPraiseListener onPraiseListener;
    private GuessingInputPopup inputPopup;

    public GuessingPraisePopup(AppCompatActivity context, QuizzesDetailsInfo quizzesDetailsInfo) {
        super(context);
        activity = context;
        mContext = context;
        this.quizzesDetailsInfo = quizzesDetailsInfo;
        // Makes the activity window resize for the keyboard while this popup, and the custom
        // amount input it can open, is up; onDismiss sets the mode back to unspecified.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Registered before the GUESS_CONFIG request below so the response reaches this popup's
        // onResult or onError.
        guessingService.setGuessingResultListener(this);
        //确定打赏
        findViewById(R.id.paying_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects a confirm when no amount is chosen; mPaySum is 0 when the picked grid
                // entry carries a sum of 0 and no custom number has been entered yet.
                if (posSelected == -Integer.MAX_VALUE || mPaySum == 0) {
                    ToastHelper.showToast(mContext, "请选择需要赞赏的金石数");
                    return;
                }
                // The paying_again button reports pay mode 0 and alipay_again reports pay mode 1;
                // the popup stays open here.
                onPraiseListener.onCoursePraiseMoney(mPaySum, 0);
            }
        });
        //确定打赏
        findViewById(R.id.alipay_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (posSelected == -Integer.MAX_VALUE || mPaySum == 0) {
                    ToastHelper.showToast(mContext, "请选择需要赞赏的金石数");
                    return;
                }


                onPraiseListener.onCoursePraiseMoney(mPaySum,1);
            }
        });
        //关闭打赏
        findViewById(R.id.iv_praise_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        title = (TextView) findViewById(R.id.title);
        endTime = (TextView) findViewById(R.id.endTime);
        zhang = (TextView) findViewById(R.id.zhang);
        die = (TextView) findViewById(R.id.die);
        showview = findViewById(R.id.showview);
        bullish = (RLinearLayout) findViewById(R.id.bullish);
        live_nulls = findViewById(R.id.live_nulls);
        // live_nulls is looked up without assuming it exists in the layout; when present, tapping
        // it dismisses the popup through onClick.
        if (live_nulls != null) {
            live_nulls.setOnClickListener(this);
        }
        lookfall = (RLinearLayout) findViewById(R.id.lookfall);
        predictrise = (TextView) findViewById(R.id.predictrise);
        predictfall = (TextView) findViewById(R.id.predictfall);
        totalmoney = (TextView) findViewById(R.id.totalmoney);
        // The int cast truncates the ratios, so 66.7 shows as 66%, and the same truncated values
        // become the bar weights below.
        zhang.setText((int) quizzesDetailsInfo.getUpPersonRatio() + "%用户看涨");
        die.setText((int) quizzesDetailsInfo.getDownPersonRatio() + "%用户看跌");
        int bounty = quizzesDetailsInfo.getDownPrice() + quizzesDetailsInfo.getUpPrice();
        totalmoney.setText("本场奖池：" + bounty + "金石");

        guessingService.GUESS_CONFIG(JssUserManager.getUserToken().getUserId());

        // The end time must match yyyy-MM-dd HH:mm:ss; the draw time shown is the day label from
        // DateUtils.todayOrYesterday plus HH:mm, and that label is reused in the title.
        Date date = DateUtils.parseDate2(quizzesDetailsInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        String format = DateUtils.formatDate(date, "HH:mm");
        String ss = DateUtils.todayOrYesterday(date);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ss + " " + format);
        // Each bar's weight is its side's truncated user ratio, so 70% up and 30% down splits the
        // row 70:30.
        LinearLayout.LayoutParams lp_bullish = (LinearLayout.LayoutParams) bullish.getLayoutParams();
        lp_bullish.weight = (int) quizzesDetailsInfo.getUpPersonRatio();
        LinearLayout.LayoutParams lpLookfall = (LinearLayout.LayoutParams) lookfall.getLayoutParams();
        lpLookfall.weight = (int) quizzesDetailsInfo.getDownPersonRatio();
        // With an empty pool both bars get weight 50 and split the row evenly, whatever the ratios
        // say.
        if (quizzesDetailsInfo.getDownPrice() + quizzesDetailsInfo.getUpPrice() > 0) {
            bullish.setLayoutParams(lp_bullish);
            lookfall.setLayoutParams(lpLookfall);
        } else {
            lp_bullish.weight = 50;
            lpLookfall.weight = 50;
            bullish.setLayoutParams(lp_bullish);
            lookfall.setLayoutParams(lpLookfall);
        }
        if ((int) quizzesDetailsInfo.getUpPersonRatio() == 100 || (int) quizzesDetailsInfo.getDownPersonRatio() == 100) {
            showview.setVisibility(GONE);
        }
        String guess = "";
        // guessType 1 adds 收盘 to the title and 0 adds 开盘; any other value leaves that part empty.
        if (quizzesDetailsInfo.getGuessType() == 1) {
            guess = "收盘";

        } else if (quizzesDetailsInfo.getGuessType() == 0) {
            guess = "开盘";
        }
        endTime.setText("开奖时间 :" + stringBuilder.toString());
        title.setText(quizzesDetailsInfo.getStockName() + "(" + quizzesDetailsInfo.getStockCode() + ")" + ss + guess + "行情");
        //打赏列表
        mRvView = (RecyclerView) findViewById(R.id.rv_praise_list);
        // Five columns, so the five amount entries from setData sit in one row.
        mRvView.setLayoutManager(new GridLayoutManager(mContext, 5, LinearLayoutManager.VERTICAL, false));
        mRvView.setHasFixedSize(true);
        mAdapter = new JssBaseQuickAdapter<GuesSingBean>(R.layout.itemguessing_pay_sum) {
            @Override
            protected void convert(JssBaseViewHolder helper, GuesSingBean item) {
                super.convert(helper, item);
                convertItem(helper, item);
            }
        };
        //选中打赏的金额项

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the clicked position before redrawing; notifyDataSetChanged rebinds every
                // cell so the old selection loses its highlight in convertItem.
                GuessingPraisePopup.this.posSelected = position;
                mAdapter.notifyDataSetChanged();
                GuesSingBean item = mAdapter.getItem(position);
                if (item != null) {

                    GuessingPraisePopup.this.mPaySum = item.getSum();
                    loss();
                    // The last entry from setData (id 5) or an already entered amount (id 6) opens
                    // GuessingInputPopup so the user can type a number.
                    if (item.getId() == 5 || item.getId() == 6) {
                        GuessingInputPopup inputPopup = new GuessingInputPopup(activity);

                        new XPopup.Builder(mContext)
                                .autoOpenSoftInput(true)
                                .asCustom(inputPopup)
                                .show();
                        inputPopup.setOnCourseInputListener(new GuessingInputPopup.OnCourseInputListener() {
                            @Override
                            public void onInputSelectNumber(int input) {

                                // Rebuilds the list with the typed amount as a fifth entry built
                                // from 6 and the input; posSelected still points at position 4, so
                                // the new entry stays highlighted, and tapping it again reopens
                                // the input.
                                List<GuesSingBean> guesSingBeans = new ArrayList<>();
                                guesSingBeans.add(new GuesSingBean(1, 100));
                                guesSingBeans.add(new GuesSingBean(2, 200));
                                guesSingBeans.add(new GuesSingBean(3, 500));
                                guesSingBeans.add(new GuesSingBean(4, 1000));
                                guesSingBeans.add(new GuesSingBean(6, input));
                                mPaySum = input;
                                mAdapter.setNewData(guesSingBeans);
                                loss();
                            }
                        });

                    }
                }
            }
        });

        mAdapter.bindToRecyclerView(mRvView);
        mRvView.setAdapter(mAdapter);

        setData();
    }

    /**
     * Projects the payout for staking mPaySum on each side: the total pool after the stake,
     * divided by that side's pool after the stake, times the stake. With up 300, down 700 and
     * stake 200, the total is 1200. Rise gives 1200/500*200 = 480, and fall gives 1200/900*200 =
     * 266.67, shown as 266 after the int cast. An exception is only printed and leaves the
     * previous texts.
     */
    private void loss() {
        try {
            double DownPrice = quizzesDetailsInfo.getDownPrice() + quizzesDetailsInfo.getUpPrice();
            double sidePool;
            double totalPool;

            totalPool = mPaySum + DownPrice;
            sidePool = mPaySum + quizzesDetailsInfo.getUpPrice();
            double loss = totalPool / sidePool * mPaySum;
            sidePool = mPaySum + quizzesDetailsInfo.getDownPrice();
            double loss1 = totalPool / sidePool * mPaySum;
            predictrise.setText("预计收益:" + (int) loss + "金石");
            predictfall.setText("预计收益:" + (int) loss1 + "金石");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds one amount cell. The cell at posSelected gets the brown_DDB888 stroke, a visible
     * ok_layout and the selected state on both texts. Every other cell gets the gray_2 stroke, and
     * its ok_layout is gone.
     */
    private void convertItem(JssBaseViewHolder helper, GuesSingBean item) {
        helper.setText(R.id.tv_admire_sum, item.getSumText());
        SpannableString spannableString = new SpannableString(item.getSumText());
        TextView tv_admire_sum = helper.getView(R.id.tv_admire_sum);
        int adapterPosition = helper.getLayoutPosition();
        if (adapterPosition == 5) {
            tv_admire_sum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // The sum text is sized to 13dp in both branches; position 5 also clears the text's
            // compound drawables.
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, spannableString.length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, spannableString.length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_admire_sum, spannableString);
        MaterialCardView view = helper.getView(R.id.frame);
        int color = posSelected == helper.getLayoutPosition() ? R.color.brown_DDB888 : R.color.gray_2;
        view.setStrokeColor(ContextCompat.getColor(mContext, color));
        int visibility = posSelected == helper.getLayoutPosition() ? VISIBLE : GONE;
        helper.getView(R.id.ok_layout).setVisibility(visibility);
        helper.getView(R.id.tv_admire_sum).setSelected(visibility == VISIBLE);
        helper.getView(R.id.tv_admiremetal).setSelected(visibility == VISIBLE);

    }

    /**
     * Loads the default amounts. With posSelected starting at 1 and mPaySum at 200, the second
     * entry starts selected and matches the stored amount.
     */
    public void setData() {
        List<GuesSingBean> guesSingBeans = new ArrayList<>();
        guesSingBeans.add(new GuesSingBean(1, 100));
        guesSingBeans.add(new GuesSingBean(2, 200));
        guesSingBeans.add(new GuesSingBean(3, 500));
        guesSingBeans.add(new GuesSingBean(4, 1000));
        guesSingBeans.add(new GuesSingBean(5, 0));
        mAdapter.setNewData(guesSingBeans);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_guessing_praise_popup;
    }

    public void setOnPraiseListener(OnPraiseListener onPraiseListener) {
        this.onPraiseListener = onPraiseListener;
    }

    /**
     * Implemented by the host to carry out the stake; sum is the chosen amount and payMode tells
     * which confirm button was tapped, 0 or 1.
     */
    public interface OnPraiseListener {
        //点击赞赏
        void onCoursePraiseMoney(int sum, int payMode);

        void onCourseJsPay(int sum);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_nulls) {

            dismiss();
        }
    }


    @Override
    public void onResult(String requestUrl, int requestCode, String data) {
        // Only the GUESS_CONFIG response is handled. It is parsed as CommonBean<GuessConfigBean>
        // and kept in configBean, and the projections are refreshed. The max and min prices are
        // then saved as strings in app preferences under max_price and min_price. A null content
        // object changes nothing.
        if (requestUrl.equals("GUESS_CONFIG")) {
            Type type = TypeBuilder.newInstance(CommonBean.class).addTypeParam(GuessConfigBean.class).build();
            CommonBean commonBean = GsonUtils.fromJson(data, type);
            if (commonBean.getContentObject() != null) {
                configBean = (GuessConfigBean) commonBean.getContentObject();
                loss();
                Preference.setAppString("max_price", "" + configBean.getMax_price());
                Preference.setAppString("min_price", "" + configBean.getMin_price());

            }
        }

    }

    @Override
    public void onError(String requestUrl, int errorCode, String errorMsg) {

        // A failed config request only shows the server message; the grid and projections keep
        // working without configBean.
        if (requestUrl.equals("GUESS_CONFIG")) {
            ToastHelper.showToast(getContext(), errorMsg);
        }
    }
}
