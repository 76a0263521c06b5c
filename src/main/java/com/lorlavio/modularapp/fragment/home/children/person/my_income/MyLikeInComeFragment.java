/*
 * Shows a list of reward-income items on a generic data-binding list fragment, with a toolbar
 * header and a summary header added above the rows. Rows come from a JSON file bundled as a raw
 * resource rather than a network call, parsed by the base class with the type from getListType.
 * The toolbar menu either shows a toast or opens the withdrawal-rule dialog.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentMyLikeIncomeItemBinding;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.MyLikeInComeBean;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw_rule.WithDrawRuleFragmentDialog;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseDataBindingViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListWithDataBindingFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class MyLikeInComeFragment extends JssSimpleListWithDataBindingFragment<MyLikeInComeBean, FragmentMyLikeIncomeItemBinding> implements Toolbar.OnMenuItemClickListener {
    /**
     * Held so an open rule dialog can be dismissed before another is shown.
     */
    private WithDrawRuleFragmentDialog drawRuleFragmentDialog;

    public static MyLikeInComeFragment newInstance() {
        Bundle args = new Bundle();
        MyLikeInComeFragment fragment = new MyLikeInComeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Headers are added in this order, so the toolbar header comes before the income summary
        // header.
        addHeader(R.layout.jss_common_header);
        addHeader(R.layout.fragment_my_like_income_header);
        CommonToolBar toolBar = bindingView.header.findViewById(R.id.mToolBar);
        toolBar.inflateMenu(R.menu.fragment_my_like_income_menu);
        toolBar.setOnMenuItemClickListener(this);
        toolBar.setCenterTitle("打赏收益");
        toolBar.setNavigationListener(view1 -> pop());
    }

    @Override
    protected void convertItem(FragmentMyLikeIncomeItemBinding binding, MyLikeInComeBean item, JssBaseDataBindingViewHolder<FragmentMyLikeIncomeItemBinding> helper) {
        // Binds the whole item to the item layout's data-binding variable with id 18.
        binding.setVariable(18, item);
    }

    @Override
    public Type getListType() {
        // Builds CommonBean<List<MyLikeInComeBean>> at runtime so the parser creates typed beans
        // rather than maps.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(MyLikeInComeBean.class).endSubType().build();
    }

    @Override
    protected void netRequest() {
        // Reads the bundled raw JSON and passes it straight to the base parser; there is no paging
        // or network request.
        String info = CommonUtil.getJsonFromRaw(_mActivity, R.raw.fragment_my_like_income_data);
        parseDate(info);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.accountRecord) {
            ToastHelper.showToast(_mActivity, "hello world");
        } else if (id == R.id.withDrawRule) {
            if(drawRuleFragmentDialog != null) {
                drawRuleFragmentDialog.dismiss();
            }
            drawRuleFragmentDialog = WithDrawRuleFragmentDialog.newInstance();
            drawRuleFragmentDialog.show(getChildFragmentManager(), WithDrawRuleFragmentDialog.class.getSimpleName());
        }
        // Returning false leaves the menu click unconsumed.
        return false;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_my_like_income_item;
    }
}
