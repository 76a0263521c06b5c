/*
 * Fades ViewPager pages by their offset from the centre: alpha falls linearly from 1 at the centre
 * to 0 one page away on either side, and pages further out are fully transparent.
 */
package com.lorlavio.modularapp.im.common.ui.viewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 此类用于Viewpager动画效果
 */
public class FadeInOutPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
//这里界面已经完全不可见了，可以隐藏一些东西
            view.setAlpha(0);
        } else if (position < 0) { // [-1,0)
            // For example, position -0.25 gives alpha 0.75.
            view.setAlpha(1 + position);
//这里界面逐渐不可见，可以隐藏一些东西
        } else if (position < 1) { // [0,1)
            view.setAlpha(1 - position);
        } else {
//这里界面已经完全不可见了，可以隐藏一些东西
            view.setAlpha(0);
        }
    }
}
