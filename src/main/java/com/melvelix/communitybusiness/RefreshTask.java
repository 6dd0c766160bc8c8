/*
 * Refreshes the unfinished bills on the activity's handler every refreshIntervalMs, for as long as
 * the network is available.
 */
package com.melvelix.communitybusiness;

import com.melvelix.communitybusiness.util.AppUtils;

final class RefreshTask implements Runnable {
	 RefreshTask(MainGoodsCategoryActivity mainGoodsCategoryActivity) {
		activity = mainGoodsCategoryActivity;
	} 

	public final void run() {
		AppUtils.getInstance();
		if(AppUtils.isNetworkAvailable(activity)){
			MainGoodsCategoryActivity.queryUnfinishedBill(activity);
			// It is not rescheduled when the network is down, so a single offline check ends the
			// loop.
			activity.mainHandler.postDelayed(this,
					activity.refreshIntervalMs);
		}
	}
	
	final MainGoodsCategoryActivity activity;
}
