/*
 * First-entry screen for a new pay password: digits from a KeyBoardView go into a
 * PasswordEditText. When the box fills and passes checkPasswordRule, it starts the fragment at
 * route "/home/Setting_Paying_Password_Verify_Fragment" with the typed text as "password". The
 * flag field lets passwordFull act once per fill, and addPassword re-arms it. A local receiver,
 * registered in onCreate and removed in onDestroy, clears the box when a "reSetting" broadcast
 * arrives, such as the one the confirm screen sends on a mismatch.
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

@Route(path = "/home/Setting_Paying_Password_Fragment")
class SettingPayingPasswordFragment : JssBaseFragment(), PasswordEditText.PasswordFullListener,KeyBoardView.KeyBoardViewCallback {

    companion object {
        fun newInstance(): JssBaseFragment {
            val fragment = SettingPayingPasswordFragment()
            return fragment
        }
    }
    private lateinit var msPasswordEditText: PasswordEditText
    private lateinit var msKeyBoardView: KeyBoardView
    private lateinit var msmToolBar: CommonToolBar
    private lateinit var msDoneBtn: MaterialButton
    private lateinit var msTipsTv: TextView

    /**
     * True means the next passwordFull may run; passwordFull clears it and addPassword sets it
     * again, so a repeated full notice with no new key is ignored.
     */
    private var flag = true

    private var listener: PasswordSendingListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is picked up here but is not used anywhere else in this class.
        var fragment = parentFragment
        if (fragment is PasswordSendingListener)
            listener = fragment
        // Uses _mActivity for the LocalBroadcastManager, the same instance that unRegisterReceiver
        // uses in onDestroy.
        registerReceiver()
    }

    override fun setLayout(): Any {
        return R.layout.fragmnet_setting_paying_password
    }

    override fun initView(root_view: View, savedInstanceState: Bundle?) {
        super.initView(root_view, savedInstanceState)
        msmToolBar = rootView.findViewById(R.id.mToolBar)
        msmToolBar.setNavigationListener(
            View.OnClickListener {
                var fragment = parentFragment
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
    }

    override fun passwordFull(password: String) {
        if (!flag) return
        flag = false
        if (!checkPasswordRule(
                msPasswordEditText.password(),
                msPasswordEditText.passwordNumber,
                msTipsTv
            )
        ) {
            // A failed rule check hides the done button and stops; a passing one does not show it
            // here.
            msDoneBtn.visibility = View.GONE
            return
        }

        // The cast fails if the route resolves to anything other than a JssBaseFragment, including
        // null.
        val fragment = ARouter.getInstance()
            .build("/home/Setting_Paying_Password_Verify_Fragment")
            .withString("password", msPasswordEditText.password())
            .navigation() as JssBaseFragment
        // Pushes the verify fragment on top of this one, so this screen stays below it and can
        // still receive the "reSetting" broadcast.
        supportDelegate.start(fragment)

    }

    override fun reSetting() {

    }

    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the "reSetting" action clears the box; the filter admits no other action.
            if (intent.action == "reSetting") {
                msPasswordEditText.setText("")
            }
        }
    }

    fun registerReceiver() {
        var intentFilter = IntentFilter()
        intentFilter.addAction("reSetting")
        LocalBroadcastManager.getInstance(_mActivity).registerReceiver(broadcastReceiver, intentFilter)
    }

    private fun unRegisterReceiver() {
        LocalBroadcastManager.getInstance(_mActivity).unregisterReceiver(broadcastReceiver);
    }

    override fun deletePassword() {
        msPasswordEditText.deletePassword()
        // Deleting a digit always hides the done button, even when it is already hidden.
        msDoneBtn.visibility = View.GONE

    }

    override fun addPassword(password: String) {
        // The flag is set before the digit goes in, so if this digit fills the box and raises
        // passwordFull, that call is handled.
        flag = true
        msPasswordEditText.addPassword(password)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with registerReceiver in onCreate, so the receiver is not kept
        // after this fragment is destroyed.
        unRegisterReceiver()
    }
}
