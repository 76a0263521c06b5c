/*
 * Hosts one of three child pages for setting or changing the payment password, chosen by a numeric
 * type passed in its arguments. The children reach it through PasswordSendingListener. Each
 * request method here reads the current user token and sends the entered password, the userId and
 * the orgId to this fragment's PayService. Because the fragment registers itself as that service's
 * result listener, onResult and onError below receive each reply and decide where to navigate. The
 * type is read in onCreate and used in initView, so it must be in the arguments before the
 * fragment is created.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.netease.nim.uikit.common.ToastHelper
import com.lorlavio.lib_common.base.JssBaseFragment
import com.lorlavio.lib_common.common.Pay.PayResultListener
import com.lorlavio.lib_common.common.Pay.PayService
import com.lorlavio.lib_common.common.contract.UserServicePresentPresentImp
import com.lorlavio.lib_common.utils.GsonUtils
import com.lorlavio.lib_common.utils.LogUtils
import com.lorlavio.lib_common.utils.callback.CallbackType
import com.lorlavio.lib_common.utils.callback.MessageWrap
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager
import com.lorlavio.lib_common.utils.security.JssDataSecurity
import com.lorlavio.modularapp.R
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.account_security.AccountSecurityFragment
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.Util.PasswordSendingListener

import org.greenrobot.eventbus.EventBus

class PayingPasswordFrameFragment : JssBaseFragment(), PasswordSendingListener, PayResultListener {

    companion object {

        /**
         *  设置默认支付密码
         */
        const val PAYING_PASSWORD_SETTING = 0L

        /**
         * 记得原密码修改支付密码
         */
        const val PAYING_PASSWORD_RESETTING_BY_REMEMBER_PASSWORD = 1L

        /**
         * 忘记原密码修改支付密码
         */
        const val PAYING_PASSWORD_RESETTING_BY_NOT_REMEMBER_PASSWORD = 2L

        @JvmStatic
        fun newInstance(type: Long): JssBaseFragment {
            val fragment = PayingPasswordFrameFragment()
            val bundle = Bundle()
            bundle.putLong("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun setLayout(): Any {
        return R.layout.fragment_paying_password_frame
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Property initializers run at construction, so payService already exists here.
        // Registering this fragment sends every reply to its requests to onResult and onError
        // below.
        payService.setPayResultListener(this)
        arguments?.run {
            // If there are no arguments, type keeps its default of PAYING_PASSWORD_SETTING (0).
            type = getLong("type")
        }
    }


    private var type = PAYING_PASSWORD_SETTING

    override fun initView(root_view: View, savedInstanceState: Bundle?) {
        super.initView(root_view, savedInstanceState)

        // For example, newInstance(1) loads "/home/ReSettingPayingPasswordFragment" into
        // R.id.mLayout. The when has no else branch, so any type other than 0, 1 or 2 loads no
        // child at all.
        when (type) {
            PAYING_PASSWORD_SETTING -> {
                loadRootFragment(
                        R.id.mLayout, ARouter.getInstance().build("/home/Setting_Paying_Password_Fragment").navigation() as JssBaseFragment
                )
            }
            PAYING_PASSWORD_RESETTING_BY_REMEMBER_PASSWORD -> {
                loadRootFragment(
                        R.id.mLayout, ARouter.getInstance().build("/home/ReSettingPayingPasswordFragment").navigation() as JssBaseFragment
                )
            }
            PAYING_PASSWORD_RESETTING_BY_NOT_REMEMBER_PASSWORD -> {
                loadRootFragment(
                        R.id.mLayout, ARouter.getInstance().build("/home/ReSettingPayingPasswordNewFragment").navigation() as JssBaseFragment
                )
            }
        }
    }


    private val payService = PayService()

    override fun setPayPassword(password: String) {
        with(JssUserManager.getUserToken()) {
            payService.SET_PAY_PASSWORD(this.userId, password, this.user.orgId)
        }
    }


    /**
     * Both passwords go to the service together with the token's userId and user.orgId.
     */
    override fun modificationPayPassword(newPassword: String, oldPassword: String) {
        with(JssUserManager.getUserToken()) {
            payService.MODIFICATION_PAY_PASSWORD(
                    this.userId, newPassword, oldPassword, this.user.orgId
            )
        }
    }

    override fun checkPayPassword(oldPassword: String) {
        with(JssUserManager.getUserToken()) {
            payService.CHECK_PAY_PASSWORD(this.userId, oldPassword, this.user.orgId)
        }
    }

    /**
     * Unlike the other request methods, this one encrypts the password itself with JssDataSecurity
     * and builds the parameter map for CHANGE_PAY_PASSWORD.
     */
    override fun changePayPassword(newPassword: String) {
        with(JssUserManager.getUserToken()) {
            val newPwd = JssDataSecurity.getInstance().encrypt(newPassword)
            val param = mapOf(
                    Pair("userId", this.userId),
                    Pair("password", newPwd),
                    Pair("idCard", "idCard"),
                    Pair("orgCode", this.user.orgId)
            )
            // `param - "password"` makes a new map without the password key only for the log. The
            // full map, with the encrypted password, is still what gets sent.
            LogUtils.log("sendData", "param: ${param - "password"}")
            payService.CHANGE_PAY_PASSWORD(param)
        }
    }

    /**
     * Returns the type read from the arguments, so a child can tell which of the three flows it is
     * in.
     */
    override fun pageType() = type


    interface SubmittedCallback {
        fun onSubmitted()
    }

    private var submittedCallback: SubmittedCallback? = null

    /**
     * Holds only one callback; a later call replaces the earlier one.
     */
    fun setSubmittedCallback(submittedCallback: SubmittedCallback) {
        this.submittedCallback = submittedCallback
    }


    /**
     * The reply is routed by its request tag alone, and state and msg are not read. Tags not
     * listed here, such as CHECK_PAY_PASSWORD, do nothing in this fragment.
     */
    override fun onResult(mRequestTag: String?, state: Int, msg: String?) {
        if ("SET_PAY_PASSWORD" == mRequestTag) {
            with(JssUserManager.getUserToken()) {
                val setting = JssUserManager.getUserSetting(this.userId)
                // Marks in the user's settings that a payment password now exists. The settings
                // are then sent to the server, saved locally, and announced on the EventBus with
                // USER_INFO_SETTING_UPDATE before this frame pops.
                setting.payPassword = 1
                UserServicePresentPresentImp().userSettings(this.userId, GsonUtils.toJson(setting))
                JssUserManager.saveUserSetting(this.userId, setting)
                EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.USER_INFO_SETTING_UPDATE))
                pop()
            }

        }

        if ("MODIFICATION_PAY_PASSWORD" == mRequestTag) {
            // With false, AccountSecurityFragment stays on the stack and only the fragments above
            // it are removed.
            popTo(AccountSecurityFragment::class.java, false)
        }
        if ("CHANGE_PAY_PASSWORD" == mRequestTag) {
            popTo(AccountSecurityFragment::class.java, false)
        }
    }

    override fun onError(mRequestTag: String?, state: Int, msg: String?) {
        if ("SET_PAY_PASSWORD" == mRequestTag || "MODIFICATION_PAY_PASSWORD" == mRequestTag || "CHANGE_PAY_PASSWORD" == mRequestTag) {
            // A non-empty server message is shown as it is. A null or empty message falls back to
            // the generic "提交失败".
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showToast(_mActivity, msg)
            } else {
                ToastHelper.showToast(_mActivity, "提交失败");
            }
        }
    }
}
