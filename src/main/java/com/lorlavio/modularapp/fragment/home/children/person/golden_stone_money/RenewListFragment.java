/*
 * Lists renewal plans from PayService.newrenewList in a three-column grid and keeps the picked
 * plan's position in posSelected. netRequest sends the request with the user id; onResult on the
 * "newrenewList" tag parses the reply and reports a container height to the host through
 * CallBackListener. onItemClick moves the selection and redraws every cell so convertItem can
 * repaint card backgrounds. Nothing is clicked automatically after loading, so getSelectedItem
 * returns the first plan until the user taps another. showCustomValueDialog lets the user type an
 * amount in a bottom sheet and writes it into the selected plan's name.
 */
package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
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
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentRenewMoneyListItemBinding;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.RenewMoneyListBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.MoneyInputFilter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseDataBindingViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListWithDataBindingFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class RenewListFragment extends JssSimpleListWithDataBindingFragment<RenewMoneyListBean, FragmentRenewMoneyListItemBinding> implements PayResultListener {
    private int posSelected = 0;
    private PayService payService = new PayService();
    private BottomSheetDialog mDialog;
    private CallBackListener callBackListener;
    private int type;

    /**
     * The type is read back from the arguments in onCreate.
     */
    public static RenewListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        RenewListFragment fragment = new RenewListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without a "type" argument, getInt in onCreate yields the Bundle default of 0.
     */
    public static RenewListFragment newInstance() {
        Bundle bundle = new Bundle();
        RenewListFragment fragment = new RenewListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No dividers, forced refresh, paging or load delay: the plans come from one request and
        // draw their own cards.
        isAddDividerItemDecoration = false;
        isAlwaysRefresh = false;
        isEnableLoadMore = false;
        delayedTime = 0;
        // Only PayService reports to this fragment, and onResult and onError pick out the
        // "newrenewList" tag.
        payService.setPayResultListener(this);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        bindingView.mRecyclerView.setPadding(CommonUtil.dip2px(16), 0, CommonUtil.dip2px(16), 0);
        bindingView.mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);//防止到顶/底部滑动
        bindingView.mRecyclerView.setBackgroundResource(R.color.white);
    }

    @Override
    protected void convertItem(FragmentRenewMoneyListItemBinding itemBinding, RenewMoneyListBean item, JssBaseDataBindingViewHolder<FragmentRenewMoneyListItemBinding> holder) {
        // The bean goes to the item layout through data binding; only the card background depends
        // on the selection.
        itemBinding.setVariable(18, item);
        // Compares posSelected with the holder's layout position, so a changed selection shows
        // only after the adapter rebinds all cells.
        int color = posSelected == holder.getLayoutPosition() ? R.color.course_detail_us_bg : R.color.GreyWhite;
        itemBinding.frame.setCardBackgroundColor(ContextCompat.getColor(_mActivity, color));


    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(_mActivity, 3, GridLayoutManager.VERTICAL, false);
    }

    @Override
    public Type getListType() {
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(RenewMoneyListBean.class).endSubType().build();

    }

    @Override
    protected void netRequest() {
        payService.newrenewList(JssUserManager.getUserToken().getUserId());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        RenewMoneyListBean item = mAdapter.getItem(position);

        // Null goes to the listener first so it can reset, then the plan if the tapped position
        // has one.
        if (this.callBackListener != null) {
            callBackListener.onItemSelected(null);
        }

        if (item == null) {
            return;
        }

        if (this.callBackListener != null) {
            callBackListener.onItemSelected(item);
        }

        // Redrawing all cells lets the old selection turn back to the plain background.
        this.posSelected = position;
        mAdapter.notifyDataSetChanged();
    }

    private void showCustomValueDialog() {
        // The dialog is built once and reused; later calls only look up its views, reset them and
        // show it again.
        if (mDialog == null) {
            (mDialog = new BottomSheetDialog(_mActivity) {
                @Override
                public void show() {
                    // super.show() must run first so the sheet's design_bottom_sheet view exists
                    // in the window before it is resized.
                    super.show();
                    Window window = getWindow();
                    if (window != null) {
                        View bottomSheet = window.getDecorView().findViewById(R.id.design_bottom_sheet);
                        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                        // Stretches the sheet to full height and expands it, so it opens fully
                        // instead of at its peek height.
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        bottomSheet.setLayoutParams(layoutParams);
                        BottomSheetBehavior mBehavior = BottomSheetBehavior.from(bottomSheet);
                        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }

                }
            }).setContentView(R.layout.golden_stone_money_dialog);

            mDialog.setOnDismissListener(select -> {

            });
        }

        View view = mDialog.findViewById(R.id.fake_status_bar);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // Views are looked up on every call; setFilters and setOnClickListener replace the
        // previous filter and listener, so repeated opening does not stack them.
        EditText editText = mDialog.findViewById(R.id.valueTv);

        TextView clickTv = mDialog.findViewById(R.id.confirm_bth);

        TextView buyTopTipTv = mDialog.findViewById(R.id.buy_top_tip_tv);
        if (buyTopTipTv != null) {
            // (int) Math.pow(10, 5) is 100000, so the tip states the same limit given to the input
            // filter below.
            buyTopTipTv.setText(String.format("单次交易不能超过%s.00", (int) Math.pow(10, 5)));
        }

        if (editText != null && clickTv != null) {
            // The filter is set up with 2 and 10 to the fifth, matching the limit shown in the
            // tip.
            editText.setFilters(new InputFilter[]{new MoneyInputFilter().setDigits(2, Math.pow(10, 5))});
            clickTv.setOnClickListener(v -> {
                String value = CommonUtil.getText(editText);
                // An empty entry shows a toast and keeps the dialog open; any other text is taken
                // as it is.
                if (!TextUtils.isEmpty(value)) {
                    RenewMoneyListBean item = mAdapter.getItem(posSelected);
                    if (item != null) {
                        // The typed amount replaces the selected plan's name, then all cells are
                        // rebound and the listener receives the changed plan.
                        item.setName(value);
                        mAdapter.notifyDataSetChanged();
                        if (this.callBackListener != null) {
                            this.callBackListener.onItemSelected(item);
                        }
                    }
                    // The dialog closes even when no plan sits at posSelected.
                    mDialog.dismiss();
                } else {
                    ToastHelper.showToast(_mActivity, "请输入正确金额");
                }
            });
        }

        mDialog.show();
    }

    @Override
    public void onResult(String tag, int type, String content) {
        if ("newrenewList".equals(tag)) {
            parseDate(content);
            // The host's list container wraps nothing by itself: one row of three plans takes
            // 80dp, more take two rows (160dp), as the membership and golden stone lists set it.
            if (callBackListener != null) {
                callBackListener.setParentViewHeight(CommonUtil.dip2px(mAdapter.getData().size() <= 3 ? 80 : 160));
            }
        }
    }

    @Override
    public void onError(String tag, int type, String content) {
        if ("newrenewList".equals(tag)) {
            // Lets the base list fragment handle the failed load.
            onFailed();
        }
    }

    public RenewMoneyListBean getSelectedItem() {
        // posSelected stays 0 until the user taps a plan, so this returns the first plan by
        // default.
        return mAdapter.getItem(posSelected);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_renew_money_list_item;
    }

    /**
     * Implemented by the hosting screen: onItemSelected gets null and then the picked plan per
     * tap, setParentViewHeight gets a pixel height after each load.
     */
    public interface CallBackListener {
        void onItemSelected(RenewMoneyListBean slesctItem);

        void setParentViewHeight(int height);
    }
}
