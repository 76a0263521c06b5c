/*
 * Lists goods page by page through the simple-list base class. netRequest asks IntegralService for
 * GET_COMMODITY_LIST with the current page index. The reply returns to onResult, which hands it to
 * the base class's parseDate, with getListType giving the parse type; a failure for that request
 * calls onFailed. Each row shows a cover, a name and a score. A tap copies the item into an
 * ExGoodbeans and opens IntegralDiscountFragment.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.integralshopping.IntegralResultListener;
import com.lorlavio.lib_common.common.integralshopping.IntegralService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.ColummHomePageListener;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 福利券码
 */

public class NewdiscountListFragment extends JssSimpleListFragment<MycommodityBean.ExGoodsBean> implements IntegralResultListener, ColummHomePageListener {

    private IntegralService integralService = new IntegralService();

    public static NewdiscountListFragment newInstance() {
        Bundle args = new Bundle();
        NewdiscountListFragment fragment = new NewdiscountListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAddDividerItemDecoration = false;
        // Replies to GET_COMMODITY_LIST reach onResult and onError only after this registration.
        integralService.setIntegralResultListener(this);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        mSwipeRefreshLayout.setBackgroundResource(R.color.gray_3);
        // The shared toolbar header is inflated into mHeader and attached at once; its back button
        // pops this fragment.
        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, mHeader, true);
        mToolBar = mHeader.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("福利券码");
        mToolBar.setNavigationListener(v1 -> pop());
        RecyclerView mRecyclerView = v.findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        // This two-column grid replaces whatever layout manager the RecyclerView held after
        // super.initView, including a vertical list from getLayoutManager if the base class had
        // applied it.
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 2);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_integral_thereitem_layout;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, MycommodityBean.ExGoodsBean item) {
        // The views are kept in fields and looked up again on every call, so they always point at
        // the row being bound now.
        iv_live_cover = helper.getView(R.id.iv_live_cover);
        tv_live_special = helper.getView(R.id.tv_live_special);
        tv_live_price = helper.getView(R.id.tv_live_price);
        jfsellPrice = helper.getView(R.id.jfsellPrice);
        GlideApp.with(_mActivity)
                .load(item.getCoverUrl())
                .error(R.mipmap.ic_default_article_cover)
                .centerCrop()
                .into(iv_live_cover);
        tv_live_special.setText(item.getName());
        tv_live_price.setText(item.getScore() + "");
    }

    private ImageView iv_live_cover;
    private TextView tv_live_special, tv_live_price, jfsellPrice;
    private CommonToolBar mToolBar;


    @Override
    public Type getListType() {
        // CommonBean<List<ExGoodsBean>>: the content is a plain list of goods for one page.
        return TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(MycommodityBean.ExGoodsBean.class)
                .endSubType()
                .build();
    }

    @Override
    public void onResult(String type, int code, String msg) {
        // Only this request type is handled: success goes to parseDate and failure goes to
        // onFailed, both in the base class.
        if ("GET_COMMODITY_LIST".equals(type)) {
            parseDate(msg);

        }
    }

    @Override
    public void onError(String type, int code, String msg) {
        if ("GET_COMMODITY_LIST".equals(type)) {
            onFailed();
        }


    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Reads the item by its raw position in the adapter data. It then copies the same fields
        // as the card-goods path in NewShoppinglisFragment, including validDays.
        MycommodityBean.ExGoodsBean bean = mAdapter.getData().get(position);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void netRequest() {
        // type is fixed at 0 and pageSize at 30; pageIndex is read from the base class field when
        // the request is built and is sent as a string.
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("type", "0");
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "30");
        integralService.GET_COMMODITY_LIST(map);

    }

    @Override
    public void refresh() {
        // Shows the spinner only when it is not already showing, then starts the base class
        // refresh through onRefresh.
        if (!mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(true);

        onRefresh();
    }

}
