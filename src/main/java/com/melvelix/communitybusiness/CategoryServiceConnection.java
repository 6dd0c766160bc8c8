/*
 * Once the bind completes, stores the location service from a LocationBinder in the activity's
 * locationService field, registering the activity as its listener.
 */
package com.melvelix.communitybusiness;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melvelix.communitybusiness.service.LocationBinder;

final class CategoryServiceConnection implements ServiceConnection {
	final MainProductCategoryActivity activity;

	CategoryServiceConnection(MainProductCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name,
                                         IBinder service) {
		// The binder is cast directly, so any other IBinder type throws ClassCastException.
		this.activity.locationService = ((LocationBinder) service).getServiceWithListener(this.activity);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
	}
}
