/*
 * Argument injector for SettingPayingPasswordVerifyFragment. inject casts the target to that
 * fragment and copies the "password" string from its arguments into its public password field,
 * where the fragment later compares it with the second entry.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SettingPayingPasswordVerifyFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * 注入
     *
     * @param target Activity or Fragment
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation<SerializationService>(
            SerializationService::class.java
        )
        val substitute: SettingPayingPasswordVerifyFragment = target as SettingPayingPasswordVerifyFragment

        // Requires an arguments bundle, or this throws. A bundle without the key leaves password
        // null.
        substitute.password = substitute.arguments!!.getString("password")
    }
}
