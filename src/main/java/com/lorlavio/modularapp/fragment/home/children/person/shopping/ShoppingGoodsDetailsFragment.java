/*
 * Shows the detail page for one goods item. onCreate reads goodId and rush from the arguments and
 * registers this fragment with IntegralService. initView builds the views and sends the COMMODITY
 * request. onResult then fills the title, the price, the welfare label, the cover banner and a
 * vertical list of detail images. Banner autoplay is started and stopped by the visibility
 * callbacks, by onDestroy and by onOffsetChanged. The exchange button and a rush value of 1 both
 * push NewShoppingGoodsFragment with the parsed bean, which exists only after onResult has run.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.integralshopping.IntegralResultListener;
import com.lorlavio.lib_common.common.integralshopping.IntegralService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.attention.BannerspeculateImageLoader;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.NewShoppingGoodsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.commoditydetailsBean;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.Gallery.GalleryFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.youth.banner.Banner;

import ikidou.reflect.TypeBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingGoodsDetailsFragment extends JssBaseFragment implements AppBarLayout.OnOffsetChangedListener, IntegralResultListener {

    private TextView tv_goods_title;
    private JssBaseQuickAdapter<String> mAdapter;
    private RecyclerView mRvList;
    private SuperButton sb_goods_exchange;
    private Banner banner;
    private String cover;
    private SuperButton iv_column_head;
    /**
     * Read once, when the instance is constructed, for the user ID in the current token; onResult
     * uses getWrapGoodsPayType() from it to choose the price format.
     */
    SettingBean setting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());

    public static final String TAG = ShoppingGoodsDetailsFragment.class.getSimpleName();
    private IntegralService integralService = new IntegralService();
    /**
     * Reused across results: it is cleared before each refill so that banner.update receives only
     * the newest cover URLs.
     */
    private List<String> bannerLs = new ArrayList<>();
    /**
     * Null until a COMMODITY result has been parsed; the exchange click passes whatever is here at
     * that moment.
     */
    private commoditydetailsBean commoditydetailsBean;
    private String goodId;
    private TextView guidemarketprice;
    /**
     * Copied from TAG_RUSH; when it is 1, onResult opens the order page by itself as soon as the
     * details have loaded.
     */
    private int rush;

    public static final String TAG_DATA = "goodId";
    public static final String TAG_RUSH = "rush";
    public static final String TAG_STATUS = "Status";

    /**
     * Packs goodId under TAG_DATA and rush under TAG_RUSH; onCreate reads them back under the same
     * keys.
     */
    public static ShoppingGoodsDetailsFragment newInstance(String goodId, int rush) {
        Bundle args = new Bundle();
        ShoppingGoodsDetailsFragment fragment = new ShoppingGoodsDetailsFragment();
        args.putString(TAG_DATA, goodId);
        args.putString(TAG_DATA, goodId);
        args.putInt(TAG_RUSH, rush);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_store_shopping_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, goodId stays null and rush stays 0, so the page never jumps to the
        // order page on its own.
        if (bundle != null) {
            goodId = bundle.getString(TAG_DATA);
            rush = bundle.getInt(TAG_RUSH);
        }
        // Registered here, before initView sends the request, so the COMMODITY reply has a
        // receiver; onDestroy clears it again.
        integralService.setIntegralResultListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.stopAutoPlay();
        }
        if (!Util.isOnMainThread()) {
            Glide.with(_mActivity).pauseRequests();
        }
        // Drops the service's reference to this fragment once the fragment is gone.
        integralService.setIntegralResultListener(null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        Toolbar mToolbar = view.findViewById(R.id.mToolbar);
        mToolbar.setNavigationOnClickListener(v -> {
            onBackPressedSupport();
        });
        sb_goods_exchange = view.findViewById(R.id.sb_goods_exchange);
        sb_goods_exchange.setUseShape();
        tv_goods_title = view.findViewById(R.id.tv_goods_title);
        guidemarketprice = view.findViewById(R.id.guidemarketprice);
        banner = view.findViewById(R.id.banner_goods);
        banner.setBannerStyle(1);
        iv_column_head = view.findViewById(R.id.iv_column_head);
        banner.setImageLoader(new BannerspeculateImageLoader());
        banner.setViewPagerIsScroll(true);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mRvList = view.findViewById(R.id.rv_goods_img);
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(manager);
        mRvList.setHasFixedSize(true);
        view.findViewById(R.id.sb_goods_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick(1000L) filters out a tap that comes too soon after the
                // previous one, so only one order page is pushed for a double tap.
                if (!Utils.isFastDoubleClick(1000L)) {
                    ShoppingGoodsDetailsFragment.this.start(NewShoppingGoodsFragment.newInstance(commoditydetailsBean));
                }
            }
        });
        // The request is sent on every view creation with the logged-in user ID and goodId; the
        // reply arrives in onResult under the method name "COMMODITY".
        UserInfo userInfo = JssUserManager.getUserToken();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        map.put("goodsId", goodId);
        integralService.COMMODITY(map);


    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int height = banner.getHeight();
        float a = Math.abs(Math.abs(verticalOffset) - height);
        float b = height * 0.2f;
        if (a <= b) {
            banner.stopAutoPlay();
        } else {
            banner.startAutoPlay();
        }
    }


    /**
     * 处理double类型转string时，会出现 E字符的bug
     *
     * @param d
     * @return
     */
    private String convertDoubleToString(double d) {
        //因为直接new BigDecimal(double a),或者BigDecimal.valueOf(a)都会调用
        //Double.toString，所以借助String类的构造方法解决
        //保留两位小数，去掉 1.1 * 10 = 11.000000000000002 这样的误差
        BigDecimal decimal = new BigDecimal(String.valueOf(d)).setScale(2, RoundingMode.HALF_UP);
        //去除小数位0。 1.2300 --> 1.23
        decimal = decimal.stripTrailingZeros();
        //直接将decimal转成字符串，为了抹去科学计数法符号
        String s = decimal.toPlainString();
        // Worked values: 12.345 becomes "12.35"; 1.5E7 becomes "15000000"; 2.5 * 10 = 25.0 becomes
        // "25".
        return s;
    }

    @Override
    public void onResult(String method, int status, String jsonString) {
        // Only COMMODITY replies are handled; any other method name is ignored.
        if (method.equals("COMMODITY")) {
            // TypeBuilder builds the generic type CommonBean<commoditydetailsBean>, so the content
            // field is deserialized into the details bean instead of a generic map.
            CommonBean bean = GsonUtils.fromJson(jsonString, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(commoditydetailsBean.class)
                    .endSubType().build());
            // When parsing yields no bean, the page keeps its layout defaults and the exchange
            // button still has no bean to pass.
            if (bean == null) {
                return;
            }

            commoditydetailsBean = (commoditydetailsBean) bean.getContentObject();

            // Stamps the requested id onto the bean so that NewShoppingGoodsFragment receives it
            // together with the other details.
            commoditydetailsBean.setGoodsId(goodId);

            tv_goods_title.setText(commoditydetailsBean.getName());

            // Pay type 0 shows the sell price as is after "￥". Pay type 1 shows the price times
            // ten through convertDoubleToString followed by "金石" (12.5 gives "125金石"). Any other
            // value leaves the price text untouched.
            if(setting.getWrapGoodsPayType() == 0){
                guidemarketprice.setText("￥" + commoditydetailsBean.getSellPrice());
            }else if(setting.getWrapGoodsPayType() == 1){
                guidemarketprice.setText(convertDoubleToString(commoditydetailsBean.getSellPrice()*10) + "金石");
            }

            //福利信息
            if (commoditydetailsBean.getWelfare() != null) {
                // The welfare row is shown only when the bean has a welfare entry, with its name
                // appended; otherwise it is removed from the layout.
                iv_column_head.setVisibility(View.VISIBLE);
                iv_column_head.setText("福利  赠送" + commoditydetailsBean.getWelfare().getName());
            } else {
                iv_column_head.setVisibility(View.GONE);
            }

            // A new adapter is built on each result. Each row loads one detail URL through Glide
            // and falls back to the default cover image on error or a null URL.
            mAdapter = new JssBaseQuickAdapter<String>(R.layout.item_goods_img_layout) {
                @Override
                protected void convert(JssBaseViewHolder helper, String str) {
                    super.convert(helper, str);
                    GlideApp.with(_mActivity)
                            .load(str)
                            .error(R.mipmap.ic_default_article_cover)
                            .fallback(R.mipmap.ic_default_article_cover)
                            .fitCenter()
                            .into((ImageView) helper.getView(R.id.iv_goods_img));
                }
            };
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Hands the gallery every detail URL plus the tapped position, so it opens on
                    // that image and can page through the rest.
                    String[] urls = mAdapter.getData().toArray(new String[0]);
                    start(GalleryFragment.newInstance(urls, position));
                }
            });
            mAdapter.bindToRecyclerView(mRvList);
            mRvList.setAdapter(mAdapter);

            String dtlList = commoditydetailsBean.getDtlList();
            String coverUrl = commoditydetailsBean.getCoverUrl();
            // dtlList and coverUrl hold JSON arrays of URL strings, which fastjson parses into
            // lists.
            List<String> dtlLists = JSONArray.parseArray(dtlList, String.class);
            List<String> coverUrlLists = JSONArray.parseArray(coverUrl, String.class);
            mAdapter.setNewData(dtlLists);
            //商品图片放入banner
            try {
                // If coverUrl did not parse into a list, toArray throws; the catch then leaves the
                // banner with its previous images.
                String[] splitImageArray = coverUrlLists.toArray(new String[0]);
                bannerLs.clear();
                for (String v : splitImageArray) {
                    bannerLs.add(v);
                    // Reassigned on every pass but always to element 0, so cover ends up as the
                    // first cover URL and stays unchanged when the list is empty.
                    cover = splitImageArray[0];
                }
                banner.update(bannerLs);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With rush 1, the order page is opened as soon as the details arrive, with the same
            // bean the exchange button would pass.
            if (rush == 1) {
                start(NewShoppingGoodsFragment.newInstance(commoditydetailsBean));

            }


        }
    }

    @Override
    public void onError(String method, int status, String jsonString) {

    }
}
