/*
 * Shows the payment options as a list, a two-column grid or a two-column grid of filled buttons,
 * chosen by the itemType argument given to newInstance. Data comes either from a bundled raw JSON
 * file through netRequest or from a caller through netRequests; both parse into the base list and
 * redraw. A tap on a row, or on a button in button mode, records selectPos and passes that bean to
 * the ToPayingListener. convertItem reads selectPos to mark the chosen item.
 */
package com.lorlavio.modularapp.util.paying_way;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import es.dmoral.toasty.Toasty;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 类描述：支付方式列表
 */
public class PayingWayFragment extends JssSimpleListFragment<PayingWayBean> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The three display modes. itemType picks the layout manager, the item layout and which parts
     * of convertItem run; unknown values are handled like LIST_TYPE.
     */
    public static int GRID_TYPE = 0;                 // 显示类型 - 九宫格
    public static int LIST_TYPE = 1;                 // 显示类型 - 普通列表
    public static int GRID_SHOW_BACKGROUND_TYPE = 2; // 显示类型 - 按钮形式
    private int itemType = LIST_TYPE;                // item显示类型


    /**
     * Starts at 0, so getPayingWay returns the first entry before any tap.
     */
    private int selectPos;                           //当前选中的item
    /**
     * Time of the last accepted row tap, used to drop row taps less than 2000 ms apart.
     */
    private long lastClickTime = 0;
    private int Payingtype;

    /**
     * Stores the display mode in the arguments so onCreate can read it back, also after the
     * fragment is recreated.
     */
    public static PayingWayFragment newInstance(int itemType) {
        Bundle bundle = new Bundle();
        PayingWayFragment fragment = new PayingWayFragment();
        bundle.putInt("itemType", itemType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ToPayingListener listener;

    public interface ToPayingListener {
        void onPaying(PayingWayBean selectPayingInType);
    }

    public void setListener(ToPayingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            itemType = arguments.getInt("itemType");
        }

        // Turns off the base list's divider, always-refresh and load-more options for this short
        // list.
        isAddDividerItemDecoration = false;

        isAlwaysRefresh = false;

        isEnableLoadMore = false;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        delayedTime = 0;
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Needed for button mode, whose taps arrive through onItemChildClick rather than
        // onItemClick.
        mAdapter.setOnItemChildClickListener(this);
    }

    /*
     * 设置item的排列方式
     * */
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if ( itemType == LIST_TYPE ) {
            return super.getLayoutManager();
        } else if ( itemType == GRID_TYPE || itemType == GRID_SHOW_BACKGROUND_TYPE ) {
            return new GridLayoutManager(_mActivity, 2, RecyclerView.VERTICAL, false);
        } else {
            return super.getLayoutManager();
        }
    }

    /*
     * 设置Item的layout类型
     * */
    @Override
    public int getItemLayout() {
        if ( itemType == LIST_TYPE ) {
            return R.layout.fragment_paying_way_item_list;
        } else if ( itemType == GRID_TYPE ) {
            return R.layout.fragment_paying_way_item_grid;
        } else if ( itemType == GRID_SHOW_BACKGROUND_TYPE ) {
            return R.layout.fragment_paying_way_item_grid_fill_background;
        } else {
            return R.layout.fragment_paying_way_item_list;
        }
    }

    /*
     * 数据与View中的对应
     * */
    @Override
    public void convertItem(JssBaseViewHolder holder, PayingWayBean item) {

        if ( itemType == GRID_TYPE || itemType == LIST_TYPE ) { // 设置标题，icon和选择框，指示线

            // In list mode the check mark shows only on the selected row and the divider line only
            // on the others. In grid mode both stay hidden, because each test also requires
            // LIST_TYPE. With selectPos 1, row 1 shows select_icon and no line.
            holder.setText(R.id.title, item.getWithDrawWayName())               // 标题
                    .setImageResource(R.id.icon, item.getWithDrawWayIcon())     // icon
                    .setVisible(R.id.select_icon, itemType == LIST_TYPE && selectPos == holder.getLayoutPosition()) // 选择框
                    .setVisible(R.id.line, itemType == LIST_TYPE && holder.getLayoutPosition() != selectPos);   // 指示线
        }

        if ( itemType == GRID_SHOW_BACKGROUND_TYPE ) { // 标题，icon，背景颜色，水波纹颜色
            MaterialButton mButton = holder.getView(R.id.mButton);

            mButton.setText(item.getWithDrawWayName());             // 标题
            mButton.setIconResource(item.getWithDrawWayOnlyIcon()); // icon
            // Registers the button so its taps reach onItemChildClick.
            holder.addOnClickListener(R.id.mButton);                // 监听

            // Codes other than 30 and 22 leave the tint and ripple unchanged.
            switch (item.getTypePayingWayWay()) {
                case PayingWayBean.WITH_DRAW_WAY_BY_WEI_CHAT:
                    // 微信绿
                    mButton.setBackgroundTintList(AppCompatResources.getColorStateList(_mActivity, R.color.green_56B273));
                    mButton.setRippleColorResource(R.color.green_61FFB5);
                    break;
                case PayingWayBean.WITH_DRAW_WAY_BY_ALI_PAY:
                    // 支付宝蓝
                    mButton.setBackgroundTintList(AppCompatResources.getColorStateList(_mActivity, R.color.blued_519FD5));
                    mButton.setRippleColorResource(R.color.blued_53C9FF);
                    break;
            }
        }

        if ( itemType == GRID_TYPE ) { // 选择框和块边框的颜色

            MaterialCardView frame = holder.getView(R.id.frame);

            // The selected card gets a brown stroke and the check overlay; every other card gets a
            // gray stroke and no overlay.
            int color = selectPos == holder.getLayoutPosition() ? R.color.brown_BD8C52 : R.color.gray_2;
            frame.setStrokeColor(ContextCompat.getColor(_mActivity, color));

            FrameLayout okLayout = holder.getView(R.id.ok_layout);
            okLayout.setVisibility(selectPos == holder.getLayoutPosition() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Type getListType() {
        // Describes the parsed response type CommonBean<List<PayingWayBean>> for the base class's
        // JSON parsing.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class)
                .addTypeParam(PayingWayBean.class).endSubType().build();
    }

    /**
     * 模拟数据
     */
    @Override
    protected void netRequest() {
        // Reads the bundled raw JSON in place of a network call, then redraws.
        String json = CommonUtil.getJsonFromRaw(_mActivity, R.raw.fragment_with_draw_way_data);
        parseDate(json);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 公共方法，用于从外界网络传入数据
     */
    public void netRequests(String json) {
        // Same parsing and redraw as netRequest, but with JSON supplied by the caller.
        parseDate(json);
        mAdapter.notifyDataSetChanged();
    }


    // 选择
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // selectPos is set before the 2000 ms check. A tap dropped by that check still changes
        // what getPayingWay returns, but it neither redraws nor notifies the listener.
        selectPos = position;
        long tempTime = System.currentTimeMillis();
        if ( Math.abs(tempTime - lastClickTime) < 2000L ) {
            return;
        }
        lastClickTime = tempTime;

        // A full redraw lets both the old and the new selected rows update their marks.
        mAdapter.notifyDataSetChanged();

        if(listener != null) {
            PayingWayBean dataBean = mAdapter.getItem(position);
            if ( dataBean != null ) {
                listener.onPaying(dataBean);
            }
        }
    }

    // 获取选中的支付方式
    public PayingWayBean getPayingWay() {
        return mAdapter.getItem(selectPos);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the shared button-tap flag each time the fragment resumes, so button taps work
        // again after returning to this screen.
        Constant.LAST_CLICK = false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Constant.LAST_CLICK is a shared static flag. After one accepted button tap, each further
        // tap only shows a toast until onResume clears the flag.
        if ( Constant.LAST_CLICK ) {
            Toasty.normal(_mActivity, "请不要重复点击").show();
            return;
        }

        Constant.LAST_CLICK = true;

        selectPos = position;
        if ( view.getId() == R.id.mButton && listener != null ) {
            PayingWayBean dataBean = mAdapter.getItem(position);
            if ( dataBean != null ) {
                listener.onPaying(dataBean);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener so the host is no longer referenced after destroy.
        listener = null;
    }

    // 不拦截返回键
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }
}
