/*
 * Tracks Home-key presses through the close-system-dialogs broadcast. A short Home press sets
 * homeKeyPressed and sets AppConfig.homeKeyState to 2, and a lock sets homeKeyState to 1.
 * Recent-apps and assist reasons are only logged. The flag stays set until a caller reads it with
 * getHomeKeyPressed and clears it with resetHomeKeyPressed.
 */
package com.melvelix.communitybusiness.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melvelix.communitybusiness.util.AppConfig;

/**
 * 监听Home键被按下了
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
	/**
	 * Set by a short Home press and cleared only by resetHomeKeyPressed.
	 */
	private boolean homeKeyPressed = false;
	public final boolean getHomeKeyPressed() {
		return homeKeyPressed;
	}
	public final void resetHomeKeyPressed() {
		this.homeKeyPressed = false;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("community2","onReceive: action: " + action);
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			// android.intent.action.CLOSE_SYSTEM_DIALOGS
			final String reason = intent
					.getStringExtra("reason");
			Log.i("community2","reason: " + reason);
			
			// The constant comes first, so a missing reason extra (null) matches no branch.
			if ("homekey".equals(reason)) {
				// 短按Home键
				Log.i("community2","homekey");
				homeKeyPressed = true;
				Log.d("advert","SYSTEM_DIALOG_REASON_HOME_KEY :"+homeKeyPressed);
				// homeKeyState records the last event: 2 after Home, 1 after lock; other reasons
				// leave it unchanged.
				AppConfig.homeKeyState=2;
			} else if ("recentapps".equals(reason)) {
				// 长按Home键 或者 activity切换键
				Log.i("community2","long press home key or activity switch");
			} else if ("lock".equals(reason)) {
				Log.i("community2","lock");
				AppConfig.homeKeyState=1;
				// 锁屏
			} else if ("assist".equals(reason)) {
				Log.i("community2","assist");
			}
		}
	}
}
