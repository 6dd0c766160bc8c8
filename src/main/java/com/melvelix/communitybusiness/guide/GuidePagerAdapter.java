/*
 * Serves the activity's fragment list to the ViewPager by position, with the page count equal to
 * the list size.
 */
package com.melvelix.communitybusiness.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

final class GuidePagerAdapter extends FragmentPagerAdapter {

	final GuideMainActivity activity;

	private ArrayList fragments;

	public GuidePagerAdapter(GuideMainActivity activity, FragmentManager fm,
			ArrayList fragments) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
	}
	
	@Override
	public Fragment getItem(int position) {
		// The list is raw, so each element must be a Fragment or this cast throws
		// ClassCastException. FragmentPagerAdapter calls this only when it has no fragment stored
		// yet for the position.
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Delegates to the default, which reports positions as unchanged. Swapping list entries
		// later therefore does not replace pages already created.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

}
