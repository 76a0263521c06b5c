/*
 * Binds a phone number to the logged-in user. The user enters a number, passes the VeriFication
 * popup, and requests an SMS code of type "3", which starts a 60-second countdown. Then
 * updatePhone is submitted with the stored user's id, number and code. Timer ticks run on a
 * background Timer and are posted to the main thread before changing the button. A successful
 * update marks the user as phone-bound and leaves the screen. Inside an EmptyActivity it leaves
 * through the normal back handling, and otherwise it pops the fragment.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.activity.VeriFication;
import com.lorlavio.modularapp.databinding.FragmentBindingPhoneBinding;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.OnTextListener;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;

import java.text.MessageFormat;
import java.util.Timer;

public class BindingPhoneFragment extends JssBaseDataBindingFragment<FragmentBindingPhoneBinding> implements View.OnClickListener, LoginResultListener, ITimerListener, OnTextListener {
    public static final String TAG = BindingPhoneFragment.class.getSimpleName();
    private Timer mTimer = null;
    /**
     * Countdown seconds. Lowered once per tick and put back to 60 by stopTimer.
     */
    private int mTime = 60;
    private Handler handler = new Handler(Looper.getMainLooper());
    private LoginService loginService = new LoginService();

    /**
     * Returns a new fragment that has no arguments attached.
     */
    public static BindingPhoneFragment newInstance() {
        Bundle args = new Bundle();
        BindingPhoneFragment fragment = new BindingPhoneFragment();
        return fragment;
    }

    public BindingPhoneFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginService.setLoginResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_binding_phone;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        bindingView.include.mToolBar.setCenterTitle("请先绑定手机");
        // Back goes through the activity's back handling inside EmptyActivity. In any other host,
        // the fragment is popped.
        bindingView.include.mToolBar.setNavigationListener(v -> {
            if (_mActivity instanceof EmptyActivity) {
                super.onBackPressedSupport();
            } else {
                pop();
            }
        });
        bindingView.setOnTextListener(this);
        bindingView.setOnViewClick(this);

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.submit) {
            // submit is selected only while checkInfo(false) passes, as set in afterTextChanged.
            if (view.isSelected()) {
                String account = CommonUtil.getText(bindingView.phoneEtv);
                String authCode = CommonUtil.getText(bindingView.codingEtv);
                // Needs a stored user token, because its user id identifies the account being
                // updated.
                loginService.updatePhone(JssUserManager.getUserToken().getUserId(), account, authCode);
            } else {
                checkInfo(true);
            }
        } else if (i == R.id.get_auth_code_bth) {
            if (CommonUtil.isMobileSimples(CommonUtil.getText(bindingView.phoneEtv))) {

                VeriFication payingPopup = new VeriFication(getContext());
                payingPopup.setDataMultiple(1, "");
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(payingPopup)
                        .show();
                payingPopup.setCallbackListener(new VeriFication.CallbackListener() {
                    @Override
                    public void onPayingSucceed(String seconds) {
                        payingPopup.dismiss();//关闭弹窗
                        // Requests the code with type "3", then disables the button until the
                        // countdown ends or the request fails.
                        loginService.requestPhoneVerifyCode(CommonUtil.getText(bindingView.phoneEtv),"3", seconds);
                        bindingView.getAuthCodeBth.setEnabled(false);
                        startTimer();
                    }
                });
            } else {
                showMessage(_mActivity.getString(R.string.please_input_right_tel));
            }
        }
    }

    /**
     * 输入信息校验
     *
     * @return false 输入信息有误
     */
    private boolean checkInfo(boolean showError) {
        // The phone is validated before the code. Only the first failure is reported.
        String account = CommonUtil.getText(bindingView.phoneEtv);
        String code = CommonUtil.getText(bindingView.codingEtv);
        if (!CommonUtil.isMobileSimple(account)) {
            if (showError) showMessage(_mActivity.getString(R.string.please_input_right_tel));
            return false;
        } else if (TextUtils.isEmpty(code)) {
            if (showError) showMessage(_mActivity.getString(R.string.please_input_auth_coding));
            return false;
        }
        return true;
    }

    /**
     * 开始倒计时
     */
    void startTimer() {
        // Creates a new Timer. The first tick fires immediately and later ticks every 1000 ms.
        mTimer = new Timer();
        BaseTimerTask task = new BaseTimerTask(this);
        mTimer.schedule(task, 0, 1000);
    }

    /**
     * 结束倒计时
     */
    void stopTimer() {
        // Resets the count first, so the next countdown starts at 60 even if no timer was running.
        mTime = 60;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onResult(String method, int status, String data) {
        // Any updatePhone result is treated as success, whatever its status value.
        if ("updatePhone".equals(method)) {
            JssUserManager.setBindingMobile(true);
            if (_mActivity instanceof EmptyActivity) {
                super.onBackPressedSupport();
            } else {
                pop();
            }
        }
    }

    @Override
    public void onError(String method, int errorCode, String errMsg) {
        // Only code-request and updatePhone errors reach the user. Errors from other methods are
        // ignored.
        if ("requestPhoneVerifyCode".equals(method)) {
            stopTimer();
            bindingView.getAuthCodeBth.setEnabled(true);
            bindingView.getAuthCodeBth.setText(R.string.get_auth_code);
            ToastHelper.showToast(_mActivity, errMsg);
        }
        if ("updatePhone".equals(method)) {
            ToastHelper.showToast(_mActivity, errMsg);
        }
    }

    @Override
    public void onTimer() {
        handler.post(() -> {
            bindingView.getAuthCodeBth.setText(MessageFormat.format("{0}秒后重新获取", mTime));
            mTime--;
            // Stops once mTime reaches 0. The 60th tick writes "1" and replaces it at once with
            // the default text, so the last count the user sees is 2.
            if (mTime <= 0) {
                stopTimer();
                bindingView.getAuthCodeBth.setEnabled(true);
                bindingView.getAuthCodeBth.setText(R.string.get_auth_code);
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps queued ticks from updating views after the fragment is destroyed.
        stopTimer();
        loginService.setLoginResultListener(null);
    }

    @Override
    public void afterTextChanged(Editable s, int id) {
        // The password field id also re-checks the input, although checkInfo reads only the phone
        // and code fields.
        if (id == R.id.codingEtv || id == R.id.passwordEtv || id == R.id.phoneEtv) {
            bindingView.submit.setSelected(checkInfo(false)); //根据输入是否有效设置按钮选中状态
        }
    }


}
