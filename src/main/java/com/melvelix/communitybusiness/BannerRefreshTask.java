/*
 * Repeats a banner query on the activity's bannerRefreshHandler, logging the request first when
 * the activity's debugEnabled flag is set.
 */
package com.melvelix.communitybusiness;

import android.util.Log;

import com.melvelix.communitybusiness.util.AppConfig;

/**
 * Queries banners, then schedules the activity's bannerRefreshRunnable (this task) again after
 * AppConfig.syncInterval.
 */
final class BannerRefreshTask implements Runnable {
	final MainProductCategoryActivity activity;

	BannerRefreshTask(MainProductCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.debugEnabled) {
			Log.d(this.activity.logTag, "REQUEST_BANNER_ACTION");
		}
		this.activity.queryBanners();
		// The task reposts after every run with no stop condition, so the loop continues until its
		// callback is removed from bannerRefreshHandler.
		this.activity.bannerRefreshHandler.postDelayed(this.activity.bannerRefreshRunnable,
				AppConfig.syncInterval);
	}
}
