/*
 * Shows a wrapping row of selectable account chips read from a bundled raw JSON file and reports
 * the chosen entry through an optional callback. netRequest hands the raw text to parseDate, which
 * uses getListType to read it as a CommonBean holding a List of SelectBean. convertItem then
 * colours each chip by comparing its position with selectPos. A title click stores the new
 * position, rebinds every item and passes the selected bean to the callback.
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
import com.lorlavio.modularapp.databinding.FragmentAllAccountItemBinding;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.SelectBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseDataBindingViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListWithDataBindingFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 全部账户
 */
public class AllAccountFragment extends JssSimpleListWithDataBindingFragment<SelectBean, FragmentAllAccountItemBinding> implements BaseQuickAdapter.OnItemChildClickListener {
    private CallBack callBack;
    /**
     * Index of the highlighted chip; it starts at 0, so the first item counts as selected before
     * any click.
     */
    private int selectPos;

    public static AllAccountFragment newInstance() {
        Bundle bundle = new Bundle();
        AllAccountFragment fragment = new AllAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns this so the call can be chained onto newInstance; it must run before initView for
     * the initial selection to be reported.
     */
    public AllAccountFragment setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base list options are set here in onCreate, ahead of initView.
        isAddDividerItemDecoration = false;
        isAlwaysRefresh = false;
        isEnableLoadMore = false;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_all_account_item;
    }

    @Override
    protected void convertItem(FragmentAllAccountItemBinding bindingItem, SelectBean item, final JssBaseDataBindingViewHolder<FragmentAllAccountItemBinding> holder) {
        // 6: data binding variable id of the item bean
        bindingItem.setVariable(6, item);
        // For example, with selectPos 2 only the item at layout position 2 gets the yellow text
        // and stroke, and every other item is grey.
        boolean isSelect = selectPos == holder.getLayoutPosition();
        SuperButton title = (SuperButton) holder.getView(R.id.title);
        int color = ContextCompat.getColor(_mActivity, isSelect ? R.color.yellow_3 : R.color.gray_0);
        title.setTextColor(color);
        title.setShapeStrokeColor(color).setUseShape();
        // Sends clicks on the title view to onItemChildClick.
        holder.addOnClickListener(R.id.title);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mAdapter.setOnItemChildClickListener(this);
        // setPadding takes raw pixels, unlike the 76 dp height below, which dip2px converts.
        bindingView.mRecyclerView.setPadding(15, 4, 15, 0);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(76)));
        // Reports the default selection. BaseQuickAdapter.getItem returns null for an index out of
        // range, so nothing is sent if no data has loaded yet.
        if (callBack != null) {
            SelectBean selectBean = mAdapter.getItem(selectPos);
            if (selectBean != null) {
                callBack.onAllAccountFragmentConfirm(selectBean);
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
        // Entries come from a raw resource file packaged with the app.
        parseDate(CommonUtil.getJsonFromRaw(_mActivity, R.raw.fragment_all_account_data));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        this.selectPos = position;
        // Rebinds all items so the previous chip loses its highlight while the new one gains it.
        mAdapter.notifyDataSetChanged();
        if (callBack != null) {
            SelectBean selectBean = mAdapter.getItem(selectPos);
            if (selectBean != null) {
                callBack.onAllAccountFragmentConfirm(selectBean);
            }
        }
    }

    /**
     * Implemented by the host to receive the bean for the initial selection and for each clicked
     * one.
     */
    public interface CallBack {
        void onAllAccountFragmentConfirm(SelectBean selectBean);
    }
}
