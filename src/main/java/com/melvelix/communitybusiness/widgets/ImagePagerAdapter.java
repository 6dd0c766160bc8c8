package com.melvelix.communitybusiness.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

/**
 * The pages are the list's own views. Each is added as is and returned as its key, so the identity
 * check matches it.
 */
public final class ImagePagerAdapter extends PagerAdapter {
	
	private List items;
	private Context context;

	public ImagePagerAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
	}

	// removes the item view at the given position from the pager
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) this.items.get(position));
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	// adds the item view at the given position to the pager
	@Override
	public Object instantiateItem(View container, int position) {
		ViewPager pager = (ViewPager) container;
		View v = (View) this.items.get(position);
		pager.addView(v);
		// A new listener carrying this position replaces the old one each time the page is added.
		v.setOnClickListener(new PagerItemClickListener(this, position));
		return this.items.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
}
