/*
 * Shows a three-column grid of exchange amounts, read from a bundled raw JSON resource rather than
 * the network, and lets the user pick one tile or type a custom amount in a full-height bottom
 * sheet. The field posSelected links item clicks, tile highlighting, the custom dialog and the
 * exchange button, which checks the balance and then opens either the paying-password popup or
 * paying-password setup. The header balance is shown once in initView and refreshed when EventBus
 * messages arrive, between registering in onCreate and unregistering in onDestroy. Pay results
 * tagged "CHB_EXCHANGE_JS" are shown as toasts.
 */
package com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.view_pager_adapter.JssPageChild;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.cash_with.CashWithdrawalFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.PayingPasswordFrameFragment;
import com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.bean.CaiHuListBean;
import com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.popup.InputPassWordCaiHuMoneyExchangeFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.MoneyInputFilter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToUseCaiHuMoneyFragment extends JssSimpleListFragment<CaiHuListBean> implements PayResultListener, RequireParent, SubPageIntent, JssPageChild {

    /**
     * Index into the adapter's data of the chosen tile. It starts at 0, so the first tile counts
     * as chosen before any click, and the exchange button bounds-checks it against the current
     * list size.
     */
    private int posSelected = 0;

    //自定义兑换数值的Dialog
    private BottomSheetDialog mDialog;
    /**
     * Footer label showing the amount to pay. It is only assigned in initView, so onItemClick and
     * the dialog's confirm handler rely on initView having run first.
     */
    private TextView payForCaiHuMoneyValueTv;

    public static ToUseCaiHuMoneyFragment newInstance() {

        Bundle args = new Bundle();

        ToUseCaiHuMoneyFragment fragment = new ToUseCaiHuMoneyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_to_use_cai_hu_money_list_item;
    }

    @Override
    public String getTableTitle() {
        return "兑换";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy. onGetMessage reads mHeader, which is filled in
        // initView.
        EventBus.getDefault().register(this);

        isAddDividerItemDecoration = false;//item间是否有分割线
        isAlwaysRefresh = false;
        // Load-more is off because netRequest delivers the whole list at once from a local
        // resource.
        isEnableLoadMore = false;
    }

    @Override
    public void initView(View frmView, Bundle savedInstanceState) {
        super.initView(frmView, savedInstanceState);
        frmView.setBackgroundResource(R.color.transparent);

        mSwipeRefreshLayout.setPadding(CommonUtil.dip2px(16), 0, CommonUtil.dip2px(16), 0);

        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // Removing any existing children first means a repeated initView doesn't stack a second
        // header or footer on the list.
        if (mFooter.getChildCount() > 0) {
            mFooter.removeAllViews();
        }
        if (mHeader.getChildCount() > 0) {
            mHeader.removeAllViews();
        }

        addHeader(R.layout.fragment_to_use_cai_hu_money_header);
        addFooter(R.layout.fragment_to_use_cai_hu_money_list_item_footer);

        // Looked up only after addFooter, because the footer views exist only from that point.
        payForCaiHuMoneyValueTv = mFooter.findViewById(R.id.payForCaiHuMoneyValueTv);
        TextView exchangeTv = mFooter.findViewById(R.id.exchangeTv);
        exchangeTv.setOnClickListener(v -> {
            List<CaiHuListBean> data = mAdapter.getData();
            // Guards against an empty or shorter list. For example, with the default posSelected
            // of 0 and no data loaded, the toast is shown instead of starting the exchange.
            if (posSelected >= 0 && posSelected < data.size()) {
                ExChangePay();
            } else {
                ToastHelper.showToast(_mActivity, "请选择具体金额");
            }
        });

        FinanceInfo myFinanceInfo = JssUserManager.getMyFinanceInfo();
        TextView caiHuMoneyViewStr = mHeader.findViewById(R.id.caiHuMoneyViewStr);
        caiHuMoneyViewStr.setText(myFinanceInfo.getCaiHuMoneyStr());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap != null) {
            // Only user-info and balance-change messages re-read the finance info. The null check
            // below covers a header that lacks the view.
            if (messageWrap.message == CallbackType.USER_INFO_UPDATE || messageWrap.message == CallbackType.GOLDEN_MONEY_CHANGE) {
                FinanceInfo myFinanceInfo = JssUserManager.getMyFinanceInfo();
                TextView caiHuMoneyViewStr = mHeader.findViewById(R.id.caiHuMoneyViewStr);
                if (caiHuMoneyViewStr != null) {
                    caiHuMoneyViewStr.setText(myFinanceInfo.getCaiHuMoneyStr());
                }
            }
        }
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, CaiHuListBean item) {
        // A tile is yellow only when its holder's layout position equals posSelected and it is not
        // the isCustomeValue22 tile, which stays white. That tile's text is centred, while the
        // others sit bottom-centre.
        int backgroundColor = posSelected == helper.getLayoutPosition() && !item.isCustomeValue22() ? R.color.yellow_3 : R.color.white;
        int gravity = item.isCustomeValue22() ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        helper.setText(R.id.goldenStoneTv, item.getGoldenStoneTitle())
                .setText(R.id.caiHuTitleTv, item.getCaiHuTitle())
                .setCardViewBackgroundColor(R.id.frame, _mActivity, backgroundColor)
                .setTextGravity(R.id.goldenStoneTv, gravity)
        ;
    }


    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(_mActivity, 3, RecyclerView.VERTICAL, false);
    }


    @Override
    public Type getListType() {
        // Builds the reflective type CommonBean<List<CaiHuListBean>>, which the base list uses to
        // parse the JSON that netRequest supplies.
        return TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(CaiHuListBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        // No request is sent. The raw resource text goes through parseDate, the same parsing path
        // the base list uses for a response.
        String jsonFromRaw = CommonUtil.getJsonFromRaw(_mActivity, R.raw.fragment_to_use_cai_hu_money_list);
        parseDate(jsonFromRaw);
    }


    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        super.onItemClick(adapter, view, position);
        // Store the choice and then rebind every tile, so convertItem moves the highlight to the
        // new position.
        posSelected = position;
        mAdapter.notifyDataSetChanged();
        CaiHuListBean item = mAdapter.getItem(position);
        if (item != null) {
            // For the custom tile, the footer updates only if a positive value was entered earlier
            // through the dialog, and the dialog then opens to enter or change it. Fixed tiles
            // update the footer directly.
            if (item.isCustomeValue()) {
                if (item.getCaiHuValue() > 0) {
                    payForCaiHuMoneyValueTv.setText(MessageFormat.format("实付 {0}财乎币", item.getCaiHuValue()));
                }
                showCustomValueDialog();
            } else {
                payForCaiHuMoneyValueTv.setText(MessageFormat.format("实付 {0}财乎币", item.getCaiHuValue()));
            }
        }
    }

    /**
     * 自定义兑换对话框
     */
    private void showCustomValueDialog() {
        // The dialog and its content view are created once and reused. The toolbar and confirm
        // listeners below are set again on every call, and each call replaces the previous
        // listener.
        if (mDialog == null) {
            mDialog = new BottomSheetDialog(_mActivity) {
                @Override
                public void show() {
                    //这样就可以显示全屏了。
                    super.show();
                    // Runs after super.show(), when the sheet's container exists in the window. It
                    // stretches the container to full height and expands it, so the sheet opens at
                    // full screen rather than part-way.
                    Window window = getWindow();
                    if (window != null) {
                        View decorView = window.getDecorView();
                        View bottomSheet = decorView.findViewById(R.id.design_bottom_sheet);
                        //获取到LayoutParams，修改高度
                        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        bottomSheet.setLayoutParams(layoutParams);

                        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            };
            mDialog.setContentView(R.layout.golden_stone_money_dialog);

            mDialog.setOnDismissListener(dialog -> {
            });
        }

        CommonToolBar mToolBar = mDialog.findViewById(R.id.mToolBar);
        if (mToolBar != null) {
            mToolBar.setCenterTitle("自定义兑换");
            mToolBar.setNavigationListener(v -> mDialog.dismiss());
        }

        View fake_status_bar = mDialog.findViewById(R.id.fake_status_bar);
        if (fake_status_bar != null) {
            fake_status_bar.setVisibility(View.GONE);
        }

        EditText valueTv = mDialog.findViewById(R.id.valueTv);
        TextView confirm_bth = mDialog.findViewById(R.id.confirm_bth);
        TextView limitTv = mDialog.findViewById(R.id.limitTv);
        if (limitTv != null) {
            // (int) Math.pow(10, 5) is 100000, so the label states a limit of 100000.00.
            limitTv.setText(String.format("单次交易不能超过%s.00", (int) Math.pow(10, 5)));
        }

        if (valueTv != null && confirm_bth != null) {
            valueTv.setHint("请输入兑换金额");
            valueTv.setFilters(new InputFilter[]{new MoneyInputFilter().setDigits(2, Math.pow(10, 5))});
            confirm_bth.setOnClickListener(v -> {
                String value = CommonUtil.getText(valueTv);
                try {
                    // This only validates the input: empty or non-numeric text throws here and is
                    // handled by the catch below, which keeps the dialog open and shows a message.
                    Double.parseDouble(value);
                    // Text that parses as a number but has a decimal point, such as "12.5", is
                    // refused here, because only whole amounts are exchanged.
                    if (value.contains(".")) {
                        ToastHelper.showToast(_mActivity, "兑换金石不能为小数");
                        return;
                    }
                    if (!TextUtils.isEmpty(value)) {
                        // Accepted range is 1 to 100000 inclusive. For example, "0" or "250000"
                        // shows the toast and resets the field to 100000. Text too long for an int
                        // throws and is caught, which shows the input-error message.
                        if (Integer.parseInt(value) <= 100000 && Integer.parseInt(value) > 0) {
                            // The entered number is written to both the cai-hu value and the
                            // golden-stone value of the selected item, so a custom entry of 300
                            // pays 300 for 300. The grid and footer are then refreshed, and the
                            // dialog closes only on this success path.
                            CaiHuListBean item = mAdapter.getItem(posSelected);
                            if (item != null) {
                                item.setCaiHuValue(Integer.valueOf(value));
                                item.setGoldenStoneValue(Integer.valueOf(value));
                                mAdapter.notifyDataSetChanged();
                                payForCaiHuMoneyValueTv.setText(MessageFormat.format("实付¥{0}财乎币", item.getCaiHuValue()));
                            }
                            mDialog.dismiss();
                        } else {
                            ToastHelper.showToast(_mActivity, "兑换金石不能大于100000");
                            valueTv.setText("100000");
                        }
                    } else {
                        ToastHelper.showToast(_mActivity, "请输入正确金额");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showToast(_mActivity, "请输入正确金额");
                }
            });
        }
        mDialog.show();
    }


    /**
     * 点击兑换之前的验证工作
     */
    private void ExChangePay() {
        // Re-reads the selected item at click time. A null result ends the exchange without any
        // message.
        CaiHuListBean item = mAdapter.getItem(posSelected);
        if (item == null) {
            return;
        }
        FinanceInfo myFinanceInfo = JssUserManager.getMyFinanceInfo();
        // The balance must cover the item's value. For example, a balance of 50 against an item of
        // 100 shows the insufficient-balance toast and stops.
        if (myFinanceInfo.getCaiHuMoney() < item.getCaiHuValue()) {
            ToastHelper.showToast(_mActivity, "财乎币余额不足");
            return;
        }

        // With a paying password set, the password popup is started from the parent fragment and
        // given the item. Without one, the user is sent to password setup instead, and no exchange
        // begins.
        boolean havePayingPassword = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId()).isHavePayingPassword();
        if (havePayingPassword) {
            JssBaseFragment parentFt = (JssBaseFragment) getParentFragment();
            if (parentFt != null) {
                InputPassWordCaiHuMoneyExchangeFragment.start(parentFt, item);
            }
        } else {
            start(PayingPasswordFrameFragment.newInstance(0L));
        }
    }


    @Override
    public void onResult(String tag, int orderStatus, String msg) {
        // Only results tagged "CHB_EXCHANGE_JS" are shown, and the message text comes straight
        // from the caller.
        if (tag.equals("CHB_EXCHANGE_JS")) {
            ToastHelper.showToast(_mActivity, msg);
        }
    }

    @Override
    public void onError(String tag, int errorCode, String error_msg) {
        if (tag.equals("CHB_EXCHANGE_JS")) {
            ToastHelper.showToast(_mActivity, error_msg);
        }
    }

    @Override
    public JssBaseFragment getParentFt() {
        // Returns null when there is no parent fragment. A parent that is not a JssBaseFragment
        // makes the cast throw.
        return (JssBaseFragment) getParentFragment();
    }

    @Override
    public void onEnterDetail(JssBaseFragment parentFt) {
        // Started through the parent's delegate, so the withdrawal page is pushed by the parent
        // container rather than by this child page.
        parentFt.getSupportDelegate().start(CashWithdrawalFragment.newInstance(0));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
