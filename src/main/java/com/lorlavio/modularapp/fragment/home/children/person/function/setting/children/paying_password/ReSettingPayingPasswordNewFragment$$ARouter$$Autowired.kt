/*
 * When ARouter injects ReSettingPayingPasswordNewFragment, this copies the "old_password" string
 * argument into the fragment's password field; passing any other object type makes the cast throw.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ReSettingPayingPasswordNewFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as ReSettingPayingPasswordNewFragment
        // This throws if the fragment has no arguments bundle, and a missing key leaves password
        // null.
        substitute.password  = substitute.arguments!!.getString("old_password")
    }
}
