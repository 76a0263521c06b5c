/*
 * Builds one tab fragment for each AckMsgTab value for a sliding-tab ViewPager. It reuses a
 * fragment of the same class if the FragmentManager already holds one, and otherwise creates it by
 * reflection. Each fragment gets this adapter as its state and its tab's data, and goes into the
 * superclass fragments array at the tab's tabIndex. Page count, cache count and titles all come
 * from the enum.
 */
package com.lorlavio.modularapp.im.redpacket.session.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lorlavio.modularapp.im.common.ui.viewpager.SlidingTabPagerAdapter;
import com.lorlavio.modularapp.im.redpacket.session.fragment.tab.AckMsgTabFragment;
import com.lorlavio.modularapp.im.redpacket.session.model.AckMsgTab;

import java.util.List;

public class AckMsgTabPagerAdapter extends SlidingTabPagerAdapter {

	@Override
	public int getCacheCount() {
		return AckMsgTab.values().length;
	}

	public AckMsgTabPagerAdapter(FragmentManager fm, Context context, ViewPager pager) {
		super(fm, AckMsgTab.values().length, context.getApplicationContext(), pager);
		AckMsgTabFragment fragment = null;
		for (AckMsgTab tab : AckMsgTab.values()) {
			try {
				// Reset for each tab so that a match found for the previous tab is not reused for
				// this one.
				fragment = null;
				// reuse a fragment of this tab's class that the manager already holds
				List<Fragment> fragments = fm.getFragments();
				if (fragments != null) {
					for (Fragment fragment1 : fragments) {
						// The class must match exactly; a subclass of tab.clazz does not count.
						if (fragment1.getClass() == tab.clazz) {
							fragment = (AckMsgTabFragment) fragment1;
							break;
						}
					}
				}
				if (fragment == null) {
					fragment = (AckMsgTabFragment) tab.clazz.newInstance();
				}
				fragment.setState(this);
				fragment.attachTabData(tab);
				this.fragments[tab.tabIndex] = fragment;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getCount() {
		return AckMsgTab.values().length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		AckMsgTab tab = AckMsgTab.fromTabIndex(position);
		// A position with no matching tab gives resId 0 and so an empty title.
		int resId = tab != null ? tab.resId : 0;
		return resId != 0 ? context.getText(resId) : "";
	}
}
