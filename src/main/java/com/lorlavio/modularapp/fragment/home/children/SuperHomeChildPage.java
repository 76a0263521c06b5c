/*
 * Base class for the home screen's child pages. Its onCreate turns off back-key handling after the
 * parent's onCreate has run. It supplies empty fetchData and onRefresh bodies, so a subclass only
 * overrides the hooks it needs.
 */
package com.lorlavio.modularapp.fragment.home.children;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorlavio.lib_common.base.JssLazyLoadingFragment;

/**
 * 首页二级页面的基类
 */
public abstract class SuperHomeChildPage extends JssLazyLoadingFragment implements HomePageChildInterfaces {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 子页面不处理返回键
        mSuperBackPressedSupport = false;
    }

    @Override
    public void fetchData() {
    }

    @Override
    public void onRefresh() {

    }
}
