/*
 * Fills ReSettingPayingPasswordNewVerifyFragment's oldPassword and passwordStrVal from its
 * arguments bundle, under the keys "old_password" and "new_password".
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ReSettingPayingPasswordNewVerifyFragment$$ARouter$$Autowired`: ISyringe{
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws if inject gets any other object, and each !! below throws if the
        // fragment has no arguments; a missing key leaves the field null.
        val substitute =  `object` as ReSettingPayingPasswordNewVerifyFragment
        substitute.oldPassword = substitute.getArguments()!!.getString("old_password")
        substitute.passwordStrVal = substitute.getArguments()!!.getString("new_password")
    }

}
