/*
 * Copies the "resign_in_key" string from a SignInByPhoneFragment's arguments into its stringExtra
 * field when inject is called with that fragment.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SignInByPhoneFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SignInByPhoneFragment substitute = (SignInByPhoneFragment)target;
    // getArguments() must be non-null here, so the fragment has to be created with an arguments
    // bundle before injection.
    substitute.stringExtra = substitute.getArguments().getString("resign_in_key");
  }
}
