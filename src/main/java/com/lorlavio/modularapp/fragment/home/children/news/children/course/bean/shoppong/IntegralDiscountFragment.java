/*
 * Shows one points-exchange goods item and lets the user redeem it. The item arrives as a
 * serialized object in the arguments and is read in onCreate. It must be present before initView,
 * which fills the views from it and picks the button label by comparing the stored points balance
 * with the item's price in points. Pressing the button either opens the page for earning points or
 * sends a prebuy request through the shopping service. The reply comes back to onResult, which
 * opens the exchange result page, and the service listener is set in onCreate and cleared in
 * onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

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
import com.google.gson.JsonParser;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.common.shopping.ShoppingResultListener;
import com.lorlavio.lib_common.common.shopping.ShoppingService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.Gallery.GalleryFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.Map;

/**
 *积分商品详情
 */
public class IntegralDiscountFragment extends JssBaseFragment implements ShoppingResultListener {

    private ImageView iv_goods_cover;
    private TextView tv_goods_title;
    private TextView tv_goods_rmb_price;
    private TextView user_name;
    private SuperButton sb_goods_exchange;
    private JssBaseQuickAdapter<String> mAdapter;
    private ShoppingService mApi = new ShoppingService();

    /**
     * The goods shown, set only in onCreate from the arguments. Every view in initView reads from
     * it, so initView needs the argument to be present.
     */
    private ExGoodbeans bean;
    private TextView guidemarketprice;
    private TextView scoreText;
    private TextView period;
    /**
     * Carries the prebuy request. This fragment is its result listener from onCreate until
     * onDestroy.
     */
    private ShoppingService shoppingService = new ShoppingService();


    /**
     * Stores the goods under the key exGoodsBean, which onCreate reads back with the same key.
     */
    public static IntegralDiscountFragment newInstance(ExGoodbeans exGoodbeans) {
        Bundle args = new Bundle();
        IntegralDiscountFragment fragment = new IntegralDiscountFragment();
        args.putSerializable("exGoodsBean", exGoodbeans);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_integral_discount;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                bean = (ExGoodbeans) bundle.getSerializable("exGoodsBean");

            }
        }
        shoppingService.setShoppingResultListener(this);
    }

    /**
     * Clears the listener so a reply arriving after destruction no longer reaches this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        shoppingService.setShoppingResultListener(null);
    }

    /**
     * Builds the prebuy request from the common params of HttpManager, then adds the user id, the
     * goods id turned into text, a quantity of one and a fixed address value. onResult handles the
     * reply under the tag goodprebuy.
     */
    private void getid() {
        Map params = HttpManager.getParam();
        //uid
        params.put("userId", JssUserManager.getUserToken().getUserId());
        //商品id
        params.put("goodsId", ""+bean.getGoodsId());
        //数量
        params.put("num", "1");
        //地址id
        params.put("addressId", "addressid");
        shoppingService.goodprebuy(params);
    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.mToolbar);
        mToolbar.setNavigationOnClickListener((v) -> {
            pop();
        });
        view.findViewById(R.id.iv_goods_back).setOnClickListener(v -> {
            pop();
        });
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        guidemarketprice = (TextView)view.findViewById(R.id.guidemarketprice);
        sb_goods_exchange = (SuperButton) view.findViewById(R.id.sb_goods_exchange);
        scoreText = (TextView)view.findViewById(R.id.zhe);
        period = (TextView)view.findViewById(R.id.period);
        scoreText.setText(""+bean.getScore());
        period.setText("兑换后有效期："+bean.getValidDays()+"天");
        // The balance is stored as text and parsed here; parseInt throws NumberFormatException if
        // it is missing or not a whole number. An equal balance counts as enough: a balance of 100
        // with score 100 gets the exchange label, while 80 with score 100 gets the earn-points
        // label with a stroke width of 1.
        if(Integer.parseInt(Preference.getAppString("getScore")) < bean.getScore()){
            sb_goods_exchange.setText("积分不足，去赚取积分");
            sb_goods_exchange.setShapeStrokeWidth(1);//描边
            sb_goods_exchange.setTextColor(getResources().getColor(R.color.white));
            sb_goods_exchange.setShapeStrokeColor(getResources().getColor(R.color.brown_EBE3D8));//描边颜色
            sb_goods_exchange.setShapeSolidColor(getResources().getColor(R.color.brown_EBE3D8));//按钮颜色
        }else{
            sb_goods_exchange.setText("立即兑换");
            sb_goods_exchange.setShapeStrokeWidth(0);//描边
            sb_goods_exchange.setTextColor(getResources().getColor(R.color.white));
            sb_goods_exchange.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));//按钮颜色
        }

        // Applies the shape settings made in whichever branch ran above, so it must come after
        // them.
        sb_goods_exchange.setUseShape();
        iv_goods_cover = (ImageView) view.findViewById(R.id.iv_goods_cover);
        tv_goods_title = (TextView) view.findViewById(R.id.tv_goods_title);
        user_name = (TextView)view.findViewById(R.id.user_name);
        tv_goods_title.setText(bean.getName());
        user_name.setText(bean.getName());
        tv_goods_rmb_price = (TextView) view.findViewById(R.id.tv_goods_rmb_price);
        tv_goods_rmb_price.setText("积分");
        guidemarketprice.setText("京东售价:"+bean.getMarketPrice()+"元");
        GlideApp.with(this).load(bean.getCoverUrl()).into(iv_goods_cover);
        sb_goods_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click acts only when Utils.isFastDoubleClick(1000L) returns false. The
                // balance check runs again at click time, so a balance that changed after the view
                // was built is taken into account.
                if (!Utils.isFastDoubleClick(1000L)) {
                    // The balance is compared with the goods score here. A lower balance opens the
                    // page for earning points; otherwise the prebuy request is sent.
                    if(Integer.parseInt(Preference.getAppString("getScore")) < bean.getScore()){
                        start(IntegralSignFragment.newInstance());
                    }else {
                        getid();
                    }

                }
            }
        });

        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        RecyclerView rv_goods_img = (RecyclerView) view.findViewById(R.id.rv_goods_img);

        rv_goods_img.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        rv_goods_img.setHasFixedSize(true);
        rv_goods_img.setNestedScrollingEnabled(true);


        // Each row is one picture address. A failed load or a null address shows the default
        // article cover, scaled to fit.
        mAdapter = new JssBaseQuickAdapter<String>(R.layout.item_goods_img_layout) {
            @Override
            protected void convert(JssBaseViewHolder helper, String item) {
                super.convert(helper, item);
                GlideApp.with(_mActivity).load(item).error(R.mipmap.ic_default_article_cover).
                        fallback(R.mipmap.ic_default_article_cover).fitCenter().into((ImageView) helper.getView(R.id.iv_goods_img));

            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the whole picture list and the tapped index, so the gallery receives
                // both.
                String[] data_array = mAdapter.getData().toArray(new String[]{});
                start(GalleryFragment.newInstance(data_array, position));
            }
        });

        mAdapter.bindToRecyclerView(rv_goods_img);

        rv_goods_img.setAdapter(mAdapter);
        // The list passes the goods' picture addresses as a JSON array in text.
        mAdapter.setNewData(JSONArray.parseArray(bean.getDtlList(), String.class));

    }

    /**
     * Acts only on the prebuy tag. The reply must be a JSON object with an object under content;
     * otherwise the parse throws and the result page is not opened. The parsed value is not kept.
     */
    @Override
    public void onResult(String tag, int code, String result)  {
        if (tag.equals("goodprebuy")) {
            new JsonParser().parse(result).getAsJsonObject().get("content").getAsJsonObject();

            // Passes no order id, so the result page's button leads to the discount list.
            start(ChangeFeedbackFragment.newInstance(1));
        }
    }

    @Override
    public void onError(String request, int code, String message) {

    }
}
