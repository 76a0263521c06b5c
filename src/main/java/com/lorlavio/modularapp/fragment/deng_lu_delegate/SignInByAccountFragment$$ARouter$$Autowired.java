/*
 * ARouter injector for SignInByAccountFragment: inject casts the target, fetches the
 * SerializationService and copies the "resign_in_key" argument string into the fragment's
 * stringExtra field.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SignInByAccountFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SignInByAccountFragment substitute = (SignInByAccountFragment)target;
    // getArguments() must be non-null here, otherwise this line throws.
    substitute.stringExtra = substitute.getArguments().getString("resign_in_key");
  }
}
