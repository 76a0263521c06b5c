/*
 * Shows the goods returned by CommonService.goodsList as a three-column grid and tracks which cell
 * the user picked in posSelected. netRequest sends the request with the current user's id.
 * onResult, keyed on the "goodsList" tag, parses the reply, tells the host through
 * CallBackListener how tall the list container must be, and fires a click on the first cell so the
 * first item starts out selected. onItemClick moves posSelected and redraws every cell, and
 * convertItem reads posSelected to draw the selected frame and check mark. The host must call
 * setCallBackListener before the reply arrives to receive the height and the automatic first
 * selection.
 */
package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.common.common.CommonResultListener;
import com.lorlavio.lib_common.common.common.CommonService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentMembersChooseItemBindingImpl;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MemberShipRechargeBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseDataBindingViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListWithDataBindingFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class MemberschooseFragment extends JssSimpleListWithDataBindingFragment<MemberShipRechargeBean, FragmentMembersChooseItemBindingImpl> implements PayResultListener, CommonResultListener {
    private int posSelected = 0;
    private PayService payService = new PayService();
    private BottomSheetDialog mDialog;
    private CommonService commonService = new CommonService();
    private CallBackListener callBackListener;

    public static MemberschooseFragment newInstance() {
        Bundle bundle = new Bundle();
        MemberschooseFragment fragment = new MemberschooseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Grid cells carry their own frame and the whole list is one request, so dividers, forced
        // refresh, load-more paging and the load delay are all switched off on the base list.
        isAddDividerItemDecoration = false;
        isAlwaysRefresh = false;
        isEnableLoadMore = false;
        delayedTime = 0;
        payService.setPayResultListener(this);
        // Both services report back to this fragment's onResult and onError, which tell requests
        // apart by tag.
        commonService.setCommonResultListener(this);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Only horizontal padding of 16dp on each side, so the three columns share the remaining
        // width.
        bindingView.mRecyclerView.setPadding(CommonUtil.dip2px(16), 0, CommonUtil.dip2px(16), 0);
        bindingView.mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);//防止到顶/底部滑动
        bindingView.mRecyclerView.setBackgroundResource(R.color.white);
    }

    @Override
    protected void convertItem(FragmentMembersChooseItemBindingImpl itemBinding, MemberShipRechargeBean item, JssBaseDataBindingViewHolder<FragmentMembersChooseItemBindingImpl> holder) {
        // Selection is judged by comparing posSelected with the holder's current layout position,
        // so it is only correct after notifyDataSetChanged has rebound every visible cell.
        int color = posSelected == holder.getLayoutPosition() ? R.color.brown_DDB888 : R.color.gray_DDDFE9;
        itemBinding.frame.setStrokeColor(ContextCompat.getColor(_mActivity, color));
        int visibility = posSelected == holder.getLayoutPosition() ? View.VISIBLE : View.GONE;
        itemBinding.okLayout.setVisibility(visibility);
        itemBinding.goldenStoneTv.setText(item.getName());
        // The price is written both under the name and in the price field, each prefixed with the
        // yuan sign.
        itemBinding.goldenMoneyTv.setText("¥" + item.getPrice());
        itemBinding.price.setText("¥" + item.getPrice());


    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(_mActivity, 3, GridLayoutManager.VERTICAL, false);
    }

    @Override
    public Type getListType() {
        // Builds the parameterized Type CommonBean<List<MemberShipRechargeBean>> at runtime,
        // because a class literal cannot carry a generic type argument.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(MemberShipRechargeBean.class).endSubType().build();

    }

    @Override
    protected void netRequest() {
        commonService.goodsList(JssUserManager.getUserToken().getUserId());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        MemberShipRechargeBean item = mAdapter.getItem(position);

        // The listener first gets null, so it can clear its selected state even when the tapped
        // position yields no item.
        if (this.callBackListener != null) {
            callBackListener.onItemSelected(null);
        }

        if (item == null) {
            return;
        }

        if (this.callBackListener != null) {
            callBackListener.onItemSelected(item);
        }

        // Example: tapping position 2 sets posSelected to 2, and redrawing all cells lets the
        // previous cell lose its brown frame.
        this.posSelected = position;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(String tag, int type, String content) {
        if ("goodsList".equals(tag)) {
            parseDate(content);
            // Three or fewer goods fit in one row of three, so 80dp; more need a second row, so
            // 160dp (five goods give 160dp).
            if (mAdapter.getData().size() <= 3) {
                if (this.callBackListener != null) {
                    this.callBackListener.setParentViewHeight(CommonUtil.dip2px(80));
                }
            } else {
                if (this.callBackListener != null) {
                    this.callBackListener.setParentViewHeight(CommonUtil.dip2px(160));
                }
            }
            if (mAdapter.getData().size() > 0) {

                // Passing position 0 through the adapter's item-click path repeats what a tap
                // would do: posSelected becomes 0 and the listener receives the first item.
                View view = mAdapter.getViewByPosition(0, R.id.goldenStoneTv);
               mAdapter.setOnItemClick(view,0);
            }


        }
    }

    @Override
    public void onError(String tag, int type, String content) {
        if ("goodsList".equals(tag)) {
            onFailed();
        }
    }

    /**
     * posSelected stays 0 until a tap or the automatic first click moves it.
     */
    public MemberShipRechargeBean getSelectedItem() {
        return mAdapter.getItem(posSelected);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_members_choose_item;
    }

    /**
     * Implemented by the hosting screen: onItemSelected gets null and then the picked item on each
     * tap, setParentViewHeight gets a height in pixels after each load.
     */
    public interface CallBackListener {
        void onItemSelected(MemberShipRechargeBean slesctItem);

        void setParentViewHeight(int height);
    }
}
