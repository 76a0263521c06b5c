/*
 * Copies the "timeid" string from a MessageNewHistoryFragment's argument bundle into its timeid
 * field when inject is called, after first looking up the SerializationService through ARouter.
 */
package com.lorlavio.modularapp.im.redpacket.session.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MessageNewHistoryFragment$$ARouter$$Autowired implements ISyringe  {
  private SerializationService serializationService;

  @Override
  public void inject(Object object) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MessageNewHistoryFragment substitute = (MessageNewHistoryFragment)object;
    substitute.timeid = substitute.getArguments().getString("timeid");
  }
}
