/*
 * A home child page for the standpoint section. It supplies its layout and a tab title from
 * R.string.standpoint. When its view is built, it collapses the app bar and looks up the
 * TabLayout.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.stand_point;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;

public class StandpointFragmentV2 extends SuperHomeChildPage {

    private TabLayout mTabLayout;

    public static StandpointFragmentV2 newInstance(){
        Bundle args = new Bundle();
        StandpointFragmentV2 fragment = new StandpointFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_stand_point_v2;
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        // The title may be requested with no context, so it falls back to the application's base
        // context and still returns the same string resource.
        if (context != null) {
            return context.getString(R.string.standpoint);
        } else {
            return App.getAppContext().getBaseContext().getString(R.string.standpoint);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        AppBarLayout app_bar = (AppBarLayout) view.findViewById(R.id.app_bar);

        // Collapsing here means the page opens with the app bar hidden, and the user must scroll
        // to reveal it.
        app_bar.setExpanded(false);

        // The TabLayout is kept in a field so later code in this class can reach it without
        // another lookup.
        mTabLayout = (TabLayout)view.findViewById(R.id.mTabLayout);
    }
}
