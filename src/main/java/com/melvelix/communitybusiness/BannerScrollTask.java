/*
 * Advances the banner pager one page every 5000 ms and wraps from the last page to the first.
 */
package com.melvelix.communitybusiness;

final class BannerScrollTask implements Runnable {
	BannerScrollTask(MainGoodsCategoryActivity mainGoodsCategoryActivity) {
		activity = mainGoodsCategoryActivity;
	}

	public final void run() {
		int i = activity.bannerPager.getCurrentItem();
		if (activity.bannerPager.getAdapter() != null) {
			// With 4 pages and page 3 showing, 3 + 1 >= 4, so the pager goes back to page 0.
			if(i + 1 >= activity.bannerPager.getAdapter().getCount()){
				activity.bannerPager.setCurrentItem(0);
			}else{
				activity.bannerPager.setCurrentItem(i + 1);
			}
			// Reposts itself only while an adapter is set. Once getAdapter() returns null, the
			// chain stops.
			MainGoodsCategoryActivity.autoScrollHandler.postDelayed(this, 5000L);
		}
	}

	final MainGoodsCategoryActivity activity;
}
