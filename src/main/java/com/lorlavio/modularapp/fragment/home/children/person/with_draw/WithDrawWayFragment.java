/*
 * Shows a list of withdrawal methods loaded from a bundled JSON resource, marks one as selected,
 * and hands the chosen bean back through CallBackListener when the footer button is pressed.
 * newInstance stores the current bean in the arguments, and onCreate reads it back. initView
 * builds the toolbar header and a hidden confirm footer. netRequest fills the list, preselects the
 * row whose type matches the incoming bean, and then reveals the footer. Clicks update selectPos
 * and withDrawWayBean, which convertItem and the confirm button both read.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.WithDrawWayBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Description : 提现方式选择界面
 */
public class WithDrawWayFragment extends JssSimpleListFragment<WithDrawWayBean> {

    /**
     * Confirm button row, kept in a field so netRequest can make it visible once the data is in.
     */
    private View           draw_way_footer;
    /**
     * Current choice: it starts as the bean from the arguments and is replaced by each clicked
     * item. netRequest reads its type, so the fragment expects a non-null bean from newInstance.
     */
    private WithDrawWayBean withDrawWayBean;
    /**
     * Adapter position of the checked row; it stays 0 until netRequest or a click sets it.
     */
    private int selectPos;
    /**
     * Position of the last row, whose divider is hidden. The start value matches no row, so every
     * divider shows before data arrives.
     */
    private int lastPos = Integer.MIN_VALUE + 1;
    private CallBackListener callBackListener;

    public interface CallBackListener {
        /**
         * bean :返回的结果
         */
        void onCallBack(WithDrawWayBean bean);
    }

    /**
     * @param withDrawWayBean :上一个界面传递的Bean数据
     */
    public static WithDrawWayFragment newInstance(WithDrawWayBean withDrawWayBean) {
        Bundle args = new Bundle();
        WithDrawWayFragment fragment = new WithDrawWayFragment();
        args.putSerializable("withDrawWayBean", withDrawWayBean);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAddDividerItemDecoration = false;
        isAlwaysRefresh = false;
        isEnableLoadMore = false;

        Bundle args = getArguments();
        if (args != null) {
            withDrawWayBean = (WithDrawWayBean) args.getSerializable("withDrawWayBean");
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        addHeader(R.layout.jss_common_header);
        CommonToolBar mToolBar = mHeader.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("提现方式");
        mToolBar.setNavigationListener(v -> pop());

        // The list view is passed as parent only for layout params, with attach set to false,
        // because addFooterView does the attaching.
        draw_way_footer = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_with_draw_way_footer, (ViewGroup) view, false);
        draw_way_footer.findViewById(R.id.withDrawWayConfirm).setOnClickListener(v -> {

            if (callBackListener != null) {
                // Sends back the bean of the last clicked row, or the incoming bean if nothing was
                // clicked.
                callBackListener.onCallBack(withDrawWayBean);
            }

            pop();
        });
        mAdapter.addFooterView(draw_way_footer);
        // Hidden so the confirm button does not appear under an empty list; netRequest shows it
        // after loading.
        draw_way_footer.setVisibility(View.GONE);
        mRecyclerView.setBackgroundResource(R.color.gray_3);
        mRecyclerView.setPadding(0, CommonUtil.dip2px(10), 0, 0);
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, WithDrawWayBean item) {
        // The check mark shows only on the row at selectPos, and the divider is hidden only on the
        // row at lastPos.
        helper.setText(R.id.title, item.getWithDrawWayName())
                .setImageResource(R.id.icon, item.getWithDrawWayIcon())
                .setVisible(R.id.select_icon, selectPos == helper.getLayoutPosition())
                .setVisible(R.id.line, helper.getLayoutPosition() != lastPos);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_with_draw_way_item;
    }

    @Override
    public Type getListType() {
        // Builds the generic type CommonBean<List<WithDrawWayBean>>, which a plain class literal
        // cannot express.
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(WithDrawWayBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        //假装受到网络请求
        String json = CommonUtil.getJsonFromRaw(_mActivity, R.raw.fragment_with_draw_way_data);
        parseDate(json);

        // For an empty list this is -1, which matches no row, so no divider is hidden.
        lastPos = mAdapter.getData().size() - 1;
        // Picks the first row whose typeWithDrawWay equals the incoming bean's; with no match,
        // selectPos keeps its previous value.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            WithDrawWayBean item = mAdapter.getItem(i);
            if (item != null && withDrawWayBean.getTypeWithDrawWay() == item.getTypeWithDrawWay()) {
                selectPos = i;
                break;
            }
        }
        // Redraws after selectPos and lastPos change, so the check mark and divider follow them.
        mAdapter.notifyDataSetChanged();

        draw_way_footer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        selectPos = position;

        // A null item leaves the previous choice in place even though the check mark still moves
        // to the clicked position.
        WithDrawWayBean item = mAdapter.getItem(position);
        if (item != null) {
            withDrawWayBean = item;
        }

        // Redraws every row so the previously checked row loses its mark.
        mAdapter.notifyDataSetChanged();
    }
}
