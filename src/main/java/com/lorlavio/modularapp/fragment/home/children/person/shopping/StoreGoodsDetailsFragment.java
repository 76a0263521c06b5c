/*
 * Detail page for a goods item that is exchanged for points. The item bean either arrives
 * serialized in the arguments or, when only an id is passed, is requested through
 * IntegralService's COMMODITY call. Once the bean is known, onUpFetch requests the item's SKU
 * list, and onResult stores it in typeBeanList. The views are filled in initView when the bean
 * came with the arguments, or in onResult when it was fetched. The exchange button compares the
 * stored "getScore" preference with the item's score and then either opens IntegralSignFragment or
 * shows ShoppingPopup, whose selection starts NewOrderForGoodsFragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.integralshopping.IntegralResultListener;
import com.lorlavio.lib_common.common.integralshopping.IntegralService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.ExGoodbeans;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.ExSKUbeans;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.IntegralSignFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.NewOrderForGoodsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.ShoppingPopup;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.Gallery.GalleryFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import ikidou.reflect.TypeBuilder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreGoodsDetailsFragment extends JssBaseFragment implements IntegralResultListener {
    public static final String TAG = StoreGoodsDetailsFragment.class.getSimpleName();
    public static final String TAG_DATA = "goodId";
    public static final String TAG_STATUS = "Status";
    private RecyclerView mRvList;
    /**
     * Set only by the GET_SKU_LIST response and null until then; the exchange button's branch
     * choice depends on its size.
     */
    List<ExSKUbeans.SkuListBean> typeBeanList;
    private JssBaseQuickAdapter<String> mAdapter;
    private TextView tv_goods_title;
    private TextView tv_goods_rmb_price;
    private TextView zhe, guidemarketprice;
    private ImageView iv_goods_cover;
    private SuperButton sb_goods_exchange;
    /**
     * Comes from the arguments or from the COMMODITY response; it stays null until one of them
     * provides it, and handlers that need it return early.
     */
    ExGoodbeans bean;
    String goodId;
    private IntegralService integralService = new IntegralService();

    /**
     * Stores only the id, so onCreate finds no bean and requests it with COMMODITY.
     */
    public static StoreGoodsDetailsFragment newInstance(String goodId) {
        Bundle args = new Bundle();
        StoreGoodsDetailsFragment fragment = new StoreGoodsDetailsFragment();
        args.putString(TAG_DATA, goodId);
        args.putString(TAG_DATA, goodId);

        fragment.setArguments(args);
        return fragment;
    }

    public void onUpFetch() {
        // the goods bean is loaded asynchronously when only its id was passed in
        if (bean == null) {
            return;
        }
        // The request carries the current user id and the bean's spuId; the reply arrives in
        // onResult under "GET_SKU_LIST".
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("spuId", bean.getSpuId());
        integralService.GET_SKU_LIST(map);
    }

    /**
     * Passing the whole bean lets onCreate skip the COMMODITY request and initView fill the views
     * right away.
     */
    public static StoreGoodsDetailsFragment newInstance(ExGoodbeans bean) {
        Bundle args = new Bundle();
        StoreGoodsDetailsFragment fragment = new StoreGoodsDetailsFragment();
        args.putSerializable("exGoodsBean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_store_goods_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only one key is set, depending on the factory used: an id-based instance has a null
        // bean, and a bean-based one has a null goodId.
        Bundle bundle = getArguments();

        if (null != bundle) {
            bean = (ExGoodbeans) bundle.getSerializable("exGoodsBean");
            goodId = bundle.getString(TAG_DATA);
        }
        // The fetched bean is handled in onResult, which copies goodId into it and then requests
        // the SKU list.
        if (bean == null) {
            UserInfo userInfo1 = JssUserManager.getUserToken();
            Map<String, String> map = new HashMap<>();
            map.put("userId", userInfo1.getUserId());
            map.put("goodsId", goodId);
            integralService.COMMODITY(map);
        }
        integralService.setIntegralResultListener(StoreGoodsDetailsFragment.this);
        // For an id-based instance the bean is still null here, so this returns at once, and
        // onResult's COMMODITY branch makes the SKU request instead.
        onUpFetch(); //获取sku集合
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.mToolbar);
        mToolbar.setNavigationOnClickListener((v) -> {
            onBackPressedSupport();
        });
        guidemarketprice = (TextView) view.findViewById(R.id.guidemarketprice);
        sb_goods_exchange = (SuperButton) view.findViewById(R.id.sb_goods_exchange);
        iv_goods_cover = (ImageView) view.findViewById(R.id.iv_goods_cover);
        tv_goods_title = (TextView) view.findViewById(R.id.tv_goods_title);
        tv_goods_rmb_price = (TextView) view.findViewById(R.id.tv_goods_rmb_price);
        zhe = (TextView) view.findViewById(R.id.zhe);
        mRvList = (RecyclerView) view.findViewById(R.id.rv_goods_img);
        //设置线性布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity,
                LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(linearLayoutManager);
        mRvList.setHasFixedSize(true);
        mRvList.setNestedScrollingEnabled(true);
        // Each adapter item is a detail image URL; a failed or null load shows the default article
        // cover.
        mAdapter = new JssBaseQuickAdapter<String>(R.layout.item_goods_img_layout) {


            @Override
            protected void convert(JssBaseViewHolder helper, String item) {
                super.convert(helper, item);
                ImageView imageView = helper.getView(R.id.iv_goods_img);
                GlideApp.with(_mActivity)
                        .load(item)
                        .error(R.mipmap.ic_default_article_cover)
                        .fallback(R.mipmap.ic_default_article_cover)
                        .fitCenter() //scaleType == ImageView.ScaleType.FIT_CENTER
                        .into(imageView);
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole current image list goes to the gallery, together with the tapped
                // position, so it opens on that image.
                String[] arrData = mAdapter.getData().toArray(new String[0]);
                String[] stringArray1 = arrData;

                start(GalleryFragment.newInstance(stringArray1, position));
            }
        });

        view.findViewById(R.id.sb_goods_exchange)
                .setOnClickListener((v) -> {
                    // Taps that isFastDoubleClick(1000) flags are ignored, and so are taps made
                    // before the bean is known.
                    if (!Utils.isFastDoubleClick(1000)) {
                        if (bean == null) {
                            return;
                        }
                        // The points saved under "getScore" must reach the item's score; for
                        // example, with 50 saved and a score of 80, the user is sent to
                        // IntegralSignFragment instead of the exchange popup.
                        int AppString=Integer.parseInt(Preference.getAppString("getScore"));
                        if (AppString < bean.getScore()) {
                            start(IntegralSignFragment.newInstance());
                            return;
                        }
                        //立即兑换
                        if (typeBeanList != null && typeBeanList.size() <= 1) { //没有规格属性的情况
                            ShoppingPopup incomeListPopup = new ShoppingPopup(_mActivity, typeBeanList, bean);
                            new XPopup.Builder(_mActivity)
                                    .hasShadowBg(true)
                                    .asCustom(incomeListPopup)
                                    .show();
                            //监听选择规格属性的回调
                            incomeListPopup.setOnIncomeListener(new ShoppingPopup.OnIncomeListener() {
                                @Override
                                public void setIncomeListType(int id, ExSKUbeans.SkuListBean skuListBean, int count) {
                                    if (typeBeanList.isEmpty()) {
                                        return;
                                    }
                                    start(NewOrderForGoodsFragment.newInstance(bean, typeBeanList.get(0),count));
                                }
                            });
                        } else {
                            // Reached when typeBeanList is null or has more than one entry; the
                            // SKU chosen in the popup goes into the order, and goodId, when
                            // present, is written into the bean first.
                            ShoppingPopup incomeListPopup = new ShoppingPopup(_mActivity, typeBeanList, bean);
                            new XPopup.Builder(_mActivity)
                                    .hasShadowBg(true)
                                    .asCustom(incomeListPopup)
                                    .show();
                            incomeListPopup.setOnIncomeListener(new ShoppingPopup.OnIncomeListener() {
                                @Override
                                public void setIncomeListType(int id, ExSKUbeans.SkuListBean skuListBean, int count) {
                                    if (goodId != null) {
                                        bean.setGoodsId(goodId);
                                    }
                                    start(NewOrderForGoodsFragment.newInstance(bean, skuListBean,count));
                                }
                            });
                        }
                    }
                });
        // Only a bean passed in the arguments is available here; for an id-based instance the same
        // views are filled later in onResult.
        if (bean != null) {
            zhe.setText(bean.getScore() + "");
            int AppString=Integer.parseInt(Preference.getAppString("getScore"));
            // Not enough points gives a stroked light-brown button that invites the user to earn
            // points; otherwise a solid darker button offers exchange, and setUseShape then
            // applies the shape settings.
            if (AppString < bean.getScore()) {
                sb_goods_exchange.setText("积分不足，去赚取积分");
                sb_goods_exchange.setShapeStrokeWidth(1);
                sb_goods_exchange.setTextColor(getResources().getColor(com.lorlavio.modularapp.R.color.white));
                sb_goods_exchange.setShapeStrokeColor(getResources().getColor(com.lorlavio.modularapp.R.color.brown_EBE3D8));
                sb_goods_exchange.setShapeSolidColor(getResources().getColor(com.lorlavio.modularapp.R.color.brown_EBE3D8));

            } else {
                sb_goods_exchange.setText("立即兑换");
                sb_goods_exchange.setShapeStrokeWidth(0);
                sb_goods_exchange.setTextColor(getResources().getColor(com.lorlavio.modularapp.R.color.white));
                sb_goods_exchange.setShapeSolidColor(getResources().getColor(com.lorlavio.modularapp.R.color.brown_DDB888));


            }
            sb_goods_exchange.setUseShape();
            tv_goods_title.setText(bean.getName());
            // The label depends on which of sell price and score are positive: a price of 12.50
            // with score 100 shows "积分+12.5元", a price of 0 with score 100 shows "积分", and neither
            // positive shows an empty label.
            if (bean.getSellPrice() <= 0) {
                if (bean.getScore() <= 0) {
                    tv_goods_rmb_price.setText("");
                } else {
                    tv_goods_rmb_price.setText("积分");
                }
            } else {
                if (bean.getScore() <= 0) {
                    tv_goods_rmb_price.setText(convertDoubleToString(bean.getSellPrice()) + "元");

                } else {
                    tv_goods_rmb_price.setText("积分+" + convertDoubleToString(bean.getSellPrice()) + "元");

                }
            }
            guidemarketprice.setText("京东售价:" + bean.getMarketPrice() + "元");
            GlideApp.with(this)
                    .load(bean.getCoverUrl())
                    .into(iv_goods_cover);
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            mAdapter.bindToRecyclerView(mRvList);
            mRvList.setAdapter(mAdapter);
            // If the detail list fails to parse, the exception is only printed and the adapter
            // keeps its current data.
            try {
                List<String> list = JSONArray.parseArray(bean.getDtlList(), String.class);
                mAdapter.setNewData(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private String convertDoubleToString(double price) {
        // Going through String.valueOf keeps the double's short decimal form, and
        // stripTrailingZeros with toPlainString drops trailing zeros without exponent notation:
        // 12.50 becomes "12.5", and 20.0 becomes "20" rather than "2E+1".
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(price));
        String decimalStr = bigDecimal.stripTrailingZeros().toPlainString();
        return decimalStr;
    }

    @Override
    public void onResult(String what, int code, String response) {
        if ("GET_SKU_LIST".equals(what)) {
            // The type built with TypeBuilder tells Gson to read the content of the CommonBean
            // wrapper as ExSKUbeans.
            CommonBean commonBean = (CommonBean) GsonUtils.fromJson(response,
                    TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(ExSKUbeans.class).endSubType().build());
            ExSKUbeans sku = (ExSKUbeans) commonBean.getContentObject();
            typeBeanList = sku.getSkuList();
        }
        // Replaces the bean, copies goodId into it, starts the SKU request and fills the views as
        // initView does, except that zhe is hidden when the score is not positive and the market
        // price goes through convertDoubleToString.
        if (what.equals("COMMODITY")) {
            CommonBean commonBean = (CommonBean) GsonUtils.fromJson(response,
                    TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(ExGoodbeans.class).endSubType().build());
            // Only a null wrapper is checked here; the content object is used directly afterwards.
            if (null == commonBean) {
                return;
            }
            bean = (ExGoodbeans) commonBean.getContentObject();
            bean.setGoodsId(goodId);
            onUpFetch(); //获取sku集合
            zhe.setText(bean.getScore() + "");
            if (bean.getScore() <= 0) {
                zhe.setVisibility(View.GONE);
            }
            int AppString=Integer.parseInt(Preference.getAppString("getScore"));
            if (AppString < bean.getScore()) {
                sb_goods_exchange.setText("积分不足，去赚取积分");
                sb_goods_exchange.setShapeStrokeWidth(1);
                sb_goods_exchange.setTextColor(getResources().getColor(com.lorlavio.modularapp.R.color.white));
                sb_goods_exchange.setShapeStrokeColor(getResources().getColor(com.lorlavio.modularapp.R.color.brown_EBE3D8));
                sb_goods_exchange.setShapeSolidColor(getResources().getColor(com.lorlavio.modularapp.R.color.brown_EBE3D8));

            } else {
                sb_goods_exchange.setText("立即兑换");
                sb_goods_exchange.setShapeStrokeWidth(0);
                sb_goods_exchange.setTextColor(getResources().getColor(com.lorlavio.modularapp.R.color.white));
                sb_goods_exchange.setShapeSolidColor(getResources().getColor(com.lorlavio.modularapp.R.color.brown_DDB888));
            }
            sb_goods_exchange.setUseShape();
            tv_goods_title.setText(bean.getName());
            if (bean.getSellPrice() <= 0) {
                if (bean.getScore() <= 0) {
                    tv_goods_rmb_price.setText("");
                } else {
                    tv_goods_rmb_price.setText("积分");
                }
            } else {
                if (bean.getScore() <= 0) {
                    tv_goods_rmb_price.setText(convertDoubleToString(bean.getSellPrice()) + "元");

                } else {
                    tv_goods_rmb_price.setText("积分+" + convertDoubleToString(bean.getSellPrice()) + "元");

                }
            }
            guidemarketprice.setText("京东售价:" + convertDoubleToString(bean.getMarketPrice()) + "元");
            GlideApp.with(this)
                    .load(bean.getCoverUrl())
                    .into(iv_goods_cover);
            mAdapter.bindToRecyclerView(mRvList);
            mRvList.setAdapter(mAdapter);
            // Unlike in initView, this parse is not wrapped in a try block.
            List<String> list = JSONArray.parseArray(bean.getDtlList(), String.class);
            mAdapter.setNewData(list);
        }
    }

    @Override
    public void onError(String what, int code, String response) {
        // Toasts appear only for these two request names; errors from other requests show nothing.
        if (what.equals("GOOD_DETAIL")) {
            ToastHelper.showToast(_mActivity, "商品详情出错了~");
        }
        if (what.equals("Whether_shelves")) {
            ToastHelper.showToast(getContext(), response);
        }

    }
}
