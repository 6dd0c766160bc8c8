/*
 * Binder returned by KuaiyiLocationService. getServiceWithListener stores the callback on the
 * service, builds and configures a new location client with the service as its listener, starts it
 * and returns the service.
 */
package com.melvelix.communitybusiness.service;

import android.os.Binder;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melvelix.communitybusiness.callback.LocationCallback;

public final class LocationBinder extends Binder {
	final KuaiyiLocationService service;

	public LocationBinder(KuaiyiLocationService service) {
		this.service = service;
	}

	/**
	 * Each call creates and starts a new client and replaces service.locationClient.
	 */
	public final KuaiyiLocationService getServiceWithListener(
			LocationCallback listener) {
		Log.d("location", "getService");	
		service.locationListener = listener;
		Log.d("location", "init()");	
		// Uses the application context, so the client is not tied to the service's own context.
		service.locationClient = new LocationClient(service.getApplicationContext()); 		
		service.locationClient.registerLocationListener(service);
		
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(service.locationMode);// 设置定位模式
		// Takes the mode and coordinate type from the service's fields.
		option.setCoorType(service.coordType);
		option.c();
		service.locationClient.setLocOption(option);
				
		if (service.locationClient != null) {
			Log.d("location", "startLocation");	
			service.locationClient.start();
		}

		return service;
	}
}
