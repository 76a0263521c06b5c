/*
 * Bottom sheet for choosing one SKU and a quantity of a goods item. onCreate fills the header from
 * the goods bean, loads the SKUs into a grid and preselects the first one; item taps change the
 * selection, the price label and the cover. Plus and minus keep the quantity between the goods'
 * minimum and its limit, and the pay button checks the minimum again before handing position, SKU
 * and quantity to the OnIncomeListener and dismissing. posSelected and property are shared by the
 * cell binding, the tap handlers and the pay button.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.card.MaterialCardView;
import com.lxj.xpopup.core.BottomPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class ShoppingPopup extends BottomPopupView implements View.OnClickListener {
    private Context mContext;
    private TextView tv_goods_rmb_price;
    ExGoodbeans bean;
    private TextView bar_rating;
    private LinearLayout xiangou;
    private TextView jianhao;
    private TextView jiahao;
    /**
     * Current quantity, which starts as the goods' minimum and is read again from the text field
     * on every plus or minus tap.
     */
    private int lowes;
    private EditText editTextMessage;
    private TextView rv_incousjs;
    private ImageView iv_goods_cover;

    private RecyclerView mRvView;
    protected JssBaseQuickAdapter<ExSKUbeans.SkuListBean> mAdapter;

    public int typepay = 1;
    /**
     * The SKU handed to the pay listener; it is set to the first adapter item in onCreate and
     * replaced on each item tap.
     */
    private ExSKUbeans.SkuListBean property;

    public ShoppingPopup(Context context, List<ExSKUbeans.SkuListBean> skuListBeans, ExGoodbeans bean) {
        super(context);
        this.mContext = context;
        this.skuListBeans = skuListBeans;
        this.bean = bean;

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_shopping_gpopup;
    }

    /**
     * Binds one SKU cell: its attribute text is set at 12dp, and the card border and text colour
     * are brown for the row at posSelected and gray for the others.
     */
    private void convertItem(JssBaseViewHolder helper, ExSKUbeans.SkuListBean item) {
        TextView tv_admire_sum = helper.getView(R.id.tv_admire_sum);
        tv_admire_sum.setText(item.getAttrs());
        SpannableString sum = new SpannableString(tv_admire_sum.getText());
        AbsoluteSizeSpan dSum = new AbsoluteSizeSpan(12, true);
        sum.setSpan(dSum, 0, sum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_admire_sum, sum);
        int txtColor = posSelected == helper.getLayoutPosition() ? R.color.brown_DDB888 : R.color.gray_7C8397;
        ((MaterialCardView) helper.getView(R.id.frame)).setStrokeColor(ContextCompat.getColor(mContext, txtColor));
        tv_admire_sum.setTextColor(getContext().getResources().getColor(txtColor));
        // txtColor is reused here to hold VISIBLE for the selected row and GONE for the others,
        // and that value then decides the selected state of the attribute text.
        if (posSelected == helper.getLayoutPosition() ? false : true) {
            txtColor = View.GONE;
        } else {
            txtColor = View.VISIBLE;
        }

        helper.getView(R.id.tv_admire_sum).setSelected(txtColor != View.VISIBLE ? false : true);


    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // setOnIncomeListener must have been called before pay is tapped, because the listener is
        // invoked without a null check.
        findViewById(R.id.payBtn).setOnClickListener(v -> {
            // Empty or non-numeric quantity text, and any quantity below the minimum, shows the
            // toast.
            int num;
            try {
                num = Integer.parseInt(editTextMessage.getText().toString());
            } catch (NumberFormatException e) {
                num = Integer.MIN_VALUE;
            }
            // Example: with a lowest number of 3, the text "2" shows the toast and keeps the popup
            // open, while "4" reports quantity 4 and dismisses.
            if (num < bean.getLowestNum()) {
                ToastHelper.showToast(getContext(), "小于起购数量");
            } else {
                onIncomeListener.setIncomeListType(posSelected, property, num);
                dismiss();
            }

        });
        bar_rating = findViewById(R.id.bar_rating);
        xiangou = findViewById(R.id.xiangou);
        jianhao = findViewById(R.id.jianhao);
        jiahao = findViewById(R.id.jiahao);
        editTextMessage = findViewById(R.id.editTextMessage);
        tv_goods_rmb_price = findViewById(R.id.tv_goods_rmb_price);
        rv_incousjs = findViewById(R.id.rv_incousjs);
        iv_goods_cover = findViewById(R.id.iv_goods_cover);
        GlideApp.with(this).load(bean.getCoverUrl()).into(iv_goods_cover);
        TextView zhe = findViewById(R.id.zhe);
        jiahao.setOnClickListener(this);
        jianhao.setOnClickListener(this);
        TextView tv_goods_title = findViewById(R.id.tv_goods_title);
        tv_goods_title.setText(bean.getName());
        zhe.setText("" + bean.getScore());
        // The header price depends on both cash price and score: no cash and no score shows
        // nothing and hides the score text, score only shows the points label, cash only shows
        // e.g. "12.5元" with the score hidden, and both show the points label plus the trimmed cash
        // amount.
        if (bean.getSellPrice() <= 0) {
            if (bean.getScore() <= 0) {
                tv_goods_rmb_price.setText("");
                zhe.setVisibility(GONE);
            } else {
                tv_goods_rmb_price.setText("积分");
            }

        } else {
            if (bean.getScore() <= 0) {
                tv_goods_rmb_price.setText(bean.getSellPrice() + "元");
                zhe.setVisibility(GONE);
            } else {
                tv_goods_rmb_price.setText("积分+" + convertDoubleToString(bean.getSellPrice()) + "元");
            }
        }
        // With a minimum of 1, the field keeps its layout text and counting starts from 1.
        lowes = bean.getLowestNum();
        // Example: a minimum of 3 shows the hint "起购3件" and puts 3 in the quantity field.
        if (bean.getLowestNum() != 1) {
            bar_rating.setVisibility(VISIBLE);
            editTextMessage.setText("" + lowes);
            bar_rating.setText("起购" + lowes + "件");
        }

        mRvView = findViewById(R.id.rv_income_list);
        mRvView.setLayoutManager(new GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false));
        mRvView.setHasFixedSize(true);
        (mAdapter = new JssBaseQuickAdapter<ExSKUbeans.SkuListBean>(R.layout.item_po_pay_sum) {
            @Override
            protected void convert(JssBaseViewHolder helper, ExSKUbeans.SkuListBean item) {
                super.convert(helper, item);

                ShoppingPopup.this.convertItem(helper, item);

            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on a position with no item are ignored and leave the selection unchanged.
                property = mAdapter.getItem(position);
                if (property == null) {
                    return;
                }

                posSelected = position;
                // The whole list is redrawn so that the old cell loses its highlight and the new
                // one gains it.
                mAdapter.notifyDataSetChanged();
                if (bean.getSellPrice() <= 0) {
                    tv_goods_rmb_price.setText(bean.getScore() <= 0 ? "" : "积分");
                } else {
                    // After a tap the cash part comes from the chosen SKU's price, but whether it
                    // is shown at all is still decided by the goods' own price and score.
                    tv_goods_rmb_price.setText((bean.getScore() <= 0 ? "" : "积分+") + property.getSellPrice() + "元");

                }
                GlideApp.with(mContext).load(property.getImgUrl()).into(iv_goods_cover);
            }
        });
        mAdapter.bindToRecyclerView(mRvView);
        mRvView.setAdapter(mAdapter);
        // setData must run before getItem(0), otherwise the adapter is still empty and no SKU gets
        // preselected.
        setData();
        // posSelected starts at 0, so the first cell is already highlighted and this preselection
        // matches it even if the user never taps.
        property = mAdapter.getItem(0);

        if (property != null) {
            // Values from the first entry of the source list are copied onto the preselected SKU
            // before the price label is refreshed with its sell price.
            property.setAttrs(skuListBeans.get(0).getAttrs());
            property.setCostPrice(skuListBeans.get(0).getCostPrice());
            property.setSkuId(skuListBeans.get(0).getSkuId());
            property.setMarketPrice(skuListBeans.get(0).getMarketPrice());
            property.setSellPrice(skuListBeans.get(0).getSellPrice());
            if (bean.getSellPrice() <= 0) {
                tv_goods_rmb_price.setText(bean.getScore() <= 0 ? "" : "积分");
            } else {
                tv_goods_rmb_price.setText((bean.getScore() <= 0 ? "" : "积分+") + property.getSellPrice() + "元");
            }

        }


    }

    public interface OnIncomeListener {
        /**
         * The third argument receives the quantity that passed the minimum check.
         */
        void setIncomeListType(int position, ExSKUbeans.SkuListBean item, int editTextMessage);
    }

    List<ExSKUbeans.SkuListBean> skuListBeans;
    private int posSelected;


    /**
     * Formats a price without trailing zeros or exponent notation: 10.0 becomes "10", 12.50
     * becomes "12.5", and 1.0E7 becomes "10000000".
     */
    private String convertDoubleToString(double value) {
        BigDecimal bd = new BigDecimal(String.valueOf(value));
        String result = bd.stripTrailingZeros().toPlainString();
        return result;


    }


    /**
     * Fills the adapter, and hides the grid and its caption when there is no list or only one SKU,
     * so a single SKU is used without showing a choice.
     */
    public void setData() {
        if (skuListBeans != null) {
            mAdapter.setNewData(skuListBeans);
        }
        if (skuListBeans == null || skuListBeans.size() <= 1) {
            mRvView.setVisibility(GONE);
            rv_incousjs.setVisibility(GONE);
        }
    }


    public interface QuestionPayingListener {
        void onPaying(int payType);
    }

    private QuestionPayingListener listener;

    public void setListener(QuestionPayingListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View view) {
        try {
            // Reads the field again so typed edits count; text that is not a number leaves the
            // last count in place.
            lowes = Integer.parseInt(editTextMessage.getText().toString());
        } catch (NumberFormatException e) {
            // keep the current count
        }
        switch (view.getId()) {
            case R.id.jiahao:
                // Example: with a limit of 5 and 5 in the field, plus shows the limit toast; with
                // 4 in the field it becomes 5.
                if (lowes >= bean.getLimits()) {
                    ToastHelper.showToast(getContext(), "超出限购数量");
                } else {
                    lowes++;
                    editTextMessage.setText("" + lowes);
                }

                break;
            case R.id.jianhao:
                // Minus stops at the goods' minimum: with a minimum of 3, the text "3" shows the
                // toast and "4" becomes 3.
                if (lowes <= bean.getLowestNum()) {
                    ToastHelper.showToast(getContext(), "小于起购数量");
                } else {
                    lowes--;
                    editTextMessage.setText("" + lowes);
                }

                break;
        }
    }

    private OnIncomeListener onIncomeListener;

    public void setOnIncomeListener(OnIncomeListener onIncomeListener) {
        this.onIncomeListener = onIncomeListener;
    }
}
