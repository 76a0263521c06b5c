/*
 * Verifies identity by the user's ID card number before a paying-password reset. The nickname is
 * shown with its first character masked. The TextChangeListener calls isComplete on each edit to
 * update the next button's selected state. On click the number is checked by length and format; if
 * it passes, the reset page is opened with the number, replacing this screen.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.exchange_paying_password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.PayingPasswordFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listener.TextChangeListener;

public class ExchangePayingPasswordWithIdentityCodeFragment extends JssBaseFragment implements TextChangeListener.OnCompleteListener {

    /**
     * Read once when the fragment object is built, so the nickname shown is the one held at that
     * moment.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private EditText idCardEtv;
    private MaterialButton next_step;
    private TextChangeListener textChangeListener = new TextChangeListener();

    public static ExchangePayingPasswordWithIdentityCodeFragment newInstance() {
        Bundle args = new Bundle();
        ExchangePayingPasswordWithIdentityCodeFragment fragment = new ExchangePayingPasswordWithIdentityCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before initView attaches the listener to the EditText, so the
        // first edit already reaches isComplete.
        textChangeListener.setOnCompleteListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_exchange_paying_password_with_identity_code;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setNavigationListener(v -> pop());
        TextView userNameTv = view.findViewById(R.id.userNameTv);
        String name = userToken.getUser().getNick();
        if (!TextUtils.isEmpty(name)) {
            // Only the first character is masked, for example "abc" shows as "*bc". A
            // one-character nickname becomes just "*".
            String hideNice = "*" + name.substring(1);
            userNameTv.setText(String.format("输入%s的身份证号，以验证身份", hideNice));
        }
        idCardEtv = view.findViewById(R.id.idCardEtv);
        idCardEtv.addTextChangedListener(textChangeListener);
        next_step = view.findViewById(R.id.next_step);
        next_step.setOnClickListener(v -> {
            String idCard = CommonUtil.getText(idCardEtv);
            // The click is accepted whether or not the button is selected; only verifyIdCardNum
            // decides.
            if (verifyIdCardNum(idCard)) {
                enterNext();
            } else {
                ToastHelper.showToast(_mActivity, "请输入正确身份证号码");
            }
        });
    }

    private void enterNext() {
        JssBaseFragment parent = (JssBaseFragment) getParentFragment();
        // The number is read again from the EditText here rather than passed from the click
        // handler, so both reads must give the same text.
        PayingPasswordFragment fragment = PayingPasswordFragment.newInstance(PayingPasswordFragment.PAYING_PASSWORD_RESETTING_BY_NOT_REMEMBER_PASSWORD);
        fragment.setIdCard(CommonUtil.getText(idCardEtv));
        if (parent != null) {
            // startWithPop is called on the parent when present, so the parent's stack swaps this
            // screen for the reset page.
            parent.startWithPop(fragment);
        } else {
            startWithPop(fragment);
        }
    }

    /**
     * Only lengths 15 and 18 are checked further, each with its own CommonUtil rule; every other
     * length, including empty, returns false.
     */
    private boolean verifyIdCardNum(String idCard) {
        if (idCard.length() == 15) {
            return CommonUtil.isIDCard15(idCard);
        } else if (idCard.length() == 18) {
            return CommonUtil.isIDCard18Exact(idCard);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // idCardEtv is set only in initView, so this assumes the view was built before the
        // fragment is destroyed.
        idCardEtv.removeTextChangedListener(textChangeListener);
    }

    @Override
    public void isComplete() {
        String idCard = CommonUtil.getText(idCardEtv);
        // Selected only at 18 or more characters. A 15-character number leaves the button
        // unselected, but the click handler still accepts it.
        next_step.setSelected(!TextUtils.isEmpty(idCard) && idCard.length() >= 18);
    }
}
