/*
 * Second step of the phone-binding flow. It receives prefix and phone as arguments, sends an SMS
 * code after a verification popup, and submits the code the user types. Tapping catch_tv opens a
 * VeriFication popup. Its success callback requests the SMS through LoginService, disables
 * catch_tv, and starts a one-second countdown that re-enables it. Typing toggles the selected
 * state of the confirm button, which onClick uses to choose between calling updatePhone and
 * showing a hint. On updatePhone success, the stored user's mobile is replaced, saved, and
 * announced through the USER_INFO_UPDATE callback, and the success screen takes this fragment's
 * place.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_phone_band;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.netease.nis.captcha.Captcha;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbackManager;
import com.lorlavio.lib_common.utils.callback.JssGlobCallback;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.VeriFication;
import com.lorlavio.modularapp.databinding.FragmentReplacePhoneNumberRequirAuthCodingBinding;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.OnTextListener;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;
import com.xuexiang.xui.utils.XToastUtils;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

public class ReplacePhoneNumberRequirAuthCodingFragment extends JssBaseDataBindingFragment<FragmentReplacePhoneNumberRequirAuthCodingBinding> implements LoginResultListener, View.OnClickListener, OnTextListener, ITimerListener {

    private static final String TAG = "Captcha";
    private Captcha captcha;
    private String prefix;
    private String apiServer;
    /**
     * Read when the fragment object is created; onResult changes it in place and saves it back.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private EditText replace_phone_number_auth_etv;
    private TextView catch_tv;
    String phone;
    private Timer mTimer = null;
    /**
     * Seconds left on the resend countdown; reset to 60 whenever the countdown ends or the code
     * request fails.
     */
    private int mTime = 60;
    /**
     * Timer ticks arrive on the Timer's own thread; posting through this main-looper handler keeps
     * every view update on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    LoginService loginService = new LoginService();

    public static ReplacePhoneNumberRequirAuthCodingFragment newInstance(String prefix, String phone) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("prefix", prefix);
        ReplacePhoneNumberRequirAuthCodingFragment fragment = new ReplacePhoneNumberRequirAuthCodingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, phone and prefix stay null and are passed on as null to the code
        // request and to updatePhone.
        Bundle arguments = getArguments();
        if (arguments != null) {
            phone = arguments.getString("phone");
            prefix = arguments.getString("prefix");
        }
        loginService.setLoginResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_replace_phone_number_requir_auth_coding;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        view.findViewById(R.id.jss_common_header_layout).setBackgroundResource(R.color.white);
        CommonToolBar commonToolBar = view.findViewById(R.id.mToolBar);
        commonToolBar.setCenterTitle("输入短信验证码");
        commonToolBar.setNavigationListener(leftViewObj -> pop());
        replace_phone_number_auth_etv = view.findViewById(R.id.replace_phone_number_auth_etv);
        bindingView.setOnTextListener(this);
        bindingView.setOnViewClick(this);

        // 验证码
        catch_tv = view.findViewById(R.id.catch_tv);
        catch_tv.setOnClickListener(v -> {
            VeriFication fication = new VeriFication(getContext());
            fication.setDataMultiple(1.00, "");
            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .asCustom(fication)
                    .show();
            fication.setCallbackListener(new VeriFication.CallbackListener() {
                @Override
                public void onPayingSucceed(String code) {
                    fication.dismiss();
                    // Runs only after the popup reports success. catch_tv is disabled at the same
                    // time, so no second request starts until the countdown or onError re-enables
                    // it.
                    loginService.requestPhoneVerifyCode(phone, "3", code);
                    catch_tv.setEnabled(false);
                    startTimer();
                }
            });
        });

    }

    @Override
    public void afterTextChanged(Editable s, int id) {
        switch (id) {
            case R.id.replace_phone_number_auth_etv:
                // The selected flag on the confirm button stands for "code field not empty";
                // onClick reads it back instead of checking again.
                bindingView.replacePhoneNumberOver.setSelected(checkInfo(false));
                break;
        }
    }

    /**
     * 配置
     *
     * @param tv
     */
    private void iniLab(TextView tv) {
        tv.setHighlightColor(Color.TRANSPARENT);
        String phone_info = this.prefix + " " + this.phone;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString("我们已经给你的手机号码" + phone_info + "发送了一条验证短信。");
        spannableStringBuilder.append(spannableString);
        // The highlight starts at index 11 because the fixed lead-in text is 11 characters long,
        // and it covers exactly phone_info. For example, prefix "+86" and an 11-digit phone give a
        // 15-character span from 11 to 26.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_3)), 11, phone_info.length() + 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(spannableStringBuilder);
    }


    /**
     * isTip decides whether an empty code also shows a toast; typing passes false, so nothing pops
     * up while the user is editing.
     */
    private boolean checkInfo(boolean isTip) {
        boolean b = true;
        String auth = CommonUtil.getText(replace_phone_number_auth_etv);
        if (TextUtils.isEmpty(auth)) {
            if (isTip) {
                XToastUtils.info("请输入正确的验证码");
            }
            b = false;
        }
        return b;
    }

    @Override
    public void onResult(String methodName, int resultCode, String msg) {
        if ("updatePhone".equals(methodName)) {
            // The in-memory user is updated first; saveUserToken then persists it, and the
            // callback, when one is registered, lets other screens refresh.
            userToken.getUser().setMobile(phone);
//            更新用户信息
            JssUserManager.saveUserToken(userToken);
            JssGlobCallback callback = JssCallbackManager.getInstance().getCallback(CallbackType.USER_INFO_UPDATE);
            if (callback != null) {
                callback.executeCallback(true);
            }
            //            修改过手机号码
            JssUserManager.setBindingMobile(true);
            // Marks the account as having a bound number, so the first step shows the change title
            // next time.
            startWithPop(ReplacePhoneNumberSucceedFragment.newInstance());
        }
    }

    @Override
    public void onError(String methodName, int resultCode, String msg) {
        // Only a failed SMS request stops the countdown and re-enables catch_tv; errors from other
        // calls just show the message below.
        if ("requestPhoneVerifyCode".equals(methodName)) {
            stopTimer();
            mTime = 60;
            catch_tv.setText(R.string.get_auth_code);
            catch_tv.setEnabled(true);
        }
        XToastUtils.info(msg);
    }

    /**
     * 执行计时器
     */
    final void startTimer() {
        mTimer = new Timer();
        TimerTask timerTask = new BaseTimerTask(this);
        // 第二个参数表示第一次执行前的延迟时间。
        mTimer.schedule(timerTask, 0, 1000);
    }

    void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onTimer() {
        handler.post(() -> {
            if (catch_tv == null) return;
            // The label shows the current value before decrementing, so it runs 60, 59 … 0 over 61
            // ticks. After 0 is shown, mTime becomes -1, which stops the timer and restores the
            // label.
            catch_tv.setText(MessageFormat.format("{0}秒后重新获取", mTime));
            mTime--;
            if (mTime < 0) {
                stopTimer();
                mTime = 60;
                catch_tv.setEnabled(true);
                catch_tv.setText(R.string.get_auth_code);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that no more ticks are posted to the handler after destruction.
        stopTimer();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.replace_phone_number_over) {
            // Selected means the code field is non-empty; otherwise checkInfo(true) only shows the
            // hint toast.
            if (bindingView.replacePhoneNumberOver.isSelected()) {
                String code = CommonUtil.getText(replace_phone_number_auth_etv);
                loginService.updatePhone(userToken.getUserId(), phone, code);
            } else {
                checkInfo(true);
            }
        }
    }
}
