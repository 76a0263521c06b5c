/*
 * Lets the user remove saved accounts and then commits the change. Deleting a row removes it from
 * both the in-memory SignInUser and the adapter, and the list is only stored when the toolbar's
 * done title calls JssUserManager.saveSignInUser. On done, a removed logged-in user is logged out
 * of the phone login and the IM session. If no rows are left, the app goes to SplashFragment;
 * otherwise RESULT_OK returns to AccountExchangeFragment, which reloads its list.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.account_exchange;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.SignInUser;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SplashFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.login.ImLogInHelper;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.List;

public class AccountManagementFragment extends JssSimpleListFragment<UserInfo> implements BaseQuickAdapter.OnItemChildClickListener {

    private SignInUser signInUser = JssUserManager.getSignInUser();
    /**
     * Token captured when the screen opens; on done, its user id is checked against the rows that
     * remain.
     */
    private UserInfo mTempUserToken = JssUserManager.getUserToken();

    public static AccountManagementFragment newInstance() {
        Bundle args = new Bundle();
        AccountManagementFragment fragment = new AccountManagementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAlwaysRefresh = false;
        isEnableLoadMore = false;
        isAddDividerItemDecoration = false;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, mHeader, true);
        CommonToolBar commonToolBar = mHeader.findViewById(R.id.mToolBar);
        mHeader.findViewById(R.id.header_line).setVisibility(View.VISIBLE);
        commonToolBar.setCenterTitle("账号管理");
        // The arrow pops without saving or setting a result, so the exchange screen does not
        // reload.
        commonToolBar.setNavigationListener(v -> pop());
        commonToolBar.setRightTitle("完成");
        commonToolBar.setRightTitleColor(R.color.black);
        commonToolBar.setRightTitleListener(v -> {
            List<UserInfo> data = mAdapter.getData();
            // The list is saved before the checks below, so the new list is stored even when the
            // screen is replaced by the splash.
            JssUserManager.saveSignInUser(signInUser);
            // Whether the currently logged-in user is still in the list
            boolean isCurrentUserListed = false;
            // Example: rows A and B remain and the token belongs to C, who was deleted, so the
            // loop finds no match and C is logged out.
            for (UserInfo userInfo : data) {
                if (mTempUserToken.getUserId().equals(userInfo.getUserId())) {
                    isCurrentUserListed = true;
                    break;
                }
            }
            if (!isCurrentUserListed) {
                LoginService loginService = new LoginService();
                loginService.quitPhone(mTempUserToken.getUserId());
                JssUserManager.clearUserToken();
                ImLogInHelper.logout();
            }

            // Once every row is removed, the token is cleared and the screen is replaced by
            // SplashFragment without popping, so no result reaches the exchange screen.
            if (data.size() <= 0) {
                JssUserManager.clearUserToken();
                replaceFragment(SplashFragment.newInstance(), false);
            } else {
                Bundle bundle = new Bundle();
                // The key holds a true boolean; the caller only checks that the bundle is non-null
                // and then matches on the request code.
                bundle.putBoolean(AccountExchangeFragment.SIGN_IN_USER_REQUEST_CODE_KEY, true);
                setFragmentResult(RESULT_OK, bundle);
                pop();
            }
        });

        mSwipeRefreshLayout.setBackgroundResource(R.color.gray_3);

        mAdapter.setOnItemChildClickListener(this);

    }

    /**
     * Same binding as the exchange list, except that the right icon shows a delete image and acts
     * as the delete button.
     */
    @Override
    public void convertItem(JssBaseViewHolder helper, UserInfo item) {
        SuperTextView superTextView = helper.getView(R.id.s_tv);
        UserInfoBean user = item.getUser();
        String nick = user.getNick();

        superTextView.setLeftTopString(nick)
                .setLeftBottomString("财乎号:" + user.getUserAcc());

        ImageView leftIconIV = superTextView.getLeftIconIV();
        GlideApp.with(leftIconIV).load(user.getHeadUrl()).circleCrop().placeholder(R.drawable.ic_black_list).into(leftIconIV);
        ImageView rightIconIV = superTextView.getRightIconIV();

        rightIconIV.setId(R.id.image_tag);
        rightIconIV.setImageResource(R.mipmap.btn_set_up_delete);
        helper.addOnClickListener(R.id.image_tag);

    }


    /**
     * Loads the stored accounts directly here rather than through parseDate, with the same page
     * and empty-list handling as the exchange screen.
     */
    @Override
    protected void netRequest() {

        List<UserInfo> keyList = signInUser.getUserInfoList();
        if (keyList != null && keyList.size() > 0) {
            if (pageIndex == 1) {
                mAdapter.replaceData(keyList);
            } else {
                mAdapter.addData(keyList);
            }
            mAdapter.loadMoreComplete();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
        } else {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        }

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        switch (view.getId()) {
            case R.id.image_tag:
                // The item leaves SignInUser first and then the adapter, so both lists stay in
                // step; a null item, such as one at a stale position, is ignored.
                UserInfo item = mAdapter.getItem(position);
                if (item != null) {
                    signInUser.romveUserInfo(item);
                    mAdapter.remove(position);
                }
                break;
        }

    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_account_management_item_layout;
    }

    @Override
    public Type getListType() {
        return null;
    }
}
