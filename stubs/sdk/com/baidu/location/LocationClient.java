// Stand-in for the Baidu location SDK's LocationClient: hands on to Android's LocationManager. Once
// started it reports the last known fix of the first provider that has one (gps when the option opens
// it, network, passive) to the registered listeners, on the main thread; nothing when none has a fix.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Registers a listener for the fixes. */
	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Starts locating. */
	public void start() {
		started = true;
		// Posts one report only, whereas the SDK client keeps reporting at the option's scan span
		// when one is set and reports failures too.
		handler.post(new Runnable() {
			public void run() {
				report();
			}
		});
	}

	/** Stops locating; a fix not yet reported is dropped. */
	public void stop() {
		started = false;
	}

	private void report() {
		if (!started) {
			return;
		}
		String[] providers = option.openGps
				? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER }
				: new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };
		for (String provider : providers) {
			Location fix;
			try {
				fix = locationManager.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				// location permission not granted: no fix from this provider
				fix = null;
			}
			if (fix != null) {
				BDLocation location = new BDLocation(fix);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
				return;
			}
		}
	}
}
