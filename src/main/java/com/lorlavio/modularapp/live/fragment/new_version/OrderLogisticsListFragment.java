/*
 * Shows the sub-orders of one order as a list of rows with name, cover image and a status or
 * shipping label. The order id comes in through the arguments. initView sends one CHILD_ORDERS
 * request for the signed-in user and that order, and onResult hands the reply to the list's
 * parser. Paging past the first page is answered with a canned empty last page, so the list ends
 * after that single reply.
 */
package com.lorlavio.modularapp.live.fragment.new_version;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.childordersBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.message.MessageResultListener;
import com.lorlavio.lib_common.common.message.MessageService;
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
 * 直播订单
 */
public class OrderLogisticsListFragment extends JssSimpleListFragment<childordersBean> implements MessageResultListener
        , SpecialResultListener  ,ColummHomePageListener {

    private CommonToolBar mToolBar;


    /**
     * Read from the arguments in onCreate and sent with the CHILD_ORDERS request in initView;
     * stays null when no arguments were set.
     */
    private String orderId;


    public static OrderLogisticsListFragment newInstance(String orderId) {
        Bundle                  args     = new Bundle();
        OrderLogisticsListFragment fragment = new OrderLogisticsListFragment();
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    public OrderLogisticsListFragment() {
    }

    private MessageService messageService = new MessageService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 不使用自动分割线
        isAddDividerItemDecoration = false;

        //去动画
        delayedTime = 0;

        // Replies to MessageService requests arrive in onResult or onError below, keyed by request
        // type.
        messageService.setMessageResultListener(this);
        if (getArguments() != null) {
            orderId=getArguments().getString("orderId");
        }

    }


    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mSwipeRefreshLayout.setBackgroundResource(R.color.gray_3);

        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, mHeader, true);
        mToolBar = mHeader.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("订单详情");
        mToolBar.setNavigationListener(v -> pop());
        // The user id comes from the current user token, so this screen expects a signed-in user.
        Map<String, String> ordersMaps = new HashMap();
        ordersMaps.put("userId", JssUserManager.getUserToken().getUserId());
        ordersMaps.put("orderId", orderId);
        messageService.CHILD_ORDERS(ordersMaps);
    }

    private TextView     tv_course_title;
    private ImageView    iv_course_cover;
    private TextView     tv_course_price;

    @Override
    public void convertItem(JssBaseViewHolder helper, childordersBean item) {
        // These fields are reassigned on every bind and only hold the views of the row bound last.
        tv_course_title = helper.getView(R.id.tv_course_title);
        iv_course_cover = helper.getView(R.id.iv_course_cover);
        tv_course_price = helper.getView(R.id.tv_course_price);

        tv_course_title.setText(item.getName() );

        // Status codes map to labels: 1 is awaiting shipment, -3 refund completed, -1 or -2
        // cancelled, 2 awaiting receipt, 3 or 8 completed, and 10 after-sales completed. Any other
        // code clears the label.
        if (item.getStatus()==1){
            tv_course_price.setText("待发货");
        }else if (item.getStatus()==-3){
            tv_course_price.setText("退款完成");
        }else if (item.getStatus()==-1||item.getStatus()==-2){
            tv_course_price.setText("已取消");
        }else if (item.getStatus()==2){
            tv_course_price.setText("待收货");
        }else if (item.getStatus()==3||item.getStatus()==8){
            tv_course_price.setText("已完成");
        }else if (item.getStatus()==10){
            tv_course_price.setText("售后完成");
        }else {
            tv_course_price.setText("");
        }
        // A non-null courier company replaces the status label with company and tracking number,
        // so a status of 2 with shipping data shows the shipping line, not the awaiting-receipt
        // text.
        if (item.getExCompany()!=null)
        {
            tv_course_price.setText(item.getExCompany()+" "+item.getExpressNo());
        }


        // Glide.with(this) ties the image load to this fragment's lifecycle.
        GlideApp.with(this)
                .load(item.getCoverUrl())
                .into(iv_course_cover);

    }

    @Override
    public Type getListType() {
        // Builds the reflective type CommonBean<List<childordersBean>> that list replies are
        // parsed into.
        return TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(childordersBean.class)
                .endSubType()
                .build();
    }


    @Override
    protected void netRequest() {
        // Only pageIndex 2 gets an answer: a canned reply with an empty content array and lastPage
        // true, which ends paging. Any other page index sends nothing here; the rows come from the
        // CHILD_ORDERS request in initView.
        if (pageIndex == 2) {
            parseDate("{\"content\":[],\"lastPage\":true,\"msg\":\"OK\",\"status\":0,\"total\":2}");
        }
    }


    @Override
    public void onResult(String type, int taskId, String result) {
        switch (type) {
            // Only CHILD_ORDERS replies are parsed into the list; any other type is ignored.
            case "CHILD_ORDERS":
                parseDate(result);
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(String type, int taskId, String errorMsg) {
        switch (type) {
            // A failed CHILD_ORDERS request calls onFailed; errors of other types are ignored.
            case "CHILD_ORDERS":
                onFailed();

                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refresh() {
        // Turns on the refresh spinner only when it is not already showing, then runs the normal
        // refresh.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        onRefresh();
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_logistics_item_layout;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
