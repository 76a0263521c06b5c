/*
 * Drives a sell form for a stock game: the user picks a stock, sets a quantity in steps of 100,
 * sees a fee and total, and submits a sale. A stock arrives either from the search screen launched
 * for request 1001 and read back in onActivityResult, or from filling(). Both set StockCode and
 * shareprice, which every fee calculation and the submit reuse. The quantity watcher, the plus and
 * minus buttons and both stock setters recompute fee = quantity × shareprice × transactionFees /
 * 100 and total = quantity × shareprice + fee. Requests go through MegaGameService, whose outcomes
 * come back to onResult and onError through the listener registered in onCreate.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.megagame.MegaGameResultListener;
import com.lorlavio.lib_common.common.megagame.MegaGameService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.LoadingDialogHelper;
import com.lorlavio.modularapp.view.SearchEditText;
import com.lorlavio.modularapp.view.loading.AVLoadingIndicatorView;

import ikidou.reflect.TypeBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 卖平仓
 */
public class SaleSpeculateGameFragment extends JssBaseFragment implements View.OnClickListener, MegaGameResultListener, PageChildQ {


    /**
     * Shows the chosen stock's name; clicking it opens the stock search.
     */
    private EditText mSbGuessStock;
    /**
     * Holds the quantity; each fee and total calculation parses it as an int, so in the watcher a
     * non-numeric value leaves the labels unchanged through the caught exception.
     */
    private EditText et_guess_price;
    private TextView aggregate;
    private TextView tv_guess_explain;
    private TextView recent_quotation;
    private TextView forehead;
    private TextView limit;
    private SearchEditText match_parent;
    private EditText buying;
    private AVLoadingIndicatorView avi;


    /**
     * Code of the chosen stock, sent as stockCode on submit; it stays null until a stock is
     * picked.
     */
    private String StockCode;
    /**
     * Price used in every fee and total; it is 0.0 until a stock is picked, so until then the
     * computed amounts are zero.
     */
    private double shareprice;
    private MegaGameService guessApi = new MegaGameService();
    /**
     * Read once when the fragment object is constructed; its userId is sent with each sale and
     * quote request.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();
    /**
     * Game id taken from the arguments, sent with each sale and forwarded to the search screen.
     */
    private String gameId;
    /**
     * Argument key shared by newInstance, onCreate and the bundle passed to the search screen.
     */
    public static final String TAG_DATA = "gameId";

    /**
     * Stores the game id under TAG_DATA so onCreate can read it back, including after the fragment
     * is recreated from its arguments.
     */
    public static SaleSpeculateGameFragment newInstance(String data) {
        Bundle args = new Bundle();
        SaleSpeculateGameFragment fragment = new SaleSpeculateGameFragment();
        args.putString(TAG_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_sale_game;
    }


    /**
     * Reads the game id and registers this fragment as the service listener, which happens before
     * initView wires up any button that sends a request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            gameId = bundle.getString(TAG_DATA);
        }
        guessApi.setMegaGameResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes null so this fragment is no longer the service's registered listener.
        guessApi.setMegaGameResultListener(null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        avi = view.findViewById(R.id.indicator);
        avi.setIndicator("BallClipRotatePulseIndicator");
        mSbGuessStock = view.findViewById(R.id.sb_guess_stock);
        buying = view.findViewById(R.id.buying);
        recent_quotation = view.findViewById(R.id.recent_quotation);
        forehead = view.findViewById(R.id.forehead);
        limit = view.findViewById(R.id.limit);
        aggregate = view.findViewById(R.id.aggregate);
        ImageView iv_guess_add =  view.findViewById(R.id.iv_guess_add);
        tv_guess_explain = view.findViewById(R.id.tv_guess_explain);
        ImageView iv_guess_minus = view.findViewById(R.id.iv_guess_minus);
        et_guess_price = view.findViewById(R.id.et_guess_price);
        // Recomputes fee and total after each edit. Example: quantity 200, shareprice 10.5 and
        // transactionFees 0.3 give a fee of 200 × 10.5 × 0.3 / 100 = 6.3 and a total of 2100 + 6.3
        // = 2106.3. A missing or non-numeric transactionFees, or a non-integer quantity, throws
        // and is caught, leaving both labels as they were.
        et_guess_price.addTextChangedListener(new TextWatcher() {
            //编辑前的状态
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            //编辑中的状态
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            //编辑后的状态
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    double handfee = Double.parseDouble(Preference.getAppString("transactionFees"));
                    if (!CommonUtil.isEmpty(s.toString())) {
                        int hand = Integer.parseInt(s.toString());
                        double mTextViewtv_guess_explain = Double.valueOf(hand) * shareprice * handfee / 100;
                        tv_guess_explain.setText("手续费及佣金：" + Utils.getDouble(mTextViewtv_guess_explain, 2) + "元");
                        double aggregatem = hand * shareprice + mTextViewtv_guess_explain;
                        aggregate.setText("总金额：" + Utils.getDouble(aggregatem, 2) + "元");
                    } else {
                        // Clearing the field resets both labels to 0.
                        tv_guess_explain.setText("手续费及佣金：" + 0 + "元");
                        aggregate.setText("总金额：" + 0 + "元");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        SuperButton sb_guess_create = view.findViewById(R.id.sb_guess_create);

        sb_guess_create.setText("卖出");
        mSbGuessStock.setOnClickListener(this);
        iv_guess_add.setOnClickListener(this);
        iv_guess_minus.setOnClickListener(this);
        sb_guess_create.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the request code used when onClick launches the stock search; the picked
        // stock is read from JssUserManager, not from the result Intent.
        if (requestCode == 1001) {
            String StockChoice = JssUserManager.getsavestock();
            if (!CommonUtil.isEmpty(StockChoice)) {
                // The saved value is comma-separated: index 0 is the name, 1 the code, 3 the price
                // (also copied into shareprice), 4 the limit text and 5 the forehead percentage;
                // index 2 is not used. A shorter list just leaves the later views unchanged.
                String[] stockdata = StockChoice.split(",");
                for (int i = 0, length = stockdata.length; i < length; i++) {
                    if (i == 0) {
                        mSbGuessStock.setText(stockdata[i].toString());
                    } else if (i == 1) {
                        StockCode = stockdata[i].toString();
                    }

                    if (i == 3) {
                        recent_quotation.setText(stockdata[i].toString());
                        buying.setText(stockdata[i].toString());
                        shareprice = Double.valueOf(stockdata[i].toString());
                    } else if (i == 4) {
                        limit.setText(stockdata[i].toString());
                    }

                    if (i == 5) {
                        if (CommonUtil.isEmpty(stockdata[i].toString())) {
                            forehead.setText("0%");
                            // An empty index 5 moves on to the next field, and the fee and total
                            // are still recomputed for the new price below.
                            continue;
                        } else {
                            forehead.setText(stockdata[i].toString() + "%");
                        }
                    }
                }
            }

            // With the new price in shareprice, the fee and total are recomputed for the quantity
            // already entered; an empty quantity returns early and leaves both labels untouched.
            try {
                if (CommonUtil.isEmpty(et_guess_price.getText().toString())) {
                    return;
                }
                double handfee = Double.parseDouble(Preference.getAppString("transactionFees"));
                if (!CommonUtil.isEmpty(et_guess_price.getText().toString())) {
                    int hand = Integer.parseInt(et_guess_price.getText().toString());
                    double mTextViewtv_guess_explain = Double.valueOf(hand) * shareprice * handfee / 100;
                    tv_guess_explain.setText("手续费及佣金：" + Utils.getDouble(mTextViewtv_guess_explain, 2) + "元");
                    double aggregatem = hand * shareprice + mTextViewtv_guess_explain;
                    aggregate.setText("总金额：" + Utils.getDouble(aggregatem, 2) + "元");
                } else {
                    tv_guess_explain.setText("手续费及佣金：" + 0 + "元");
                    aggregate.setText("总金额：" + 0 + "元");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens EmptyActivity with PositionSearchStockInvestFragment as the entry fragment and
            // the game id in the bundle; the launch is guarded by Utils.isFastDoubleClick(1000),
            // and the pick returns through onActivityResult with request 1001.
            case R.id.sb_guess_stock:
                if (!Utils.isFastDoubleClick(1000)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EnterFragment", PositionSearchStockInvestFragment.TAG);
                    Intent intent = new Intent(getContext(), EmptyActivity.class);
                    intent.putExtra("bundle", bundle);
                    bundle.putString(SaleSpeculateGameFragment.TAG_DATA, gameId);
                    startActivityForResult(intent, 1001);
                }
                break;
            // Adds 100 to the quantity, and an empty field becomes 100. Example: 300 becomes 400,
            // and with shareprice 10 and transactionFees 0.3 the fee is 400 × 10 × 0.3 / 100 = 12
            // and the total is 4012. setText also fires the watcher, which applies the same
            // formula.
            case R.id.iv_guess_add:
                try {
                double handFee = Double.parseDouble(Preference.getAppString("transactionFees"));
                if (CommonUtil.isEmpty(et_guess_price.getText().toString())) {
                    double fee = shareprice * 100 * handFee / 100;
                    tv_guess_explain.setText("手续费及佣金：" + Utils.getDouble(fee, 2) + "元");
                    et_guess_price.setText("" + 100);
                    double mint = Integer.parseInt(et_guess_price.getText().toString());
                    double poundage = shareprice * mint + fee;
                    aggregate.setText("总金额：" + Utils.getDouble(poundage, 2) + "元");
                } else {
                    int lo = Integer.parseInt(et_guess_price.getText().toString());
                    et_guess_price.setText("" + (lo + 100));
                    double fee = Double.valueOf(lo + 100) * shareprice * handFee / 100;
                    tv_guess_explain.setText("手续费及佣金：" + Utils.getDouble(fee, 2) + "元");
                    double m = (lo + 100) * shareprice + fee;
                    aggregate.setText("总金额：" + Utils.getDouble(m, 2) + "元");
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Subtracts 100, so 250 becomes 150 and 100 becomes 0; an empty field or a value under
            // 100 only shows a toast.
            case R.id.iv_guess_minus:
                double handFeeminus = Double.parseDouble(Preference.getAppString("transactionFees"));
                if (CommonUtil.isEmpty(et_guess_price.getText().toString())) {
                    ToastHelper.showToast(getContext(), "请正确输入数量");
                } else {
                    int mint = Integer.parseInt(et_guess_price.getText().toString());
                    if (mint < 100) {
                        ToastHelper.showToast(getContext(), "请正确输入数量");
                        return;
                    }
                    et_guess_price.setText("" + (mint - 100));
                    double fee = Double.valueOf(mint - 100) * shareprice * handFeeminus / 100;
                    tv_guess_explain.setText("手续费及佣金：" + Utils.getDouble(fee, 2) + "元");
                    // Re-reads the text just set, which equals mint - 100.
                    double mptercounter = Integer.parseInt(et_guess_price.getText().toString()) * shareprice + fee;
                    aggregate.setText("总金额：" + Utils.getDouble(mptercounter, 2) + "元");
                }
                break;
            // Submits the sale: it requires a quantity, then sends userId, gameId, stockCode and
            // handNum. Parsing handNum as an int turns text such as 0200 into 200. The loading
            // dialog shown here is hidden again in onResult or onError.
            case R.id.sb_guess_create:
                if (!Utils.isFastDoubleClick(1000)) {
                    if (CommonUtil.isEmpty(et_guess_price.getText().toString())) {
                        ToastHelper.showToast(getContext(), "请正确填写买入量");
                        return;
                    }

                    Map<String, String> param = new HashMap<>();
                    param.put("userId", userInfo.getUserId());
                    param.put("gameId", gameId);
                    param.put("stockCode", StockCode);
                    param.put("handNum", "" + Integer.parseInt(et_guess_price.getText().toString()));
                    LoadingDialogHelper.getInstance().toShowLoadingDialog(_mActivity);
                    guessApi.sellbuy(param);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    /**
     * Dispatches by method name. A sellbuy reply hides the loading dialog, confirms the sale and
     * posts BUYTOSELL on the EventBus so other subscribers learn of it.
     */
    @Override
    public void onResult(String method, int code, String result) {
        if (method.equals("sellbuy")) {
            LoadingDialogHelper.getInstance().toHidLoadingDialog();
            ToastHelper.showToast(getContext(), "卖出成功");
            EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.BUYTOSELL));
        }

        // A getstock reply, requested by filling(), is parsed as a CommonBean whose content is a
        // List of StocknewBean; the first entry overwrites the limit, latest-quote and forehead
        // labels.
        if (method.equals("getstock")) {
            CommonBean commonBean = (CommonBean) GsonUtils
                    .fromJson(result, TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(List.class).addTypeParam(StocknewBean.class)
                            .endSubType().build());
            List<StocknewBean> stocknewBeans = (List<StocknewBean>) commonBean.getContentObject();
            limit.setText(stocknewBeans.get(0).getPx_change_rate());
            recent_quotation.setText(stocknewBeans.get(0).getLast_px());
            forehead.setText(stocknewBeans.get(0).getPx_change()+"%");
        }
    }

    /**
     * Sets the stock from a NewStockBean given by the caller. It asks the service for a fresh
     * quote, which onResult handles under getstock, then copies the name, code and current price
     * into the views and into shareprice. Finally it recomputes the fee and total for any entered
     * quantity; with no quantity, only the fee label is reset to 0 and the total label keeps its
     * text.
     */
    public void filling(NewStockBean stockdata) {

        Map<String, String> param = new HashMap<>();
        param.put("stockCodeList", stockdata.getStockCode());
        param.put("userId", userInfo.getUserId());
        guessApi.getstock(param);

        mSbGuessStock.setText(stockdata.getStockName());
        StockCode = stockdata.getStockCode();
        recent_quotation.setText("" + stockdata.getCurPrice());
        buying.setText("" + stockdata.getCurPrice());
        shareprice = stockdata.getCurPrice();
        try {
            double handfee = Double.parseDouble(Preference.getAppString("transactionFees"));
            if (!CommonUtil.isEmpty(et_guess_price.getText().toString())) {
                int hand = Integer.parseInt(et_guess_price.getText().toString());
                double mTextViewtv_guess_explain = Double.valueOf(hand) * shareprice * handfee / 100;
                tv_guess_explain.setText("手续费及佣金：" + Utils.getDouble(mTextViewtv_guess_explain, 2) + "元");
                double aggregatem = hand * shareprice + mTextViewtv_guess_explain;
                aggregate.setText("总金额：" + Utils.getDouble(aggregatem, 2) + "元");
            } else {
                tv_guess_explain.setText("手续费及佣金：" + 0 + "元");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the loading dialog when any method fails, but shows the server message only for
     * sellbuy.
     */
    @Override
    public void onError(String method, int rtnCode, String errorMsg) {
        LoadingDialogHelper.getInstance().toHidLoadingDialog();
        if (method.equals("sellbuy")) {
            ToastHelper.showToast(getContext(), errorMsg);
        }
    }

    /**
     * Title required by PageChildQ; it is the same sell label used on the submit button.
     */
    @Override
    public String getTableTitle() {
        return "卖出";
    }
}
