/*
 * Shows the details of one withdrawal record passed in through newInstance. onCreate restores the
 * record from the arguments and registers this fragment as the PayService listener. initView sets
 * up the toolbar and calls extractGet with the current user's id and the record's id. The
 * extractGet reply is parsed into a WithDrawDetailPanelBean and bound to the layout's info
 * variable, while an extractGet error shows a toast. The listener is cleared again in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw;

import android.os.Bundle;
import android.view.View;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentWithDrawDetailPanelBinding;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.WithDrawDetailListBean;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.WithDrawDetailPanelBean;

import ikidou.reflect.TypeBuilder;

public class WithDrawDetailPanelFragment extends JssBaseDataBindingFragment<FragmentWithDrawDetailPanelBinding>
        implements PayResultListener {

    /**
     * Serialized into the arguments under the key "item" and read back in onCreate, so it is
     * restored whenever the fragment is rebuilt from its arguments.
     */
    private WithDrawDetailListBean item;
    private PayService payService = new PayService();

    public WithDrawDetailPanelFragment() {
    }

    public static WithDrawDetailPanelFragment newInstance(WithDrawDetailListBean item) {
        Bundle args = new Bundle();
        WithDrawDetailPanelFragment fragment = new WithDrawDetailPanelFragment();
        args.putSerializable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, item stays null and initView would then fail on item.getId(); create
        // the fragment through newInstance.
        if (arguments != null)
            item = (WithDrawDetailListBean) arguments.getSerializable("item");
        payService.setPayResultListener(this);
    }

    @Override
    public void onDestroy() {
        // Cleared before the base teardown, so no reply reaches this fragment afterwards.
        payService.setPayResultListener(null);
        super.onDestroy();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_with_draw_detail_panel;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        bindingView.include.mToolBar.setCenterTitle("账单详情");
        bindingView.include.mToolBar.setNavigationListener(v -> pop());
        UserInfo userToken = JssUserManager.getUserToken();
        // The detail is fetched by id rather than shown from the list item; the reply comes back
        // through onResult.
        payService.extractGet(userToken.getUserId(), item.getId());
    }

    @Override
    public void onResult(String action, int code, String result) {
        if ("extractGet".equals(action)) {
            // The reply wraps one WithDrawDetailPanelBean in CommonBean; getContentObject gives
            // the bean handed to the binding.
            CommonBean<WithDrawDetailPanelBean> build = GsonUtils.fromJson(result,
                    TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(WithDrawDetailPanelBean.class)
                            .endSubType()
                            .build());
            WithDrawDetailPanelBean bean = build.getContentObject();
            bindingView.setInfo(bean);
        }
    }

    @Override
    public void onError(String action, int code, String message) {
        if ("extractGet".equals(action)) {
            // Only extractGet failures show a toast; the message from the service is not
            // displayed.
            ToastHelper.showToast(_mActivity, "网络异常");
        }
    }
}
