/*
 * Fills the injected fields of a VideoFragment. inject casts the target to VideoFragment and asks
 * the ARouter instance for service implementations by interface class, then assigns the
 * MediaService result to the fragment's package-visible mediaService field.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlavio.lib_common.common.Media.MediaService;

public class VideoFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looked up again on every inject call and stored in this instance field.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    com.lorlavio.modularapp.fragment.home.children.news.children.VideoFragment substitute = (com.lorlavio.modularapp.fragment.home.children.news.children.VideoFragment)target;
    // The cast on the line above throws ClassCastException if target is not a VideoFragment. If
    // this lookup leaves the field null, VideoFragment.onCreate creates its own MediaService
    // instead.
    substitute.mediaService = ARouter.getInstance().navigation(MediaService.class);
  }
}
