/*
 * Lists the current user's orders page by page on top of JssSimpleListFragment. netRequest asks
 * ShoppingService.productList for 20 items at the current pageIndex, and the answer returns
 * through onResult, which hands the JSON to parseDate using the CommonBean<List<HasChangeBean>>
 * type from getListType. convertItem shows each row's price and a status badge, a tapped row opens
 * OrderDetailsFragment for its orderId, and the toolbar links to address management. A productList
 * failure is passed to onFailed.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.button.MaterialButton;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.shopping.ShoppingResultListener;
import com.lorlavio.lib_common.common.shopping.ShoppingService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.ColummHomePageListener;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.HasChangeBean;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrdersListFragment extends JssSimpleListFragment<HasChangeBean> implements ShoppingResultListener, ColummHomePageListener, View.OnClickListener {
    private CommonToolBar mToolBar;
    private ShoppingService shoppingService = new ShoppingService();
    private MaterialButton mb_open_vip;

    public static OrdersListFragment newInstance() {
        Bundle args = new Bundle();
        OrdersListFragment fragment = new OrdersListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjusts base-class settings in onCreate: no divider decoration and a delayedTime of 0;
        // the result listener is also attached here so productList answers reach onResult.
        isAddDividerItemDecoration = false;
        shoppingService.setShoppingResultListener(this);
        delayedTime = 0;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRefreshLayout.setBackgroundResource(R.color.white);
        // Inflates the shared header into mHeader with attach set to true, which is why the
        // toolbar is then looked up on mHeader.
        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, mHeader, true);
        mToolBar = mHeader.findViewById(R.id.mToolBar);
        mb_open_vip = view.findViewById(R.id.mb_open_vip);
        mToolBar.setCenterTitle("已兑换商品");
        mToolBar.setRightTitle("地址管理");
        // The right title opens address management; back pops this list.
        mToolBar.setRightTitleListener(v -> {
            start(AddressListFragment.newInstance());
        });
        mToolBar.setNavigationListener(v -> {
            pop();
        });
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_orderlist_item_layout;
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, HasChangeBean item) {
        // A payStyle of 0 shows the price inside the layout_course_price block; any other payStyle
        // shows it in comment_count with a "¥" prefix, so a total of 12.5 reads "¥12.5".
        if (item.getPayStyle() == 0) {
            holder.setVisible(R.id.layout_course_price, true);
            holder.setVisible(R.id.comment_count, false);
            holder.setText(R.id.tv_goods_price, "" + item.getTotalPrice());
        } else {
            holder.setVisible(R.id.comment_count, true);
            holder.setVisible(R.id.layout_course_price, false);
            holder.setText(R.id.comment_count, "¥" + item.getTotalPrice());
        }
        holder.setText(R.id.title, item.getName());
        // Loads the cover image from its URL into the row, with R.mipmap.beijtu as the placeholder
        // image.
        holder.setImageNetUrl(this, R.id.avatar_image, item.getCoverImgUrl(), R.mipmap.beijtu);
        // Each known status sets text, text colour, stroke colour and padding together; 1 and 4
        // use brown, 3 and 5 gray_7C8397, 2 and 6 gray_B7BBC5. Any other status sets nothing, so a
        // recycled row keeps the badge of the item it showed before.
        if (item.getOrderStatus() == 1) {
            holder.setText(R.id.mb_open_vip, "未支付");//1:未支付   2：已取消    3待发货   4已发货    5已完成    6已退款
            holder.setTextColor(R.id.mb_open_vip, getResources().getColor(R.color.brown_BD8C52));
            MaterialButton materialButton = holder.getView(R.id.mb_open_vip);
            materialButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(_mActivity, R.color.brown_BD8C52)));
            // Padding is given in pixels and set again in every branch, so every known status gets
            // the same badge size.
            materialButton.setPadding(40, 35, 40, 35);
        } else if (item.getOrderStatus() == 2) {
            holder.setText(R.id.mb_open_vip, "已取消");//1:未支付   2：已取消    3待发货   4已发货    5已完成    6已退款
            holder.setTextColor(R.id.mb_open_vip, getResources().getColor(R.color.gray_B7BBC5));
            MaterialButton materialButton = holder.getView(R.id.mb_open_vip);
            materialButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(_mActivity, R.color.gray_B7BBC5)));
            materialButton.setPadding(40, 35, 40, 35);
        } else if (item.getOrderStatus() == 3) {
            holder.setText(R.id.mb_open_vip, "等待发货");//1:未支付   2：已取消    3待发货   4已发货    5已完成    6已退款
            holder.setTextColor(R.id.mb_open_vip, getResources().getColor(R.color.gray_7C8397));
            MaterialButton materialButton = holder.getView(R.id.mb_open_vip);
            materialButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(_mActivity, R.color.gray_7C8397)));
            materialButton.setPadding(40, 35, 40, 35);
        } else if (item.getOrderStatus() == 4) {
            holder.setText(R.id.mb_open_vip, "已发货");//1:未支付   2：已取消    3待发货   4已发货    5已完成    6已退款
            holder.setTextColor(R.id.mb_open_vip, getResources().getColor(R.color.brown_BD8C52));
            MaterialButton materialButton = holder.getView(R.id.mb_open_vip);
            materialButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(_mActivity, R.color.brown_BD8C52)));
            materialButton.setPadding(40, 35, 40, 35);
        } else if (item.getOrderStatus() == 5) {
            holder.setText(R.id.mb_open_vip, "已完成");//1:未支付   2：已取消    3待发货   4已发货    5已完成    6已退款
            holder.setTextColor(R.id.mb_open_vip, getResources().getColor(R.color.gray_7C8397));
            MaterialButton materialButton = holder.getView(R.id.mb_open_vip);
            materialButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(_mActivity, R.color.gray_7C8397)));
            materialButton.setPadding(40, 35, 40, 35);
        } else if (item.getOrderStatus() == 6) {
            holder.setText(R.id.mb_open_vip, "已退款");//1:未支付   2：已取消    3待发货   4已发货    5已完成    6已退款
            holder.setTextColor(R.id.mb_open_vip, getResources().getColor(R.color.gray_B7BBC5));
            MaterialButton materialButton = holder.getView(R.id.mb_open_vip);
            materialButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(_mActivity, R.color.gray_B7BBC5)));
            materialButton.setPadding(40, 35, 40, 35);
        }
    }

    @Override
    public Type getListType() {
        // Builds CommonBean<List<HasChangeBean>> so the base class can parse the list response
        // with the right generic type.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(HasChangeBean.class)
                .endSubType().build();
    }

    @Override
    protected void netRequest() {
        // Page size is fixed at 20 and pageIndex comes from the base class, so for pageIndex 1 the
        // request carries "1"; each call reads the user id from the current token.
        UserInfo user = JssUserManager.getUserToken();
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("userId", user.getUserId());
        stringMap.put("pageSize", "20");
        stringMap.put("pageIndex", pageIndex + "");
        shoppingService.productList(stringMap);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row's item is cast to HasChangeBean and its orderId is what OrderDetailsFragment
        // receives.
        HasChangeBean coupon = (HasChangeBean) adapter.getItem(position);
        start(OrderDetailsFragment.newInstance(coupon.getOrderId()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void refresh() {
        if (!mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onResult(String method, int errorNum, String succeedContent) {
        // Only "productList" answers are handled; parseDate parses them with the type from
        // getListType.
        if (method.equals("productList")) {
            parseDate(succeedContent);
        }
    }

    @Override
    public void onError(String method, int errorNum, String ErrorMsg) {
        // A failed productList call is reported to the base list through onFailed; errors for
        // other methods are ignored.
        if (method.equals("productList")) {
            onFailed();
        }
    }

}
