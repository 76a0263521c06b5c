/*
 * Confirms a scanned login request. newInstance stores the scanned data, and initView sends it
 * with priorityscanlogin. The login button calls scanlogin with the current user's id, while the
 * other button leaves the screen and asks the service to clear its cache for that data. Replies
 * come through onResult and onError, keyed by method name, and only a scanlogin success closes the
 * screen.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.allen.library.SuperButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.common.Login.ILoginService;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;

public class ScanLogonFragment extends JssBaseFragment implements View.OnClickListener, LoginResultListener {   //扫描确认登录界面

    /**
     * Static, so all instances share the last value passed to newInstance; a later call overwrites
     * it for a screen that is still open.
     */
    private static String decodingDatas;
    /**
     * Set by the ARouter injector; onCreate uses it at once, so injection must have happened
     * before then.
     */
    @Autowired
    ILoginService mLoginService;

    public static ScanLogonFragment newInstance(String decodingData) {
        ScanLogonFragment scanLogonFragment = new ScanLogonFragment();
        decodingDatas = decodingData;
        return scanLogonFragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_scanlogon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginService.setLoginResultListener(this);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before super.onDestroy, so later replies are no longer delivered
        // to this fragment.
        mLoginService.setLoginResultListener(null);
        super.onDestroy();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        SuperButton login_btns = (SuperButton) rootView.findViewById(R.id.login_btn);
        login_btns.setOnClickListener(this);
        SuperButton register_btns = (SuperButton) rootView.findViewById(R.id.register_btn);
        register_btns.setOnClickListener(this);

        // Sent as soon as the view is built, before any button press; if it fails, only a toast is
        // shown.
        mLoginService.priorityscanlogin(decodingDatas);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:    //登录
                // Sends the user id from JssUserManager's token together with the scanned data.
                mLoginService.scanlogin(JssUserManager.getUserToken().getUserId(), decodingDatas, "1");
                break;
            case R.id.register_btn: //清理
                // The screen is popped before the clear-cache request is sent.
                pop();
                mLoginService.ClearCache(decodingDatas);
                break;
        }

    }

    @Override
    public void onResult(String method, int code, String msg) {
        boolean priorityscanlogin = "priorityscanlogin".equals(method);
        if ("scanlogin".equals(method)) {
            ToastHelper.showToast(getContext(), msg);
            pop();
        }
    }

    @Override
    public void onError(String method, int code, String msg) {
        if ("scanlogin".equals(method)) {
            ToastHelper.showToast(getContext(), msg);
        }else if ("priorityscanlogin".equals(method)) {
            ToastHelper.showToast(getContext(), msg);
        }

    }
}
