/*
 * Pauses and resumes the banner auto-scroll of MainGoodsCategoryActivity while the user touches
 * it. It removes or reposts the activity's autoScrollTask on the static autoScrollHandler, which
 * every instance of this listener shares.
 */
package com.melvelix.communitybusiness;

import android.view.MotionEvent;
import android.view.View;

final class GoodsCategoryBannerTouchListener implements View.OnTouchListener {
	GoodsCategoryBannerTouchListener(MainGoodsCategoryActivity mainGoodsCategoryActivity) {
		activity = mainGoodsCategoryActivity;
	}

	/**
	 * Down (0) and move (2) pause auto-scrolling. Every other action, including up and cancel,
	 * schedules it again after 5 s. Returning false lets the pager handle the touch.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// removeCallbacks drops every pending post of the task, so a drag leaves nothing
			// queued.
			MainGoodsCategoryActivity.autoScrollHandler.removeCallbacks(activity.autoScrollTask);
			return false;
		default:
			MainGoodsCategoryActivity.autoScrollHandler.postDelayed(activity.autoScrollTask, 5000L);
			return false;
		}
	}

	final MainGoodsCategoryActivity activity;
}
