/*
 * Fills a GroupFileActivity's timeid and teacherUserId fields from the string extras of the same
 * names in its launch intent; the target passed in must be that activity, or the cast fails.
 */
package com.lorlavio.modularapp.im.contact.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GroupFileActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GroupFileActivity substitute = (GroupFileActivity)target;
    substitute.timeid = substitute.getIntent().getStringExtra("timeid");
    substitute.teacherUserId = substitute.getIntent().getStringExtra("teacherUserId");
  }
}
