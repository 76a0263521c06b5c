/*
 * Copies the "resign_in_key" string from the target fragment's argument Bundle into its
 * phoneString field, after fetching ARouter's SerializationService. The target must be a
 * SignInDifferentCodeFragment whose arguments are already set, or the cast or getString call
 * fails.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SignInDifferentCodeFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SignInDifferentCodeFragment substitute = (SignInDifferentCodeFragment)target;
    substitute.phoneString = substitute.getArguments().getString("resign_in_key");
  }
}
