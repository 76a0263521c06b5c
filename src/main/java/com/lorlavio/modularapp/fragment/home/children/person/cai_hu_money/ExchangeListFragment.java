/*
 * Shows a paged list of coin exchange records, built on JssSimpleListFragment. The base class asks
 * netRequest for each page. netRequest sends the userId and current pageIndex to PayService. The
 * reply comes back through onResult, tagged "EXCHANGE_LIST", and is handed to the base parseDate.
 * That parse uses getListType, and each row is then filled by convertItem in the layout from
 * getItemLayout. Errors with the same tag go to the base onFailed.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.IPayService;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.bean.ChbExchanggeInfo;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeListFragment extends JssSimpleListFragment<ChbExchanggeInfo> implements PayResultListener {
    private IPayService iPayService;
    private UserInfo userInfo;

    public static ExchangeListFragment newInstance() {
        Bundle args = new Bundle();
        ExchangeListFragment fragment = new ExchangeListFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iPayService = new PayService();
        iPayService.setPayResultListener(this);
        // Captured once; every page request uses this user's id.
        userInfo = JssUserManager.getUserToken();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mLayoutRoot.setBackgroundColor(getResources().getColor(R.color.course_detail_chapter_bg));
        // Pushes the list down 10 dp, converted to pixels for the current screen density, leaving
        // a gap under the header.
        setMargins(mRecyclerView, 0, Utils.dip2px(_mActivity, 10.0f), 0, 0);
        addHeader(R.layout.jss_common_header);
        // The toolbar is looked up only after addHeader has inflated the header layout into the
        // root view.
        rootView.findViewById(R.id.jss_common_header_layout).setBackgroundColor(Color.WHITE);
        final CommonToolBar mToolBar = rootView.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("兑换明细");
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, ChbExchanggeInfo item) {
        // The coin amount is inserted into a string resource rather than shown raw.
        helper.setText(R.id.tv_exchange_price, getResources().getString(R.string.string_exchange_price, String.valueOf(item.getCaihuMoney())));
        helper.setText(R.id.tv_exchange_time, item.getCreateTime());
    }

    @Override
    public Type getListType() {
        // Builds the generic type CommonBean<List<ChbExchanggeInfo>> at runtime, since erasure
        // keeps a plain class literal from carrying the list element type.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(ChbExchanggeInfo.class).endSubType().build();
    }

    @Override
    protected void netRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        // pageIndex is kept by the base class; no page size is sent.
        map.put("pageIndex", String.valueOf(pageIndex));
        iPayService.EXCHANGE_LIST(map);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_exchange_item;
    }

    @Override
    public void onResult(String msg, int code, String result) {
        if (msg.equals("EXCHANGE_LIST")) {
            // Parsing and paging of the reply are left to the base class.
            parseDate(result);
        }
    }

    @Override
    public void onError(String msg, int code, String error) {
        if (msg.equals("EXCHANGE_LIST")) {
            onFailed();
        }
    }

    /**
     * Changes margins only when the view's layout params support them; otherwise the call does
     * nothing. Here it is called as (list, 0, 10 dp in px, 0, 0), so only the top margin is set.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
}
