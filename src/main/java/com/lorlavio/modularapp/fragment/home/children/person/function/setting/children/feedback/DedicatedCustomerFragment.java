/*
 * Serves as a customer-service hub with five tap targets: one pops back, one offers a phone call,
 * two open the fault-report and suggestion pages, and one asks LoginService for an online service
 * session. The call path runs initDialog, then checkPhone, then either callPhone directly or a
 * CookieBar whose action requests CALL_PHONE and resumes in onRequestPermissionsResult. The online
 * path calls loginService.service, and onResult opens a P2P chat with the account named in the
 * reply. The LoginService listener is attached in initView and detached in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.support.permission.MPermission;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.PermissionUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.redpacket.session.SessionHelper;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.xuexiang.xui.widget.popupwindow.bar.CookieBar;

import org.json.JSONObject;

public class DedicatedCustomerFragment extends JssBaseFragment implements View.OnClickListener, LoginResultListener {

    private String id;

    public static DedicatedCustomerFragment newInstance() {
        Bundle args = new Bundle();
        DedicatedCustomerFragment fragment = new DedicatedCustomerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private LoginService loginService = new LoginService();

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginService.setLoginResultListener(null);

    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_dedicated_customerk;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);


        getArguments();
        loginService.setLoginResultListener(this);

        view.findViewById(R.id.guize).setOnClickListener(this);

        view.findViewById(R.id.dianh).setOnClickListener(this);
        view.findViewById(R.id.yijian).setOnClickListener(this);
        view.findViewById(R.id.wenti).setOnClickListener(this);
        view.findViewById(R.id.zaixian).setOnClickListener(this);
    }

    /**
     * Requests both storage permissions through MPermission with request code 110 whenever
     * PermissionUtils.isGranted reports false.
     */
    private void requestBasicPermission() {
        if (!PermissionUtils.isGranted(BASIC_PERMISSIONS)) {
            MPermission.with(_mActivity)
                    .setRequestCode(110)
                    .permissions(BASIC_PERMISSIONS)
                    .request();
        }
    }

    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.guize:
                pop();
                break;
            case R.id.dianh:
                initDialog();
                break;
            case R.id.yijian:
                start(BreakDownFragment.newInstance());
                break;
            case R.id.wenti:
                start(SuggestFragment.newInstance());
                break;
            case R.id.zaixian:
                // Taps that Utils.isFastDoubleClick(1000) flags are dropped, so a quick double tap
                // does not ask for two sessions.
                if (!Utils.isFastDoubleClick(1000)) {
                    // The current user's id is sent with the request, and the reply arrives in
                    // onResult with type service.
                    UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
                    loginService.service(userInfoBean.getUserId(), 0);
                }
                break;
        }
    }


    /**
     * Built on first use by initDialog and set back to null when either button closes it, so the
     * next tap builds it afresh.
     */
    private CommonDialog mDialog;

    private void initDialog() {
        // If the dialog was dismissed some other way, the existing instance is shown again.
        if (mDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(_mActivity, R.layout.fragment_answer_panel_dialog);
            mDialog = builder.addViewMessage(R.id.tv_hint_content, "呼叫0000-00000000")
                    .addViewMessage(R.id.sureTv, "确定")
                    .addViewOnclick(R.id.cancel, v -> {
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    })
                    .addViewOnclick(R.id.sureTv, v -> {
                        // Dialling is tried before the dialog closes; the number is the same one
                        // the permission callback dials.
                        checkPhone("0000-00000000");
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }).build();
        }
        mDialog.show();
    }

    public void checkPhone(String phone) {
        // Any exception from the check, the CookieBar or the dial is printed and otherwise
        // ignored.
        try {
            // Without CALL_PHONE, a CookieBar explains the need, and only its action button starts
            // the request; with it, the dialer opens at once.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                CookieBar.builder(_mActivity)
                        .setTitle("电话使用权限说明：")
                        .setMessage("用于及时跟官方客服沟通等场景")
                        .setDuration(3000) // 时长 Long
                        .setBackgroundColor(R.color.black)
                        .setActionColor(android.R.color.white)
                        .setTitleColor(android.R.color.white)
                        // 点击按钮触发的操作 View.OnClickListener：
                        .setAction(R.string.course_inoew, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 10010);
                                Log.d("BaseFragment", "request_permission():" + "正在申请权限！");
                            }
                        })
                        .show();
            } else {
                Log.d("BaseFragment", "request_permission():" + "已经拥有权限！");
                callPhone(phone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the 10010 code used in checkPhone is handled; other codes, such as MPermission's
        // 110, get only the super call.
        if (requestCode != 10010) {
            return;
        }
        // An empty result array, which a cancelled request gives, counts as a denial.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Log.d("BaseFragment", "onRequestPermissionsResult(): " + "权限已拒绝！");
            ToastHelper.showToast(getContext(),
                    "没有电话权限，请在使用之前授权。");
            return;
        }
        switch (requestCode) {
            case 10010: {
                Log.d("BaseFragment", "onRequestPermissionsResult(): " + "获取权限，可以拨打电话！");
                // Dials the fixed service number, because the number passed to checkPhone is not
                // kept.
                callPhone("0000-00000000");
                break;
            }
        }
    }


    private void callPhone(String phone) {
        // Dashes are stripped before the URI is built, so "0000-00000000" becomes
        // "tel:000000000000"; ACTION_DIAL opens the dialer with the number filled in, and the user
        // still places the call.
        String finalPhoneStr = phone.replaceAll("-", "");
        Intent intent = new Intent(Intent.ACTION_DIAL); // 打开拨号界面
        Uri uri = Uri.parse("tel:" + finalPhoneStr);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onResult(String type, int status, String message) {
        // Only service replies are handled: the JSON content field is passed as the P2P session
        // account, optString yields an empty string when the field is absent, and parse errors are
        // printed.
        if (type.equals("service")) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String st = jsonObject.optString("content");
                SessionHelper.startP2PSession(getContext(), st);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String type, int errorCode, String message) {
        // Errors of every request type are shown as a toast with the server message.
        ToastHelper.showToast(_mActivity, message);
    }
}
