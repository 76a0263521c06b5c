/*
 * Shows the user's coin balance screen through data binding and routes its buttons to detail,
 * invite, withdraw and spending screens. The balance comes from JssUserManager when the view is
 * built. It is re-read whenever an EventBus message reports a user-info or golden-money change.
 * Registration in onCreate is paired with unregistration in onDestroy, so events are received only
 * during that span.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money;

import android.os.Bundle;
import android.view.View;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentCaiHuMoneyBinding;
import com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.ToUseCaiHuMoneyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaiHuMoneyFragment extends JssBaseDataBindingFragment<FragmentCaiHuMoneyBinding> implements View.OnClickListener {
    public static CaiHuMoneyFragment newInstance() {
        Bundle args = new Bundle();
        CaiHuMoneyFragment fragment = new CaiHuMoneyFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_cai_hu_money;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register in onCreate; without it the bus would keep
        // delivering to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        bindingView.include.mToolBar.setCenterTitle("财乎币余额");
        bindingView.include.mToolBar.setNavigationListener(v -> pop());
        // Routes the binding's click handlers to onClick below, where each view id selects a
        // screen to start.
        bindingView.setOnViewOnClick( this);
        // Takes the current finance info; later changes arrive only through onGetMessage.
        bindingView.setMyFinanceInfo(JssUserManager.getMyFinanceInfo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.MyAccountDetail:
            case R.id.declareForWithdraw:
                ToastHelper.showToast(_mActivity, "hello world");
                break;
            case R.id.MyExpenditureDetail:
                start(IncomeDetailsFragment.newInstance());
                break;
            case R.id.MyInvited:
                start(InviteUserFragment.newInstance());
                break;
            case R.id.WithdrawEarnings:
                start(WithdrawEarningsFragment.newInstance());
                break;
            case R.id.toBuy:
                start(ToUseCaiHuMoneyFragment.newInstance());
                break;
        }
    }

    /**
     * Delivered on the main thread because it updates the binding's views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap != null) {
            // Null messages and any other message type leave the balance as it is.
            if (messageWrap.message == CallbackType.USER_INFO_UPDATE||messageWrap.message == CallbackType.GOLDEN_MONEY_CHANGE) {
                bindingView.setMyFinanceInfo(JssUserManager.getMyFinanceInfo());
            }
        }
    }
}
