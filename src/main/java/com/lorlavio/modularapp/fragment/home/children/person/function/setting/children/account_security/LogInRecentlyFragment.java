/*
 * Shows the signed-in user's login history, one row per device, using the base list fragment's
 * load and refresh flow. netRequest asks LoginService for the device list. The service reports
 * back through onResult and onError, because onCreate registers this fragment as its listener, and
 * parseDate then fills the adapter. convertItem turns each device into a SuperTextView row.
 * Tapping a row opens a bottom sheet whose delete button either signs this phone out and returns
 * to the splash screen, or only removes that row from the list.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.account_security;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorlavio.lib_common.bean.SignInByDeviceListBean;
import com.lorlavio.lib_common.bean.SignInDevicesBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SplashFragment;
import com.lorlavio.modularapp.im.login.ImLogInHelper;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.List;

/**
 * Acts as its own LoginResultListener, so the service's callbacks arrive in onResult and onError
 * below.
 */
public class LogInRecentlyFragment extends JssSimpleListFragment<SignInDevicesBean> implements LoginResultListener {
    private LoginService loginService;
    /**
     * Read once when the fragment object is created; netRequest and onLogout both use the user id
     * from this value.
     */
    private UserInfo userToken = JssUserManager.getUserToken();

    public LogInRecentlyFragment() {
        // The service only gets this fragment as its listener later, in onCreate, before any
        // request is sent.
        this.loginService = new LoginService();
    }

    public static LogInRecentlyFragment newInstance() {
        Bundle args = new Bundle();
        LogInRecentlyFragment fragment = new LogInRecentlyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device list comes in one response, so the load-more footer is turned off and no
        // dividers are drawn between rows.
        isEnableLoadMore = false;
        isAddDividerItemDecoration = false;
        this.loginService.setLoginResultListener(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // The toolbar sits in a header view, and its back arrow pops this fragment.
        addHeader(R.layout.jss_common_header);
        mHeader.findViewById(R.id.jss_common_header_layout).setBackgroundResource(R.color.white);
        CommonToolBar mToolBar = mHeader.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("最近登录记录");
        mToolBar.setNavigationListener(v -> pop());

        mSwipeRefreshLayout.setBackgroundResource(R.color.gray_3);
        // setPadding takes pixels, so the list's top gap is 20 px whatever the screen density.
        mRecyclerView.setPadding(0, 20, 0, 0);
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, SignInDevicesBean item) {
        int leftIcon = R.mipmap.ic_set_up_mobile_devices;
        String leftTop = "";
        String leftBottom = "";
        String rightString = "";
        // An empty serial number marks the entry for the device in use, which is labelled on the
        // right; all other rows have no right-hand text.
        if ("".equals(item.getSn())) {
            rightString = "本机";
        }
        // client type: 0 = iPhone, 1 = other mobile device, 2 = computer
        switch (item.getClientType()) {
            case 1:
                leftTop = item.getModel() + "的移动设备";
                // Login time and model are joined with no separator between them.
                leftBottom = item.getLoginTime() + item.getModel();
                leftIcon = R.mipmap.ic_set_up_mobile_devices;
                break;
            case 0:
                leftTop = item.getModel() + "的iphone";
                leftBottom = item.getLoginTime() + item.getModel();
                leftIcon = R.mipmap.ic_set_up_mobile_devices;
                break;
            case 2:
                leftTop = item.getModel();
                leftBottom = item.getLoginTime() + item.getName();
                leftIcon = R.mipmap.ic_set_up_computer_devices;
                break;
            default:
                // An unknown client type only changes the icon, so both text lines stay empty.
                leftIcon = R.mipmap.icon1_menu;
        }


        SuperTextView superTextView = holder.getView(R.id.s_tv);
        superTextView
                .setLeftTopString(leftTop)
                .setLeftIcon(leftIcon)
                .setRightString(rightString)
                .setLeftBottomString(leftBottom);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_log_in_recently_item_layout;
    }

    @Override
    public Type getListType() {
        return TypeBuilder.newInstance(SignInByDeviceListBean.class).build();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // BaseQuickAdapter returns null for a position outside its data, so such taps are ignored.
        SignInDevicesBean bean = mAdapter.getItem(position);
        if (bean == null) {
            return;
        }
        // The sheet is built once and reused; its views are looked up again on every tap below.
        if (mDialog == null) {
            mDialog = new BottomSheetDialog(_mActivity);
            //为底部弹窗设置布局
            mDialog.setContentView(R.layout.button_sheet_login_recently);
            //设置底部弹窗的关闭监听
            mDialog.setOnDismissListener(dialog -> {

            });
        }

        // Listeners are set again on each tap, so delete always acts on the bean and position of
        // the latest tapped row.
        View dismiss_tv = mDialog.findViewById(R.id.dismiss_tv);
        if (dismiss_tv != null) {
            dismiss_tv.setOnClickListener(v -> mDialog.dismiss());
        }
        TextView title_tv = mDialog.findViewById(R.id.title_tv);
        if (title_tv != null) {
            // {0} is replaced by the device's name.
            title_tv.setText(MessageFormat.format("删除后，在{0}登录需要重新输入密码", bean.getName()));
        }
        TextView delete_tv = mDialog.findViewById(R.id.delete_tv);
        if (delete_tv != null) {
            delete_tv.setOnClickListener(v -> {
                onLogout(bean, position);
                mDialog.dismiss();
            });
        }
        mDialog.show();
    }

    private BottomSheetDialog mDialog;

    private void onLogout(SignInDevicesBean bean, int position) {
        // Only the current device's entry with client type 1 signs out. Any other row, including
        // this device under another client type, is only removed from the adapter.
        if (bean.getSn().equals("") && bean.getClientType() == 1) {
            // A separate service instance with no listener set here, so its result never reaches
            // onResult.
            new LoginService().quitPhone(userToken.getUserId());
            // The token is cleared and IM is logged out before the splash screen replaces this
            // screen.
            JssUserManager.clearUserToken();
            ImLogInHelper.logout();//im登出
            replaceFragment(SplashFragment.newInstance(), false);
        } else {
            // Removes only the adapter row; no service call is made for it here.
            mAdapter.remove(position);
        }

    }


    @Override
    protected void parseDate(String result) {
        List<SignInDevicesBean> devices = JsonHelper.fromJSONObject(result, SignInByDeviceListBean.class).getDevices();
        if (devices != null && devices.size() > 0) {
            // Page 1 means a first load or a refresh, which replaces the rows; any later page is
            // appended.
            if (pageIndex == 1) {
                mAdapter.replaceData(devices);
            } else {
                mAdapter.addData(devices);
            }
            mAdapter.loadMoreComplete();

            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // Swipe refresh stays usable after a load only if isAlwaysRefresh is set.
            mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
        } else {
            // An empty or missing list on page 1 shows the failure state; on a later page it ends
            // paging.
            if (pageIndex == 1) {
                onFailed();
            } else {
                //上拉加载完成，没有更多数据了
                mAdapter.loadMoreEnd(false);
            }
        }
    }

    @Override
    protected void netRequest() {
        loginService.getSignInByDeviceList(userToken.getUserId());
    }

    @Override
    public void onError(String method, int code, String errorMsg) {
        // The check on the method name means responses from any other LoginService call are
        // ignored.
        if ("getSignInByDeviceList".equals(method)) {
            onFailed();
        }
    }

    @Override
    public void onResult(String method, int code, String data) {
        if ("getSignInByDeviceList".equals(method)) {
            parseDate(data);
        }
    }
}
