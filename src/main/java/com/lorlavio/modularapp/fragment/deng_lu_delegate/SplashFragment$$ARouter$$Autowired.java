/*
 * Fills SplashFragment's autowired field. inject casts the target to SplashFragment, so any other
 * type throws ClassCastException. It then sets mLoginService to the ILoginService that ARouter
 * looks up by interface, and also fetches a SerializationService into a field.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlavio.lib_common.common.Login.ILoginService;

public class SplashFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SplashFragment substitute = (SplashFragment)target;
    substitute.mLoginService = ARouter.getInstance().navigation(ILoginService.class);
  }
}
