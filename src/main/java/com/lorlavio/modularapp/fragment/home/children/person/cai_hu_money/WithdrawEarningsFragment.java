/*
 * Shows the user's withdrawable earnings screen. It sets up a toolbar with a back action and a
 * link to the withdrawal explanation, and binds the finance info read from JssUserManager. It also
 * provides a withdraw button and embeds a list of past withdrawals in the listDom container. The
 * fragment is registered with EventBus from onCreate until onDestroy, so user-info or
 * balance-change messages rebind the finance info while it exists.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentWithDrawEarningsBinding;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.ApplyWithDrawFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawEarningsFragment extends JssBaseDataBindingFragment<FragmentWithDrawEarningsBinding> implements View.OnClickListener {


    public static WithdrawEarningsFragment newInstance() {
        Bundle args = new Bundle();
        WithdrawEarningsFragment fragment = new WithdrawEarningsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_with_draw_earnings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy; otherwise EventBus keeps delivering
        // to, and referencing, a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        bindingView.include.mToolBar.setCenterTitle("可提现收益");
        bindingView.include.mToolBar.setRightTitle("提现说明");
        bindingView.include.mToolBar.setRightTitleColor(R.color.black);
        bindingView.include.mToolBar.setNavigationListener(v -> pop());
        bindingView.include.mToolBar.setRightTitleListener(v -> {
            start(WithdrawExplainFragment.newInstance());
        });
        bindingView.setOnViewOnClick(this);
        bindingView.setMyFinanceInfo(JssUserManager.getMyFinanceInfo());
        // The withdrawal record list runs as a child fragment hosted in listDom, with its own
        // requests and paging.
        loadRootFragment(R.id.listDom, WithdrawEarningsListFragment.newInstance());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.withDraw) {
            // Finance info is read at click time, so the apply screen receives the latest bound
            // values rather than those from initView.
            start(ApplyWithDrawFragment.newInstance(JssUserManager.getMyFinanceInfo()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap wrap) {
        if (wrap != null && (wrap.message == CallbackType.USER_INFO_UPDATE || wrap.message == CallbackType.GOLDEN_MONEY_CHANGE)) {
            bindingView.setMyFinanceInfo(JssUserManager.getMyFinanceInfo());
        }
    }
}
