/*
 * Lets a signed-in user change their login password. Three input fields are checked after every
 * edit, and the result sets whether the submit button is selected. Tapping submit either sends the
 * old and new password through a LoginService or, when the button isn't selected, shows the
 * message for the first failed check. The fragment registers itself as the service's listener in
 * onCreate, so replies reach onResult or onError under the "updatePassword" tag. On success the
 * user is signed out and the main activity restarts in a fresh task.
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
import com.lorlavio.modularapp.databinding.FragmentResettingPasswordBinding
import com.lorlavio.modularapp.im.login.ImLogInHelper
import com.lorlavio.modularapp.util.CommonUtil
import com.lorlavio.modularapp.util.OnTextListener

/**
 * 登录密码重置
 */
class ReSettingPasswordFragment : JssBaseDataBindingFragment<FragmentResettingPasswordBinding>(), View.OnClickListener, OnTextListener, LoginResultListener {

    private val loginService = LoginService()

    override fun setLayout(): Any {
        return R.layout.fragment_resetting_password
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering before any view exists lets the updatePassword reply come back to this
        // fragment's onResult and onError.
        loginService.setLoginResultListener(this)
    }

    override fun initView(root_view: View, savedInstanceState: Bundle?) {
        super.initView(root_view, savedInstanceState)
        bindingView!!.include.mToolBar.setCenterTitle("修改登录密码")
        bindingView!!.include.mToolBar.setNavigationListener { pop() }
        bindingView!!.onViewClick = this
        bindingView!!.onTextListener = this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.submit -> {
                // Only afterTextChanged sets the selected state, through checkInfo(false), so it
                // reflects whether the last edit passed validation.
                if (v.isSelected) {
                    loginService.updatePassword(JssUserManager.getUserToken().userId
                            , CommonUtil.getText(bindingView!!.prePasswordEtv)
                            , CommonUtil.getText(bindingView!!.passwordEtv))
                } else {
                    // Runs the checks again with messages on, so the user sees which rule failed.
                    checkInfo(true)
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?, viewId: Int) {
        when (viewId) {
            R.id.prePasswordEtv, R.id.passwordEtv, R.id.passwordEtvAgain -> {
                bindingView!!.submit.isSelected = checkInfo(false)
            }
        }
    }

    /**
     * 检查信息输入
     */
    private fun checkInfo(showMsg: Boolean): Boolean {
        val prePassword = CommonUtil.getText(bindingView!!.prePasswordEtv)
        val newPassword = CommonUtil.getText(bindingView!!.passwordEtv)
        val correctPassword = CommonUtil.getText(bindingView!!.passwordEtvAgain)
        // A true result from getPassWordRule means the rule is broken, which is why this branch
        // shows the rule text. The checks run in a fixed order. For example, old "abc123" with new
        // "abc123" reports the old-equals-new message even when the confirmation differs.
        if (CommonUtil.getPassWordRule(_mActivity, prePassword)
                || CommonUtil.getPassWordRule(_mActivity, newPassword)
                || CommonUtil.getPassWordRule(_mActivity, correctPassword)) {
            if (showMsg) {
                showMessage(CommonUtil.getPassWordRuleString(_mActivity))
            }
        } else if (prePassword == newPassword) {
            if (showMsg) {
                showMessage("新密码不能与旧密码一致")
            }
        } else if (newPassword == correctPassword) {
            return true
        } else if (showMsg) {
            showMessage("新密码与确认密码不一致")
        }
        // Every failing branch falls through to here. Only a matching confirmation returns true.
        return false
    }

    override fun onResult(mRequestTag: String?, state: Int, msg: String?) {
        if ("updatePassword" == mRequestTag) {
            ToastHelper.showToast(_mActivity, msg)
            val logInService = LoginService()
            val userId = JssUserManager.getUserToken().userId
            // The sign-in tag is read before clearUserToken wipes the token. It is then passed to
            // MainActivity under "resign_in_key".
            val mResignInTag = JssUserManager.getUserToken().userSignInTag
            logInService.quitPhone(userId)
            JssUserManager.clearUserToken()
            ImLogInHelper.logout()
            // NEW_TASK together with CLEAR_TASK drops the existing back stack, so no screen from
            // the old session remains.
            ARouter.getInstance().build("/app/MainActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .withString("resign_in_key", mResignInTag)
                    .navigation(_mActivity)
            _mActivity.finish()
        }
    }

    override fun onError(mRequestTag: String?, state: Int, msg: String?) {
        // A failure only shows the message. The form and its typed values stay as they are.
        if ("updatePassword" == mRequestTag) {
            ToastHelper.showToast(_mActivity, msg)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): ReSettingPasswordFragment {
            return ReSettingPasswordFragment()
        }
    }
}
