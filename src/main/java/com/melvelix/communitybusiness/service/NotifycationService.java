/*
 * Service that returns null from onBind, so it cannot be bound; it logs on creation and holds a
 * NotifyHandler.
 */
package com.melvelix.communitybusiness.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class NotifycationService extends Service {

	private Handler handler = new NotifyHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("notify", "CrmService-->onCreate");
	}

}
