/*
 * Shows a paged list of the users the current user invited, and each row has a button that sends
 * that user an NIM friend request. The JssSimpleListFragment base drives paging: netRequest sends
 * the page query through PayService. onResult then hands the JSON to parseDate, which decodes it
 * with the CommonBean<List<InviteBean>> type from getListType, and onError reports failures
 * through onFailed. Friend requests go through LoginService and come back through the same
 * onResult/onError pair, told apart by the type string. Both services have this fragment as their
 * listener from onCreate until onDestroy clears it.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.button.MaterialButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.badgeview.DensityUtil;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.bean.InviteBean;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteListFragment extends JssSimpleListFragment<InviteBean> implements PageChildQ, PayResultListener,
        LoginResultListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Read in onCreate. netRequest takes the userId parameter of every page query from it.
     */
    private UserInfo userInfo;

    /**
     * Page queries go out through this service, and their results arrive in onResult/onError under
     * the type "QUERY_NEW_USER_LIST".
     */
    private PayService payService = new PayService();
    /**
     * Friend requests go out through this service, and their results arrive under the type
     * "addfriends".
     */
    private LoginService loginService = new LoginService();


    public static InviteListFragment newInstance() {
        Bundle args = new Bundle();
        InviteListFragment fragment = new InviteListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTableTitle() {
        return getString(R.string.string_promotion_invite);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services report back to this one fragment, so onResult and onError must check the
        // type string to see which request answered.
        payService.setPayResultListener(this);
        loginService.setLoginResultListener(this);
        userInfo = JssUserManager.getUserToken();

        // Set in onCreate, which the lifecycle runs before initView.
        isAddDividerItemDecoration = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the fragment from both services, pairing the registration in onCreate.
        payService.setPayResultListener(null);
        loginService.setLoginResultListener(null);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mRecyclerView.setNestedScrollingEnabled(true);
        // The layout is inflated against the root view so it gets layout params, but it is not
        // attached (false). The adapter owns it as the view it shows when the list is empty.
        ViewGroup emptyViewView = (ViewGroup) LayoutInflater.from(_mActivity).inflate(R.layout.fragment_invite_empter_view, (ViewGroup) view, false);
        mAdapter.setEmptyView(emptyViewView);
        // Only child views registered through addOnClickListener in convertItem reach
        // onItemChildClick.
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, InviteBean item) {
        // Status 1 drives three things together: the label icon is visible, the text reads as a
        // member, and the colour is yellow. Any other status gets the gray non-member text.
        helper.setText(R.id.tv_invite_name, "邀请 " + item.getNick() + "注册成功")
                .setCircleCropImageNetUrl(this, R.id.iv_invite_avatar, item.getHeadUrl(), R.mipmap.ic_default_specia_head)
                .setVisible(R.id.iv_invite_label, item.getStatus() == 1);

        helper.setText(R.id.tv_invite_money, item.getStatus() == 1 ? "已开通会员" : "未开通会员");
        helper.setTextColor(R.id.tv_invite_money, item.getStatus() == 1 ? getResources().getColor(R.color.yellow_3)
                : getResources().getColor(R.color.gray_999999));

        // createTime must match "yyyy-MM-dd HH:mm:ss". A value whose clock part is 09:05 shows as
        // the day label from todayOrYesterday followed by "09:05".
        Date date = DateUtils.parseDate2(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        String time = DateUtils.formatDate(date, "HH:mm");
        String dateYmd = DateUtils.todayOrYesterday(date);
        helper.setText(R.id.tv_invite_time, dateYmd + " " + time);

        // Both branches set every property: colour, tint, stroke, text and padding. Rows are
        // recycled, so each row must overwrite any styling left behind by the item it showed
        // before.
        MaterialButton icon = helper.getView(R.id.tv_invite_state);
        // The id is lowercased before the friend lookup, and onItemChildClick lowercases it the
        // same way, so both checks agree.
        if (NIMClient.getService(FriendService.class).isMyFriend(item.getUserId().toLowerCase())) {
            icon.setTextColor(getResources().getColor(R.color.gray_999999));
            icon.setBackgroundTintList(AppCompatResources.getColorStateList(_mActivity, R.color.white));
            icon.setStrokeColorResource(R.color.gray_6);
            icon.setStrokeWidth(1);
            icon.setText("已添加");
            icon.setPadding(DensityUtil.dp2px(14), DensityUtil.dp2px(6), DensityUtil.dp2px(14), DensityUtil.dp2px(6));
        } else {
            icon.setTextColor(getResources().getColor(R.color.black));
            icon.setBackgroundTintList(AppCompatResources.getColorStateList(_mActivity, R.color.yellow));
            icon.setStrokeColorResource(R.color.transparent);
            icon.setStrokeWidth(1);
            icon.setText("加好友");
            icon.setPadding(DensityUtil.dp2px(14), DensityUtil.dp2px(6), DensityUtil.dp2px(14), DensityUtil.dp2px(6));
        }

        helper.addOnClickListener(R.id.tv_invite_state);
    }

    @Override
    public int getItemLayout() {
        return R.layout.list_item_invite_layout;
    }

    @Override
    protected void netRequest() {
        // pageIndex comes from the list base class. The page size is fixed at 20.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", "20");

        payService.QUERY_NEW_USER_LIST(map);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
    }


    /**
     * Results are dispatched by type. A page result is parsed into the list, and a friend request
     * result only shows a toast. Any other type is ignored.
     */
    @Override
    public void onResult(String type, int code, String content) {
        if (type.equals("QUERY_NEW_USER_LIST")) {
            parseDate(content);
        } else if (type.equals("addfriends")) {
            ToastHelper.showToast(_mActivity, "好友请求验证发送成功，等待对方同意");
        }
    }

    @Override
    public void onError(String type, int code, String content) {
        if (type.equals("QUERY_NEW_USER_LIST")) {
            onFailed();
        } else if (type.equals("addfriends")) {
            ToastHelper.showToast(_mActivity, "好友请求验证发送失败，稍后再试");
        }
    }

    /**
     * Builds CommonBean<List<InviteBean>> at runtime, because generic type arguments cannot be
     * taken from a class literal.
     */
    @Override
    public Type getListType() {
        return TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(InviteBean.class)
                .endSubType()
                .build();
    }

    /**
     * Friendship is checked again at click time, so tapping an "added" button sends nothing. The
     * null check skips positions that have no item. The answer arrives in onResult or onError as
     * "addfriends".
     */
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        InviteBean item = mAdapter.getItem(position);
        if (view.getId() == R.id.tv_invite_state && item != null) {
            if (!NIMClient.getService(FriendService.class).isMyFriend(item.getUserId().toLowerCase())) {
                loginService.addfriends(JssUserManager.getUserToken().getUserId(), item.getUserId(), "2", "好友验证请求");
            }
        }

    }
}
