/*
 * Shows a paged list of the users that the current user has invited. The list machinery comes from
 * JssSimpleListFragment: it calls netRequest for each page, and this class fires the
 * INVITE_USER_LIST request through a pay service. The JSON reply arrives in onResult and is handed
 * back to the base class's parseDate, which uses getListType to deserialize it. Each row shows the
 * invitee's avatar, nickname and account. Tapping a row opens that user's IM home page. onCreate
 * must run before the first netRequest, because that is where the service, its listener and the
 * cached user are set up.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.IPayService;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.bean.InviteUserInfo;
import com.lorlavio.modularapp.im.main.activity.MyImHomePageActivity;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteUserFragment extends JssSimpleListFragment<InviteUserInfo> implements PayResultListener {

    private IPayService iPayService;
    private UserInfo userInfo;

    public static InviteUserFragment newInstance() {
        Bundle args = new Bundle();
        InviteUserFragment fragment = new InviteUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment registers itself as the result listener here, so replies from this service
        // reach onResult and onError.
        iPayService = new PayService();
        iPayService.setPayResultListener(this);
        // The user is read once and cached; every page request sends this user's id, so it must be
        // non-null before netRequest runs.
        userInfo = JssUserManager.getUserToken();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        addHeader(R.layout.jss_common_header);
        CommonToolBar toolBar = view.findViewById(R.id.mToolBar);
        toolBar.setCenterTitle("我邀请的人");
        toolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
    }

    @Override
    public void convertItem(JssBaseViewHolder viewHolder, InviteUserInfo inviteUserInfo) {
        viewHolder.setCircleCropImageNetUrl(this, R.id.iv_user_head, inviteUserInfo.getHeadUrl(), R.mipmap.ic_default_specia_head);
        viewHolder.setText(R.id.tv_user_name, inviteUserInfo.getNick());
        viewHolder.setText(R.id.tv_user_chh, inviteUserInfo.getAccount());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // getItem can return null for a position outside the adapter's data, and the check skips
        // navigation in that case.
        InviteUserInfo secretaryItem = (InviteUserInfo) adapter.getItem(position);
        if (secretaryItem != null) {
            MyImHomePageActivity.start(_mActivity, secretaryItem.getUserId());
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_invite_user;
    }

    @Override
    public Type getListType() {
        // Builds the runtime type CommonBean<List<InviteUserInfo>>, which the base class needs to
        // deserialize the reply.
        return TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class)      // 开始设置List和泛型
                .addTypeParam(InviteUserInfo.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        // pageIndex belongs to the base list fragment and is sent as text, for example page 2
        // becomes "2".
        map.put("pageIndex", String.valueOf(pageIndex));
        iPayService.INVITE_USER_LIST(map);
    }

    @Override
    public void onResult(String tag, int status, String result) {
        // Replies with any other tag are ignored.
        if (tag.equals("INVITE_USER_LIST")) {
            parseDate(result);
        }
    }

    @Override
    public void onError(String tag, int errorCode, String errorMsg) {
        if (tag.equals("INVITE_USER_LIST")) {
            // The base class is told about the failure only for this fragment's own request tag.
            onFailed();
        }
    }

}
