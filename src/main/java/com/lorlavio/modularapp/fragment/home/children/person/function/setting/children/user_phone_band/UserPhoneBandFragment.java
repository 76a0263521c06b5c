/*
 * Shows the mobile number currently stored on the user token. Its button starts the rebinding
 * flow, replacing this screen with ReplacePhoneNumberFragment22 so that back navigation does not
 * return here.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_phone_band;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

public class UserPhoneBandFragment extends JssBaseFragment {

    public static UserPhoneBandFragment newInstance() {
        Bundle args = new Bundle();
        UserPhoneBandFragment fragment = new UserPhoneBandFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_user_phone_band;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar commonToolBar = view.findViewById(R.id.mToolBar);
        commonToolBar.setCenterTitle("绑定手机号");
        commonToolBar.setNavigationListener(leftViewObj -> pop());
        // Read each time the view is built, so a new instance shows the latest saved number; the
        // token and its user must be non-null here.
        UserInfo userToken = JssUserManager.getUserToken();
        UserInfoBean userInfoBean = userToken.getUser();

        TextView textView = view.findViewById(R.id.user_phone_number);
        textView.setText(userInfoBean.getMobile());

        Button button = view.findViewById(R.id.replace_phone_number);
        button.setOnClickListener(v -> startWithPop(ReplacePhoneNumberFragment22.newInstance()));
    }
}
