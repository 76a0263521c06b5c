/*
 * Shows the products of one live session as a paged list and opens a product's details page on
 * tap. netRequest asks MessageService for PRODUCT_LIST with the user id, the live id and the base
 * list's page index. The service answers through onResult or onError, which hand the body to the
 * base list's parseDate or report the failure with onFailed. convertItem binds each row and picks
 * the price text from the user's pay-type setting and the product's isWrap flag. A row tap and a
 * tap on its purchase button both open EmptyActivity with a bundle whose target fragment depends
 * on isWrap, and only the button sets rush to 1.
 */
package com.lorlavio.modularapp.live.fragment.new_version;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.physicalgoodsBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.message.MessageResultListener;
import com.lorlavio.lib_common.common.message.MessageService;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.ColummHomePageListener;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.ShoppingGoodsDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.StoreGoodsDetailsFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingtrolleyListFragment extends JssSimpleListFragment<physicalgoodsBean> implements MessageResultListener, BaseQuickAdapter.OnItemChildClickListener, SpecialResultListener, ColummHomePageListener {
    /**
     * Argument key for the live id that newInstance stores and onCreate reads.
     */
    private static final String EXTRA_DATA_ACCOUNT = "EXTRA_DATA_ACCOUNT";

    /**
     * Argument key for a status value that is not used for display here but is copied as "Status"
     * into every details bundle.
     */
    private static final String EXTRA_DATA_STATUS = "EXTRA_DATA_STATUS";

    /**
     * These four view fields are reassigned on each convertItem call, so they only point at the
     * views of the row bound last.
     */
    private TextView tv_course_title;//课程名称

    private SuperButton iv_column_head;//赠品标签

    private ImageView iv_course_cover;//课程封面

    private TextView mTvCoursePrice;//课程价格

    /**
     * Its results reach onResult and onError only after onCreate registers this fragment as the
     * listener.
     */
    private MessageService messageService = new MessageService();


    private String liveId;
    private int Status;

    /**
     * Use this to create the fragment, because onCreate reads both values from the arguments
     * without checking that a bundle was set.
     */
    public static ShoppingtrolleyListFragment newInstance(String liveUid, int status) {

        Bundle args = new Bundle();

        args.putString(EXTRA_DATA_ACCOUNT, liveUid);
        args.putInt(EXTRA_DATA_STATUS, status);
        ShoppingtrolleyListFragment shoppingOnSaleListFragment = new ShoppingtrolleyListFragment();
        shoppingOnSaleListFragment.setArguments(args);
        return shoppingOnSaleListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows are drawn without the base list's divider decoration.
        this.isAddDividerItemDecoration = false;
        delayedTime = 0;
        Bundle arguments = getArguments();
        // Sent as "liveId" with every page request.
        liveId = arguments.getString(EXTRA_DATA_ACCOUNT);
        Status = arguments.getInt(EXTRA_DATA_STATUS);
        messageService.setMessageResultListener(this);
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRefreshLayout.setBackgroundResource(R.color.gray_3);

        // Needed so that taps on the purchase button registered in convertItem are delivered to
        // onItemChildClick.
        mAdapter.setOnItemChildClickListener(this);

    }

    /**
     * Going through String.valueOf keeps the short decimal form, not the exact binary value.
     * Trailing zeros are dropped without scientific notation, e.g. 12.50 gives "12.5" and 100.0
     * gives "100". Rounding to two decimals drops binary noise, so 1.1 * 10 = 11.000000000000002
     * gives "11".
     */
    private String convertDoubleToString(double restOfMoney) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(restOfMoney)).setScale(2, RoundingMode.HALF_UP);
        BigDecimal reservePlaces = bigDecimal.stripTrailingZeros();
        String balanceStr = reservePlaces.toPlainString();
        return balanceStr;
    }


    @Override
    public void convertItem(JssBaseViewHolder helper, physicalgoodsBean item) {
        // Registers the purchase button as a child view, so its taps go to onItemChildClick rather
        // than to onItemClick.
        helper.addOnClickListener(R.id.tv_course_purchased);// 立即抢购

        /**
         * @Title: attr
         * @Description:  课程名称
         */
        tv_course_title = helper.getView(R.id.tv_course_title);

        /**
         * @Title: attr
         * @Description:  赠品标签
         */
        iv_column_head = helper.getView(R.id.iv_column_head);

        /**
         * @Title: attr
         * @Description:  课程封面
         */
        iv_course_cover = helper.getView(R.id.iv_course_cover);

        /**
         * @Title: attr
         * @Description: 课程价格
         */
        mTvCoursePrice = helper.getView(R.id.tv_course_price);
        tv_course_title.setText(item.getName());

        // The pay-type setting is looked up again for every bound row, for the user of the current
        // token.
        SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
        // Pay type 0 always shows yuan; pay type 1 shows yuan unless isWrap is 1, where the price
        // is multiplied by 10 and shown in 金石, e.g. a sell price of 12.5 gives "125金石". Any other
        // pay type leaves the text unchanged by this block.
        if (userSetting.getWrapGoodsPayType() == 0) {
            mTvCoursePrice.setText("¥" + convertDoubleToString(item.getSellPrice()));
        } else {
            if (userSetting.getWrapGoodsPayType() == 1) {
                if (item.getIsWrap() != 1) {
                    mTvCoursePrice.setText("¥" + convertDoubleToString(item.getSellPrice()));
                } else {
                    mTvCoursePrice.setText(convertDoubleToString(item.getSellPrice() * 10) + "金石");
                }
            }
        }

        // When the product also costs points, this overwrites the text from the block above with
        // the same currency choice behind a points prefix, e.g. score 200 and price 9.9 under pay
        // type 0 give "200积分+¥9.9".
        if (item.getScore() > 0) {
            if (userSetting.getWrapGoodsPayType() == 0) {
                mTvCoursePrice.setText(item.getScore() + "积分" + "+¥" + convertDoubleToString(item.getSellPrice()));
            } else {
                if (userSetting.getWrapGoodsPayType() == 1) {
                    if (item.getIsWrap() != 1) {
                        mTvCoursePrice.setText(item.getScore() + "积分" + "+¥" + convertDoubleToString(item.getSellPrice()));
                    } else {
                        mTvCoursePrice.setText(item.getScore() + "积分" + "+" + convertDoubleToString(item.getSellPrice() * 10) + "金石");
                    }
                }
            }
        }

        // Glide ties the image load to this fragment's lifecycle.
        GlideApp.with(this).load(item.getCoverUrl()).into(iv_course_cover);//商品图

        //设置赠品
         if(item.getWelfare()!=null){//活动
                // Both branches set the visibility because rows are reused, so a gift tag left by
                // an earlier product would otherwise stay visible.
                iv_column_head.setVisibility(View.VISIBLE);
                iv_column_head.setText("赠送"+item.getWelfare().getName());
            }else{
                iv_column_head.setVisibility(View.GONE);
            }
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_shopping_trolley_item_layout;
    }

    @Override
    public Type getListType() {
        // Tells the base list to read the response as CommonBean<List<physicalgoodsBean>>.
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(physicalgoodsBean.class)
                .endSubType()
                .build();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    protected void netRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        // Ten products per page; pageIndex is the base list's counter.
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("liveId", liveId);
        messageService.PRODUCT_LIST(params);
    }


    @Override
    public void onResult(String action, int code, String msg) {
        // Only PRODUCT_LIST is handled, and msg carries the body that parseDate reads.
        if ("PRODUCT_LIST".equals(action)) {
            parseDate(msg);
        }
    }

    @Override
    public void onError(String action, int notifyLevelWarning, String msg) {
        if ("PRODUCT_LIST".equals(action)) {
            onFailed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refresh() {
        // The spinner is turned on only if it is not already showing, but onRefresh runs either
        // way, so a call during a refresh still starts another load.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        onRefresh();

    }

    //商品详情
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        physicalgoodsBean physicalgoodsBean = (physicalgoodsBean) adapter.getItem(position);
        Bundle bundle = new Bundle();
        // isWrap 1 opens ShoppingGoodsDetailsFragment with rush 0; any other value opens
        // StoreGoodsDetailsFragment, which gets no rush key.
        if (physicalgoodsBean.getIsWrap() == 1) {
            bundle.putString("EnterFragment", ShoppingGoodsDetailsFragment.TAG);//判断跳转到实物商品
            bundle.putString("goodId", physicalgoodsBean.getGoodsId());
            bundle.putInt("Status", Status);
            bundle.putInt("rush", 0);
            EmptyActivity.entry(getActivity(), bundle);
        } else {
            bundle.putString("EnterFragment", StoreGoodsDetailsFragment.TAG);//判断跳转到普通商品
            bundle.putString("goodId", physicalgoodsBean.getGoodsId());
            bundle.putInt("Status", Status);
            EmptyActivity.entry(getActivity(), bundle);
        }
    }


    //抢购
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        int i = view.getId();
        // Only the purchase button is registered, so other child ids do nothing.
        if (i == R.id.tv_course_purchased) {
            physicalgoodsBean physicalgoodsBean = (physicalgoodsBean) adapter.getItem(position);
            Bundle bundle = new Bundle();
            // A tap that Utils.isFastDoubleClick(1000) reports as too quick a repeat opens
            // nothing, so a double tap does not start two pages.
            if (!Utils.isFastDoubleClick(1000)) {//立即抢购
                if (physicalgoodsBean.getIsWrap() == 1) {
                    bundle.putString("EnterFragment", ShoppingGoodsDetailsFragment.TAG);//判断跳转到实物商品
                    bundle.putString("goodId", physicalgoodsBean.getGoodsId());
                    bundle.putInt("Status", Status);
                    // rush 1 marks the purchase-button path, where a row tap sends 0.
                    bundle.putInt("rush", 1);
                    EmptyActivity.entry(getActivity(), bundle);
                } else {
                    bundle.putString("EnterFragment", StoreGoodsDetailsFragment.TAG);//判断跳转到普通商品
                    bundle.putString("goodId", physicalgoodsBean.getGoodsId());
                    bundle.putInt("Status", Status);
                    EmptyActivity.entry(getActivity(), bundle);
                }
            }
        }
    }


}
