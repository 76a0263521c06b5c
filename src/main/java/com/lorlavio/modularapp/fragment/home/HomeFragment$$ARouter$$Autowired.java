/*
 * Copies the "PAGE_ACTION" argument of a HomeFragment into its action field when inject runs,
 * after looking up a serialization service through the router; target must be a HomeFragment.
 */
package com.lorlavio.modularapp.fragment.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeFragment substitute = (HomeFragment)target;
    substitute.action = substitute.getArguments().getString("PAGE_ACTION");
  }
}
