/*
 * Subclasses get their layout from the MainTab passed to attachTabData. That call must come before
 * the view is created, because onCreateView reads tabData.layoutId. onInit then runs after every
 * view creation, including when the view is rebuilt.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlavio.modularapp.im.common.ui.viewpager.SlidingTabPagerAdapter;
import com.lorlavio.modularapp.im.main.model.MainTab;
import com.netease.nim.uikit.common.fragment.TabFragment;

/**
 * One page of the IM main tabs: shows its tab's layout and fills it in onInit once the view
 * exists.
 */
public abstract class MainTabFragment extends TabFragment {

    /**
     * The adapter that holds this page, set by its owner; this class only stores it.
     */
    private SlidingTabPagerAdapter state;

    private MainTab tabData;

    public void setState(SlidingTabPagerAdapter state) {
        this.state = state;
    }

    public void attachTabData(MainTab tabData) {
        this.tabData = tabData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(tabData.layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInit();
    }

    protected abstract void onInit();
}
