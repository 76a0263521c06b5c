/*
 * Shows the available top-up packages in a three-column grid and reports the chosen one to a
 * parent through CallBackListener. netRequest asks PayService for the goods list. onResult appends
 * a custom-amount entry to the raw JSON, parses it, resizes the parent and auto-selects the first
 * entry. onItemClick keeps posSelected and redraws the grid, and convertItem highlights that
 * position. For the entry with subject id "CG001", a full-height bottom sheet collects an amount,
 * writes it into the selected item and reports it again. The parent can also read the current
 * choice through getSelectedItem.
 */
package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentGoldenStoneMoneyListItemBinding;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.GoldenStoneMoneyListBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.MoneyInputFilter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseDataBindingViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListWithDataBindingFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.List;

public class GoldenStoneMoneyListFragment extends JssSimpleListWithDataBindingFragment<GoldenStoneMoneyListBean, FragmentGoldenStoneMoneyListItemBinding> implements PayResultListener {
    /**
     * Adapter position of the highlighted entry. It starts at 0, so the first cell is drawn as
     * selected before any tap. The dialog's confirm button and getSelectedItem read the item at
     * this position.
     */
    private int posSelected = 0;
    /**
     * Left at 0 by the no-argument factory because getInt defaults to 0; only the value 1 changes
     * how cells are drawn.
     */
    private int type;
    private PayService payService = new PayService();
    /**
     * Built on the first custom-amount tap and reused for every later one.
     */
    private BottomSheetDialog mDialog;
    /**
     * May stay null; every call site checks it before use.
     */
    private CallBackListener callBackListener;

    public static GoldenStoneMoneyListFragment newInstance() {
        Bundle bundle = new Bundle();
        GoldenStoneMoneyListFragment fragment = new GoldenStoneMoneyListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static GoldenStoneMoneyListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        GoldenStoneMoneyListFragment fragment = new GoldenStoneMoneyListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_golden_stone_money_list_item;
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
        delayedTime = 0;
        // Registered here, before any request is made, so the goods-list reply reaches onResult
        // and onError.
        payService.setPayResultListener(this);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        bindingView.mRecyclerView.setPadding(CommonUtil.dip2px(16), 0, CommonUtil.dip2px(16), 0);
        bindingView.mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bindingView.mRecyclerView.setBackgroundResource(R.color.white);

    }

    @Override
    protected void convertItem(FragmentGoldenStoneMoneyListItemBinding binding, GoldenStoneMoneyListBean item, JssBaseDataBindingViewHolder<FragmentGoldenStoneMoneyListItemBinding> viewHolder) {
        binding.setVariable(18, item);
        // The frame stroke and the check mark appear only when the cell is selected and
        // isCustomeValue22 is false.
        binding.frame.setStrokeColor(ContextCompat.getColor(_mActivity, (posSelected == viewHolder.getLayoutPosition()
                        && !item.isCustomeValue22() ? R.color.brown_DDB888
                        : R.color.gray_DDDFE9)));
        binding.okLayout.setVisibility((posSelected == viewHolder.getLayoutPosition()
                && !item.isCustomeValue22() ? View.VISIBLE
                : View.GONE));
        // Text colours follow the selection alone, so a selected custom cell gets brown text but
        // no frame or check mark.
        binding.goldenStoneTv.setTextColor(posSelected == viewHolder.getLayoutPosition() ? getResources().getColor(R.color.brown_DDB888) :
                getResources().getColor(R.color.black_272E3E));
        binding.goldenMoneyTv.setTextColor(posSelected == viewHolder.getLayoutPosition() ? getResources().getColor(R.color.brown_DDB888) :
                getResources().getColor(R.color.gray_A8AFBE));

        int gravity = item.isCustomeValue22() ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        binding.goldenStoneTv.setGravity(gravity);
        // Only type 1 forces the amount text visible; other types keep whatever visibility the
        // layout gives it.
        if (type == 1) {
            binding.goldenStoneTv.setVisibility(View.VISIBLE);
        }
        // The hot badge is tied to grid position 1, whatever item sits there.
        if (viewHolder.getLayoutPosition() == 1) {
            ((FrameLayout) viewHolder.getView(R.id.hot_layout)).setVisibility(View.VISIBLE);
        } else {
            ((FrameLayout) viewHolder.getView(R.id.hot_layout)).setVisibility(View.GONE);
        }

    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Three columns; onResult sizes the parent view from this, one row for up to three items.
        return new GridLayoutManager(_mActivity, 3, GridLayoutManager.VERTICAL, false);
    }

    @Override
    public Type getListType() {
        Type listTye = TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(GoldenStoneMoneyListBean.class)
                .endSubType()
                .build();
        return listTye;
    }

    @Override
    protected void netRequest() {
        // The reply arrives asynchronously in onResult under the method name "newgoodsList".
        payService.newgoodsList(JssUserManager.getUserToken().getUserId());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        GoldenStoneMoneyListBean item = mAdapter.getItem(position);
        // The listener is first told there is no selection. A real item is reported below, except
        // when the custom dialog opens, where it is reported on confirm.
        if (callBackListener != null) {
            callBackListener.onItemSelected(null);
        }
        if (item == null) {
            return;
        }
        if (item.isCustomeValue()) {
            if (item.getSubjectId().equals("CG001")) {
                // The view is null when onResult selects the first item in code, so auto-selection
                // never pops the dialog.
                if (view != null)
                    showCustomValueDialog();
            } else if (callBackListener != null) {
                callBackListener.onItemSelected(item);
            }
        } else if (callBackListener != null) {
            callBackListener.onItemSelected(item);
        }
        // The dialog does not block, so this runs right after show(). The confirm button later
        // reads the item at this same position.
        posSelected = position;
        mAdapter.notifyDataSetChanged();
    }

    private void showCustomValueDialog() {
        if (mDialog == null) {
            // After the sheet is shown, its container is stretched to full height and expanded, so
            // it does not stop at the peek height.
            mDialog = new BottomSheetDialog(_mActivity) {
                @Override
                public void show() {
                    super.show();
                    final Window window = getWindow();
                    if (window != null) {
                        ViewGroup view = window.getDecorView().findViewById(R.id.design_bottom_sheet);
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        view.setLayoutParams(layoutParams);
                        BottomSheetBehavior<ViewGroup> behavior = BottomSheetBehavior.from(view);
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            };
            mDialog.setContentView(R.layout.golden_stone_money_dialog);
            mDialog.setOnDismissListener(dialog -> {

            });
        }
        // Title and click handlers are attached again on every show, but the content view is
        // inflated only once.
        CommonToolBar mToolbar = mDialog.findViewById(R.id.mToolBar);
        if (mToolbar != null) {
            mToolbar.setCenterTitle("自定义充值");
            mToolbar.setNavigationListener(v -> mDialog.dismiss());
        }
        View fakeStatusBar = mDialog.findViewById(R.id.fake_status_bar);
        if (fakeStatusBar != null) {
            fakeStatusBar.setVisibility(View.GONE);
        }
        EditText valueTv = mDialog.findViewById(R.id.valueTv);
        TextView confirmButton = mDialog.findViewById(R.id.confirm_bth);
        TextView tipTv = mDialog.findViewById(R.id.tipTv);
        if (tipTv != null) {
            // Math.pow(10, 5) cast to int is 100000, so the tip ends with the limit "100000.00".
            tipTv.setText(String.format("单次交易不能超过%s.00", (int) Math.pow(10, 5)));
        }
        if (valueTv != null && confirmButton != null) {
            // The filter gets 2 and 100000, the same cap that the tip shows.
            valueTv.setFilters(new InputFilter[]{new MoneyInputFilter().setDigits(2, Math.pow(10, 5))});
            confirmButton.setOnClickListener(v -> {
                String money = CommonUtil.getText(valueTv);
                if (TextUtils.isEmpty(money)) {
                    ToastHelper.showToast(_mActivity, "请输入正确金额");
                } else {
                    GoldenStoneMoneyListBean goldenStoneMoneyListBean = mAdapter.getItem(posSelected);
                    if (goldenStoneMoneyListBean != null) {
                        // The price is the typed amount and the stone value is ten times it; for
                        // example "12.5" gives a price of 12.5 and 125.0 stones.
                        goldenStoneMoneyListBean.setPriceValue(new BigDecimal(money));
                        goldenStoneMoneyListBean.setGoldenStoneValue(new BigDecimal(money).multiply(BigDecimal.TEN));
                        mAdapter.notifyDataSetChanged();
                        if (callBackListener != null) {
                            callBackListener.onItemSelected(goldenStoneMoneyListBean);
                        }
                    }
                    mDialog.dismiss();
                }
            });
        }
        mDialog.show();
    }

    @Override
    public void onResult(String method, int what, String result) {
        if ("newgoodsList".equals(method)) {
            // append the custom amount entry to the returned list
            String replace = ", {\n\t\t\"id\": \"CG001\",\n\t\t\"goodsName\": \"自定义充值\",\n\t\t\"goldenStone\": 0,\n\t\t\"rmb\": 0.00,\n\t\t\"state\": 1,\n\t\t\"payOptions\": \"30,22\",\n\t\t\"createTime\": 1566808921000\n\t}]";
            // Only the last "]" in the response is replaced, taken as the close of the goods list.
            // The leading comma is dropped when that list is empty.
            int end = result.lastIndexOf("]");
            // For a body ending "...}]}", the head keeps everything before the final "]". The new
            // entry supplies its own closing bracket, and the "}" after it is added back by the
            // substring below.
            if (end >= 0) {
                String head = result.substring(0, end);
                String entry = head.trim().endsWith("[") ? replace.substring(1) : replace;
                parseDate(head + entry + result.substring(end + 1));
            } else {
                parseDate(result);
            }
            // Three or fewer items fill one grid row, so the parent gets 80dp; four or more get
            // 160dp.
            if (mAdapter.getData().size() <= 3) {
                if (callBackListener != null) {
                    callBackListener.setParentViewHeight(CommonUtil.dip2px(80));
                }
            } else if (callBackListener != null) {
                callBackListener.setParentViewHeight(CommonUtil.dip2px(160));
            }
            // Simulates a tap on the first cell so the parent receives an initial selection right
            // after loading.
            if (mAdapter.getData().size() > 0) {
                View view = mAdapter.getViewByPosition(0, R.id.goldenStoneTv);
                mAdapter.setOnItemClick(view, 0);
            }
        }
    }

    @Override
    public void onError(String method, int what, String error) {
        if ("newgoodsList".equals(method)) {
            onFailed();
        }
    }

    /**
     * Can return null when the list is empty, the same case onItemClick checks for.
     */
    public GoldenStoneMoneyListBean getSelectedItem() {
        return mAdapter.getItem(posSelected);
    }

    public interface CallBackListener {
        void onItemSelected(GoldenStoneMoneyListBean moneyListBean);

        void setParentViewHeight(int height);
    }
}
