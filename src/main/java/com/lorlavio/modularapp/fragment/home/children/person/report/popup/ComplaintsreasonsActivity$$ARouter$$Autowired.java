/*
 * When ARouter injects a ComplaintsreasonsActivity, copies the "teamId" and "Creator" string
 * extras of its intent into the fields of the same names; an absent extra sets the field to null
 * instead of its "" default.
 */
package com.lorlavio.modularapp.fragment.home.children.person.report.popup;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ComplaintsreasonsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ComplaintsreasonsActivity substitute = (ComplaintsreasonsActivity)target;
    substitute.teamId = substitute.getIntent().getStringExtra("teamId");
    substitute.Creator = substitute.getIntent().getStringExtra("Creator");
  }
}
