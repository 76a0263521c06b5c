/*
 * Fills the timeid field of a MessageNewHistoryFragment from the "timeid" string in its arguments
 * bundle, after fetching a SerializationService through ARouter. The target must be that class,
 * with arguments already set.
 */
package com.lorlavio.modularapp.im.session.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MessageNewHistoryFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MessageNewHistoryFragment substitute = (MessageNewHistoryFragment)target;
    substitute.timeid = substitute.getArguments().getString("timeid");
  }
}
