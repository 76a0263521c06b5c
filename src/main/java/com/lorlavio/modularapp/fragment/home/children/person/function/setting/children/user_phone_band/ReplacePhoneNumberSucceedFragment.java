/*
 * Final screen of the phone-binding flow. It shows the mobile number from the stored user token
 * and pops itself when replace_phone_number_over is tapped.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_phone_band;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;

public class ReplacePhoneNumberSucceedFragment extends JssBaseFragment {
    /**
     * Read at construction; the previous step saves the new number before creating this fragment,
     * so the text shows the updated mobile.
     */
    private UserInfo userToken = JssUserManager.getUserToken();

    public static ReplacePhoneNumberSucceedFragment newInstance() {
        Bundle args = new Bundle();

        ReplacePhoneNumberSucceedFragment fragment = new ReplacePhoneNumberSucceedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_replace_phone_number_succeed;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        view.findViewById(R.id.replace_phone_number_over).setOnClickListener(v -> pop());
        TextView tv = view.findViewById(R.id.ReplacePhoneNumberSucceedTv);
        tv.setText(userToken.getUser().getMobile());

    }
}
