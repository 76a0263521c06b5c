/*
 * Shows the logistics record list for one order as a paged list built on JssSimpleListFragment.
 * The order id comes in through the arguments bundle set by newInstance and is read in initView.
 * netRequest sends it, with the current user's id, to IntegralService.LOGISTICS_RECORD. The reply
 * comes back through onResult or onError, which this fragment receives because onCreate registers
 * it as the service listener. Each LogisticsrecordBean row then shows its content and message
 * time.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
物流记录
 */
public class NewLogisticsrecordFragment extends JssSimpleListFragment<LogisticsrecordBean> implements IntegralResultListener, ColummHomePageListener {
    private CommonToolBar mToolBar;

    /**
     * One service per fragment; its listener is this fragment, so every reply for it comes back to
     * onResult or onError.
     */
    private IntegralService integralService = new IntegralService();
    LinearLayoutManager manager;
    /**
     * Null until initView reads the "orderId" argument; netRequest sends whatever value it holds.
     */
    private String orderId;

    public NewLogisticsrecordFragment() {
    }

    private TextView tv_live_special;//详情
    private TextView jfsellPrice;//日期

    private ImageView iv_live_cover;

    public static NewLogisticsrecordFragment newInstance(String orderId) {
        Bundle args = new Bundle();
        NewLogisticsrecordFragment fragment = new NewLogisticsrecordFragment();
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAddDividerItemDecoration = false;
        integralService.setIntegralResultListener(this);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_logistics_recorditem_layout;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, LogisticsrecordBean item) {
        // These fields are reassigned on every bind, so after a pass they point at the views of
        // the last row bound.
        tv_live_special = helper.getView(R.id.tv_live_special);
        jfsellPrice = helper.getView(R.id.jfsellPrice);
        tv_live_special.setText(item.getContent());
        jfsellPrice.setText(item.getMsgTime());
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRefreshLayout.setBackgroundResource(R.color.gray_3);
        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, mHeader, true);
        mToolBar = mHeader.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("物流信息");
        // Without arguments, orderId stays null.
        if (getArguments() != null) {
            orderId = getArguments().getString("orderId");
        }
        mToolBar.setNavigationListener(v -> pop());

        RecyclerView mRecyclerView = view.findViewById(R.id.mRecyclerView);
        // The list's layout manager is set here, and the same vertical LinearLayoutManager is kept
        // in manager.
        mRecyclerView.setLayoutManager(manager = new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
    }


    @Override
    public Type getListType() {
        // Builds the type CommonBean<List<LogisticsrecordBean>>, which describes the shape of the
        // reply for each page.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class)
                .addTypeParam(LogisticsrecordBean.class).endSubType().build();
    }

    @Override
    public void onResult(String url, int code, String result) {
        // Other url keys are ignored, so replies from other IntegralService calls do not touch
        // this list.
        if ("LOGISTICS_RECORD".equals(url)) {
            // The server's result is dropped, and an empty string is passed in its place.
            if (pageIndex == 2) {//第二页按无数据处理
                parseDate("");
                return;
            }
            parseDate(result);
        }
    }

    @Override
    public void onError(String url, int code, String error) {
        if ("LOGISTICS_RECORD".equals(url)) {
            onFailed();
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

    /**
     * 初次网络请求调用
     */
    @Override
    protected void netRequest() {

        Map<String, String> req = new HashMap<>();
        // Uses the logged-in user's id from JssUserManager together with the order id taken from
        // the arguments.
        req.put("userId", JssUserManager.getUserToken().getUserId());
        req.put("orderId", orderId);
        integralService.LOGISTICS_RECORD(req);
    }

    @Override
    public void refresh() {
        // Starts the spinner only if it is not already running, then reloads from the first page
        // through onRefresh.
        if (!mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }
}
