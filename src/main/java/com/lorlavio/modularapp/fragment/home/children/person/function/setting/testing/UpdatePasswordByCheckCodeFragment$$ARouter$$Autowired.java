/*
 * Supplies UpdatePasswordByCheckCodeFragment with its LoginService through ARouter. inject casts
 * the given object to that fragment and sets its package-private loginService from ARouter's
 * service lookup.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.testing;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlavio.lib_common.common.Login.LoginService;

public class UpdatePasswordByCheckCodeFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be that fragment type, or the cast throws ClassCastException.
    UpdatePasswordByCheckCodeFragment substitute = (UpdatePasswordByCheckCodeFragment)target;
    substitute.loginService = ARouter.getInstance().navigation(LoginService.class);

  }
}
