/*
 * Timer step for KuaiyiService: each run sends message 1046, which triggers a sync request, then
 * reposts itself.
 */
package com.melvelix.communitybusiness.service;

import android.util.Log;

import com.melvelix.communitybusiness.util.AppConfig;

final class RepeatRequestRunnable implements Runnable {
	final KuaiyiService service;

	RepeatRequestRunnable(KuaiyiService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (this.service.debugLog) {
			Log.d(this.service.tag,
					"service mRepeatRequstBannerHandler sendEmptyMessage REQUEST_BANNER_ACTION");
		}
		this.service.handler.sendEmptyMessage(1046);
		// syncInterval is read on each run, so a new server value applies from the next repost.
		this.service.handler.postDelayed(this.service.repeatRequestRunnable, AppConfig.syncInterval);
	}
}
