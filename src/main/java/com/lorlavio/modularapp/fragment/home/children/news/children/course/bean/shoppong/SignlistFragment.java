/*
 * Lists the user's daily sign-in days as a seven-column grid. netRequest and the public getsign
 * both ask LoginService for the sign data of the user captured when the fragment was created. The
 * reply arrives in onResult, which parses it as one MemberSignBean, hands its details list to
 * parseDates and then replays a click on the first cell. The login listener is registered in
 * onCreate and cleared in onDestroy, so replies stop reaching a destroyed fragment.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
 * 签到模块
 */
public class SignlistFragment extends JssSimpleListWithDataBindingFragment<MemberSignBean.DetailsBean, FragmentMembersSiginItemBindingImpl> implements LoginResultListener {
    private LoginService loginService = new LoginService();
    /**
     * Read once when the fragment is constructed; every later request reuses this user id instead
     * of reading the token again.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();

    public static SignlistFragment newInstance() {
        Bundle args = new Bundle();

        SignlistFragment fragment = new SignlistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_members_sigin_item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These inherited list flags are set in onCreate so that they are already in place before
        // initView builds the list.
        isAddDividerItemDecoration = false;
        isAlwaysRefresh = false;
        isEnableLoadMore = false;
        delayedTime = 0;
        loginService.setLoginResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginService.setLoginResultListener(null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view,savedInstanceState);
        bindingView.mRecyclerView.setPadding(CommonUtil.dip2px(12), 0, CommonUtil.dip2px(12), 0);
        bindingView.mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bindingView.mRecyclerView.setBackgroundResource(R.color.white);

    }

    /**
     * Checked-in days show okLayout and tubiao and hide tubiaoo, with the reward text in the
     * lighter gray; days not yet checked in show the reverse.
     */
    @Override
    protected void convertItem(FragmentMembersSiginItemBindingImpl binding, MemberSignBean.DetailsBean item, JssBaseDataBindingViewHolder<FragmentMembersSiginItemBindingImpl> helper) {
        binding.goldenMoneyTv.setText("+" + item.getReward());
        binding.goldenStoneTv.setText(item.getDay() + "天");
        binding.okLayout.setVisibility(item.isCheckIn() ? View.VISIBLE : View.GONE);
        binding.tubiao.setVisibility( item.isCheckIn()?View.VISIBLE:View.GONE);
        binding.tubiaoo.setVisibility(item.isCheckIn()?View.GONE:View.VISIBLE);
        binding.goldenMoneyTv.setTextColor(item.isCheckIn()?getResources().getColor(R.color.gray_F5F6FA):getResources().getColor(R.color.gray_7C8397));
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Seven day cells per row, scrolling vertically.
        return new GridLayoutManager(_mActivity, 7, RecyclerView.VERTICAL, false);
    }

    /**
     * Describes the response to the base class as a CommonBean wrapping a List of DetailsBean;
     * onResult parses the sign reply itself with a different shape.
     */
    @Override
    public Type getListType() {
        return TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(MemberSignBean.DetailsBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        loginService.getSign(userInfo.getUserId());
    }

    /**
     * A public way to repeat the same request as netRequest; its reply also arrives through
     * onResult.
     */
    public void getsign(){
        loginService.getSign(userInfo.getUserId());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
    }


    @Override
    public void onResult(String str, int requestCode, String requestRestClient) {
        // Only replies tagged "getSign" are handled: they are parsed as a CommonBean of one
        // MemberSignBean, whose details list then feeds the grid through parseDates.
        if ("getSign".equals(str)) {
            /*-- 解析签到信息 --*/
            CommonBean<MemberSignBean> signBeanCommonBean = GsonUtils.fromJson(requestRestClient,
                    TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(MemberSignBean.class)
                            .endSubType()
                            .build()
            );
            MemberSignBean signBean = signBeanCommonBean.getContentObject();
            parseDates(signBean.getDetails());
            // When the list is not empty, a click on the first cell is replayed through the
            // adapter using that cell's goldenStoneTv view; with no data nothing is clicked.
            if(mAdapter.getData().size()>0){
                View viewByPosition = mAdapter.getViewByPosition(0, R.id.goldenStoneTv);
                mAdapter.setOnItemClick(viewByPosition,0);
            }
        }

    }


    @Override
    public void onError(String requestName, int responseCode, String message) {
        // A failed sign request hands over to the base class's onFailed, and errors from other
        // requests are ignored.
        if ("getSign".equals(requestName)) {
            onFailed();
        }
    }
}
