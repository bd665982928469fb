/*
 * Serves a fixed list of fragments to a ViewPager. Page i shows list.get(i) with titles[i] as its
 * tab title.
 */
package com.taltaria.hongbaogou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment in the list, titled from the array at the same index.
 */
public class TakeOutFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;
	private String[] titles;

	/**
	 * Both arguments are kept by reference, not copied, so the caller's list and array decide the
	 * pages.
	 */
	public TakeOutFragmentAdapter(FragmentManager fm, List<Fragment> list,
			String[] titles) {
		super(fm);
		this.list = list;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// An index past the end of titles throws, so titles needs at least getCount() entries.
		return titles[position];
	}
}
