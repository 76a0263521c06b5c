/*
 * Second step of setting a paying password: the user re-types the password on a custom keypad, and
 * the entry is compared with the first one, which was injected into password. Keypad callbacks
 * addPassword and deletePassword edit the PasswordEditText. When the field is full, passwordFull
 * checks the rules and the match. On a mismatch the fragment broadcasts
 * PasswordSendingListener.RE_SETTING locally and pops itself. The done button instead hands the
 * entry to the parent fragment, but only if the parent implements PasswordSendingListener.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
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

@Route(path = "/home/Setting_Paying_Password_Verify_Fragment")
class SettingPayingPasswordVerifyFragment : JssBaseFragment(), PasswordEditText.PasswordFullListener, KeyBoardView.KeyBoardViewCallback {
    private lateinit var msmToolBar: CommonToolBar
    private var listener: PasswordSendingListener? = null
    private lateinit var msPasswordEditText: PasswordEditText
    private lateinit var msKeyBoardView: KeyBoardView
    private lateinit var msDoneBtn: MaterialButton
    private lateinit var msTipsTv: TextView

    @JvmField
    var password: String? = null


    override fun setLayout(): Any {
        return R.layout.fragmnet_setting_paying_password_verify
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is resolved once, here, so the parent must be attached by onCreate. If the
        // parent does not implement the interface, listener stays null and the done button does
        // nothing.
        if (parentFragment is PasswordSendingListener) {
            listener = parentFragment as PasswordSendingListener
        }
    }

    override fun initView(root_view: View, savedInstanceState: Bundle?) {
        super.initView(root_view, savedInstanceState)
        msmToolBar = rootView.findViewById(R.id.mToolBar)
        msmToolBar.setNavigationListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Back is delegated to a JssBaseFragment parent so the container decides what
                // happens. Without such a parent, this fragment pops itself.
                if (parentFragment is JssBaseFragment) {
                    (parentFragment as JssBaseFragment).onBackPressedSupport()
                } else {
                    pop()
                }
            }

        })
        msPasswordEditText = rootView.findViewById(R.id.mPasswordEditText)
        msPasswordEditText.setPasswordFullListener(this)
        msKeyBoardView = rootView.findViewById(R.id.mKeyBoardView)
        msKeyBoardView.setCallback(this)
        msDoneBtn = rootView.findViewById(R.id.done_btn)
        msTipsTv = rootView.findViewById(R.id.tips_tv2)
        msDoneBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) {
                    listener!!.setPayPassword(msPasswordEditText.password())
                }
            }

        })
    }

    override fun passwordFull(passwordStr: String?) {
        // The operator and does not short-circuit on Booleans, so checkPasswordRule always runs
        // and may write a tip into msTipsTv even when the two entries differ.
        val b = msPasswordEditText.password().checkPasswordRule(
            msPasswordEditText.passwordNumber, msTipsTv
        ) and (password == msPasswordEditText.password())
        // Only a mismatch enters this branch. An entry that matches but breaks a rule makes b
        // false and skips this block, leaving just the text that checkPasswordRule wrote.
        if (!b && password != msPasswordEditText.password()) {
            msTipsTv.setVisibility(View.VISIBLE)
            msTipsTv.setText("两次密码不一致")
            ToastHelper.showToast(_mActivity as Context, "两次密码输入不一致，请重新输入")
            //重新输入密码
            val intent = Intent(PasswordSendingListener.RE_SETTING)
            LocalBroadcastManager.getInstance((_mActivity as Context)).sendBroadcast(intent)
            // Detached before popping, so filling this field cannot call passwordFull again on the
            // leaving fragment.
            msPasswordEditText.setPasswordFullListener(null)
            pop()
        }
    }

    override fun addPassword(string: String?) {
        msPasswordEditText.addPassword(string)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears both view callbacks so the views no longer reach back into this destroyed
        // fragment.
        msPasswordEditText.setPasswordFullListener(null)
        msKeyBoardView.setCallback(null)
    }

    override fun reSetting() {
    }

    override fun deletePassword() {
        msPasswordEditText.deletePassword()
        // Editing after a failed check hides the tip that the check showed.
        msTipsTv.setVisibility(View.GONE)
    }

    companion object {
        fun newInstance(): JssBaseFragment {
            return SettingPayingPasswordVerifyFragment()
        }
    }

}
