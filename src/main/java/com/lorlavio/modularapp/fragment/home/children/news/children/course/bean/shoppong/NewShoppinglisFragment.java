/*
 * Shows goods in a two-column grid. initView builds the adapter and calls onUpFetch, which asks
 * IntegralService for the list, and the reply comes back through onResult. onResult parses it into
 * a MycommodityBean, and selectData flattens its exchange goods and card goods into one adapter
 * list, with a group bean between them when card goods exist. The adapter draws item types 1 and 3
 * as goods cells, and onItemClick sends each item type to its own detail screen. Both listeners
 * are registered in onCreate so that replies to that request reach onResult.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.membership_list_bean.BaseMembershipListBean;
import com.lorlavio.lib_common.bean.membership_list_bean.MembershipListGroupBean;
import com.lorlavio.lib_common.common.integralshopping.IntegralResultListener;
import com.lorlavio.lib_common.common.integralshopping.IntegralService;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.membership.adapter.MembershipListPanelAdapter;
import com.lorlavio.modularapp.fragment.home.children.person.membership.util.ItemDecorationPowerful;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.ShoppingGoodsDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.StoreGoodsDetailsFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import ikidou.reflect.TypeBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewShoppinglisFragment extends JssBaseFragment implements IntegralResultListener, LiveResultListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * The arguments are an empty Bundle, and the fragment reads nothing from them.
     */
    public static NewShoppinglisFragment newInstance() {
        Bundle args = new Bundle();
        NewShoppinglisFragment fragment = new NewShoppinglisFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private LiveService service = new LiveService();
    private MembershipListPanelAdapter mAdapter;
    private IntegralService integralService = new IntegralService();
    /**
     * Read once, when the fragment object is constructed, for the current user's id. Its
     * wrap-goods pay type drives the price text in convert, and a setting change after
     * construction is not seen by this instance.
     */
    SettingBean setting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services report back through this fragment's onResult and onError. Registering in
        // onCreate puts the listener in place before initView, which needs a view, calls
        // onUpFetch.
        service.setLiveResultListener(this);
        integralService.setIntegralResultListener(this);
    }

    protected Object setLayout() {
        return R.layout.fragment_member_ship_list_panel;
    }

    /**
     * Going through String.valueOf keeps the short decimal form of the double. stripTrailingZeros
     * drops ".0", and toPlainString avoids exponent notation. For example, 2.5 * 10 = 25.0 gives
     * "25", and 1.0E7 gives "10000000", not "1E+7". Rounding to two decimals drops binary noise,
     * so 1.1 * 10 = 11.000000000000002 gives "11".
     */
    private String convertDoubleToString(double value) {
        BigDecimal bd = new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP);
        bd = bd.stripTrailingZeros();
        return bd.toPlainString();
    }


    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        RecyclerView mRecyclerView = v.findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Two columns; getSpanSize below lets type-0 rows take both.
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MembershipListPanelAdapter(new ArrayList<BaseMembershipListBean>()) {
            @Override
            protected void addItemTypeViews() {
                // Types 1 and 3 share one cell layout, but only type 1 fills in the price line.
                // Type 0 uses the group row layout, which convert leaves untouched.
                addItemType(0, R.layout.member_shipuspanel_group_item);
                addItemType(1, R.layout.fragment_integral_item_layout);
                addItemType(3, R.layout.fragment_integral_item_layout);
            }

            @Override
            protected void convert(JssBaseViewHolder holder, BaseMembershipListBean item) {
                switch (holder.getItemViewType()) {
                    case 1: {
                        MycommodityBean.ExGoodsBean bean = (MycommodityBean.ExGoodsBean) item;
                        holder.setText(R.id.tv_live_special, bean.getName());
                        // The score is shown as a plain number; it is hidden again below when it
                        // is zero or negative.
                        holder.setText(R.id.tv_live_price, bean.getScore() + "");


                        // This first pass builds the price line. A zero or negative sell price
                        // shows the label alone. Otherwise the cash part is appended in 元, or,
                        // when the pay type is 1 and isWrap is 1, sellPrice times 10 in 金石 form;
                        // for example, 2.5 becomes 积分+25金石.
                        if (bean.getSellPrice()<=0){
                            holder.setText(R.id.jfsellPrice, "积分"  );
                        }else {
                            if (setting.getWrapGoodsPayType() == 0) {
                                holder.setText(R.id.jfsellPrice, "积分"+ "+" + bean.getSellPrice() + "元");
                            }else if (setting.getWrapGoodsPayType() == 1) {
                                if (bean.getIsWrap() != 1) {
                                    holder.setText(R.id.jfsellPrice, "积分"+ "+" + bean.getSellPrice() + "元");
                                }else{
                                    holder.setText(R.id.jfsellPrice, "积分"+ "+" +convertDoubleToString(bean.getSellPrice() * 10) + "金石");
                                }
                            }
                        }
                        // This second pass runs after the first and overwrites its text when the
                        // score is zero or negative. The score view is hidden and the line shows
                        // only the cash price: sellPrice 3.0 on unwrapped goods gives ¥3.0元, or
                        // 30金石 for pay type 1 with isWrap 1.
                        if (bean.getScore() <= 0) {
                            holder.setVisible(R.id.tv_live_price, false);
                            if (setting.getWrapGoodsPayType() == 0) {
                                holder.setText(R.id.jfsellPrice, "¥" + bean.getSellPrice() + "元");
                            }else if (setting.getWrapGoodsPayType() == 1) {
                                if (bean.getIsWrap() != 1) {
                                    holder.setText(R.id.jfsellPrice, "¥" + bean.getSellPrice() + "元");
                                }else{
                                    holder.setText(R.id.jfsellPrice, convertDoubleToString(bean.getSellPrice() * 10) + "金石");
                                }
                            }
                        }else {
                            // This must be reset because a recycled holder may come from a row
                            // where the score view was hidden.
                            holder.setVisible(R.id.tv_live_price, true);
                        }

                        // Falls back to the default article cover when the image fails to load.
                        GlideApp.with(_mActivity)
                                .load(bean.getCoverUrl())
                                .error(R.mipmap.ic_default_article_cover)
                                .into((ImageView) holder.getView(R.id.iv_live_cover));
                        break;
                    }
                    case 3: {
                        MycommodityBean.CardGoodsBean bean = (MycommodityBean.CardGoodsBean) item;
                        holder.setText(R.id.tv_live_special, bean.getName());
                        holder.setText(R.id.tv_live_price, bean.getScore() + "");
                        GlideApp.with(_mActivity)
                                .load(bean.getCoverUrl())
                                .error(R.mipmap.ic_default_article_cover)
                                .into((ImageView) holder.getView(R.id.iv_live_cover));
                        break;
                    }

                    default:
                        break;
                }
            }

            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Type-0 rows span every column, so with spanCount 2 a group row fills a whole row
                // and goods sit two per row. A missing item takes one column.
                int spanCount = gridLayoutManager.getSpanCount();
                BaseMembershipListBean bean = getItem(position);
                if (bean != null) {
                    return bean.getItemType() != 0 ? 1 : spanCount;
                } else return 1;
            }
        };

        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        if (mRecyclerView.getItemDecorationCount() > 0) {
            for (int i = 0; i < mRecyclerView.getItemDecorationCount(); i++) {
                mRecyclerView.removeItemDecorationAt(i);
            }
        }
        int leftPadding = CommonUtil.dip2px(10);
        int spanCount = 2;
        int topMargin = ContextCompat.getColor(_mActivity, R.color.transparent);

        mRecyclerView.addItemDecoration(new ItemDecorationPowerful(spanCount, topMargin, leftPadding));
        // The first request is sent only after mAdapter exists, since selectData writes straight
        // into it.
        onUpFetch();
    }


    /**
     * Sends the current user id plus gNum and jNum, both as the string 10; the reply arrives in
     * onResult with type GET_INTEGRAL_LIST.
     */
    public void onUpFetch() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("gNum", "10");
        map.put("jNum", "10");
        integralService.GET_INTEGRAL_LIST(map);
    }

    @Override
    public void onResult(String type, int code, String msg) {
        // Replies of any other type, from either service, are ignored.
        if ("GET_INTEGRAL_LIST".equals(type)) {
            LogUtil.d("Livealist", "msg: " + msg);
            // TypeBuilder supplies the generic type CommonBean<MycommodityBean> so that Gson can
            // fill the nested content object.
            CommonBean<MycommodityBean> bean = (CommonBean<MycommodityBean>) GsonUtils.fromJson(msg,
                    TypeBuilder.newInstance(CommonBean.class).beginSubType(MycommodityBean.class).endSubType().build());
            selectData(bean.getContentObject().getExGoods(), bean.getContentObject().getCardGoods());
        }

    }

    /**
     * Builds the adapter list in display order: exchange goods, then a MembershipListGroupBean
     * only when at least one card goods exists, then card goods. replaceData swaps the whole list
     * in, so each reply replaces the one before.
     */
    private void selectData(List<MycommodityBean.ExGoodsBean> list, List<MycommodityBean.CardGoodsBean> subUserList) {
        List<BaseMembershipListBean> total = new ArrayList<>();
        List<BaseMembershipListBean> part = new ArrayList<>();
        List<BaseMembershipListBean> part1 = new ArrayList<>();
        for (MycommodityBean.ExGoodsBean bean : list) {//数据拼接
            // Keeps at most 10 entries. Past 10, each further item overwrites slot 0, so 12 inputs
            // end up as item 12 followed by items 2 to 10.
            if (part.size() < 10)
                part.add(bean);
            else {
                part.set(0, bean);
            }
        }
        for (MycommodityBean.CardGoodsBean bean : subUserList) {//数据拼接
            // The same ten-entry cap and slot-0 overwrite, applied to card goods.
            if (part1.size() < 10)
                part1.add(bean);
            else {
                part1.set(0, bean);
            }
        }
        MembershipListGroupBean bean2 = new MembershipListGroupBean();
        bean2.setType(1);
        total.addAll(part);
        // With no card goods, no group row is added and the list ends after the exchange goods.
        if (part1.size() >= 1) {
            total.add(bean2);
        }
        total.addAll(part1);
        mAdapter.replaceData(total);
    }

    @Override
    public void onError(String type, int code, String msg) {

    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for a position outside the data, so such a click does nothing.
        BaseMembershipListBean baseData = mAdapter.getItem(position);
        if (baseData == null) return;
        if (baseData.getItemType() == 1) {
            MycommodityBean.ExGoodsBean bean = (MycommodityBean.ExGoodsBean) baseData;
            // goodbeans is filled with the listing fields in both cases, but only the unwrapped
            // path passes it on; wrapped goods open by goodsId alone.
            ExGoodbeans goodbeans = new ExGoodbeans();
            goodbeans.setDtlList(bean.getDtlList());
            goodbeans.setCostPrice(bean.getCostPrice());
            goodbeans.setName(bean.getName());
            goodbeans.setCoverUrl(bean.getCoverUrl());
            goodbeans.setMarketPrice(bean.getMarketPrice());
            goodbeans.setCreateTime(bean.getCreateTime());
            goodbeans.setSpuId(bean.getSpuId());
            goodbeans.setSellPrice(bean.getSellPrice());
            goodbeans.setScore(bean.getScore());
            goodbeans.setGoodsId(bean.getGoodsId());
            goodbeans.setLowestNum(bean.getLowestNum());
            if (bean.getIsWrap() == 1) {
                start(ShoppingGoodsDetailsFragment.newInstance(bean.getGoodsId(), 0));
            } else {
                start(StoreGoodsDetailsFragment.newInstance(goodbeans));
            }
        }
        // A tap on a type-0 row opens the full list screen, NewdiscountListFragment.
        if (baseData.getItemType() == 0) {
            start(NewdiscountListFragment.newInstance());
        }

        if (baseData.getItemType() == 3) {
            // Card goods go to IntegralDiscountFragment with the same copied fields, plus
            // validDays and without lowestNum.
            MycommodityBean.CardGoodsBean bean = (MycommodityBean.CardGoodsBean) baseData;
            ExGoodbeans goodbeans = new ExGoodbeans();
            goodbeans.setDtlList(bean.getDtlList());
            goodbeans.setCostPrice(bean.getCostPrice());
            goodbeans.setName(bean.getName());
            goodbeans.setCoverUrl(bean.getCoverUrl());
            goodbeans.setMarketPrice(bean.getMarketPrice());
            goodbeans.setCreateTime(bean.getCreateTime());
            goodbeans.setSpuId(bean.getSpuId());
            goodbeans.setSellPrice(bean.getSellPrice());
            goodbeans.setScore(bean.getScore());
            goodbeans.setGoodsId(bean.getGoodsId());
            goodbeans.setValidDays(bean.getValidDays());
            start(IntegralDiscountFragment.newInstance(goodbeans));
        }
    }
}
