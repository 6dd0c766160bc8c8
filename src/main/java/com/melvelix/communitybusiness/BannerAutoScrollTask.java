/*
 * Advances the activity's banner pager by one page and reposts itself on the static bannerHandler
 * every 5 seconds while the adapter has more than 3 pages.
 */
package com.melvelix.communitybusiness;

import android.support.v4.view.ViewPager;
import android.util.Log;

final class BannerAutoScrollTask implements Runnable {
	final MainProductCategoryActivity activity;

	BannerAutoScrollTask(MainProductCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int current = this.activity.bannerPager.getCurrentItem();
		if (this.activity.bannerPager.getAdapter() != null) {
			int count = this.activity.bannerPager.getAdapter().getCount();
			Log.d("community2", "bannerViewPagerSize:" + count);
			// With no adapter or 3 or fewer pages nothing is reposted, so the scrolling loop ends
			// here.
			if (count > 3) {
				// wrap around to the first banner after the last one
				if (current + 1 >= count) {
					this.activity.bannerPager.setCurrentItem(0);
				} else {
					ViewPager pager = this.activity.bannerPager;
					current++;
					pager.setCurrentItem(current);
				}
				MainProductCategoryActivity.bannerHandler.postDelayed(this, 5000L);
			}
		}
	}
}
