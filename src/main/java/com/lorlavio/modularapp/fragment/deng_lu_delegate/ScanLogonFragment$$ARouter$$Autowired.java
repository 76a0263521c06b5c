/*
 * Fills ScanLogonFragment's @Autowired field: inject casts the target and sets mLoginService to
 * the ILoginService that ARouter resolves, also looking up the serialization service on each call.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlavio.lib_common.common.Login.ILoginService;

public class ScanLogonFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ScanLogonFragment substitute = (ScanLogonFragment)target;
    substitute.mLoginService = ARouter.getInstance().navigation(ILoginService.class);
  }
}
