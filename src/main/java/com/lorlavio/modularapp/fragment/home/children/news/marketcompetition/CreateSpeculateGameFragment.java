/*
 * Lets the user buy shares of a chosen stock within a game identified by the gameId argument. A
 * stock is picked in one of two ways. One is a search screen started for result, whose pick is
 * read back from a comma-separated string saved by JssUserManager. The other is filling, which
 * also requests a fresh quote. Both set the price held in shareprice. Whenever the quantity
 * changes, by typing or by the plus and minus buttons, the fee and total labels are recomputed
 * from that price and the transactionFees preference. The buy button sends the order through
 * MegaGameService, and the asynchronous onResult and onError callbacks hide the loading dialog and
 * report the outcome.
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
import com.lorlavio.modularapp.view.loading.AVLoadingIndicatorView;

import ikidou.reflect.TypeBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CreateSpeculateGameFragment extends JssBaseFragment implements View.OnClickListener, MegaGameResultListener, PageChildQ {
    /**
     * 接口请求结果回调
     */
    @Override
    public void onResult(String api_name, int code, String result) {
        // Replies to every MegaGameService request arrive here, and api_name selects the handler.
        // A successful buy hides the dialog shown by the buy button and posts BUYTOSELL on the
        // default EventBus for any subscriber.
        if (api_name.equals("buy")) {
            LoadingDialogHelper.getInstance().toHidLoadingDialog();
            ToastHelper.showToast(getContext(), "购买成功");
            EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.BUYTOSELL));
        }
        if (api_name.equals("getstock")) {

            // The runtime type CommonBean<List<StocknewBean>> is built with TypeBuilder because a
            // generic type cannot be written as a class literal for Gson.
            CommonBean<List<StocknewBean>> stockNewCommonBean = (CommonBean<List<StocknewBean>>) GsonUtils.fromJson(result,
                    TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(StocknewBean.class)
                            .endSubType().build());
            List<StocknewBean> listinvest = stockNewCommonBean.getContentObject();
            // Only the first quote is read, so the response must hold at least one entry. These
            // labels overwrite the ones filling set from the bean, but shareprice is not touched
            // here, so fees keep using the bean's price.
            limit.setText(listinvest.get(0).getPx_change_rate());
            recent_quotation.setText(listinvest.get(0).getLast_px());
            // The change value gets a percent sign appended, matching what onActivityResult does
            // for field 5.
            forehead.setText(listinvest.get(0).getPx_change() + "%");
        }
    }

    @Override
    public void onError(String api_name, int code, String msg) {
        // The loading dialog is hidden for any failed request, but a message is shown only for
        // buy, so a failed quote fetch is silent.
        LoadingDialogHelper.getInstance().toHidLoadingDialog();
        if (api_name.equals("buy")) {
            ToastHelper.showToast(getContext(), msg);
        }
    }

    @Override
    public String getTableTitle() {
        // Tab label for this page.
        return "买入";
    }

    /**
     * 参数key
     */
    public static final String TAG_DATA = "gameId";

    /**
     * 创建一场比赛必须传入比赛id
     */
    public static CreateSpeculateGameFragment newInstance(String gameId) {
        // The id travels in the arguments Bundle so onCreate can read it back, including when the
        // system recreates the fragment.
        Bundle bundle = new Bundle();
        bundle.putString(TAG_DATA, gameId);
        CreateSpeculateGameFragment fragment = new CreateSpeculateGameFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_create_game;
    }

    /**
     * 用户登录信息
     */
    private UserInfo userInfo = JssUserManager.getUserToken();
    /**
     * 比赛接口
     */
    private MegaGameService guessApi = new MegaGameService();

    /**
     * Game id from the arguments. It stays null if none were set and is sent as-is with the buy
     * request.
     */
    private String gameId;
    private ImageView iv_guess_add;
    private ImageView iv_guess_minus;
    private TextView tv_guess_explain;

    private AVLoadingIndicatorView avi;
    /**
     * mSbGuessStock shows the stock name and opens the picker when tapped; buying shows the price
     * of the chosen stock.
     */
    private EditText mSbGuessStock, buying;

    private TextView recent_quotation;
    private TextView forehead;
    /**
     * Despite its name, this holds the number of shares to buy, and every reader parses it as an
     * int.
     */
    private EditText et_guess_price;
    private TextView limit;
    private TextView aggregate;
    /**
     * Code of the chosen stock, sent as stockCode with the buy request.
     */
    private String StockCode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传过来的值
        Bundle bundle = getArguments();
        if (bundle != null) {
            gameId = bundle.getString(TAG_DATA);
        }
        // The listener is set here and cleared in onDestroy, so the registration spans the
        // fragment's lifetime.
        guessApi.setMegaGameResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener mirrors the registration in onCreate.
        guessApi.setMegaGameResultListener(null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.indicator);
        avi.setIndicator("BallClipRotatePulseIndicator");
        mSbGuessStock = view.findViewById(R.id.sb_guess_stock);
        buying = view.findViewById(R.id.buying);
        recent_quotation = view.findViewById(R.id.recent_quotation);
        forehead = view.findViewById(R.id.forehead);
        tv_guess_explain = view.findViewById(R.id.tv_guess_explain);
        limit = view.findViewById(R.id.limit);
        aggregate = view.findViewById(R.id.aggregate);
        iv_guess_add = view.findViewById(R.id.iv_guess_add);
        iv_guess_minus = view.findViewById(R.id.iv_guess_minus);
        et_guess_price = view.findViewById(R.id.et_guess_price);


        // Recomputes the fee and total after every edit of the quantity, including the
        // programmatic setText calls made by the plus and minus buttons.
        et_guess_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // transactionFees is a percentage: fee = shares × shareprice × transactionFees
                    // / 100. For 200 shares at 10.5 with 0.3, fee = 6.3 and total = 2100 + 6.3 =
                    // 2106.3. The preference is parsed before the empty check, so if it is not a
                    // number, even clearing the field leaves the old labels in place.
                    double transactionFees = Double.parseDouble(Preference.getAppString("transactionFees"));
                    if (!CommonUtil.isEmpty(s.toString())) {
                        // Integer.parseInt rejects decimals and values beyond int range. The
                        // exception is caught below and leaves the labels unchanged.
                        double guesscpecialht =   Double.valueOf(Integer.parseInt(s.toString())) * shareprice * transactionFees / 100;
                        tv_guess_explain.setText("手续费及佣金：" + Utils.getDouble(guesscpecialht, 2) + "元");
                        double data =  Integer.parseInt(s.toString()) * shareprice + guesscpecialht;
                        aggregate.setText("总金额：" + Utils.getDouble(data, 2) + "元");
                    } else {
                        tv_guess_explain.setText("手续费及佣金：" + 0 + "元");
                        aggregate.setText("总金额：" + 0 + "元");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        SuperButton sb_guess_create = view.findViewById(R.id.sb_guess_create);
        sb_guess_create.setText("买入");
        //  设置监听
        mSbGuessStock.setOnClickListener(this);
        iv_guess_add.setOnClickListener(this);
        iv_guess_minus.setOnClickListener(this);
        sb_guess_create.setOnClickListener(this);

    }

    /**
     * Price per share of the chosen stock. It is 0 until onActivityResult or filling sets it, so
     * fees and totals read 0 before a stock is picked.
     */
    private double shareprice;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the picker request started in onClick. resultCode is not checked, so
        // whatever pick is saved gets read back.
        if (requestCode == 1001) {
            String sstock = JssUserManager.getsavestock();
            if (!CommonUtil.isEmpty(sstock)) {
                // The saved pick is comma-separated: field 0 is the name, 1 the code, 3 the price,
                // 4 the value shown in limit and 5 the change percentage. Field 2 is ignored, and
                // the loop stops at field 5. String.split drops trailing empty fields, so
                // "A,600000,x,10.5,1.2," yields 5 elements, and forehead keeps its previous text.
                String st[] = sstock.split(",");
                for (int i = 0; i < st.length; i++) {
                    if (i == 0) {
                        mSbGuessStock.setText(st[i].toString());
                    } else if (i == 1) {
                        StockCode = st[i].toString();
                    }

                    if (i == 3) {
                        recent_quotation.setText(st[i].toString());
                        buying.setText(st[i].toString());
                        // Field 3 must be numeric, because Double.valueOf throws here, outside the
                        // try below. This sets the price that all later fee calculations use.
                        shareprice = Double.valueOf(st[i].toString());
                    } else if (i == 4) {
                        limit.setText(st[i].toString());
                    }
                    if (i == 5) {
                        if (CommonUtil.isEmpty(st[i].toString())) {
                            forehead.setText("0%");
                            // An empty field 5 ends the loop; the fee and total are still
                            // recalculated for the new price.
                            break;
                        } else {
                            forehead.setText(st[i].toString() + "%");
                        }
                        break;
                    }
                }
            }
            try {
                // With no quantity entered, the labels are left as they are. Otherwise they are
                // recomputed, since the price may have changed.
                if (CommonUtil.isEmpty(et_guess_price.getText().toString()))
                    return;
                double transactionFees = Double.parseDouble(Preference.getAppString("transactionFees"));
                if (!CommonUtil.isEmpty(et_guess_price.getText().toString())) {
                    double guesscpecialht =   Double.valueOf(Integer.parseInt(et_guess_price.getText().toString())) * shareprice * transactionFees / 100;
                    tv_guess_explain.setText("手续费及佣金：" + Utils.getDouble(guesscpecialht, 2) + "元");
                    double total =   Integer.parseInt(et_guess_price.getText().toString()) * shareprice + guesscpecialht;
                    aggregate.setText("总金额：" + Utils.getDouble(total, 2) + "元");
                } else {
                    tv_guess_explain.setText("手续费及佣金：" + 0 + "元");
                    aggregate.setText("总金额：" + 0 + "元");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Chooses a stock from a NewStockBean. The bean's current price is applied at once, and
     * getstock is requested with the code and user id. That reply later updates the quote labels
     * in onResult.
     */
    public void filling(NewStockBean d) {
        Map<String, String> map = new HashMap<>();
        map.put("stockCodeList", d.getStockCode());
        map.put("userId", userInfo.getUserId());
        guessApi.getstock(map);
        mSbGuessStock.setText(d.getStockName());
        StockCode = d.getStockCode();

        recent_quotation.setText("" + d.getCurPrice());
        buying.setText("" + d.getCurPrice());
        shareprice = d.getCurPrice();
        // Recomputes with the new price. Unlike onActivityResult, an empty quantity resets both
        // labels to 0 here.
        try {
            double transactionFees = Double.parseDouble(Preference.getAppString("transactionFees"));
            if (!CommonUtil.isEmpty(et_guess_price.getText().toString())) {
                double guesscpecialht =   Double.valueOf(Integer.parseInt(et_guess_price.getText().toString())) * shareprice * transactionFees / 100;
                tv_guess_explain.setText("手续费及佣金：" + Utils.getDouble(guesscpecialht, 2) + "元");
                double data =   Integer.parseInt(et_guess_price.getText().toString()) * shareprice + guesscpecialht;
                aggregate.setText("总金额：" + Utils.getDouble(data, 2) + "元");
            } else {
                tv_guess_explain.setText("手续费及佣金：" + 0 + "元");
                aggregate.setText("总金额：" + 0 + "元");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sb_guess_stock:
                // Repeat taps within 1000 ms are ignored, so only one picker opens.
                if (Utils.isFastDoubleClick(1000L)) return;
                //选择股票
                Bundle bundle = new Bundle();
                // The EnterFragment key tells EmptyActivity which fragment to host. The pick comes
                // back through onActivityResult with code 1001.
                bundle.putString("EnterFragment", GuessSearchStockInvestFragment.TAG);
                Intent intent = new Intent(getContext(), EmptyActivity.class);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 1001);
                break;

            case R.id.iv_guess_add:
                //股票+
                try {
                // Quantity moves in steps of 100 shares: an empty field becomes 100, otherwise 300
                // becomes 400. setText also fires the TextWatcher, which computes the same fee and
                // total, and the explicit lines here then set them again.
                double transactionFees = Double.parseDouble(Preference.getAppString("transactionFees"));
                if (CommonUtil.isEmpty(et_guess_price.getText().toString())) {
                    double guesscpecialht = shareprice * 100 * transactionFees / 100;
                    tv_guess_explain.setText("手续费及佣金：" + Utils.getDouble(guesscpecialht, 2) + "元");
                    et_guess_price.setText("100");
                    double data = Integer.parseInt(et_guess_price.getText().toString()) * shareprice + guesscpecialht;
                    aggregate.setText("总金额：" + Utils.getDouble(data, 2) + "元");
                    break;
                }
                int number = Integer.parseInt(et_guess_price.getText().toString());
                et_guess_price.setText("" + (number + 100));
                double guesscpecialht = Double.valueOf(number + 100) * shareprice * transactionFees / 100;
                tv_guess_explain.setText("手续费及佣金：" + Utils.getDouble(guesscpecialht, 2) + "元");
                double data = (number + 100) * shareprice + guesscpecialht;
                aggregate.setText("总金额：" + Utils.getDouble(data, 2) + "元");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_guess_minus:
                //股票-
                double transactionFeesminus = Double.parseDouble(Preference.getAppString("transactionFees"));
                if (CommonUtil.isEmpty(et_guess_price.getText().toString())) {
                    ToastHelper.showToast(getContext(), "请正确输入数量");
                    break;
                }
                int numberminus = Integer.parseInt(et_guess_price.getText().toString());
                // Quantities below 100 are rejected, so the result never goes negative. 100
                // becomes 0, which is accepted.
                if (numberminus < 100) {
                    ToastHelper.showToast(getContext(), "请正确输入数量");
                    return;
                }
                et_guess_price.setText("" + (numberminus - 100));
                double guesscpecialhtminus = Double.valueOf(numberminus - 100) * shareprice * transactionFeesminus / 100;
                tv_guess_explain.setText("手续费及佣金：" + Utils.getDouble(guesscpecialhtminus, 2) + "元");
                // Same fee and total formula as the TextWatcher, applied to the reduced quantity.
                double dataminus = Integer.parseInt(et_guess_price.getText().toString()) * shareprice + guesscpecialhtminus;
                aggregate.setText("总金额：" + Utils.getDouble(dataminus, 2) + "元");
                break;
            case R.id.sb_guess_create:
                // Repeat taps within 1000 ms are ignored, so a double tap sends one order.
                if (Utils.isFastDoubleClick(1000L)) return;
                if (CommonUtil.isEmpty(et_guess_price.getText().toString())) {
                    ToastHelper.showToast(getContext(), "请正确填写买入量");
                    return;
                }
                // handNum is the share count re-serialized from the parsed int, so "0100" is sent
                // as "100".
                int prices = Integer.parseInt(et_guess_price.getText().toString());
                Map<String, String> map = new HashMap<>();
                map.put("userId", userInfo.getUserId());
                map.put("gameId", gameId);
                map.put("stockCode", StockCode);
                map.put("handNum", "" + prices);
                // The dialog shown here is hidden in onResult for buy, or in onError.
                LoadingDialogHelper.getInstance().toShowLoadingDialog(_mActivity);
                guessApi.buy(map);
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back handling is left entirely to the base fragment.
        return super.onBackPressedSupport();
    }
}
