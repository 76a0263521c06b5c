/*
 * Lets a user set a login password by typing it twice, with no SMS code. Each edit to either field
 * re-runs checkInfo silently to set the submit button's selected state. Tapping a selected button
 * sends the password with the stored user id through LoginService; tapping an unselected one shows
 * the first failing rule. A successful result signs the user out and restarts MainActivity, and
 * the listener is detached in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_account_password

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.netease.nim.uikit.common.ToastHelper
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment
import com.lorlavio.lib_common.common.Login.LoginResultListener
import com.lorlavio.lib_common.common.Login.LoginService
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager
import com.lorlavio.modularapp.R
import com.lorlavio.modularapp.databinding.FragmentSettingPasswordNoTelBinding
import com.lorlavio.modularapp.im.login.ImLogInHelper
import com.lorlavio.modularapp.util.CommonUtil
import com.lorlavio.modularapp.util.OnTextListener

import kotlin.jvm.JvmStatic

class SettingPasswordWithoutTelFragment : JssBaseDataBindingFragment<FragmentSettingPasswordNoTelBinding>(), View.OnClickListener, OnTextListener, LoginResultListener {
    private val loginService: LoginService= LoginService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and cleared in onDestroy, so results are delivered only while the
        // fragment exists.
        loginService.setLoginResultListener(this)
    }

    override fun setLayout(): Any =R.layout.fragment_setting_password_no_tel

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
    }

    override fun onClick(v: View?) {
        var id = v?.id
        if (id != null) {
            id.let {
                when (it) {
                    R.id.submit -> {
                        // Selected only when checkInfo(false) last returned true for the current
                        // field contents.
                        if (v!!.isSelected) {
                            sendData()
                        } else {
                            checkInfo(true)
                        }
                    }
                }
            }
        }
    }
    private fun sendData(){
        var userId: String? =JssUserManager.getUserToken().userId
        // Only the second field is sent; when submit is selected, checkInfo has already confirmed
        // it equals newPasswordEtv.
        var password: String? =CommonUtil.getText(bindingView.passwordEtv)
        loginService.setPassword(userId,password)
    }

    override fun afterTextChanged(s: Editable?, viewId: Int) {
        when (viewId) {
            R.id.newPasswordEtv, R.id.passwordEtv -> bindingView.submit.isSelected = checkInfo(false)
        }
    }

    private fun checkInfo(showMsg: Boolean): Boolean {
        val passwordString: String? = CommonUtil.getText(bindingView.newPasswordEtv)
        val passwordString2: String? = CommonUtil.getText(bindingView.passwordEtv)
        var b = true
        // Either field breaking the rule rejects first; equality is checked only after both pass,
        // so two valid but different entries give the mismatch message.
        if (CommonUtil.getPassWordRule(_mActivity,passwordString)||CommonUtil.getPassWordRule(_mActivity,passwordString2)) {
            if (showMsg) {
                showMessage(CommonUtil.getPassWordRuleString(_mActivity))
            }
            b = false
        } else if (passwordString != passwordString2) {
            if (showMsg) {
                showMessage("两次密码不一致")
            }
            b = false
        }
        return b
    }

    override fun onDestroy() {
        super.onDestroy()
        loginService.setLoginResultListener(null)
    }

    override fun onResult(mRequestTag: String?, state: Int, msg: String?) {
        if (mRequestTag == "setPassword") {
            ToastHelper.showToast(_mActivity, msg)
            // Id and sign-in tag are read before clearUserToken so the logout call and the restart
            // extra use this session's values.
            var userId: String? =JssUserManager.getUserToken().userId
            var userSignInTag: String? =JssUserManager.getUserToken().userSignInTag
            LoginService().quitPhone(userId)
            JssUserManager.clearUserToken()
            ImLogInHelper.logout()
            // The clear-task flags remove the existing activities, and resign_in_key carries the
            // saved sign-in tag to MainActivity.
            ARouter.getInstance().build("/app/MainActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).withString("resign_in_key",userSignInTag).navigation(_mActivity)
            _mActivity.finish()
        }

    }

    override fun onError(mRequestTag: String?, state: Int, msg: String?) {
        if (mRequestTag == "setPassword") {
            ToastHelper.showToast(_mActivity, msg)
        }
    }

    companion object {
        /**
         * Create a new instance of fragment
         */
        @JvmStatic
        fun newInstance(): SettingPasswordWithoutTelFragment {
            val fragment =
                SettingPasswordWithoutTelFragment()
            return fragment
        }
    }
}
