/*
 * Pages a fixed list of prebuilt views in a ViewPager, using each View itself as its page key.
 * instantiateItem adds the view and returns it, isViewFromObject matches by identity, and
 * destroyItem removes the view by position.
 */
package com.melvelix.communitybusiness.widgets;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewListPagerAdapter extends PagerAdapter {

	private List views;

	public ViewListPagerAdapter(List views) {
		super();
		this.views = views;
	}

	/**
	 * 从ViewGroup中移除当前View
	 */
	@Override
	public final void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) views.get(position));
	}

	/**
	 * 做了两件事，第一：将当前视图添加到ViewGroup中，第二：返回当前View
	 */
	@Override
	public final Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) views.get(position));
		return views.get(position);
	}

	/**
	 * 判断出去的view是否等于进来的view 如果为true直接复用
	 */
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public final int getCount() {
		// The page count is read from the list's size on each call.
		return views.size();
	}

}
