/*
 * Fills the timeid field of a MessageNewHistoryActivity from the "timeid" string in its arguments
 * bundle, after fetching a SerializationService through ARouter. The target passed to inject must
 * be that class and must already have arguments set.
 */
package com.lorlavio.modularapp.im.session.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MessageNewHistoryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MessageNewHistoryActivity substitute = (MessageNewHistoryActivity)target;
    substitute.timeid = substitute.getArguments().getString("timeid");
  }
}
