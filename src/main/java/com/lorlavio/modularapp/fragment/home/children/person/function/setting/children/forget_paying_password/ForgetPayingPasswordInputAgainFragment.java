/*
 * Second entry of a new paying password in the forget-password flow: the first entry arrives
 * through the arguments, and each full entry from the keypad is compared with it. A mismatch
 * returns to the first-entry screen, and a match makes the done button clickable. A click sends
 * the encrypted password with the user id and org code through PayService. A CHANGE_PAY_PASSWORD
 * result closes this screen and the one before it, while an error only shows its message.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.forget_paying_password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.security.JssDataSecurity;
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView;
import com.lorlavio.lib_common.view.password_edittext.PasswordEditText;
import com.lorlavio.modularapp.R;

import java.util.Map;

/**
 * @remark second set paying password
 */
public class ForgetPayingPasswordInputAgainFragment extends JssBaseFragment implements KeyBoardView.KeyBoardViewCallback, PasswordEditText.PasswordFullListener, PayResultListener {

    /**
     * Compared with every full entry. It stays empty if no arguments were set, and it becomes null
     * if the bundle lacks the key, in which case every entry counts as a mismatch.
     */
    private String prePassword = "";
    /**
     * Read once when the fragment is constructed. The done handler takes the user id and org code
     * from it, so getUser must return a user by then.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private KeyBoardView mKeyBoardView;
    private PasswordEditText mPasswordEditText;
    private TextView tips_tv2;
    private Button done_btn;
    private PayService payService = new PayService();


    /**
     * The key stored here must match the one onCreate reads back.
     */
    public static ForgetPayingPasswordInputAgainFragment newInstance(String prePassword) {

        Bundle args = new Bundle();
        args.putString("prePassword", prePassword);
        ForgetPayingPasswordInputAgainFragment fragment = new ForgetPayingPasswordInputAgainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            prePassword = bundle.getString("prePassword");
        }
        payService.setPayResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_forget_paying_password_input_again;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Pops through the previous fragment as well as this one, the same pair of calls that
        // onResult makes on success.
        rootView.findViewById(R.id.back_btn).setOnClickListener(v -> {
            JssBaseFragment preFragment = (JssBaseFragment) getPreFragment();
            if (preFragment != null) {
                preFragment.pop();
            }
            pop();
        });
        mPasswordEditText = rootView.findViewById(R.id.mPasswordEditText);
        mKeyBoardView = rootView.findViewById(R.id.mKeyBoardView);
        tips_tv2 = rootView.findViewById(R.id.tips_tv2);
        done_btn = rootView.findViewById(R.id.done_btn);
        // Shown, but left unclickable until passwordFull finds a match.
        done_btn.setVisibility(View.VISIBLE);
        mKeyBoardView.setCallback(this);
        mPasswordEditText.setPasswordFullListener(this);

        done_btn.setOnClickListener(v -> {
            Map<String, String> paramMap = HttpManager.getParam();
            UserInfoBean userInfoBean = userToken.getUser();
            paramMap.put("userId", userToken.getUserId());
            // Encrypts the text the password view holds at click time, not the value passed to
            // passwordFull; deletePassword disables the button whenever that text shrinks.
            paramMap.put("password", JssDataSecurity.getInstance().encrypt(mPasswordEditText.password()));
            paramMap.put("idCard", "idCard");
            paramMap.put("orgCode", userInfoBean.getOrgId());
            payService.CHANGE_PAY_PASSWORD(paramMap);
        });
        // setOnClickListener makes the view clickable, so disable it afterwards
        done_btn.setClickable(false);
    }

    @Override
    public void addPassword(String number) {
        mPasswordEditText.addPassword(number);
    }

    @Override
    public void deletePassword() {
        mPasswordEditText.deletePassword();
        // After any deleted digit the entry is no longer a confirmed match, so submission stays
        // blocked until the box fills and matches again.
        done_btn.setClickable(false);
    }

    @Override
    public void passwordFull(String password) {
        if (TextUtils.isEmpty(password)) {
            return;
        }
        // If the first entry was "654321" and this one is "123456", the toast shows, this screen
        // is popped back to the first entry, and the box is cleared.
        if (!password.equals(prePassword)) {  //两次密码不一致
            ToastHelper.showToast(_mActivity, "两次密码不一致,请重新输入");
            pop();
            mPasswordEditText.setText("");
            return;
        }
        done_btn.setClickable(true);
    }

    @Override
    public void reSetting() {

    }

    @Override
    public void onResume() {
        super.onResume();
        mPasswordEditText.setPasswordFullListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, this fragment takes no full-password events; onResume takes them again.
        mPasswordEditText.setPasswordFullListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pay result that arrives while paused still closes the screen; none reaches it after.
        payService.setPayResultListener(null);
    }

    @Override
    public void onResult(String apiPath, int code, String msg) {
        // Any result for this path, whatever its code, counts as done and unwinds both password
        // screens. Other paths are ignored.
        if ("CHANGE_PAY_PASSWORD".equals(apiPath)) {
            JssBaseFragment preFragment = (JssBaseFragment) getPreFragment();
            if (preFragment != null) {
                preFragment.pop();
            }
            pop();
        }
    }

    @Override
    public void onError(String apiPath, int code, String msg) {
        // The screen stays open so the user can press done again. Appending "" turns a null
        // message into the text "null".
        if ("CHANGE_PAY_PASSWORD".equals(apiPath)) {
            ToastHelper.showToast(_mActivity, msg + "");
        }
    }
}
