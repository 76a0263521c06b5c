/*
 * Sets a ViewPager page's alpha from its position. From -1 through 0 a page is fully opaque, a
 * page entering from the right fades in linearly, and pages farther out are hidden.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * @describe ViewPager页面滑动监听
 */
public class AlphaPageTransformer implements ViewPager.PageTransformer {

    public AlphaPageTransformer() {
    }

    @Override
    public void transformPage(View view, float pos) {
        if (pos < -1.0f) { //[-Infinity,-1)  position小于-1，view 隐藏
            view.setAlpha(0.0f);
        } else if (pos > 0.0f && pos <= 1.0f) { //(0,1]
            // For example, pos 0.25 gives alpha 0.75, and pos 1 gives alpha 0.
            view.setAlpha(1.0f - pos);
        } else if (pos <= 0.0f) {
            view.setAlpha(1.0f);
        } else { //(1,+Infinity] position 大于1，超出右边界，view 隐藏
            view.setAlpha(0.0f);
        }
    }
}
