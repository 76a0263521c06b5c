/*
 * Shows daily sign-in rewards as a four-column grid, built on a data-binding list base class. The
 * user is read from JssUserManager once, at construction. netRequest, or getsign from outside,
 * asks LoginService for the sign data. onResult parses the "getSign" response as
 * CommonBean<MemberSignBean>, passes its details to parseDates, then fires an item click on the
 * first cell. convertItem draws each day's reward and day number and switches icons and colours by
 * isCheckIn; a "getSign" error goes to onFailed.
 */
package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentMembersSiginItemBindingImpl;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MemberSignBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseDataBindingViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListWithDataBindingFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * <pre>
 *     desc   : 签到
 *
 * </pre>
 */
public class SignlistFragment extends JssSimpleListWithDataBindingFragment<MemberSignBean.DetailsBean, FragmentMembersSiginItemBindingImpl> implements LoginResultListener {
    /**
     * Takes an empty argument Bundle; the user comes from the constructor instead.
     */
    public static SignlistFragment newInstance() {
        Bundle args = new Bundle();
        SignlistFragment fragment = new SignlistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private LoginService loginService;
    private UserInfo userInfo;

    /**
     * Captures the user token once; every later sign request uses this snapshot's user id.
     */
    public SignlistFragment() {
        loginService = new LoginService();
        userInfo = JssUserManager.getUserToken();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disables the divider, pull-to-refresh and load-more, and sets delayedTime to zero, so
        // the grid loads once with no paging.
        isAddDividerItemDecoration = false;//分割线
        isAlwaysRefresh = false;//是否下拉刷新
        isEnableLoadMore = false;//是否触底加载
        delayedTime = 0;

        loginService.setLoginResultListener(this);
    }


    @Override
    protected void initView(View mRootView, Bundle savedInstanceState) {
        // 12 dp converted to pixels, used as the grid's left and right padding.
        int spacing = CommonUtil.dip2px(12);
        super.initView(mRootView, savedInstanceState);
        bindingView.mRecyclerView.setPadding(spacing, 0, spacing, 0);
        bindingView.mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bindingView.mRecyclerView.setBackgroundResource(R.color.white);
    }



    @Override
    protected void convertItem(FragmentMembersSiginItemBindingImpl membersSiginItemBinding, MemberSignBean.DetailsBean item, JssBaseDataBindingViewHolder<FragmentMembersSiginItemBindingImpl> helper) {
        // Example: reward 5 on day 3 renders "+5" and "第3天".
        membersSiginItemBinding.goldenMoneyTv.setText("+" + item.getReward());
        membersSiginItemBinding.goldenStoneTv.setText("第" + item.getDay() + "天");

        // Checked-in days show okLayout and tubiao and hide tubiaoo, and both texts switch from
        // gray_7C8397 to gray_F5F6FA.
        membersSiginItemBinding.okLayout.setVisibility(item.isCheckIn() ? View.VISIBLE : View.GONE);
        membersSiginItemBinding.tubiao.setVisibility(item.isCheckIn() ? View.VISIBLE : View.GONE);
        membersSiginItemBinding.tubiaoo.setVisibility(item.isCheckIn() ? View.GONE : View.VISIBLE);

        membersSiginItemBinding.goldenStoneTv.setTextColor(item.isCheckIn() ? getResources().getColor(R.color.gray_F5F6FA) : getResources().getColor(R.color.gray_7C8397));
        membersSiginItemBinding.goldenMoneyTv.setTextColor(item.isCheckIn() ? getResources().getColor(R.color.gray_F5F6FA) : getResources().getColor(R.color.gray_7C8397));

    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Four columns, so seven days fill two rows of four and three.
        return new GridLayoutManager(_mActivity, 4,
                GridLayoutManager.VERTICAL, false);
    }


    /**
     * 设置网络数据类型
     */
    @Override
    public Type getListType() {
        // Tells the base class to read list responses as CommonBean holding a List of DetailsBean;
        // onResult uses its own type instead.
        Type type = TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(MemberSignBean.DetailsBean.class)
                .endSubType()
                .build();
        return type;
    }

    @Override
    protected void netRequest() {
        loginService.getSign(userInfo.getUserId());
    }

    /**
     * Public entry point that sends the same request as netRequest, letting other screens reload
     * the grid.
     */
    public void getsign() {
     loginService.getSign(userInfo.getUserId());
    }



    @Override
    protected int getItemLayout() {
        return R.layout.fragment_members_sigin_item;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Adds nothing beyond the base class behaviour.
        super.onItemClick(adapter, view, position);
    }

    @Override
    public void onResult(String action, int code, String response) {
        if ("getSign".equals(action)) {
            // The payload is CommonBean wrapping one MemberSignBean, whose getDetails list
            // supplies the day items; the cast is unchecked.
            List<MemberSignBean.DetailsBean> simpleBeanList = ((CommonBean<MemberSignBean>) GsonUtils.fromJson(response, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(MemberSignBean.class)
                    .endSubType()
                    .build())).getContentObject().getDetails();
            parseDates(simpleBeanList);

            // Only when the adapter holds items, the click handler is run for position 0 using its
            // goldenStoneTv view.
            if (mAdapter.getData().size() > 0) {
               View view= mAdapter.getViewByPosition(0,R.id.goldenStoneTv);
               mAdapter.setOnItemClick(view,0);//重载点击事件

            }
        }
    }

    @Override
    public void onError(String action, int code, String response) {
        if ("getSign".equals(action)) {
            // Only "getSign" errors are passed to onFailed.
            onFailed();
        }

    }
}
