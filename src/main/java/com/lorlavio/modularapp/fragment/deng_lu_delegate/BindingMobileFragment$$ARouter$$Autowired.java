/*
 * Runs when ARouter injects a BindingMobileFragment. It looks up the SerializationService and
 * copies the "isFirst" boolean from the fragment's arguments into its isFirst field.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BindingMobileFragment$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        BindingMobileFragment substitute = (BindingMobileFragment)target;
        // This needs the fragment's arguments to be set, or getArguments() returns null and the
        // call throws. If the key is absent, getBoolean yields false.
        substitute.isFirst = substitute.getArguments().getBoolean("isFirst");
    }
}
