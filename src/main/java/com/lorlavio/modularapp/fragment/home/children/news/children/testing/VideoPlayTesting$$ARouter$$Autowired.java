/*
 * ARouter injector for VideoPlayTesting. inject fills the fragment's @Autowired mediaService field
 * by looking up MediaService through the ARouter instance, and also fetches a SerializationService
 * into its own field.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.testing;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlavio.lib_common.common.Media.MediaService;

public class VideoPlayTesting$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a VideoPlayTesting, or this cast throws ClassCastException.
    VideoPlayTesting substitute = (VideoPlayTesting)target;
    substitute.mediaService = ARouter.getInstance().navigation(MediaService.class);
  }
}
