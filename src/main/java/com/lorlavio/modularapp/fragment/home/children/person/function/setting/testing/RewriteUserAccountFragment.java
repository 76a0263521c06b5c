/*
 * Lets the signed-in user change their account name. initView fills the input from the cached user
 * token. Pressing submit sends the edited text and the user's id through LoginService. The
 * fragment registers itself as the service's result listener on each submit, and shows the
 * server's reply or error as a toast only for the "updateAccount" tag.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.testing;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.allen.library.SuperButton;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.AutoEditTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;

public class RewriteUserAccountFragment extends JssBaseFragment implements View.OnClickListener, LoginResultListener {
    /**
     * Read once, when the fragment object is constructed. initView and onClick both call getUser()
     * on it, so both need the token and its user to be non-null.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private LoginService loginService = new LoginService();
    private AutoEditTextView mAccount;

    public static JssBaseFragment newInstance() {
        RewriteUserAccountFragment fragment = new RewriteUserAccountFragment();
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_rewrite_user_account;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.mToolbar);

        toolbar.setTitle("修改财乎号");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressedSupport();
            }
        });


        mAccount = view.findViewById(R.id.mAccount);
        UserInfoBean user = userToken.getUser();
        mAccount.setText(user.getUserAcc());

        SuperButton submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:

                // The listener is set just before the request, so the reply to this call reaches
                // onResult or onError below.
                loginService.setLoginResultListener(this);

                String account = CommonUtil.getText(mAccount);

                UserInfoBean user = userToken.getUser();

                loginService.updateAccount(user.getUserId(), account);

                break;
        }

    }

    @Override
    public void onResult(String tag, int resultCode, String result) {

        // LoginService reports several operations through the same listener, and the tag drops
        // replies that are not for this screen.
        if ("updateAccount".equals(tag)) {
            ToastUtil.initToast(result);
        }
    }

    @Override
    public void onError(String tag, int errorCode, String errorMsg) {
        if ("updateAccount".equals(tag)) {
            ToastUtil.initToast(errorMsg);
        }
    }
}
