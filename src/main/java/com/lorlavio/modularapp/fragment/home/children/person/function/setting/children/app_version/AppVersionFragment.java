/*
 * Builds the app version settings screen: rows that check for an upgrade, open the official web
 * page or offer a call to support, and a footer line with two tappable agreement links. The
 * upgrade check is asynchronous. onClick sends the package name, user id and version code through
 * the LoginService, and the reply comes back through onResult or onError. That works because this
 * fragment registers itself as the service's listener in onCreate and removes itself in onDestroy.
 * The contact flow goes from the dialog to a permission check, then, at once or after the
 * permission callback, to the dial intent.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.app_version;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.allen.library.SuperTextView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.AppVersionUpgradeBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.VersionUtil;
import com.lorlavio.modularapp.util.app_up_grade.AppUpgradeHelperFragment;

public class AppVersionFragment extends JssBaseFragment implements View.OnClickListener, LoginResultListener {
    /**
     * Replies from this service reach this fragment's onResult and onError only while it is
     * registered as the listener, from onCreate until onDestroy.
     */
    private LoginService service = new LoginService();

    private final static int CALL_PHONE_CODE = 1000;
    /**
     * Built only when null. Both dialog buttons dismiss it and set it back to null, so the next
     * tap on the contact row builds a fresh dialog.
     */
    private CommonDialog mDialog;
    /**
     * Read once when the fragment is constructed; its user id goes with every upgrade check.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();

    public static AppVersionFragment newInstance() {
        Bundle args = new Bundle();
        AppVersionFragment fragment = new AppVersionFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service.setLoginResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_app_version;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar tootbar = view.findViewById(R.id.mToolBar);
        tootbar.setNavigationListener(view1 -> {
            pop();
        });
        SuperTextView testNewVersion = view.findViewById(R.id.testNewVersion);//测试最新版本
        SuperTextView goOfficial = view.findViewById(R.id.goOfficial);
        SuperTextView commentForTerminal = view.findViewById(R.id.commentForIos);//评论终端
        SuperTextView contactUs = view.findViewById(R.id.contact_us);//联系我们
        TextView appVersion = view.findViewById(R.id.appVersion);
        appVersion.setText("Copyright@2018-2020\n示例科技example-app.example版权所有");

        testNewVersion.setOnClickListener(this);
        goOfficial.setOnClickListener(this);
        commentForTerminal.setOnClickListener(this);
        contactUs.setOnClickListener(this);

        decorateDealTv(view);
    }

    /**
     * 协议栏修饰
     */
    private void decorateDealTv(View view) {
        SpannableStringBuilder sp = new SpannableStringBuilder();

        String userAgreement = "《用户协议》";
        String separator = " | ";
        String privacyPolicy = "《隐私保护政策》";

        // 用户协议
        ClickableSpan selectedProtocal = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Clears the press highlight so the tapped link shows no coloured background
                // before the agreement page opens.
                if (view instanceof TextView) {
                    ((TextView) view).setHighlightColor(Color.TRANSPARENT);
                }
                start(UserProtocolFragment.newInstance(URLConfig.WEB_APP_URL + URLConfig.AGREEMENT));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the app's blue with no underline or shadow, overriding the
                // default link look applied by super.
                ds.setColor(ContextCompat.getColor(_mActivity, R.color.blue_0));

                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        //隐私政策
        ClickableSpan selectedPrivacyProtocal = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (view instanceof TextView) {
                    ((TextView) view).setHighlightColor(Color.TRANSPARENT);
                }
                start(UserProtocolFragment.newInstance(URLConfig.WEB_APP_URL + URLConfig.PRIVACY));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(_mActivity, R.color.blue_0));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        sp.append(userAgreement)
                .append(separator)
                .append(privacyPolicy);
        TextView tvProtol = view.findViewById(R.id.deals_tv);
        // The first span covers 《用户协议》, 6 chars, at 0 to 6. After the 3-char separator, the second
        // span runs from 9 to the end, 17 for the 8-char 《隐私保护政策》. The " | " between them stays
        // plain, unclickable text.
        sp.setSpan(selectedProtocal, 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(selectedPrivacyProtocal, userAgreement.length() + separator.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtol.setText(sp);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // neither link would open.
        tvProtol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the id of the rows given this listener in initView.
        switch (v.getId()) {


            case R.id.testNewVersion:
                // The version code is sent as a string. The answer arrives later in onResult or
                // onError under the action "upgrade".
                service.upgrade(VersionUtil.getPackageName(_mActivity), userInfo.getUserId(), VersionUtil.getVersionCode(_mActivity) + "");
                break;
            case R.id.goOfficial:
                start(OfficialWebPageFragment.newInstance());
                break;

            case R.id.contact_us:
                initDialog();
                break;
        }
    }

    private void initDialog() {

        if (mDialog == null) {
            // Reuses the answer-panel dialog layout, filling its hint text with the number to call
            // and relabelling the confirm button.
            mDialog = new CommonDialog.Builder(_mActivity, R.layout.fragment_answer_panel_dialog).addViewMessage(R.id.tv_hint_content, "呼叫0123-45678900").addViewMessage(R.id.sureTv, "确定").addViewOnclick(R.id.cancel, view -> {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }).addViewOnclick(R.id.sureTv, view -> {

                // Starts the permission check and dial before dismissing. If the permission is
                // missing, dialing goes on later in onRequestPermissionsResult.
                checkPhone("0123-45678900");

                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }).build();
        }

        mDialog.show();
    }

    private static final int PERMISSIONS_REQUEST_CALL_PHONE = 10010;

    /**
     * If CALL_PHONE is already granted it dials at once. Otherwise it asks for it under
     * PERMISSIONS_REQUEST_CALL_PHONE and returns, and the dial happens only if the user grants it.
     * Any exception is caught and printed, so a failure leaves the screen unchanged.
     */
    public void checkPhone(String phone) {
        try {
            //动态申请拨号
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //如果没有授予该权限，就去提示用户请求
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSIONS_REQUEST_CALL_PHONE);
                Log.d("BaseFragment", "request_permission():正在申请权限！");
            } else {
                Log.d("BaseFragment", "request_permission():已经拥有权限！");
                //打电话
                callPhone(phone);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the call-phone request is handled. An empty grantResults array, which Android
        // delivers when the request is cancelled, counts as a refusal.
        if (requestCode == PERMISSIONS_REQUEST_CALL_PHONE) {//申请拨打电话权限
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Log.d("BaseFragment", "onRequestPermissionsResult(): 权限已拒绝！");
                ToastHelper.showToast(getContext(), "没有电话权限，请在使用之前授权。");
            } else {
                Log.d("BaseFragment", "onRequestPermissionsResult(): 获取权限，可以拨打电话！");
                // Dials the same number the dialog offered, because the argument given to
                // checkPhone is not kept across the permission request.
                callPhone("0123-45678900");
            }
        }

    }

    private void callPhone(String phoneNum) {
        // Strips every dash before building the tel: URI, so "12-34" becomes "tel:1234".
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        String phone = phoneNum.replaceAll("-", "");
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    public void onResult(String action, int resultCode, String resultMessage) {
        // Only the "upgrade" action is handled. A reply that does not parse into an
        // AppVersionUpgradeBean is dropped without any message.
        if ("upgrade".equals(action)) {
            AppVersionUpgradeBean appVersionUpgradeBean = JsonHelper.fromJSONObject(resultMessage, AppVersionUpgradeBean.class);
            if (appVersionUpgradeBean != null) {
                AppUpgradeHelperFragment.start(this, appVersionUpgradeBean);
            }
        }
    }

    @Override
    public void onError(String action, int errorCode, String errorMessage) {
        if ("upgrade".equals(action)) {
            // Shows the service's own error text when the upgrade check fails; errors for other
            // actions are ignored.
            ToastHelper.showToast(_mActivity, errorMessage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with onCreate, so this fragment stops being the service's listener once it is
        // destroyed.
        service.setLoginResultListener(null);
    }
}
