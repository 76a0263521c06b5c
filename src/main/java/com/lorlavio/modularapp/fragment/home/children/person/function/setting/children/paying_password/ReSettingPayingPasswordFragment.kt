/*
 * Asks the user to enter the current payment password on a custom keyboard. When the field is full
 * and checkPasswordRule passes, it sends a CHECK_PAY_PASSWORD request. On success it opens the
 * new-password page and hands it the old password. The error codes 5005 and 5006 each open their
 * own dialog, and any other error shows a toast. The fragment has its own PayService, so the
 * check's reply comes here and not to the parent frame.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.netease.nim.uikit.common.ToastHelper
import com.lorlavio.lib_common.base.JssBaseFragment
import com.lorlavio.lib_common.common.Pay.PayResultListener
import com.lorlavio.lib_common.common.Pay.PayService
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager
import com.lorlavio.lib_common.view.CommonToolBar
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView
import com.lorlavio.lib_common.view.password_edittext.PasswordEditText
import com.lorlavio.modularapp.R
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.Util.PasswordSendingListener
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.Util.checkPasswordRule
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.exchange_paying_password.ExchangePayingPasswordWithVerifyCodeFragment
import com.lorlavio.modularapp.util.JssDialog.CommonDialog

/**
 * This path is the one the frame loads when its type is
 * PAYING_PASSWORD_RESETTING_BY_REMEMBER_PASSWORD.
 */
@Route(path = "/home/ReSettingPayingPasswordFragment")
class ReSettingPayingPasswordFragment : JssBaseFragment(), PasswordEditText.PasswordFullListener,
    KeyBoardView.KeyBoardViewCallback, PayResultListener {

    private lateinit var msmToolBar: CommonToolBar
    private lateinit var msPasswordEditText: PasswordEditText
    private lateinit var msKeyBoardView: KeyBoardView
    /**
     * At most one dialog is kept, and each show method dismisses the current one before building a
     * new one.
     */
    private var dialog: CommonDialog? = null
    private val payService = PayService()

    companion object {
        fun newInstance(): JssBaseFragment {
            return ReSettingPayingPasswordFragment()
        }
    }

    override fun setLayout(): Any {
        return R.layout.fragmnet_resetting_paying_password
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        payService.setPayResultListener(this)
        // The listener is set only when the parent implements PasswordSendingListener; otherwise
        // it stays null.
        if (parentFragment is PasswordSendingListener) {
            listener = parentFragment as PasswordSendingListener
        }
    }

    private var listener: PasswordSendingListener? = null

    override fun initView(root_view: View, savedInstanceState: Bundle?) {
        super.initView(root_view, savedInstanceState)
        msmToolBar = root_view.findViewById(R.id.mToolBar)
        // Back is handed to the parent's onBackPressedSupport, so the whole frame handles it. This
        // fragment pops itself only when it has no JssBaseFragment parent.
        msmToolBar.setNavigationListener {
            if (parentFragment is JssBaseFragment) {
                (parentFragment as JssBaseFragment).onBackPressedSupport()
            } else {
                pop()
            }
        }
        msPasswordEditText = rootView.findViewById(R.id.mPasswordEditText)
        msPasswordEditText.setPasswordFullListener(this)
        msKeyBoardView = rootView.findViewById(R.id.mKeyBoardView)
        msKeyBoardView.setCallback(this)
    }

    /**
     * Guards against repeat checks. It is cleared when a check is sent and set again by the next
     * key press, so a full password sends one request until the user types again.
     */
    private var flag = true

    override fun addPassword(string: String?) {
        msPasswordEditText.addPassword(string)
        flag = true
    }

    override fun deletePassword() {
        msPasswordEditText.deletePassword()
    }

    override fun reSetting() {

    }

    override fun passwordFull(password: String?) {
        // A null password is checked as "". The rule check is given the field's expected digit
        // count and the tips_tv view. view!! assumes the view has already been created.
        if ((password ?: "").checkPasswordRule(
                msPasswordEditText.getPasswordNumber(),
                view!!.findViewById<TextView>(R.id.tips_tv)
            )) {
            if (flag) {
                flag = false
                with(JssUserManager.getUserToken()) {
                    payService.CHECK_PAY_PASSWORD(this.userId, password, this.user.orgId)
                }
            }
        }
    }

    override fun onResult(mRequestTag: String?, state: Int, msg: String?) {

        if ("CHECK_PAY_PASSWORD" == mRequestTag) {
            // The new page is started from this fragment's own delegate. It receives the old
            // password under "old_password", read again from the edit text.
            getSupportDelegate().start(
                ARouter.getInstance().build("/home/ReSettingPayingPasswordNewFragment")
                    .withString("old_password", msPasswordEditText.password()).navigation() as JssBaseFragment
            )
        }
    }

    override fun onError(mRequestTag: String?, state: Int, msg: String?) {
        if ("CHECK_PAY_PASSWORD" == mRequestTag) {
            // 5005 opens the full-screen dialog that shows msg, and 5006 opens the dialog offering
            // recovery or a retry. Any other state shows the generic "验证旧密码失败" toast.
            when (state) {
                5005 -> {

                    showPasswordErrorFive(msg)
                }
                5006 -> {

                    showPasswordError()
                }

                else -> {
                    ToastHelper.showToast(_mActivity,"验证旧密码失败")
                }
            }
        }
    }


    /**
     * "forever" replaces the parent with ExchangePayingPasswordWithVerifyCodeFragment via
     * startWithPop, or replaces this fragment if there is no JssBaseFragment parent.
     */
    private fun showPasswordError() {
        dialog?.dismiss()
        dialog =
            CommonDialog.Builder(_mActivity, R.layout.show_pass_word_error_dialog)
                .addViewOnclick(
                    R.id.forever
                ) {
                    (parentFragment as? JssBaseFragment ?: this@ReSettingPayingPasswordFragment).startWithPop(ExchangePayingPasswordWithVerifyCodeFragment.newInstance())
                    dialog?.dismiss()
                }
                .addViewOnclick(
                    R.id.inputAgain
                ) {
                    // Clearing the field lets the user type again, and the next addPassword sets
                    // flag so the following full entry is checked.
                    msPasswordEditText.setText("")
                    dialog?.dismiss()
                }
                .build()
        dialog?.show()
    }


    /**
     * msg is formatted into the password_error_five string and shown in a full-screen dialog that
     * only the OkGo button closes.
     */
    private fun showPasswordErrorFive(msg: String?) {
        dialog?.dismiss()
        dialog = CommonDialog.Builder(_mActivity, R.layout.show_pass_word_error_five_dialog)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setDialogStyle(R.style.JssFragmentDialogStyle)
            .addViewMessage(R.id.etInputinvitecode,_mActivity.getString(R.string.password_error_five,msg))
            .addViewOnclick(
                R.id.OkGo
            ) {
                dialog?.dismiss()
            }.build()
        dialog?.show()
    }
}
