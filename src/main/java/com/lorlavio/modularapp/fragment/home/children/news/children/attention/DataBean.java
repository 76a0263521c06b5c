package com.lorlavio.modularapp.fragment.home.children.news.children.attention;

import com.lorlavio.modularapp.BuildConfig;
import com.lorlavio.modularapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pictures to show before (or without) real banner data: image addresses the banner's
 * image loader takes as String urls.
 */
public class DataBean {

    public static List<String> getPlaceholderImages() {
        List<String> images = new ArrayList<>();
        String base = "android.resource://" + BuildConfig.APPLICATION_ID + "/";
        images.add(base + R.mipmap.ic_default_article_cover);
        images.add(base + R.mipmap.img_default_no_data);
        images.add(base + R.mipmap.ic_default_standpoint_no_data);
        return images;
    }
}
