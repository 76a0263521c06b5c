/*
 * Shows a paged list of advance-income entries for one spId. netRequest builds a query from the
 * current user id, the base class's pageIndex, a page size of 20 and the spId, and sends it
 * through PayService. The service answers through onResult or onError, and both act only for
 * GET_PRE_DTL_LIST: the response goes to parseDate, or onFailed is called. getListType tells the
 * base list how to parse the response, and convertItem binds each parsed entry to a row.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.AdvanceIncomeBean;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvanceIncomeListFragment extends JssSimpleListFragment<AdvanceIncomeBean> implements PayResultListener {

    private String mSpId;
    /**
     * Each fragment owns its own service instance, so only this fragment's requests come back to
     * its listener.
     */
    private PayService payService = new PayService();

    @Override
    public int getItemLayout() {
        return R.layout.fragment_advance_income_list;
    }

    public static AdvanceIncomeListFragment newInstance(String spId){
        Bundle b = new Bundle();
        AdvanceIncomeListFragment mF = new AdvanceIncomeListFragment();
        b.putString("spId", spId);
        mF.setArguments(b);
        return mF;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered in onCreate and cleared in onDestroy, so the service holds no
        // reference to a destroyed fragment.
        payService.setPayResultListener(this);

        if (getArguments() != null) {
            mSpId = getArguments().getString("spId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        payService.setPayResultListener(null);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

    }

    @Override
    public void convertItem(JssBaseViewHolder holder, AdvanceIncomeBean item) {
        holder.setCircleCropImageNetUrl(this,R.id.iv_child_avatar,item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        // createTime is a numeric string; Long.valueOf throws NumberFormatException when it is
        // null or not a number.
        holder.setText(R.id.tv_advance_time, DateUtils.parseListDate(Long.valueOf(item.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));

        String ckTime = DateUtils.getCustomStringDate(item.getPlanCkTime(), "yyyy-MM-dd HH:mm:ss");

        // The clearing label is the planned check time with "到账" appended, and the amount is the
        // raw double as text.
        holder.setText(R.id.tv_advance_title, item.getOrderName())
                .setText(R.id.tv_advance_clearing,ckTime + "到账")
                .setText(R.id.tv_advance_money, String.valueOf(item.getCapitalMoney()));
    }

    @Override
    public Type getListType() {
        // Generics are erased at runtime, so the full type CommonBean<List<AdvanceIncomeBean>> is
        // built as a Type for the parser.
        return  TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(AdvanceIncomeBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(20));
        map.put("spId", mSpId);

        payService.GET_PRE_DTL_LIST(map);
    }

    @Override
    public void onResult(String method, int id, String name) {

        // Replies to any other PayService method are ignored.
        if(method.equals("GET_PRE_DTL_LIST")){
            parseDate(name);
        }
    }

    @Override
    public void onError(String method, int code, String resultDesc) {

        if(method.equals("GET_PRE_DTL_LIST")){
            onFailed();
        }
    }
}
