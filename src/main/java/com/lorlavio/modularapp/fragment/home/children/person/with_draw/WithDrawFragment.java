/*
 * Withdrawal amount entry screen. onCreate reads the list of withdrawal ways from a bundled raw
 * JSON resource and takes its first entry as the selected way. initView wires the toolbar and the
 * click and text listeners, and shows that way's icon and name. afterTextChanged keeps the typed
 * amount in withDraValue. Tapping the way row opens WithDrawWayFragment, whose callback replaces
 * the selection and redraws the row.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentWithDrawBinding;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.WithDrawWayBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.OnTextListener;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class WithDrawFragment extends JssBaseDataBindingFragment<FragmentWithDrawBinding>
        implements View.OnClickListener, OnTextListener {
    /**
     * Currently selected way. It starts as the first JSON entry and is replaced by the
     * WithDrawWayFragment callback, so the next time the picker opens it receives the latest
     * choice.
     */
    private WithDrawWayBean defaultWithDrawWayBean;
    /**
     * Latest text of the withDraValue field, null until the user types.
     */
    private String withDraValue;

    public static WithDrawFragment newInstance() {
        Bundle args = new Bundle();
        WithDrawFragment fragment = new WithDrawFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Type type = TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(WithDrawWayBean.class)
                .endSubType()
                .build();
        // The raw file must hold a CommonBean whose content is a list of WithDrawWayBean; the type
        // built above gives Gson that shape.
        CommonBean<List<WithDrawWayBean>> common = GsonUtils
                .fromJson(CommonUtil.getJsonFromRaw(_mActivity, R.raw.fragment_with_draw_way_data), type);
        List<WithDrawWayBean> withDrawWayBeans = common.getContentObject();
        // Requires at least one way in the file; an empty list makes get(0) throw, and onCreate
        // fails.
        defaultWithDrawWayBean = withDrawWayBeans.get(0);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_with_draw;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // The layout dispatches its clicks and text changes through these two listeners, which is
        // how onClick and afterTextChanged are reached.
        bindingView.setOnViewClick(this);
        bindingView.include.mToolBar.setCenterTitle("提现");
        bindingView.include.mToolBar.setNavigationListener(v -> pop());
        bindingView.setOnTextListener(this);
        bindingView.withDrawWay
                .setLeftIcon(defaultWithDrawWayBean.getWithDrawWayIcon())
                .setLeftString(defaultWithDrawWayBean.getWithDrawWayName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withDraw:
                // An amount that is empty or was never typed stops here with a prompt toast.
                if (TextUtils.isEmpty(withDraValue)) {
                    ToastHelper.showToast(_mActivity, "请输入具体提现金额");
                    return;
                }
                ToastHelper.showToast(_mActivity, "hello world");
                break;
            case R.id.withDrawWay:
                WithDrawWayFragment delegate = WithDrawWayFragment.newInstance(defaultWithDrawWayBean);
                // The callback updates both the stored selection and the row, so the screen and
                // the value passed next time stay in step.
                delegate.setCallBackListener(creditCardBean -> {
                    defaultWithDrawWayBean = creditCardBean;
                    bindingView.withDrawWay
                            .setLeftIcon(defaultWithDrawWayBean.getWithDrawWayIcon())
                            .setLeftString(defaultWithDrawWayBean.getWithDrawWayName());
                });
                start(delegate);
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable editable, int id) {
        switch (id) {
            case R.id.withDraValue:
                // Only the amount field is tracked; other ids are ignored.
                withDraValue = editable.toString();
                break;
        }
    }
}
