/*
 * Shows the saved sign-in accounts as a list and switches the logged-in account when the user taps
 * a row's right-hand icon. The rows come from the locally held SignInUser rather than a network
 * call, and currentSelect marks the active row. A switch calls LoginService.phoneLogin with the
 * row's stored password. Its onResult callback rereads the token and the account list and posts
 * EXCHANGE_USER on the EventBus. Rows with no stored password, and the footer, open
 * AddAccountFragment instead, while the toolbar's right title opens AccountManagementFragment;
 * both report back through onFragmentResult, which reloads the list.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.account_exchange;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.SignInUser;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.login.ImLogInHelper;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccountExchangeFragment extends JssSimpleListFragment<UserInfo> implements BaseQuickAdapter.OnItemChildClickListener, LoginResultListener {

    /**
     * Each request code pairs with the bundle key below it: the child screen puts a true boolean
     * under the key, and onFragmentResult matches on the code.
     */
    public static int SIGN_IN_USER_REQUEST_CODE = 200;
    public static String SIGN_IN_USER_REQUEST_CODE_KEY = "200";

    public static int ADD_SIGN_ACCOUNT_CODE = 300;
    public static String ADD_SIGN_ACCOUNT_CODE_KEY = "300";

    /**
     * Row index of a login in flight. It is copied into currentSelect only when phoneLogin
     * succeeds, so a failed switch leaves the mark where it was.
     */
    private int cachSelectPosition;
    /**
     * Index of the row shown as active. It starts at 0, so the first row is marked until a switch
     * or a child result changes it.
     */
    private int currentSelect;

    private SignInUser signInUser = JssUserManager.getSignInUser();

    /**
     * Token of the logged-in user when the screen opened or after the last successful switch;
     * userListUpdate compares it with SignInUser's current entry.
     */
    private UserInfo currentUserToken = JssUserManager.getUserToken();

    private LoginService loginService = new LoginService();

    public static AccountExchangeFragment newInstance() {
        Bundle args = new Bundle();
        AccountExchangeFragment fragment = new AccountExchangeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for login callbacks before any row tap can start phoneLogin.
        loginService.setLoginResultListener(this);
        // The list is loaded once from local data, so pull-to-refresh and paging are turned off.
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
        commonToolBar.setCenterTitle("切换账号");
        // Leaving by the arrow runs the same account check as the back key.
        commonToolBar.setNavigationListener(v -> {
            userListUpdate();
            pop();
        });
        commonToolBar.setRightTitle("管理");
        commonToolBar.setRightTitleColor(R.color.black);
        commonToolBar.setRightTitleListener(v -> startForResult(AccountManagementFragment.newInstance(), SIGN_IN_USER_REQUEST_CODE));

        mSwipeRefreshLayout.setBackgroundResource(R.color.gray_3);

        View footerView = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_account_exchange_footer, mHeader, false);
        mAdapter.addFooterView(footerView);
        footerView.setOnClickListener(v -> {
            // The add-account flag is raised before AddAccountFragment opens and cleared again in
            // onSupportVisible when this screen shows.
            App.getAppContext().setAddAccount(true);
            startForResult(AddAccountFragment.newInstance(""), ADD_SIGN_ACCOUNT_CODE);
        });

        mAdapter.setOnItemChildClickListener(this);

    }


    // If the logged-in user differs from the selected one, log in again with the first account
    private void userListUpdate(){
        // Example: the token holds user A but SignInUser's current entry is B, so the ids differ
        // and the account in row 0 is logged in. Both the token and the current entry must be
        // non-null, because their ids are read without a check.
        UserInfo tempCurrentUserInfo = signInUser.getCurrentUserInfo();

        String userId1 = currentUserToken.getUserId();
        String userId2 = tempCurrentUserInfo.getUserId();
        if (!userId1.equals(userId2)){
            reUserLogIn(0);
        }

    }

    /**
     * Binds the nick, account number and round avatar, and turns the right icon into the click
     * target; its selected state shows whether this row is currentSelect.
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

        // The id is set here so that onItemChildClick can match the icon by R.id.image_tag.
        rightIconIV.setId(R.id.image_tag);
        rightIconIV.setSelected(helper.getLayoutPosition() == currentSelect);
        helper.addOnClickListener(R.id.image_tag);

    }


    @Override
    public boolean onBackPressedSupport() {
        // Runs the account check before the back key closes the screen, the same as the toolbar
        // arrow.
        userListUpdate();
        return super.onBackPressedSupport();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        App.getAppContext().setAddAccount(false);
    }

    @Override
    protected void netRequest() {
        // The list comes from SignInUser in memory, and parseDate ignores its argument.
        parseDate("");
    }


    @Override
    protected void parseDate(String arg) {
        // On page 1 the stored list replaces the adapter data, and on later pages it is appended.
        // A null or empty list shows the failure state on page 1 and ends loading on later pages.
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
            // Swipe refresh is disabled again after each load, since isAlwaysRefresh is false.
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
                // Tapping the row that is already active does nothing, so no extra login is sent.
                if (currentSelect == position) return;
                reUserLogIn(position);
                break;
        }

    }

    private void reUserLogIn(int buttonPosition) {

        UserInfo userInfo = mAdapter.getItem(buttonPosition);
        // A missing item, for example row 0 when the list is empty, ends the call without a login.
        if (userInfo == null) return;
        String userSignInPassWord = userInfo.getUserSignInPassWord();
        String userSignInTag = userInfo.getUserSignInTag();
        // An account saved from an SMS code login has no password, so it cannot be switched
        // silently; the add screen opens prefilled with the account's sign-in tag.
        if (TextUtils.isEmpty(userSignInPassWord)) {
            UserInfoBean user = userInfo.getUser();
            ToastHelper.showToast(_mActivity, user.getUserName() + "用户通过短信验证码登录的,请输入密码重新登录");
            App.getAppContext().setAddAccount(true);
            startForResult(AddAccountFragment.newInstance(userSignInTag), ADD_SIGN_ACCOUNT_CODE);
        } else {
            // The position is remembered only on this branch, for onResult to apply once the login
            // succeeds.
            this.cachSelectPosition = buttonPosition;
            loginService.phoneLogin(userSignInTag, "", userSignInPassWord);
        }

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Both child screens return RESULT_OK with a non-null bundle; a child closed without
        // setting a result leaves the list as it is.
        if (resultCode != RESULT_OK) return;
        if (data == null) return;
        // Both codes take the same path: reselect row 0, reread SignInUser because the child may
        // have changed it, and show the spinner while onRefresh reloads.
        if (requestCode == SIGN_IN_USER_REQUEST_CODE) {
            currentSelect = 0;
            signInUser = JssUserManager.getSignInUser();
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            onRefresh();
        }
        if (requestCode == ADD_SIGN_ACCOUNT_CODE) {
            currentSelect = 0;
            signInUser = JssUserManager.getSignInUser();
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            onRefresh();
        }

    }

    @Override
    public void onResult(String tag, int code, String msg) {

        // Only phoneLogin results matter here. The old account's IM session is ended, the token
        // and account list are reread, the cached row becomes the selected one, and other screens
        // learn of the switch through the EXCHANGE_USER event.
        if ("phoneLogin".equals(tag)) {
            ImLogInHelper.logout();
            mAdapter.notifyDataSetChanged();
            Log.d("handleLogOut", "onResult: " + currentUserToken.getUserId());
            currentUserToken = JssUserManager.getUserToken();
            Log.d("handleLogOut", "onResult__11: " + currentUserToken.getUserId());
            signInUser = JssUserManager.getSignInUser();
            currentSelect = cachSelectPosition;
            EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.EXCHANGE_USER));

        }
    }

    @Override
    public void onError(String tag, int code, String msg) {

        Log.d("onError", "onError: " + tag);
        // Errors are toasted only while this screen is visible, so none is shown after it has been
        // popped.
        if (isSupportVisible())
            ToastHelper.showToast(_mActivity, msg);

    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_account_exchange_item_layout;
    }

    @Override
    public Type getListType() {
        return null;
    }
}
