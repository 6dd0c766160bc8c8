package com.melvelix.communitybusiness.category;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melvelix.communitybusiness.MainActivity;

/**
 * Ticks once a second, with elapsedSeconds counting up toward delay, and closes the advert when they
 * meet.
 */
final class AdvertCountdownHandler extends Handler {

	final AdvertActivity activity;

	AdvertCountdownHandler(AdvertActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// MainActivity is opened only when fromWhere is non-empty. The advert finishes either way.
		if (activity.elapsedSeconds == activity.delay) {
			removeCallbacks(activity.tickRunnable);
			if (!TextUtils.isEmpty(activity.fromWhere)) {
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
			}
			activity.finish();
		} else {
			// Shows the seconds left: delay 3 and elapsedSeconds 1 show "2秒".
			activity.countdownView.setText(activity.delay - activity.elapsedSeconds
					+ "秒");
			++activity.elapsedSeconds;
			postDelayed(activity.tickRunnable, 1000);
		}
	}
}
