package com.melvelix.communitybusiness;

import android.util.Log;

import com.melvelix.communitybusiness.util.AppConfig;

/**
 * Queries banners, then schedules shopCheckRunnable rather than this task after
 * AppConfig.syncInterval.
 */
final class BannerRefreshTask implements Runnable {
	final MainProductCategoryActivity activity;

	BannerRefreshTask(MainProductCategoryActivity paramMainProductCategoryActivity) {
		this.activity = paramMainProductCategoryActivity;
	}

	@Override
	public final void run() {
		if (this.activity.debugEnabled) {
			Log.d(this.activity.logTag, "REQUEST_BANNER_ACTION");
		}
		this.activity.queryBanners();
		this.activity.changeShopHandler.postDelayed(this.activity.shopCheckRunnable,
				AppConfig.syncInterval);
	}
}
