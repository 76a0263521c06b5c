/*
 * Lists the devices now signed in to the account, with a footer link that opens the full
 * recent-login history screen. Data comes in the same way as on the history screen: netRequest
 * calls LoginService, and the callback goes to onResult, which runs parseDate. After that,
 * onResult cuts the adapter's rows down to this device and computer entries. Rows for other
 * devices show a styled "下线" label on the right, while the current device shows a plain "本机".
 * Paging is off, and swipe refresh is turned off after a successful load.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.account_security;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.allen.library.SuperTextView;
import com.lorlavio.lib_common.bean.SignInByDeviceListBean;
import com.lorlavio.lib_common.bean.SignInDevicesBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SignInByDeviceListFragment extends JssSimpleListFragment<SignInDevicesBean> implements LoginResultListener {
    private UserInfo userToken = JssUserManager.getUserToken();
    private LoginService loginService;

    public SignInByDeviceListFragment() {
        this.loginService = new LoginService();
    }

    public static SignInByDeviceListFragment newInstance() {
        Bundle args = new Bundle();
        SignInByDeviceListFragment fragment = new SignInByDeviceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this false, parseDate disables swipe refresh after a successful load.
        isAlwaysRefresh = false;
        isEnableLoadMore = false;
        isAddDividerItemDecoration = false;
        this.loginService.setLoginResultListener(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Inflated against rootView only for layout params (attach is false); the adapter then
        // adds it as a footer, so it scrolls below the last row.
        View footer_view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_sign_in_by_device_list_footer, (ViewGroup) rootView, false);
        mAdapter.addFooterView(footer_view);
        View recent_tv = footer_view.findViewById(R.id.recent_tv);
        // Pushes the history screen on top of this one.
        recent_tv.setOnClickListener(v -> start(LogInRecentlyFragment.newInstance()));
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, SignInDevicesBean item) {
        int leftIcon = R.mipmap.ic_set_up_mobile_devices;
        String leftTop = "";
        String leftBottom = "";
        // Defaults for other devices' rows: "下线" in yellow on a gray rounded background.
        String rightString = "下线";
        int rightTextColor = R.color.yellow_3;
        int rightBgRes = R.drawable.bg_gray_radius_17dp;
        // The current device, marked by an empty serial number, gets gray text on a transparent
        // background instead.
        if ("".equals(item.getSn())) {
            rightString = "本机";
            rightTextColor = R.color.gray_2;
            rightBgRes = R.color.transparent;
        }

        // client type: 0 = iPhone, 1 = other mobile device, 2 = computer
        switch (item.getClientType()) {
            case 1:
                leftTop = item.getModel() + "的移动设备";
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
                leftIcon = R.mipmap.icon1_menu;
        }
        // The log line prints no device data.
        Log.d("convertItem", "androidID: ");

        SuperTextView superTextView = holder.getView(R.id.s_tv);
        superTextView
                .setLeftTopString(leftTop)
                .setLeftIcon(leftIcon)
                .setLeftBottomString(leftBottom)
                .setRightString(rightString)
                .setRightTextColor(ContextCompat.getColor(_mActivity, rightTextColor));
        // Text, color and background are all set on every bind, so a recycled row never keeps the
        // last device's style.
        superTextView.getRightTextView().setBackgroundResource(rightBgRes);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_sign_in_by_device_list_item_layout;
    }

    @Override
    public Type getListType() {
        return TypeBuilder.newInstance(SignInByDeviceListBean.class).build();
    }

    @Override
    protected void parseDate(String result) {
        List<SignInDevicesBean> devices = JsonHelper.fromJSONObject(result, SignInByDeviceListBean.class).getDevices();
        if (devices != null && devices.size() > 0) {
            if (pageIndex == 1) {
                mAdapter.replaceData(devices);
            } else {
                mAdapter.addData(devices);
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
        // No check on the method name here, so any LoginService error shows the failure state.
        onFailed();
    }

    @Override
    public void onResult(String method, int code, String data) {
        // parseDate fills the adapter first; the filter below reads the rows back from the
        // adapter.
        parseDate(data);
        // keep only this device and computer logins
        List<SignInDevicesBean> allData = mAdapter.getData();
        List<SignInDevicesBean> newData = new ArrayList<>();
        for (int i = 0; i < allData.size(); i++) {
            SignInDevicesBean bean = mAdapter.getItem(i);
            if (bean == null) {
                continue;
            }
            // Keeps rows with an empty serial number or client type 2. Example: this phone (type
            // 1, sn ""), another phone (type 0, sn "x") and a PC (type 2, sn "y") leave the first
            // and third.
            if (bean.getSn().equals("") || bean.getClientType() == 2) {
                newData.add(bean);
            }
        }
        // If no row passes the filter, the list ends up empty without going through onFailed.
        mAdapter.replaceData(newData);
    }
}
