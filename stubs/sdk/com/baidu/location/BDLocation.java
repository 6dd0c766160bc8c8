// Stand-in for the Baidu location SDK's BDLocation: one fix of the device as LocationClient reports it,
// taken from an android.location.Location (WGS84 coordinates, as the platform gives them). The getters
// have the SDK's names.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
	private final String time;
	private final int locType;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final float speed;
	private final int satelliteNumber;
	private final float direction;

	/**
	 * Only type 61 or 161 ever comes out, whereas the SDK also reports failure codes such as 62
	 * and 167.
	 */
	BDLocation(Location fix) {
		time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
		// 61 = GPS fix, 161 = network fix (the codes the callers test for)
		locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 61 : 161;
		latitude = fix.getLatitude();
		longitude = fix.getLongitude();
		radius = fix.getAccuracy();
		speed = fix.getSpeed() * 3.6f;
		satelliteNumber = fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites");
		direction = fix.getBearing();
	}

	/** Time of the fix, "yyyy-MM-dd HH:mm:ss". */
	public String getTime() {
		return time;
	}

	/** Latitude in degrees. */
	public double getLatitude() {
		return latitude;
	}

	/** Longitude in degrees. */
	public double getLongitude() {
		return longitude;
	}

	/** Speed in km/h. */
	public float getSpeed() {
		return speed;
	}

	/** Radius (accuracy) in metres. */
	public float getRadius() {
		return radius;
	}

	/** Location type: 61 GPS fix, 161 network fix. */
	public int getLocType() {
		return locType;
	}

	/** Number of satellites used (0 when the fix does not say). */
	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	/** Direction of travel in degrees. */
	public float getDirection() {
		return direction;
	}

	/** Address of the fix; null: the stand-in looks up no address. */
	public String getAddrStr() {
		return null;
	}

	/** Mobile operator; 0 = unknown: the stand-in does not tell it. */
	public int getOperators() {
		return 0;
	}
}
