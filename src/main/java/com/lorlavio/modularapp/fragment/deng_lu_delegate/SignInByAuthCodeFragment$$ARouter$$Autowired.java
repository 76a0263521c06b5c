/*
 * Copies the "resign_in_key" string from a SignInByAuthCodeFragment's arguments into its
 * phoneString field when the router injects it, after looking up the router's
 * SerializationService.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SignInByAuthCodeFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SignInByAuthCodeFragment substitute = (SignInByAuthCodeFragment)target;
    substitute.phoneString = substitute.getArguments().getString("resign_in_key");
  }
}
