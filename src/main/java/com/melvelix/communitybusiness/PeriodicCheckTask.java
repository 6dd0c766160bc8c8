/*
 * While the user is logged in, queries unfinished bills and reposts itself on billCheckHandler
 * every refreshInterval; once logged out it stops rescheduling.
 */
package com.melvelix.communitybusiness;

import com.melvelix.communitybusiness.util.AppUtils;

final class PeriodicCheckTask implements Runnable {
	final MainProductCategoryActivity activity;

	PeriodicCheckTask(MainProductCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AppUtils.getInstance();
		if (AppUtils.isLoggedIn(this.activity)) {
			this.activity.queryUnfinishedBill();
			this.activity.billCheckHandler.postDelayed(this,
					this.activity.refreshInterval);
		}
	}
}
