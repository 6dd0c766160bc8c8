/*
 * Receives the binding to the location service and stores, in the activity, the service taken from
 * its LocationBinder with the activity registered as listener. Disconnects do nothing, so the last
 * reference stays in place.
 */
package com.melvelix.communitybusiness;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melvelix.communitybusiness.service.LocationBinder;

// Location service connection
final class LocationServiceConnection implements ServiceConnection{
	final LocationActivity activity;
	LocationServiceConnection(LocationActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onServiceDisconnected(ComponentName cname) {

	}

	@Override
	public final void onServiceConnected(ComponentName cname, IBinder ibinder) {
		activity.locationService = ((LocationBinder) ibinder).getServiceWithListener(activity);
	}
	
}
