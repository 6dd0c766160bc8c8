/*
 * Bound service that passes location fixes to a callback supplied by the caller. Binding returns a
 * LocationBinder, and its getServiceWithListener must be called next: it stores the callback and
 * starts a location client with this service as the listener. Each result goes to the callback,
 * and the client is stopped after the first non-null fix.
 */
package com.melvelix.communitybusiness.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melvelix.communitybusiness.callback.LocationCallback;

public class KuaiyiLocationService extends Service implements BDLocationListener  {
	LocationCallback locationListener;
	private IBinder binder = new LocationBinder(this);
	LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	/**
	 * Passed as is to setCoorType by LocationBinder.
	 */
	String coordType = "";
	/**
	 * Created by LocationBinder; null until getServiceWithListener runs.
	 */
	LocationClient locationClient;

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("location","onBind");				
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("location","onCreate");	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("location","onDestroy");	
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d("location","onUnbind");			
		return super.onUnbind(intent);
	}
	
	@Override
	public final void onReceiveLocation(BDLocation location) {
		// The callback receives every result, null included, before the null check;
		// locationListener must already be set by LocationBinder.
		locationListener.onReceiveLocation(location);		
		if (location == null) return;
		Log.d("location","onReceiveLocation:"+location.getLatitude());
		if (location != null && locationClient != null) {
			// Stopping after a fix yields one update per start; another fix needs another start.
			locationClient.stop();
		}
	}

}
