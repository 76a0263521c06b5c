/*
 * Lists shop goods of one category in a two-column grid on top of JssSimpleListFragment, whose
 * mAdapter, pageIndex, mSwipeRefreshLayout, parseDate, onRefresh and onFailed it uses. The
 * category arrives through the newInstance arguments. netRequest asks IntegralService for page
 * pageIndex with 30 items per page, and the "GET_COMMODITY_LIST" answer is handed to parseDate,
 * typed by getListType. convertItem prints each item's points and its cash or 金石 price according
 * to the user's pay-type setting. onItemClick opens one of two detail screens depending on isWrap.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.common.integralshopping.IntegralResultListener;
import com.lorlavio.lib_common.common.integralshopping.IntegralService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.ColummHomePageListener;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.ShoppingGoodsDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.StoreGoodsDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.NewGoodsTypeBean;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCommodityListFragment extends JssSimpleListFragment<MycommodityBean.ExGoodsBean>
        implements IntegralResultListener,ColummHomePageListener{
    /**
     * This default lets netRequest run when no arguments were given; onCreate replaces it with the
     * bean passed to newInstance.
     */
    private NewGoodsTypeBean dictionary = new NewGoodsTypeBean();
    private IntegralService integralService=new IntegralService();
private ImageView iv_live_cover;
private TextView  tv_live_special,tv_live_price,jfsellPrice;
    /**
     * The current user's setting is read once, when the fragment is constructed; convertItem
     * checks its wrap-goods pay type for every row.
     */
    SettingBean setting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());

    public static NewCommodityListFragment newInstance(NewGoodsTypeBean dictionary) {
        Bundle args = new Bundle();
        NewCommodityListFragment fragment = new NewCommodityListFragment();
        args.putSerializable("newGoodsTypeBean",dictionary);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_integral_thereitem_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grid uses no divider lines; this flag is turned off while the fragment is created.
        isAddDividerItemDecoration = false;
        integralService.setIntegralResultListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            dictionary = (NewGoodsTypeBean) bundle.getSerializable("newGoodsTypeBean");
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRefreshLayout.setBackgroundResource(R.color.gray_3);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Setting a two-column grid after super.initView replaces any layout manager applied
        // earlier, so the items show two per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 2));
    }
    /**
     * The value is formatted through its decimal string form without trailing zeros, so 12.50
     * gives "12.5" and 10.0 gives "10".
     */
    private String convertDoubleToString(double value) {
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }
    /** The 金石 amount of a yuan price, ten times it, multiplied in BigDecimal so that 1.1 gives "11". */
    private String goldStones(double yuan) {
        return new BigDecimal(String.valueOf(yuan)).multiply(BigDecimal.TEN).stripTrailingZeros().toPlainString();
    }
    @Override
    public void convertItem(JssBaseViewHolder helper, MycommodityBean.ExGoodsBean item) {

        // These fields hold only the views of the row being bound at the moment; each call
        // overwrites them.
        iv_live_cover = (ImageView) helper.getView(R.id.iv_live_cover);
        tv_live_special = (TextView)helper.getView(R.id.tv_live_special);
        tv_live_price = (TextView) helper.getView(R.id.tv_live_price);
        jfsellPrice = (TextView) helper.getView(R.id.jfsellPrice);
        GlideApp.with(_mActivity)
                .load(item.getCoverUrl())
                .error(R.mipmap.ic_default_article_cover)
                .into(iv_live_cover);
        tv_live_special.setText(item.getName());
        tv_live_price.setText(item.getScore()+"");
        // With no cash price, only the points label is shown. Otherwise the points are joined to a
        // cash price in yuan, or to 金石 for wrapped goods when the pay type is 1. For example,
        // sellPrice 1.1 with pay type 1 and isWrap 1 gives "积分+11金石", and with pay type 0 it gives
        // "积分+1.1元".
        if(item.getSellPrice() <= 0){
            jfsellPrice.setText("积分");
        } else {
            if(setting.getWrapGoodsPayType() == 0){
                jfsellPrice.setText("积分+"+convertDoubleToString(item.getSellPrice())+"元");
            }else if(setting.getWrapGoodsPayType() == 1){
                if(item.getIsWrap() != 1){
                    jfsellPrice.setText("积分+"+convertDoubleToString(item.getSellPrice())+"元");
                }else {
                    jfsellPrice.setText("积分+"+goldStones(item.getSellPrice())+"金石");
                }
            }
        }
        // A zero score hides the points figure and replaces the label with the price alone. For
        // example, score 0 and sellPrice 5.0 with pay type 0 gives "¥5元".
        if(item.getScore() <= 0){
            tv_live_price.setVisibility(View.GONE);
            if(setting.getWrapGoodsPayType() == 0){
                jfsellPrice.setText("¥"+convertDoubleToString(item.getSellPrice())+"元");
            }else if(setting.getWrapGoodsPayType() == 1){
                if(item.getIsWrap() != 1){
                    jfsellPrice.setText("¥"+convertDoubleToString(item.getSellPrice())+"元");
                }else {
                    jfsellPrice.setText(goldStones(item.getSellPrice())+"金石");
                }
            }
        }else {
            tv_live_price.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public Type getListType() {
        // Builds the runtime type CommonBean<List<ExGoodsBean>>, so the parser keeps the element
        // type that a plain class literal would lose.
        Type listType = TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(MycommodityBean.ExGoodsBean.class)
                .endSubType()
                .build();
        return listType;
    }

    @Override
    public void onResult(String action, int responseCode, String result) {
        if ("GET_COMMODITY_LIST".equals(action)) {
            parseDate(result);
        }
    }

    @Override
    public void onError(String action, int responseCode, String result) {
        if("GET_COMMODITY_LIST".equals(action)){
            onFailed();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The row's fields are copied into an ExGoodbeans for the store detail screen. Wrapped
        // goods (isWrap 1) instead open ShoppingGoodsDetailsFragment by goodsId.
        MycommodityBean.ExGoodsBean data = mAdapter.getData().get(position);
        ExGoodbeans exGoodbeans=new ExGoodbeans();
        exGoodbeans.setDtlList(data.getDtlList());
        exGoodbeans.setCostPrice(data.getCostPrice());
        exGoodbeans.setName(data.getName());
        exGoodbeans.setCoverUrl(data.getCoverUrl());
        exGoodbeans.setMarketPrice(data.getMarketPrice());
        exGoodbeans.setCreateTime(data.getCreateTime());
        exGoodbeans.setSpuId(data.getSpuId());
        exGoodbeans.setSellPrice(data.getSellPrice());
        exGoodbeans.setScore(data.getScore());
        exGoodbeans.setGoodsId(data.getGoodsId());
        exGoodbeans.setLowestNum(data.getLowestNum());

        if(data.getIsWrap() == 1){
            start(ShoppingGoodsDetailsFragment.newInstance(data.getGoodsId(),0));
        }else {
            start(StoreGoodsDetailsFragment.newInstance(exGoodbeans));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void netRequest() {


        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("type", "1");
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "30");

        // A category id of 0 sends no jssCat, so the request is not filtered by category.
        if(!String.valueOf(dictionary.getCatId()).equals("0")){
            map.put("jssCat", String.valueOf(dictionary.getCatId()));
        }


        integralService.GET_COMMODITY_LIST(map);
    }

    @Override
    public  void  refresh(){
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        onRefresh();

    }

}
