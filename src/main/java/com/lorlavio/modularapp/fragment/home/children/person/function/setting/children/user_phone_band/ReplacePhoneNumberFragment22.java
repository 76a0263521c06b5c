/*
 * First step of binding or rebinding a phone number. The user types a number, and next_step checks
 * its format locally before asking LoginService.checkMobile whether the number is already
 * registered. onResult reads the server's answer from msg as an integer. A value of 1 shows a
 * toast, and 0 replaces this fragment with the SMS code screen, passing the prefix and number. The
 * toolbar title depends on whether JssUserManager reports a number already bound.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_phone_band;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;
import com.xuexiang.xui.utils.XToastUtils;

public class ReplacePhoneNumberFragment22 extends JssBaseFragment implements LoginResultListener {

    /**
     * These are the values of msg that checkMobile can return; any other value is ignored in
     * onResult.
     */
    public static final int MOBILE_HAVE_SIGN_NOT = 0;
    public static final int MOBILE_HAVE_SIGNED = 1;
    private EditText replace_phone_number_etv;
    private TextView phone_prefix;
    private LoginService service = new LoginService();


    public static ReplacePhoneNumberFragment22 newInstance() {
        Bundle args = new Bundle();
        ReplacePhoneNumberFragment22 fragment = new ReplacePhoneNumberFragment22();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service.setLoginResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_replace_phone_number_22;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        view.findViewById(R.id.jss_common_header_layout).setBackgroundResource(R.color.white);

        CommonToolBar commonToolBar = view.findViewById(R.id.mToolBar);
        if (JssUserManager.isBindingMobile()) commonToolBar.setCenterTitle("更换绑定手机号");
        else commonToolBar.setCenterTitle("绑定手机号");
        commonToolBar.setNavigationListener(leftViewObj -> pop());
        replace_phone_number_etv = view.findViewById(R.id.replace_phone_number_etv);
        phone_prefix = view.findViewById(R.id.phone_prefix);
        // The network call only happens if checkInfo accepts the number, so a malformed entry
        // never reaches checkMobile.
        view.findViewById(R.id.next_step).setOnClickListener(v -> {
            if (checkInfo()) {
                String phone = CommonUtil.getText(replace_phone_number_etv);
                service.checkMobile(phone);
            }


        });


    }

    /**
     * Relies only on CommonUtil.isMobileSimple; anything it rejects, an empty field included,
     * shows a toast and returns false.
     */
    private boolean checkInfo() {
        boolean flag = true;
        String info = CommonUtil.getText(replace_phone_number_etv);
        if (!CommonUtil.isMobileSimple(info)) {
            XToastUtils.info(getString(R.string.please_input_right_tel));
            flag = false;
        }
        return flag;
    }

    @Override
    public void onResult(String methodName, int resultCode, String msg) {
        if ("checkMobile".equals(methodName)) {
            // msg must be a numeric string here; a non-numeric value makes Integer.valueOf throw
            // NumberFormatException.
            int code = Integer.valueOf(msg);

            if (MOBILE_HAVE_SIGNED == code) {
                ToastHelper.showToast(_mActivity, "手机号码已注册");
            } else if (code == MOBILE_HAVE_SIGN_NOT) {
                // Both values are read again from the views at result time, so whatever the fields
                // hold when the reply arrives is what gets passed on.
                String phone = CommonUtil.getText(replace_phone_number_etv);
                String prefixn = CommonUtil.getText(phone_prefix);
                startWithPop(ReplacePhoneNumberRequirAuthCodingFragment.newInstance(prefixn, phone));
            }
        }
    }

    @Override
    public void onError(String methodName, int resultCode, String msg) {
        if ("checkMobile".equals(methodName)) {
            ToastHelper.showToast(_mActivity, msg);
        }
    }
}
