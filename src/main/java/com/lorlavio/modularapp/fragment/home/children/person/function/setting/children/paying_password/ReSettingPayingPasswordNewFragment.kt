/*
 * This is the second step of resetting the payment password: the user enters a new password on a
 * custom keyboard and, once the field is full, it is checked and passed on to the verify page
 * together with the old password taken from the arguments. Keyboard callbacks feed
 * PasswordEditText, and its full-listener calls passwordFull. The parent fragment's pageType picks
 * the flow: 2 moves straight on, and 1 first rejects a new password equal to the old one. The flag
 * field blocks a second navigation until another key is added, and a local "reSetting" broadcast
 * clears the field.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.button.MaterialButton
import com.lorlavio.lib_common.base.JssBaseFragment
import com.lorlavio.lib_common.view.CommonToolBar
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView
import com.lorlavio.lib_common.view.password_edittext.PasswordEditText
import com.lorlavio.modularapp.R
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.Util.PasswordSendingListener
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.Util.checkPasswordRule

/**
 * 重置交易密码：输入新密码
 */
@Route(path = "/home/ReSettingPayingPasswordNewFragment")
class ReSettingPayingPasswordNewFragment : JssBaseFragment(),
        KeyBoardView.KeyBoardViewCallback, PasswordEditText.PasswordFullListener {
    private lateinit var msmToolBar: CommonToolBar

    private lateinit var msPasswordEditText: PasswordEditText
    private lateinit var msKeyBoardView: KeyBoardView
    private lateinit var msDoneBtn: MaterialButton
    private lateinit var msTipsTv: TextView

    /**
     * This stays null when the parent fragment does not implement PasswordSendingListener, and
     * passwordFull then never navigates.
     */
    private var listener: PasswordSendingListener? = null

    @JvmField
    var password: String? = null
    // 防止重复跳转
    private var flag = true

    companion object {
        fun newInstance(): JssBaseFragment {
            return ReSettingPayingPasswordNewFragment()
        }
    }

    override fun setLayout(): Any {
        return R.layout.fragmnet_resetting_paying_password_new
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is resolved in onCreate so it is known before any keyboard input reaches
        // passwordFull.
        if (getParentFragment() is PasswordSendingListener) {
            listener = getParentFragment() as PasswordSendingListener
        }
        // Registering here, together with unregistering in onDestroy, keeps the receiver for the
        // fragment's whole lifetime, not just the life of its view.
        registerReceiver()
    }

    override fun initView(root_view: View, savedInstanceState: Bundle?) {
        super.initView(root_view, savedInstanceState)
        msmToolBar = rootView.findViewById(R.id.mToolBar)
        msmToolBar.setNavigationListener {
            // A JssBaseFragment parent handles the back press; otherwise this fragment pops
            // itself.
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
        msDoneBtn = rootView.findViewById(R.id.done_btn)
        msTipsTv = rootView.findViewById(R.id.tips_tv2)
    }

    override fun reSetting() {

    }

    override fun passwordFull(passwordStr: String?) {
        // The passwordStr argument is not used; the text is read back from the field instead.
        val password = msPasswordEditText.password()
        val passwordNumber = msPasswordEditText.passwordNumber
        // The tips TextView is handed to the rule check along with the password; a failed check
        // returns here and leaves flag unchanged.
        if (!checkPasswordRule(password, passwordNumber, msTipsTv)) {
            return
        }
        if (!flag) {
            return
        }
        // Clearing flag before navigating keeps a repeated full event from starting the verify
        // page twice; addPassword sets it back.
        flag = false
        if (listener != null && listener!!.pageType() == 2L) {
            val instance = ARouter.getInstance()
            val fragment = instance.build("/home/ReSettingPayingPasswordNewVerifyFragment")
                .withString("old_password", this.password)
                .withString("new_password", msPasswordEditText.password()).navigation() as JssBaseFragment
            supportDelegate.start(fragment)
        } else if (listener != null && listener!!.pageType() == 1L) {
            // Example: with old "123456" and new "123456", the tip is shown, the button is hidden,
            // and flag stays false until another key is added.
            if (msPasswordEditText.password() == this.password) {
                msTipsTv.text = "新密码不能与旧密码一致"
                msDoneBtn.visibility = View.GONE
                return
            }
            val instance = ARouter.getInstance()
            val fragment = instance.build("/home/ReSettingPayingPasswordNewVerifyFragment")
                .withString("old_password", this.password)
                .withString("new_password", msPasswordEditText.password()).navigation() as JssBaseFragment
            supportDelegate.start(fragment)
        }
    }

    override fun addPassword(string: String?) {
        // Each new digit enables navigation again, so retyping after returning to this page can
        // forward once more.
        flag = true
        msPasswordEditText.addPassword(string)
    }

    override fun deletePassword() {
        msPasswordEditText.deletePassword()
        msDoneBtn.visibility = View.GONE
    }

    /**
     * 注册广播
     */
    fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("reSetting")
        LocalBroadcastManager.getInstance(_mActivity as Context).registerReceiver(broadcastReceiver, intentFilter)
    }

    /**
     * 注销广播
     */
    private fun unRegisterReceiver() {
        LocalBroadcastManager.getInstance(_mActivity as Context).unregisterReceiver(broadcastReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterReceiver()
    }

    /**
     * 接收广播数据
     */
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "reSetting") {
                // Emptying the field lets the user type a fresh new password whenever a
                // "reSetting" broadcast arrives.
                msPasswordEditText.setText("")
            }
        }
    }
}
