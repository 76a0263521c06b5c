/*
 * Shows a wrapping row of selectable bill-type chips loaded from a bundled raw JSON file and
 * reports the chosen one through an optional callback. netRequest passes the raw text to
 * parseDate, which reads it as a CommonBean wrapping a List of SelectBean, using the type built in
 * getListType. convertItem highlights the chip whose layout position equals selectPos. A title
 * click records the position, redraws the list and hands the selected bean to the callback.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.view.flexbox.FlexboxLayoutManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentAllTheBillsItemBinding;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.SelectBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseDataBindingViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListWithDataBindingFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 全部账单
 */
public class AllTheBillsFragment extends JssSimpleListWithDataBindingFragment<SelectBean, FragmentAllTheBillsItemBinding> implements BaseQuickAdapter.OnItemChildClickListener {
    private CallBack callBack;
    /**
     * Position of the highlighted chip; its default of 0 marks the first entry as selected until
     * the user clicks another.
     */
    private int selectPos;

    public static AllTheBillsFragment newInstance() {
        Bundle bundle = new Bundle();
        AllTheBillsFragment fragment = new AllTheBillsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns this for chaining after newInstance; set it before initView runs, or the initial
     * selection is not reported.
     */
    public AllTheBillsFragment setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base list options are fixed here in onCreate, before initView builds the view.
        isAddDividerItemDecoration = false;
        isAlwaysRefresh = false;
        isEnableLoadMore = false;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_all_the_bills_item;
    }

    @Override
    protected void convertItem(FragmentAllTheBillsItemBinding bindingItem, SelectBean item, final JssBaseDataBindingViewHolder<FragmentAllTheBillsItemBinding> holder) {
        // 6: data binding variable id of the item bean
        bindingItem.setVariable(6, item);
        // For example, after clicking position 1, only position 1 is drawn yellow and positions 0,
        // 2 and so on are drawn grey.
        boolean isSelect = selectPos == holder.getLayoutPosition();
        SuperButton title = (SuperButton) holder.getView(R.id.title);
        int color = ContextCompat.getColor(_mActivity, isSelect ? R.color.yellow_3 : R.color.gray_0);
        title.setTextColor(color);
        title.setShapeStrokeColor(color).setUseShape();
        // Makes title clicks arrive in onItemChildClick with the item's position.
        holder.addOnClickListener(R.id.title);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mAdapter.setOnItemChildClickListener(this);
        // These padding values are raw pixels, while the root height below is 76 dp converted by
        // dip2px.
        bindingView.mRecyclerView.setPadding(15, 4, 15, 0);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(76)));
        // Sends the default selection at setup. BaseQuickAdapter.getItem gives null when the index
        // is beyond the loaded data, so an empty list sends nothing.
        if (callBack != null) {
            SelectBean selectBean = mAdapter.getItem(selectPos);
            if (selectBean != null) {
                callBack.onAllTheBillsFragmentConfirm(selectBean);
            }
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(_mActivity);
        // wrap, row, stretch, flex start
        manager.setFlexWrap(1);
        manager.setFlexDirection(0);
        manager.setAlignItems(4);
        manager.setJustifyContent(0);
        return manager;
    }

    @Override
    public Type getListType() {
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(SelectBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        // The list is filled from a raw resource bundled with the app.
        parseDate(CommonUtil.getJsonFromRaw(_mActivity, R.raw.fragment_all_the_bills_data));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        this.selectPos = position;
        // A full rebind is what moves the highlight off the old chip and onto the clicked one.
        mAdapter.notifyDataSetChanged();
        if (callBack != null) {
            SelectBean selectBean = mAdapter.getItem(selectPos);
            if (selectBean != null) {
                callBack.onAllTheBillsFragmentConfirm(selectBean);
            }
        }
    }

    /**
     * The host implements this to receive the bean at setup and after each click.
     */
    public interface CallBack {
        void onAllTheBillsFragmentConfirm(SelectBean selectBean);
    }
}
