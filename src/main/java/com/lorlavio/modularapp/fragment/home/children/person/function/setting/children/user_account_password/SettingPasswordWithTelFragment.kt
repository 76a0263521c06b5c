/*
 * Lets a user with a bound phone change the login password by SMS code. On creation it configures
 * a NetEase captcha from shared preferences. The view opens that captcha at once, and the get-code
 * button opens it again. A passed captcha requests the SMS code, disables the button and starts a
 * 60-second countdown: a java.util.Timer ticks, and each tick is posted to the main thread. Each
 * edit to the code or password field recomputes the submit button's selected state, which decides
 * whether a tap submits or only explains what is missing. LoginService answers through onResult
 * and onError keyed by request tag, and a successful change signs the user out and restarts
 * MainActivity.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_account_password

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.netease.nim.uikit.common.ToastHelper
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment
import com.lorlavio.lib_common.bean.UserInfo
import com.lorlavio.lib_common.common.Login.LoginResultListener
import com.lorlavio.lib_common.common.Login.LoginService
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager
import com.lorlavio.modularapp.R
import com.lorlavio.modularapp.databinding.FragmentSettingPasswordWithTelBinding
import com.lorlavio.modularapp.im.login.ImLogInHelper
import com.lorlavio.modularapp.util.CommonUtil
import com.lorlavio.modularapp.util.OnTextListener
import com.lorlavio.modularapp.util.timer.BaseTimerTask
import com.lorlavio.modularapp.util.timer.ITimerListener

import java.text.MessageFormat
import java.util.Timer

import kotlin.jvm.JvmStatic

class SettingPasswordWithTelFragment : JssBaseDataBindingFragment<FragmentSettingPasswordWithTelBinding>(), View.OnClickListener, OnTextListener, ITimerListener, LoginResultListener {
    private var mTimer: Timer? = null
    /**
     * Seconds left in the countdown shown on the get-code button; stopTimer puts it back to 60.
     */
    private var mTime = 60
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val loginService: LoginService= LoginService()
    /**
     * Read once when the fragment is constructed; the masked mobile, the code request and the
     * sign-in tag passed on after logout all come from this snapshot, so the tag is still
     * available after clearUserToken.
     */
    private val userToken: UserInfo =JssUserManager.getUserToken()

    private var captcha: Captcha? = null
    private val TAG = "Captcha"
    private var apiServer: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the captcha is set up, so the code request fired from onValidate
        // reports back to this fragment.
        loginService.setLoginResultListener(this)
        init()
    }

    /**
     * 初始化图形验证码
     */
    private fun init() {
        captcha = Captcha.getInstance()
        val sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Server, theme, size and close behaviour can be overridden through these preference keys;
        // a missing key falls back to the default given in each call.
        apiServer = sharedPreferences.getString("settings_env_apiServer", "c.dun.163yun.com")
        val staticServer =
            sharedPreferences.getString("settings_env_staticServer", "cstaticdun.126.net")
        val builder = CaptchaConfiguration.Builder()
        builder.captchaId("YOUR_CAPTCHA_ID").debug(true)
            .timeout(10000).backgroundDimAmount(0.5f)
            .touchOutsideDisappear(
                sharedPreferences.getBoolean(
                    "settings_switch_background",
                    true
                )
            )
            .hideCloseButton(sharedPreferences.getBoolean("settings_switch_btn", false))
            .isCloseButtonBottom(
                sharedPreferences.getBoolean(
                    "settings_switch_btn_bottom",
                    true
                )
            )
            .isShowLoading(sharedPreferences.getBoolean("settings_switch_loading", true))
            .theme(
                if (sharedPreferences.getBoolean(
                        "settings_switch_theme",
                        false
                    )
                ) CaptchaConfiguration.Theme.DARK else CaptchaConfiguration.Theme.LIGHT
            )
            .size(sharedPreferences.getString("settings_size", "small")).listener(object :
                CaptchaListener {
                override fun onReady() {
                    Log.i(TAG, "验证码准备完毕")
                }

                override fun onValidate(result: String, validate: String, msg: String) {
                    Log.i(TAG, "验证成功: 校验码" + validate + " 错误信息:" + msg)
                    // Only this exact message text starts the SMS request; any other result leaves
                    // the button enabled and no timer running.
                    if (msg == "验证成功") {
                        loginService.requestPhoneVerifyCode(userToken.user.mobile, "2",validate)
                        // Disabled before the countdown starts so a second request cannot be made;
                        // the countdown's last tick or a failed request re-enables it.
                        bindingView.getAuthCodeBth.isEnabled = false
                        startTimer()
                    }
                }

                override fun onError(code: Int, msg: String) {
                    Log.e(TAG, "验证出错，错误码:" + code + " 错误信息:" + msg)
                }

                override fun onClose(closeType: Captcha.CloseType) {
                    if (closeType === Captcha.CloseType.USER_CLOSE) {

                    } else if (closeType === Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                        Log.i(TAG, "校验通过，流程自动关闭")
                    } else if (closeType === Captcha.CloseType.TIP_CLOSE) {
                        Log.i(TAG, "loading关闭显示验证码弹窗")
                    }
                }
            })
        // An empty stored value skips the call and leaves the builder's own server setting in
        // place.
        if (!TextUtils.isEmpty(apiServer)) {
            builder.apiServer(apiServer)
        }
        if (!TextUtils.isEmpty(staticServer)) {
            builder.staticServer(staticServer)
        }
        // build needs the host activity, which is attached by the time onCreate runs.
        captcha?.init(builder.build(activity))

    }

    override fun setLayout(): Any =R.layout.fragment_setting_password_with_tel

    override fun initView(root_view: View, savedInstanceState: Bundle?) {
        super.initView(root_view, savedInstanceState)
        bindingView.include.mToolBar.setCenterTitle("修改登录密码")
        bindingView.include.mToolBar.setNavigationListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pop()
            }
        })
        bindingView.onViewClick = this
        bindingView.onTextListener = this
        userToken.user.mobile.let {
            var mobile: String = it
            // 隐藏手机号中间部分，保留前三位和后三位
            if (mobile.length > 6) {
                // For an 11-digit number, 5 stars replace indexes 3 to 7; a number of 6 digits or
                // fewer is shown unmasked.
                var stars = ""
                for (i in 0 until mobile.length - 6) {
                    stars += "*"
                }
                mobile = mobile.replaceRange(3, mobile.length - 3, stars)
            }
            bindingView.phoneTv.text = MessageFormat.format("短信验证码已发送到绑定手机{0}", mobile)
        }
        // Opens the captcha as soon as the view is built, so the code flow starts without pressing
        // the button.
        captcha?.validate()
    }

    override fun onClick(v: View?) {
        var id = v?.id
        if (id != null) {
            id.let {
                when (it) {
                    R.id.get_auth_code_bth -> {
                        JssUserManager.getUserToken().let {
                            captcha?.validate()
                        }
                    }
                    R.id.submit -> {
                        // The selected state is set by afterTextChanged from checkInfo(false), so
                        // a selected button means both fields passed.
                        if (v!!.isSelected) {
                            var authCodeString: String? =CommonUtil.getText(bindingView.codingEtv)
                            var passwordString: String? =CommonUtil.getText(bindingView.passwordEtv)

                            loginService.updatePasswordByCheckCode(JssUserManager.getUserToken().user.mobile,authCodeString,passwordString)
                        } else {
                            // Not selected: run the same checks again, this time showing the first
                            // failing rule.
                            checkInfo(true)
                        }
                    }
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?, viewId: Int) {
        when (viewId) {
            // Runs silently on every edit; messages appear only when submit is tapped.
            R.id.codingEtv, R.id.passwordEtv -> bindingView.submit.isSelected = checkInfo(false)
        }
    }

    fun startTimer() {
        // Cancels any countdown already running so repeated captcha passes never drive two timers
        // at once.
        mTimer?.cancel()
        mTimer = Timer()
        val timerTask: BaseTimerTask = BaseTimerTask(this)
        if (mTimer != null) {
            // First tick runs immediately, then every 1000 ms.
            mTimer?.schedule(timerTask, 0, 1000)
        }
    }

    override fun onDestroyView() {
        stopTimer()
        // Drops tick runnables already posted, so none of them touches bindingView after the view
        // is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    fun stopTimer() {
        mTime = 60
        if (mTimer != null) {
            mTimer?.cancel()
        }
        mTimer = null
    }

    private fun checkInfo(showMsg: Boolean): Boolean {
        val codingString: String = CommonUtil.getText(bindingView.codingEtv)
        val passwordString: String? = CommonUtil.getText(bindingView.passwordEtv)
        var b = true
        // The code is checked first; the password rule is checked only when a code is present, so
        // at most one message is shown.
        if (codingString.isEmpty()) {
            if (showMsg) {
                showMessage(_mActivity.getString(R.string.please_input_auth_coding))
            }
            b = false
        } else if (CommonUtil.getPassWordRule(_mActivity, passwordString)) {
            if (showMsg) {
                showMessage(CommonUtil.getPassWordRuleString(_mActivity))
            }
            b = false
        }
        return b
    }

    override fun onTimer() {
        // java.util.Timer runs tasks on its own background thread, so the button update is posted
        // to the main looper.
        handler.post(object : Runnable {
            override fun run() {
                bindingView.getAuthCodeBth.text = MessageFormat.format("{0}秒后重新获取", mTime)
                // Show, then decrement: the button reads 60, 59 and so on down to 1; after 1 is
                // shown mTime reaches 0, the timer stops and the button is restored, about 60
                // seconds after the start.
                mTime--
                if (mTime <= 0) {
                    stopTimer()
                    bindingView.getAuthCodeBth.isEnabled = true
                    bindingView.getAuthCodeBth.setText(R.string.get_auth_code)
                }
            }
        })
    }

    override fun onResult(mRequestTag: String?, state: Int, msg: String?) {
        // Tags are matched as plain strings, and any other tag is ignored.
        if (mRequestTag == "requestPhoneVerifyCode") {
            ToastHelper.showToast(_mActivity, msg)

        }
        if (mRequestTag == "updatePasswordByCheckCode") {
            ToastHelper.showToast(_mActivity, msg)
            // Signs out of the phone session, the stored token and IM before restarting
            // MainActivity with a cleared task, then closes the current activity.
            LoginService().quitPhone(userToken.userId)
            JssUserManager.clearUserToken()
            ImLogInHelper.logout()
            ARouter.getInstance().build("/app/MainActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).withString("resign_in_key",userToken.userSignInTag).navigation(_mActivity)
            _mActivity.finish()
        }
    }



    override fun onError(mRequestTag: String?, state: Int, msg: String?) {
        if (mRequestTag == "requestPhoneVerifyCode") {
            // A failed code request ends the countdown early and re-enables the button so the user
            // can retry.
            stopTimer()
            bindingView.getAuthCodeBth.isEnabled = true
            bindingView.getAuthCodeBth.setText(R.string.get_auth_code)
            ToastHelper.showToast(_mActivity, msg)

        }
        if (mRequestTag == "updatePasswordByCheckCode") {
            ToastHelper.showToast(_mActivity, msg)
        }
    }

    companion object {
        /**
         * Create a new instance of fragment
         */
        @JvmStatic
        fun newInstance(): SettingPasswordWithTelFragment {
            val fragment = SettingPasswordWithTelFragment()
            return fragment
        }
    }
}
