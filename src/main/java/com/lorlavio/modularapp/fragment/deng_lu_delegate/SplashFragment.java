/*
 * Shows the login entry screen: login and register buttons that are gated by an agreement
 * checkbox, whose two linked titles open the agreement and privacy pages. Acceptance is stored as
 * an app flag under the inherited TAG key. A non-empty "resign_in_key" in the activity's intent
 * sends the user straight on to a sign-in page.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allen.library.SuperButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.common.Login.ILoginService;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;

import kotlin.Unit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * newInstance looks this fragment up by the same path string, so the two must change together.
 */
@Route(path = "/deng_lu_delegate/SplashFragment")
public class SplashFragment extends SuperLoginPage implements View.OnClickListener {

    private CheckBox status;
    private View statusLayout;

    @Autowired
    ILoginService mLoginService;

    public static SplashFragment newInstance() {
        return (SplashFragment) CommonUtil.getFragment("/deng_lu_delegate/SplashFragment");
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_splash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, which may already have replaced this page with the home
        // page. The service is still handed over so that SuperLoginPage.onDestroy can clear its
        // listener and cancel it.
        setLoginService(mLoginService);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        SuperButton login_btn = view.findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        SuperButton register_btn = view.findViewById(R.id.register_btn);
        register_btn.setOnClickListener(this);
        status = view.findViewById(R.id.status);

        TextView data_str = view.findViewById(R.id.lab_1);
        statusLayout = view.findViewById(R.id.statusLayout);
        // The flag becomes true once login or register passes the agreement gate, and from then on
        // the row starts GONE. Example: on first launch the flag is false and the row is VISIBLE,
        // so login with an unchecked box only shows a toast.
        boolean b = Preference.getAppFlag(TAG);
        int flag = statusLayout.VISIBLE;
        if (b) {
            flag = statusLayout.GONE;
        }
        statusLayout.setVisibility(flag);

        JssSpannableString jssSpannableUtils = new JssSpannableString(_mActivity, "已同意《用户协议》和《隐私保护政策》");
        // Each first(...) names a bracketed title in the sentence. The textColor and onClick
        // chained after it color that title and make it open UserProtocolFragment on the web app
        // URL joined with the agreement or privacy path. The lambdas return Unit.INSTANCE to
        // satisfy the Kotlin callback type.
        data_str.setText(jssSpannableUtils.first("《用户协议》")
                .textColor(R.color.blue_00A0E9)
                .onClick(data_str, R.color.blue_00A0E9, () -> {
                    start(UserProtocolFragment.newInstance(URLConfig.WEB_APP_URL + URLConfig.AGREEMENT));
                    return Unit.INSTANCE;
                })
                .first("《隐私保护政策》")
                .textColor(R.color.blue_00A0E9)
                .onClick(data_str, R.color.blue_00A0E9, () -> {
                    start(UserProtocolFragment.newInstance(URLConfig.WEB_APP_URL + URLConfig.PRIVACY));
                    return Unit.INSTANCE;
                }));
        //判断是否需要重新登录
        Intent intent = _mActivity.getIntent();
        if (intent != null) {
            String resign_in_key = intent.getStringExtra("resign_in_key");
            // If the key is absent or empty, this is a normal start and nothing more happens here.
            if (!TextUtils.isEmpty(resign_in_key)) {
                ToastHelper.showToast(_mActivity, "请重新登录");
                // A key that CommonUtil.isMobileSimple accepts leads to the phone sign-in page,
                // and any other key to the account sign-in page. The key is forwarded under the
                // same extra name.
                if (CommonUtil.isMobileSimple(resign_in_key)) {
                    start((JssBaseFragment) ARouter.getInstance().build("/deng_lu_delegate/SignInByPhoneFragment")
                            .withString("resign_in_key", resign_in_key)
                            .navigation());
                } else {
                    start((JssBaseFragment) ARouter.getInstance().build("/deng_lu_delegate/SignInByAccountFragment")
                            .withString("resign_in_key", resign_in_key)
                            .navigation());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // The gate passes if the box is checked or the row is already hidden from an
                // earlier acceptance. On a pass it stores the flag, hides the row and opens phone
                // sign-in. Otherwise it shows a toast asking the user to tick the agreement and
                // stays on this page.
                if (status.isChecked() || statusLayout.getVisibility() != statusLayout.VISIBLE) {
                    Preference.setAppFlag(TAG, true);
                    statusLayout.setVisibility(statusLayout.GONE);
                    start(SignInByPhoneFragment.newInstance());
                } else {
                    ToastHelper.showToast(_mActivity, "请勾选同意下方服务协议");
                    return;
                }
                break;
            case R.id.register_btn:
                // Same gate as login, but a pass opens the new phone sign-in page through its
                // route path.
                if (status.isChecked() || statusLayout.getVisibility() != statusLayout.VISIBLE) {
                    Preference.setAppFlag(TAG, true);
                    statusLayout.setVisibility(statusLayout.GONE);
                    start((ISupportFragment) ARouter.getInstance().build("/deng_lu_delegate/NewSignInByPhoneFragment")
                            .navigation());
                } else {
                    ToastHelper.showToast(_mActivity, "请勾选同意下方服务协议");
                    return;
                }
                break;
        }
    }
}
