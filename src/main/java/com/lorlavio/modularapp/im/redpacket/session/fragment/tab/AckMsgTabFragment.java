/*
 * One page of a team message's read-receipt pager: the pager adapter and the tab it stands for are
 * handed in through setState and attachTabData, and its view is built in code.
 */
package com.lorlavio.modularapp.im.redpacket.session.fragment.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorlavio.modularapp.im.common.ui.viewpager.SlidingTabPagerAdapter;
import com.lorlavio.modularapp.im.redpacket.session.model.AckMsgTab;
import com.netease.nim.uikit.common.fragment.TabFragment;

/**
 * One tab of a team message's read receipt: the list of its members.
 */
public class AckMsgTabFragment extends TabFragment {

    private SlidingTabPagerAdapter state;

    private AckMsgTab tabData;

    public void setState(SlidingTabPagerAdapter state) {
        this.state = state;
    }

    public void attachTabData(AckMsgTab tabData) {
        this.tabData = tabData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is a ListView made from the inflater's context; no layout resource is inflated
        // and container is not used.
        return new ListView(inflater.getContext());
    }
}
