/*
 * Shows a bottom payment panel for one good and keeps the amount still to pay in metal as coupons
 * and the score deduction are applied or removed. onCreate clears the stored coupon and score
 * choices, fills the balance and score labels and asks DiscountService for the good's coupons.
 * onResult counts the usable coupons and, when exactly one is counted, applies the first list
 * entry at once. The coupon row opens a DiscountPopup whose choice swaps couponValue in metal, and
 * the score checkbox adds or removes scoreValue. The pay button checks metal against the money
 * balance, then either shows a top-up dialog or notifies the listener and stores metal.
 */
package com.lorlavio.modularapp.fragment.home.children.news.discount;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.allen.library.SuperButton;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.common.discount.DiscountResultListener;
import com.lorlavio.lib_common.common.discount.DiscountService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.marketcompetition.CountNode;
import com.lorlavio.modularapp.fragment.home.children.news.marketcompetition.DiscountNode;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.util.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付面板
 */
public class LivePaycouponsPopup extends BottomPopupView implements DiscountResultListener {
    /**
     * Page number sent with the coupon request; nothing here changes it, so it stays at 1.
     */
    private int pageIndex = 1;
    private LivePaycouponsPopupListener listener;
    private SuperButton buttonSendMessage;
    private TextView currentbalance, rmbpriceu, scoreView, niu, ybyouts, detailsss;
    private RelativeLayout financial;
    /**
     * Count of usable coupons from onResult. Each result adds to it without resetting it, and the
     * coupon row ignores taps while it is zero or less.
     */
    private int total;
    /**
     * Amount still payable: it starts at goodprice and is lowered by the applied coupon and, while
     * the box is checked, by scoreValue.
     */
    private double metal;
    /**
     * Reduction of the coupon now applied, kept so that picking another coupon can first add it
     * back to metal.
     */
    private double couponValue;
    private DiscountPopup discountPopup;
    private int scorePay = 0; // 是否使用积分抵扣，是为1，否为0
    /**
     * Money value of the user's score at ten points per unit, so a score of 250 deducts 25.
     */
    private double scoreValue;

    private DiscountService guessApi = new DiscountService();
    private String gooid;
    private double goodprice;

    public LivePaycouponsPopup(Context context) {
        super(context);
    }

    /**
     * The good's price is both the shown price and the starting payable amount, with no coupon
     * applied yet.
     */
    public LivePaycouponsPopup(Context context, String gooid, double goodprice) {
        super(context);
        this.gooid = gooid;
        this.goodprice = goodprice;
        this.metal = goodprice;
        this.couponValue = 0;
    }

    private PageCommonBean<List<CountNode>> parseRecommendCourse(String result) {
        // The anonymous TypeToken keeps the nested generic type, so Gson can build the CountNode
        // list inside the page bean.
        PageCommonBean<List<CountNode>> recommendCourse = (PageCommonBean<List<CountNode>>) GsonUtils.fromJson(result, new TypeToken<PageCommonBean<List<CountNode>>>() {
        }.getType());
        return recommendCourse;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Closes the coupon list too, so it does not stay on screen after the payment panel goes
        // away.
        if (discountPopup != null && discountPopup.isShown()) {
            discountPopup.dismiss();
        }
        dismiss();
    }

    public void setListener(LivePaycouponsPopupListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Registered before getCoupinList runs, so the coupon reply reaches onResult.
        guessApi.setDiscountResultListener(this);
        // Clears the coupon and score choices stored by an earlier panel, so the payer reads only
        // this panel's choices.
        JssUserManager.savevideourl("discountid", "");
        JssUserManager.savevideourl("discountsmetal", "");
        JssUserManager.savevideourl("scorePay", "0");
        buttonSendMessage = findViewById(R.id.buttonSendMessage);
        JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(getContext());
        currentbalance = findViewById(R.id.currentbalance);
        scoreView = findViewById(R.id.currentScore);
        rmbpriceu = findViewById(R.id.rmbprice);
        detailsss = findViewById(R.id.detailsss);
        detailsss.setText(goodprice + "元");
        rmbpriceu.setText(goodprice + "元");
        niu = findViewById(R.id.niu);
        currentbalance.setText(JssUserManager.getMyFinanceInfo().getConsumerMoneyStr2() + "元");
        scoreView.setText(JssUserManager.getMyFinanceInfo().getConsumerScoreStr2() + "元");
        // Dividing by 10.0 keeps the fraction, so a score of 25 gives 2.5 rather than 2.
        scoreValue = JssUserManager.getMyFinanceInfo().getScore() / 10.0;
        getCoupinList();
        financial = findViewById(R.id.financial);
        ybyouts = findViewById(R.id.ybyouts);
        CheckBox checkBoxScoreStatus = findViewById(R.id.score_check_box_status);
        checkBoxScoreStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                caculateUseScore(isChecked);
            }
        });
        financial.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no usable coupon counted, a tap on the row does nothing.
                if (total <= 0) {
                    return;
                }
                if (discountPopup != null) {
                    discountPopup = null;
                }
                // A new coupon list is built on each tap for the same good and price.
                discountPopup = new DiscountPopup(getContext(), gooid, goodprice);
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(discountPopup)
                        .show();
                discountPopup.setListener(new DiscountPopup.LivePaycouponsPopupListener() {
                    @Override
                    public void onmy(DiscountNode discountNode) {
                        // A choice without a coupon id closes this payment panel itself, not only
                        // the coupon list.
                        if (CommonUtil.isEmpty(discountNode.getCouponId())) {
                            dismiss();
                        } else {
                            discountPopup.dismiss();
                            ybyouts.setVisibility(View.GONE);
                            JssUserManager.savevideourl("discountid", "" + discountNode.getCouponCode());
                            if (discountNode.getType() == 0) {
                                // The old reduction is added back before the new amount is taken
                                // off. With a price of 100 and a 10 coupon applied (metal 90),
                                // picking a 15 coupon gives 90 + 10 - 15 = 85.
                                metal = metal + couponValue;
                                niu.setText("优惠券 " + discountNode.getAmount() + "元");
                                JssUserManager.savevideourl("discountsmetal", "" + discountNode.getAmount());
                                metal = metal - discountNode.getAmount();
                                couponValue = discountNode.getAmount();
                                // metal can drop below zero when the coupon exceeds the price, so
                                // the label shows 0 in that case.
                                if (metal <= 0) {
                                    rmbpriceu.setText("0元");
                                } else {
                                    rmbpriceu.setText(StringUtils.formattingCoursePrice(metal) + "元");
                                }
                            } else if (discountNode.getType() == 1) {
                                niu.setText("折扣券 " + discountNode.getRebate());
                                metal = metal + couponValue;
                                // This must run before the new amount is assigned, because the
                                // new amount uses it. Rebate 8 on a price of 100 gives 100 * 8 *
                                // 0.1 = 80 payable, and 20 is remembered as the reduction.
                                couponValue = goodprice - goodprice * discountNode.getRebate() * 0.1;
                                metal = metal - couponValue;
                                if (metal <= 0) {
                                    rmbpriceu.setText("0元");
                                } else {
                                    rmbpriceu.setText(StringUtils.formattingCoursePrice(metal) + "元");
                                }
                            }
                        }
                    }
                });
            }
        });
        buttonSendMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance arrives as a string, and parseDouble throws if it is not numeric.
                double myMoneyValue = Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                if (metal > myMoneyValue) {
                    FragmentActivity fragmentActivity = (FragmentActivity) getContext();
                    // The top-up dialog is given the full good price, not the reduced metal.
                    GoldenStoneMoneyDialog dialog = GoldenStoneMoneyDialog.newInstance(goodprice);
                    if (fragmentActivity != null) {
                        dialog.show(fragmentActivity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                    }
                } else {
                    // The listener must be set before this tap, because it is called without a
                    // null check. The amount is stored only after the callback returns.
                    listener.onPaying();
                    Preference.setAppString("metal", "" + StringUtils.formattingCoursePrice(metal));
                    dismiss();
                }
            }
        });
    }

    /**
     * 计算积分抵扣
     */
    private void caculateUseScore(boolean isChecked) {
        // The flag is saved as "1" or "0" under scorePay, next to the coupon keys.
        scorePay = isChecked ? 1 : 0;
        JssUserManager.savevideourl("scorePay", "" + scorePay);
        if (isChecked) {
            // When the score covers what is left, metal is set to exactly 0. For example, metal 20
            // with a scoreValue of 25 gives 0.
            if (metal <= scoreValue) {
                metal = 0;
                rmbpriceu.setText(StringUtils.formattingCoursePrice(metal) + "元");
            } else {
                metal = metal - scoreValue;
                rmbpriceu.setText(StringUtils.formattingCoursePrice(metal) + "元");
            }
        } else {
            // A metal of 0 means the score or the coupon took the price to nothing. Adding
            // scoreValue back would then be wrong, so metal is rebuilt from the price minus the
            // coupon. With a price of 100, a coupon of 90 and a score of 25, checking gives 0 and
            // unchecking gives 100 - 90 = 10. Math.max hides negative values.
            if (metal == 0) {
                metal = goodprice - couponValue;
                rmbpriceu.setText(StringUtils.formattingCoursePrice(Math.max(metal, 0)) + "元");
            } else {
                // Reverses the earlier subtraction of scoreValue.
                metal = metal + scoreValue;
                rmbpriceu.setText(StringUtils.formattingCoursePrice(metal) + "元");
            }
        }
    }

    private void getCoupinList() {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("userId", JssUserManager.getUserToken().getUserId());
        parmas.put("pageIndex", String.valueOf(pageIndex));
        parmas.put("goodId", gooid);
        parmas.put("pageSize", "20");
        // The reply comes back through onResult under the name SpecifiedGoodsCoupons.
        guessApi.SpecifiedGoodsCoupons(parmas);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_discount_layout;
    }

    @Override
    public void onResult(String apiName, int code, String result) {
        // Replies for other requests are ignored.
        if (apiName.equals("SpecifiedGoodsCoupons")) {
            try {
                PageCommonBean<List<CountNode>> bean = parseRecommendCourse(result);
                for (int i = 0; i < bean.getContentObject().size(); i++) {
                    // A coupon counts as usable when its platform string contains "0" or "1" and
                    // its minimum spend is strictly below the price. A minPoint equal to the price
                    // is not counted.
                    if (bean.getContentObject().get(i).getPlatform().contains("0") || bean.getContentObject().get(i).getPlatform().contains("1")) {
                        if (bean.getContentObject().get(i).getMinPoint() < goodprice) {
                            total = total + 1;
                        }
                    }
                }
                if (total <= 0) {
                    total = 0;
                    // With nothing usable, the payable amount falls back to the full price.
                    metal = goodprice;
                }
                // Shows the count first; a single coupon that is applied below then overwrites
                // this text.
                niu.setText("(" + total + "张可用)");
                if (total == 1) {
                    // Only the first list entry is checked, with the same two tests, and the
                    // method returns without applying it if either test fails.
                    if (bean.getContentObject().get(0).getPlatform().contains("0") || bean.getContentObject().get(0).getPlatform().contains("1")) {
                    } else {
                        return;
                    }
                    if (bean.getContentObject().get(0).getMinPoint() < goodprice) {
                    } else {
                        return;
                    }
                    // Stores the coupon amount and code under the same keys a manual choice uses.
                    JssUserManager.savevideourl("discountsmetal", "" + bean.getContentObject().get(0).getAmount());
                    JssUserManager.savevideourl("discountid", "" + bean.getContentObject().get(0).getCouponCode());
                    ybyouts.setVisibility(GONE);
                    if (bean.getContentObject().get(0).getType() == 0) {
                        niu.setText("优惠券 " + bean.getContentObject().get(0).getAmount());
                        // Here metal is computed from the full price rather than the current
                        // metal.
                        metal = goodprice - bean.getContentObject().get(0).getAmount();
                        couponValue = bean.getContentObject().get(0).getAmount();
                        if (metal <= 0) {
                            rmbpriceu.setText("0元");
                        } else {
                            rmbpriceu.setText(StringUtils.formattingCoursePrice(metal) + "元");
                        }
                    } else if (bean.getContentObject().get(0).getType() == 1) {
                        niu.setText("折扣券 " + bean.getContentObject().get(0).getRebate());
                        // The rebate is given in tenths: a rebate of 8 on a price of 50 gives 50 *
                        // 8 * 0.1 = 40 payable and a couponValue of 10.
                        metal = goodprice * bean.getContentObject().get(0).getRebate() * 0.1;
                        couponValue = goodprice - metal;
                        if (metal <= 0) {
                            rmbpriceu.setText("0元");
                        } else {
                            rmbpriceu.setText(StringUtils.formattingCoursePrice(metal) + "元");
                        }
                    }
                }
            } catch (Exception e) {
                // A failed parse, or a missing list or platform, lands here. The labels then keep
                // whatever text they already had.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String apiName, int code, String msg) {

    }

    /**
     * Called when the pay button finds the balance covers metal, just before metal is stored and
     * the panel closes.
     */
    public interface LivePaycouponsPopupListener {
        void onPaying();
    }

}
