/*
 * Confirm screen for a pay password: the user types the password again on a KeyBoardView, whose
 * callbacks feed digits into the PasswordEditText. When the box fills, passwordFull checks the
 * rule and compares the entry with passwordStrVal. On a mismatch it shows a toast, sends a local
 * "reSetting" broadcast so the entry screen clears its input, and pops itself. The done button
 * sends the matching password to the parent fragment, if that parent implements
 * PasswordSendingListener, and pageType picks whether changePayPassword or modificationPayPassword
 * is called.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.button.MaterialButton
import com.netease.nim.uikit.common.ToastHelper
import com.lorlavio.lib_common.base.JssBaseFragment
import com.lorlavio.lib_common.view.CommonToolBar
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView
import com.lorlavio.lib_common.view.password_edittext.PasswordEditText
import com.lorlavio.modularapp.R
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.Util.PasswordSendingListener
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.Util.checkPasswordRule

@Route(path = "/home/ReSettingPayingPasswordNewVerifyFragment")
class ReSettingPayingPasswordNewVerifyFragment : JssBaseFragment(), PasswordEditText.PasswordFullListener, KeyBoardView.KeyBoardViewCallback{

    companion object {
        /**
         * Passes no arguments, so oldPassword and passwordStrVal stay null unless something else
         * sets them; with a null passwordStrVal no entry ever matches.
         */
        fun newInstance(): JssBaseFragment {
            val fragment = ReSettingPayingPasswordNewVerifyFragment()
            return fragment
        }
    }
    private lateinit var msPasswordEditText: PasswordEditText
    private lateinit var msKeyBoardView: KeyBoardView
    private lateinit var msmToolBar: CommonToolBar
    private lateinit var msDoneBtn: MaterialButton
    private lateinit var msTipsTv: TextView

    /**
     * Holds the parent fragment, or null when the parent does not implement the interface; then
     * pageType() yields null and the done button does nothing.
     */
    private var listener: PasswordSendingListener? = null

    @JvmField
    var oldPassword: String? = null

    @JvmField
    var passwordStrVal: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parent is checked only once, in onCreate, so a parent set up later is not picked up.
        var fragment = parentFragment
        if (fragment is PasswordSendingListener)
            listener = fragment
    }

    override fun setLayout(): Any {
        return R.layout.fragmnet_resetting_paying_password_new_verify
    }

    override fun initView(root_view: View, savedInstanceState: Bundle?) {
        super.initView(root_view, savedInstanceState)
        msmToolBar = rootView.findViewById(R.id.mToolBar)
        msmToolBar.setNavigationListener(
            View.OnClickListener {
                var fragment = parentFragment
                // Back is handed to the parent's own back handling when the parent is a
                // JssBaseFragment; otherwise this fragment pops itself.
                if (fragment is JssBaseFragment) {
                    fragment.onBackPressedSupport()
                } else {
                    pop()
                }
            }
        )

        msPasswordEditText = rootView.findViewById(R.id.mPasswordEditText)
        msPasswordEditText.setPasswordFullListener(this)

        msKeyBoardView = rootView.findViewById(R.id.mKeyBoardView)
        msKeyBoardView.setCallback(this)

        msDoneBtn = rootView.findViewById<MaterialButton>(R.id.done_btn)
        msTipsTv = rootView.findViewById<TextView>(R.id.tips_tv2)
        msDoneBtn.setOnClickListener {
            // pageType() returns a Long, so the branches use 2L and 1L; any other value gives no
            // action and shows no message.
            when (listener?.pageType()) {
                2L -> {
                    // String equals gives false against a null passwordStrVal, so a missing
                    // argument always lands in the mismatch branch.
                    if (msPasswordEditText.password().equals(passwordStrVal)) {
                        listener?.changePayPassword(msPasswordEditText.password())
                    } else {
                        msTipsTv.text = "两次密码不一致"
                    }
                }
                1L -> {
                    if (msPasswordEditText.password().equals(passwordStrVal)) {
                        listener?.modificationPayPassword(msPasswordEditText.password(),oldPassword?:"")
                    } else {
                        msTipsTv.text = "新密码不与确认密码一致"
                    }
                }
            }
        }
    }

    /**
     * The passwordStr argument is ignored; the text is read again from msPasswordEditText.
     */
    override fun passwordFull(passwordStr: String) {
        // When the rule check fails, nothing else happens here; any message comes from
        // checkPasswordRule through msTipsTv.
        if (!checkPasswordRule(
                msPasswordEditText.password(),
                msPasswordEditText.passwordNumber,
                msTipsTv
            )
        ) {
            return
        }

        // The order matters: the toast, then the broadcast, then pop, and last the listener is
        // detached so a later full event on this view is ignored.
        if (!msPasswordEditText.password().equals(passwordStrVal)) {
            //如果密码不一致弹出提示
            ToastHelper.showToast(
                _mActivity,
                "两次密码输入不一致，请重新输入"
            )
            //发送通知重新设置密码
            LocalBroadcastManager.getInstance(_mActivity)
                .sendBroadcast(Intent("reSetting"))
            //关闭本界面
            pop()
            //关闭密码监听
            msPasswordEditText.setPasswordFullListener(null)
            return
        }

        when (listener?.pageType()) {
            1L -> {
                if (!msPasswordEditText.password().equals(passwordStrVal)) {
                    msTipsTv.text = "新密码不与确认密码一致"
                }
            }
        }
    }

    override fun reSetting() {

    }

    /**
     * Each key from KeyBoardView goes straight into the password box.
     */
    override fun addPassword(password: String) {
        msPasswordEditText.addPassword(password)
    }

    override fun deletePassword() {
        msPasswordEditText.deletePassword()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here keeps the box from calling back into a destroyed fragment.
        msPasswordEditText.setPasswordFullListener(null)
    }
}
